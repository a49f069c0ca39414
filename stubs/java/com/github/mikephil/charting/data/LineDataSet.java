// Stand-in for the MPAndroidChart 2.x chart library: the series of a line chart and how its
// line, point circles and the fill below it look (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet {
	private float lineWidth = 1f, circleSize = 4f;
	private int circleColor = Color.rgb(51, 136, 255), fillColor = Color.rgb(51, 136, 255);
	private boolean drawFilled, drawCircles = true;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	/** The stand-in chart highlights nothing. */
	public void setHighLightColor(int color) {
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public void setDrawCircles(boolean draw) {
		drawCircles = draw;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public int getFillColor() {
		return fillColor;
	}
}
