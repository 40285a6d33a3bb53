/*
 * Stand-in for MPAndroidChart 3.0.x's OnChartValueSelectedListener: told when the user taps a bar, or taps the
 * selected one again to clear it, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
	void onValueSelected(Entry e, Highlight h);

	void onNothingSelected();
}
