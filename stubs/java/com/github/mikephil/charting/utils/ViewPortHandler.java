/*
 * Stand-in for MPAndroidChart 3.0.x's ViewPortHandler: the chart's content rectangle (the area inside the axes),
 * handed to value formatters, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

	private final RectF contentRect = new RectF();

	public RectF getContentRect() {
		return contentRect;
	}
}
