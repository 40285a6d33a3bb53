/*
 * Stand-in for MPAndroidChart 3.0.x's BarData: the bar data sets of a BarChart, their shared bar width (in x
 * units) and the grouping of sets side by side, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {

	private final List<IBarDataSet> dataSets;
	private float barWidth = 0.85f;
	private float xMin, xMax, yMin, yMax;

	public BarData(List<IBarDataSet> dataSets) {
		this.dataSets = dataSets == null ? new ArrayList<IBarDataSet>() : dataSets;
		notifyDataChanged();
	}

	public List<IBarDataSet> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public IBarDataSet getDataSetByIndex(int index) {
		return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
	}

	/** Total number of bars over all sets. */
	public int getEntryCount() {
		int count = 0;
		for (IBarDataSet set : dataSets) {
			count += set.getEntryCount();
		}
		return count;
	}

	/** Recomputes the x and y extent of the bars after their values changed. */
	public void notifyDataChanged() {
		xMin = Float.MAX_VALUE;
		xMax = -Float.MAX_VALUE;
		yMin = Float.MAX_VALUE;
		yMax = -Float.MAX_VALUE;
		for (IBarDataSet set : dataSets) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntryForIndex(i);
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				yMin = Math.min(yMin, e.getY());
				yMax = Math.max(yMax, e.getY());
			}
		}
	}

	public float getXMin() {
		return xMin;
	}

	public float getXMax() {
		return xMax;
	}

	public float getYMin() {
		return yMin;
	}

	public float getYMax() {
		return yMax;
	}

	public void setValueTextSize(float size) {
		for (IBarDataSet set : dataSets) {
			set.setValueTextSize(size);
		}
	}

	public void setValueFormatter(IValueFormatter formatter) {
		for (IBarDataSet set : dataSets) {
			set.setValueFormatter(formatter);
		}
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public float getBarWidth() {
		return barWidth;
	}

	/** Width in x units of one group: one bar plus barSpace per set, plus groupSpace. */
	public float getGroupWidth(float groupSpace, float barSpace) {
		return dataSets.size() * (barWidth + barSpace) + groupSpace;
	}

	/**
	 * Moves the i-th bar of every set into group i, the groups laid one after another from fromX, each
	 * groupSpace/2 + (barSpace/2 + bar + barSpace/2) per set + groupSpace/2 wide.
	 */
	public void groupBars(float fromX, float groupSpace, float barSpace) {
		if (dataSets.size() <= 1) {
			throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
		}
		int groups = 0;
		for (IBarDataSet set : dataSets) {
			groups = Math.max(groups, set.getEntryCount());
		}
		float groupWidth = getGroupWidth(groupSpace, barSpace);
		for (int i = 0; i < groups; i++) {
			float x = fromX + i * groupWidth + groupSpace / 2f + barSpace / 2f + barWidth / 2f;
			for (IBarDataSet set : dataSets) {
				if (i < set.getEntryCount()) {
					set.getEntryForIndex(i).setX(x);
				}
				x += barWidth + barSpace;
			}
		}
		notifyDataChanged();
	}
}
