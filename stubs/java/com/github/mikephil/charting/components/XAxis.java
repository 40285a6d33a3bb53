/*
 * Stand-in for MPAndroidChart 3.0.x's XAxis: the x axis and on which side its labels go, because no registry
 * serves MPAndroidChart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;

	public XAxis() {
		yOffset = 4f;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}
}
