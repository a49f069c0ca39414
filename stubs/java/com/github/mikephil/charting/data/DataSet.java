// Stand-in for the MPAndroidChart 2.x chart library: a labelled series of entries with its
// colours (used in turn, one per entry or line segment) and value text size (in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
	private final List<Entry> yVals;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();
	private float valueTextSize = 9f;

	public DataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
		colors.add(Color.rgb(51, 136, 255));
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setColors(int[] colors) {
		this.colors = new ArrayList<Integer>();
		for (int c : colors) {
			this.colors.add(c);
		}
	}

	/** The colour for entry or segment i; the colours repeat when there are fewer of them. */
	public int getColor(int i) {
		return colors.get(i % colors.size());
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}
}
