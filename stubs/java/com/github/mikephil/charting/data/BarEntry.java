/*
 * Stand-in for MPAndroidChart 3.0.x's BarEntry: one bar at x with height y, because no registry serves
 * MPAndroidChart.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	public BarEntry(float x, float y) {
		super(x, y);
	}

	public BarEntry(float x, float y, Object data) {
		super(x, y, data);
	}
}
