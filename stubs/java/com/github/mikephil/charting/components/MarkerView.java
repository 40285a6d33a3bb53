/*
 * Stand-in for MPAndroidChart 3.0.x's MarkerView: a layout inflated once and drawn at the selected entry, moved by
 * getOffset() and kept inside the chart, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

	private View chart;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
		inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		measureAndLayout();
	}

	public void setChartView(BarLineChartBase<?> chart) {
		this.chart = chart;
	}

	private void measureAndLayout() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public MPPointF getOffset() {
		return new MPPointF(0, 0);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		measureAndLayout();
	}

	@Override
	public void draw(Canvas canvas, float posX, float posY) {
		MPPointF offset = getOffset();
		float x = posX + offset.x;
		float y = posY + offset.y;
		if (chart != null) {
			x = Math.max(0, Math.min(x, chart.getWidth() - getWidth()));
			y = Math.max(0, Math.min(y, chart.getHeight() - getHeight()));
		}
		int saveId = canvas.save();
		canvas.translate(x, y);
		draw(canvas);
		canvas.restoreToCount(saveId);
	}
}
