/*
 * Stand-in for MPAndroidChart 3.0.x's IAxisValueFormatter: the text of an axis label, because no registry serves
 * MPAndroidChart.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
	String getFormattedValue(float value, AxisBase axis);
}
