/*
 * Stand-in for MPAndroidChart 3.0.x's IndexAxisValueFormatter: labels a whole-number axis value n with values[n]
 * and anything else with "", because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class IndexAxisValueFormatter implements IAxisValueFormatter {

	private final String[] values;

	public IndexAxisValueFormatter(String[] values) {
		this.values = values == null ? new String[0] : values;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		int index = Math.round(value);
		if (index < 0 || index >= values.length || index != (int) value) {
			return "";
		}
		return values[index];
	}
}
