// Stand-in for the MPAndroidChart 2.x chart library: the slices of a pie chart, one entry each.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {
	private float sliceSpace, selectionShift;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** Kept only: the stand-in draws the slices edge to edge. */
	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}

	/** Kept only: slices of the stand-in chart cannot be selected. */
	public void setSelectionShift(float px) {
		selectionShift = px;
	}
}
