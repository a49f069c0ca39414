// Stand-in for the MPAndroidChart 2.x chart library: what a chart shows, its x labels and its
// data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet> {
	private final List<String> xVals;
	private final List<T> dataSets;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}
}
