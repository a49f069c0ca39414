// Stand-in for the MPAndroidChart 2.x chart library: the data of a pie chart, one data set whose
// entries are the slices.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {
	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, Collections.singletonList(dataSet));
	}
}
