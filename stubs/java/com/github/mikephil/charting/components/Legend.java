// Stand-in for the MPAndroidChart 2.x chart library: the legend under a chart, a coloured form
// and the label of each data set (form size in dp).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
	public enum LegendForm {
		SQUARE, CIRCLE
	}

	private boolean enabled = true;
	private LegendForm form = LegendForm.SQUARE;
	private float formSize = 8f;
	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
