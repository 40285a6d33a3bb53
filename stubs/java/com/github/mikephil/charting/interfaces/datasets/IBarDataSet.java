/*
 * Stand-in for MPAndroidChart 3.0.x's IBarDataSet: what BarChart reads from a set of bars, because no registry
 * serves MPAndroidChart.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IBarDataSet {
	String getLabel();

	int getEntryCount();

	BarEntry getEntryForIndex(int index);

	int getColor(int index);

	int[] getColors();

	IValueFormatter getValueFormatter();

	void setValueFormatter(IValueFormatter formatter);

	float getValueTextSize();

	void setValueTextSize(float size);
}
