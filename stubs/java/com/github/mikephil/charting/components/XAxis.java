// Stand-in for the MPAndroidChart 2.x chart library: the x axis of a line chart. The stand-in
// writes the x labels below the chart.
package com.github.mikephil.charting.components;

public class XAxis {
	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition position = XAxisPosition.BOTTOM;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}
}
