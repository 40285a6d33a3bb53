/*
 * Stand-in for MPAndroidChart 3.0.x's ColorTemplate: the MATERIAL_COLORS palette, because no registry serves
 * MPAndroidChart.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

	public static final int[] MATERIAL_COLORS = {
			Color.parseColor("#2ecc71"), Color.parseColor("#f1c40f"), Color.parseColor("#e74c3c"), Color.parseColor("#3498db")
	};
}
