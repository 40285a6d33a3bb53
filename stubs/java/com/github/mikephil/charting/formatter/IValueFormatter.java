/*
 * Stand-in for MPAndroidChart 3.0.x's IValueFormatter: the text drawn for a bar's value, because no registry
 * serves MPAndroidChart.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
	String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
