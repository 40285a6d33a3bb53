/*
 * Stand-in for MPAndroidChart 3.0.x's BarChart: draws each entry of each BarDataSet as a bar barWidth wide centred
 * on its x, from 0 to its y (scaled by the y animation; the x animation reveals the bars left to right), with an
 * optional grey shadow, the value text above (or inside) the bar, and the selected bar darkened, because no
 * registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

public class BarChart extends BarLineChartBase<BarData> {

	private boolean drawBarShadow;
	private boolean drawValueAboveBar = true;
	private final Paint barPaint = new Paint();

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		drawValueAboveBar = enabled;
	}

	public BarData getBarData() {
		return mData;
	}

	/** Places the data sets side by side in groups starting at fromX (see BarData.groupBars). */
	public void groupBars(float fromX, float groupSpace, float barSpace) {
		mData.groupBars(fromX, groupSpace, barSpace);
		notifyDataSetChanged();
	}

	private int visibleCount(IBarDataSet set) {
		return (int) Math.ceil(set.getEntryCount() * phaseX);
	}

	private RectF barRect(BarEntry e, float y) {
		float half = mData.getBarWidth() / 2f;
		return new RectF(toPxX(e.getX() - half), toPxY(Math.max(y, 0f)), toPxX(e.getX() + half), toPxY(Math.min(y, 0f)));
	}

	@Override
	protected void drawData(Canvas canvas) {
		RectF c = viewPortHandler.getContentRect();
		Entry selected = getHighlightedEntry();
		for (IBarDataSet set : mData.getDataSets()) {
			for (int j = 0; j < visibleCount(set); j++) {
				BarEntry e = set.getEntryForIndex(j);
				RectF bar = barRect(e, e.getY() * phaseY);
				if (drawBarShadow) {
					barPaint.setColor(Color.rgb(215, 215, 215));
					canvas.drawRect(bar.left, c.top, bar.right, c.bottom, barPaint);
				}
				barPaint.setColor(set.getColor(j));
				canvas.drawRect(bar, barPaint);
				if (e == selected) {
					barPaint.setColor(Color.argb(120, 0, 0, 0));
					canvas.drawRect(bar, barPaint);
				}
			}
		}
	}

	@Override
	protected void drawValues(Canvas canvas) {
		RectF c = viewPortHandler.getContentRect();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
		float offset = 4.5f * density;
		DecimalFormat fallback = new DecimalFormat("###,###,###,##0.0");
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			IBarDataSet set = mData.getDataSetByIndex(i);
			IValueFormatter formatter = set.getValueFormatter();
			textPaint.setTextSize(set.getValueTextSize() * density);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			for (int j = 0; j < visibleCount(set); j++) {
				BarEntry e = set.getEntryForIndex(j);
				RectF bar = barRect(e, e.getY() * phaseY);
				float cx = bar.centerX();
				if (cx < c.left || cx > c.right) {
					continue;
				}
				// A data set with no formatter of its own always gets one decimal place here,
				// whereas the library's default formatter picks the number of decimals from the
				// size of the chart's largest value.
				String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, i, viewPortHandler) : fallback.format(e.getY());
				boolean positive = e.getY() >= 0;
				float baseline;
				if (drawValueAboveBar == positive) {
					baseline = bar.top - offset - fm.descent;
				} else {
					baseline = bar.bottom + offset - fm.ascent;
				}
				canvas.drawText(text, cx, baseline, textPaint);
			}
		}
	}

	@Override
	protected Highlight getHighlightByTouchPoint(float x, float y) {
		Highlight best = null;
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			IBarDataSet set = mData.getDataSetByIndex(i);
			for (int j = 0; j < set.getEntryCount(); j++) {
				BarEntry e = set.getEntryForIndex(j);
				// Any tap selects the bar with the nearest x, however far away it is. The library
				// drops a tap that is farther than its maximum highlight distance (500 dp by
				// default) from every bar.
				float distance = Math.abs(toPxX(e.getX()) - x);
				if (distance < bestDistance) {
					bestDistance = distance;
					best = new Highlight(e.getX(), e.getY(), i);
				}
			}
		}
		return best;
	}

	@Override
	protected Entry getEntryForHighlight(Highlight h) {
		IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
		for (int j = 0; j < set.getEntryCount(); j++) {
			if (set.getEntryForIndex(j).getX() == h.getX()) {
				return set.getEntryForIndex(j);
			}
		}
		return null;
	}

	@Override
	protected float[] getMarkerPosition(Entry e, Highlight h) {
		return new float[]{toPxX(e.getX()), toPxY(e.getY() * phaseY)};
	}
}
