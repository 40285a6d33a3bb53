/*
 * Stand-in for MPAndroidChart 3.0.x's YAxis: a y axis, whether its labels sit outside or inside the chart, and the
 * space (percent of the range) left above and below the data, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum YAxisLabelPosition {
		OUTSIDE_CHART, INSIDE_CHART
	}

	private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
	private float spaceTop = 10f;
	private float spaceBottom = 10f;

	public void setPosition(YAxisLabelPosition position) {
		this.position = position;
	}

	public YAxisLabelPosition getLabelPosition() {
		return position;
	}

	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	@Override
	public void calculate(float dataMin, float dataMax) {
		float range = Math.abs(dataMax - dataMin);
		if (range == 0f) {
			dataMax += 1f;
			dataMin -= 1f;
		}
		float min = customMin ? axisMinimum : dataMin - range / 100f * spaceBottom;
		float max = customMax ? axisMaximum : dataMax + range / 100f * spaceTop;
		axisMinimum = min;
		axisMaximum = max;
	}
}
