/*
 * Stand-in for MPAndroidChart 3.0.x's AxisBase: an axis' range (from the data or fixed by setAxisMinimum/Maximum)
 * and its label values: about labelCount labels at a round interval (at least the granularity), or exactly
 * labelCount evenly spread when forced, optionally centred between two label values, because no registry serves
 * MPAndroidChart.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Label values are worked out on the axis itself by computeLabels, which reads the range that
 * calculate or the fixed minimum and maximum leave behind; in the library an axis renderer fills
 * these values instead. Until computeLabels runs, entries and positions stay empty.
 */
public abstract class AxisBase extends ComponentBase {

	protected IAxisValueFormatter valueFormatter;
	protected boolean drawGridLines = true;
	protected boolean drawAxisLine = true;
	protected boolean drawLabels = true;
	protected boolean centerAxisLabels;
	protected int labelCount = 6;
	protected boolean forceLabels;
	protected float granularity = 1f;
	protected boolean granularityEnabled;
	protected boolean customMin, customMax;
	protected float axisMinimum, axisMaximum;
	/** Label values, and where each is drawn (shifted by half an interval when centred). */
	public float[] entries = new float[0];
	public float[] positions = new float[0];
	private DecimalFormat defaultFormat = new DecimalFormat("0");

	public void setValueFormatter(IAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}

	public boolean isDrawLabelsEnabled() {
		return drawLabels;
	}

	public void setCenterAxisLabels(boolean enabled) {
		centerAxisLabels = enabled;
	}

	public void setLabelCount(int count) {
		labelCount = Math.max(2, Math.min(25, count));
		forceLabels = false;
	}

	public void setLabelCount(int count, boolean force) {
		setLabelCount(count);
		forceLabels = force;
	}

	public void setGranularity(float granularity) {
		this.granularity = granularity;
		granularityEnabled = true;
	}

	public void setAxisMinimum(float min) {
		customMin = true;
		axisMinimum = min;
	}

	public void setAxisMaximum(float max) {
		customMax = true;
		axisMaximum = max;
	}

	public float getAxisMinimum() {
		return axisMinimum;
	}

	public float getAxisMaximum() {
		return axisMaximum;
	}

	/** Sets the range from the data extent, keeping a fixed minimum or maximum. */
	public void calculate(float dataMin, float dataMax) {
		float min = customMin ? axisMinimum : dataMin;
		float max = customMax ? axisMaximum : dataMax;
		if (max - min == 0f) {
			max += 1f;
			min -= 1f;
		}
		axisMinimum = min;
		axisMaximum = max;
	}

	public void computeLabels() {
		double range = axisMaximum - axisMinimum;
		if (range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
			entries = new float[0];
			positions = entries;
			return;
		}
		double interval;
		if (forceLabels) {
			interval = range / (labelCount - 1);
			entries = new float[labelCount];
			for (int i = 0; i < labelCount; i++) {
				entries[i] = (float) (axisMinimum + i * interval);
			}
		} else {
			double raw = range / labelCount;
			double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
			long digit = Math.round(raw / magnitude);
			interval = (digit > 5 ? 10 : digit) * magnitude;
			if (granularityEnabled && interval < granularity) {
				interval = granularity;
			}
			double first = Math.ceil(axisMinimum / interval) * interval;
			if (centerAxisLabels) {
				first -= interval;
			}
			double last = Math.floor(axisMaximum / interval) * interval;
			int n = (int) Math.floor((last - first) / interval + 1e-6) + 1;
			entries = new float[Math.max(n, 0)];
			for (int i = 0; i < entries.length; i++) {
				entries[i] = (float) (first + i * interval);
			}
		}
		positions = entries.clone();
		if (centerAxisLabels) {
			for (int i = 0; i < positions.length; i++) {
				positions[i] += (float) (interval / 2);
			}
		}
		int decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
		StringBuilder pattern = new StringBuilder("###,###,###,##0");
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++) {
				pattern.append('0');
			}
		}
		defaultFormat = new DecimalFormat(pattern.toString());
	}

	public String getFormattedLabel(int index) {
		if (valueFormatter != null) {
			return valueFormatter.getFormattedValue(entries[index], this);
		}
		return defaultFormat.format(entries[index]);
	}
}
