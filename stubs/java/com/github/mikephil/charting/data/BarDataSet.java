/*
 * Stand-in for MPAndroidChart 3.0.x's BarDataSet: a labelled list of bars with their colours (cycled per bar),
 * value formatter and value text size in dp, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

	private List<BarEntry> values;
	private final String label;
	private int[] colors = {Color.rgb(140, 234, 255)};
	private IValueFormatter valueFormatter;
	private float valueTextSize = 17f;

	public BarDataSet(List<BarEntry> yVals, String label) {
		this.values = yVals == null ? new ArrayList<BarEntry>() : yVals;
		this.label = label;
	}

	public void setValues(List<BarEntry> values) {
		this.values = values == null ? new ArrayList<BarEntry>() : values;
	}

	public void setColor(int color) {
		colors = new int[]{color};
	}

	public void setColors(int... colors) {
		this.colors = colors.clone();
	}

	@Override
	public int[] getColors() {
		return colors;
	}

	@Override
	public int getColor(int index) {
		return colors[index % colors.length];
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public int getEntryCount() {
		return values.size();
	}

	@Override
	public BarEntry getEntryForIndex(int index) {
		return values.get(index);
	}

	@Override
	public IValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	@Override
	public void setValueFormatter(IValueFormatter formatter) {
		valueFormatter = formatter;
	}

	@Override
	public float getValueTextSize() {
		return valueTextSize;
	}

	@Override
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}
}
