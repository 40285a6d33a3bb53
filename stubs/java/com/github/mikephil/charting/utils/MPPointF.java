/*
 * Stand-in for MPAndroidChart 3.0.x's MPPointF: a point in pixels (a marker's offset), because no registry serves
 * MPAndroidChart.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

	public float x;
	public float y;

	public MPPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
