// Stand-in for the MPAndroidChart 2.x chart library: the x axis of a line chart. The stand-in
// writes the x labels below the chart.
package com.github.mikephil.charting.components;

public class XAxis {
	public enum XAxisPosition {
		BOTTOM
	}

	/** The stand-in always writes the x labels below the chart. */
	public void setPosition(XAxisPosition position) {
	}
}
