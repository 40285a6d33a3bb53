/*
 * Stand-in for MPAndroidChart 3.0.x's BarLineChartBase: the chart view with an x axis, left and right y axes,
 * legend, description, marker and value-selected listener. It lays out the content area inside the axis labels and
 * legend, draws grid lines, axis lines, labels and legend with Canvas, leaves the data to the subclass (here only
 * BarChart exists), runs the x/y grow-in animations and selects the entry nearest a tap (a second tap on it clears
 * the selection), because no registry serves MPAndroidChart. Zooming and dragging are not supported: setPinchZoom
 * only stores its value.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineChartBase<T extends BarData> extends View {

	protected T mData;
	private final Description description = new Description();
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
	private OnChartValueSelectedListener selectionListener;
	private IMarker marker;
	private Highlight highlight;
	private Entry highlightedEntry;
	protected float phaseX = 1f;
	protected float phaseY = 1f;
	protected int maxVisibleCount = 100;
	private float extraTopOffset, extraBottomOffset;
	private boolean pinchZoom;
	private boolean drawGridBackground;
	protected final float density;
	protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GestureDetector gestureDetector;

	public BarLineChartBase(Context context) {
		this(context, null);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(density);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				performHighlight(e.getX(), e.getY());
				return true;
			}
		});
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setMaxVisibleValueCount(int count) {
		maxVisibleCount = count;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setExtraTopOffset(float offset) {
		extraTopOffset = offset;
	}

	public void setExtraBottomOffset(float offset) {
		extraBottomOffset = offset;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectionListener = listener;
	}

	public void setMarker(IMarker marker) {
		this.marker = marker;
	}

	public T getData() {
		return mData;
	}

	public void setData(T data) {
		mData = data;
		highlight = null;
		highlightedEntry = null;
		notifyDataSetChanged();
	}

	/** Redraws after the data (or its values) changed. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	public void animateX(int durationMillis) {
		animate(durationMillis, true);
	}

	public void animateY(int durationMillis) {
		animate(durationMillis, false);
	}

	private void animate(int durationMillis, final boolean x) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (x) {
					phaseX = (Float) animation.getAnimatedValue();
				} else {
					phaseY = (Float) animation.getAnimatedValue();
				}
				invalidate();
			}
		});
		if (x) {
			phaseX = 0f;
		} else {
			phaseY = 0f;
		}
		animator.start();
	}

	protected float toPxX(float x) {
		RectF c = viewPortHandler.getContentRect();
		return c.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * c.width();
	}

	/**
	 * Every data set is mapped onto the left axis's range here, whereas the library maps each data
	 * set onto the range of the axis it depends on (the left one by default).
	 */
	protected float toPxY(float y) {
		RectF c = viewPortHandler.getContentRect();
		return c.bottom - (y - axisLeft.getAxisMinimum()) / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * c.height();
	}

	/** Draws the bars, clipped to the content area. */
	protected abstract void drawData(Canvas canvas);

	/** Draws the value texts of the bars. */
	protected abstract void drawValues(Canvas canvas);

	/** The entry nearest the tap as a Highlight, or null. */
	protected abstract Highlight getHighlightByTouchPoint(float x, float y);

	/** The entry a highlight points at. */
	protected abstract Entry getEntryForHighlight(Highlight h);

	/** Where the marker for this entry is anchored, in pixels. */
	protected abstract float[] getMarkerPosition(Entry e, Highlight h);

	private void performHighlight(float x, float y) {
		if (mData == null) {
			return;
		}
		Highlight h = getHighlightByTouchPoint(x, y);
		if (h == null || (highlight != null && highlight.getX() == h.getX() && highlight.getDataSetIndex() == h.getDataSetIndex())) {
			highlight = null;
			highlightedEntry = null;
			if (selectionListener != null) {
				selectionListener.onNothingSelected();
			}
		} else {
			highlight = h;
			highlightedEntry = getEntryForHighlight(h);
			if (selectionListener != null) {
				selectionListener.onValueSelected(highlightedEntry, h);
			}
		}
		invalidate();
	}

	protected Entry getHighlightedEntry() {
		return highlightedEntry;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void textSize(float dp) {
		textPaint.setTextSize(dp * density);
	}

	private float textHeight() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	private float maxLabelWidth(AxisBase axis) {
		textSize(axis.getTextSize());
		float max = 0;
		for (int i = 0; i < axis.entries.length; i++) {
			max = Math.max(max, textPaint.measureText(axis.getFormattedLabel(i)));
		}
		return max;
	}

	private boolean labelsShown(AxisBase axis) {
		return axis.isEnabled() && axis.isDrawLabelsEnabled();
	}

	/** Width and height of the legend in pixels: one entry per data set. */
	private float[] legendSize() {
		textSize(legend.getTextSize());
		float form = legend.getFormSize() * density;
		float lineHeight = Math.max(textHeight(), form);
		float width = 0, height = 0;
		int n = mData.getDataSetCount();
		for (int i = 0; i < n; i++) {
			float w = legendEntryWidth(mData.getDataSetByIndex(i), form);
			if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
				width += w + (i > 0 ? legend.getXEntrySpace() * density : 0);
				height = lineHeight;
			} else {
				width = Math.max(width, w);
				height += lineHeight + (i > 0 ? legend.getYEntrySpace() * density : 0);
			}
		}
		return new float[]{width, height};
	}

	private float legendEntryWidth(IBarDataSet set, float form) {
		int colors = set.getColors().length;
		float w = colors * form + (colors - 1) * 3 * density;
		if (set.getLabel() != null) {
			w += 5 * density + textPaint.measureText(set.getLabel());
		}
		return w;
	}

	private void calculateOffsets(float[] legendSize) {
		float left = 0, top = 0, right = 0, bottom = 0;
		if (legend.isEnabled() && !legend.isDrawInsideEnabled()) {
			if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
				float h = legendSize[1] + legend.getYOffset() * density;
				if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
					bottom += h;
				} else {
					top += h;
				}
			} else {
				float w = legendSize[0] + legend.getXOffset() * density;
				if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
					left += w;
				} else {
					right += w;
				}
			}
		}
		if (labelsShown(axisLeft) && axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
			left += maxLabelWidth(axisLeft) + axisLeft.getXOffset() * density * 2;
		}
		if (labelsShown(axisRight) && axisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
			right += maxLabelWidth(axisRight) + axisRight.getXOffset() * density * 2;
		}
		if (labelsShown(xAxis)) {
			textSize(xAxis.getTextSize());
			float h = textHeight() + xAxis.getYOffset() * density;
			if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
				bottom += h;
			} else {
				top += h;
			}
		}
		top += extraTopOffset * density;
		bottom += extraBottomOffset * density;
		float min = 15 * density;
		viewPortHandler.getContentRect().set(Math.max(min, left), Math.max(min, top),
				getWidth() - Math.max(min, right), getHeight() - Math.max(min, bottom));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null) {
			textPaint.setColor(Color.rgb(247, 189, 51));
			textSize(12);
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
			return;
		}
		xAxis.calculate(mData.getXMin(), mData.getXMax());
		axisLeft.calculate(mData.getYMin(), mData.getYMax());
		axisRight.calculate(mData.getYMin(), mData.getYMax());
		xAxis.computeLabels();
		axisLeft.computeLabels();
		axisRight.computeLabels();
		float[] legendSize = legendSize();
		calculateOffsets(legendSize);
		RectF c = viewPortHandler.getContentRect();

		if (drawGridBackground) {
			Paint bg = new Paint();
			bg.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(c, bg);
		}
		if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
			for (float x : xAxis.positions) {
				float px = toPxX(x);
				if (px >= c.left && px <= c.right) {
					canvas.drawLine(px, c.top, px, c.bottom, linePaint);
				}
			}
		}
		for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
			if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
				for (float y : axis.positions) {
					float py = c.bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * c.height();
					canvas.drawLine(c.left, py, c.right, py, linePaint);
				}
			}
		}
		if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
			float py = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
			canvas.drawLine(c.left, py, c.right, py, linePaint);
		}
		if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
			canvas.drawLine(c.left, c.top, c.left, c.bottom, linePaint);
		}
		if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
			canvas.drawLine(c.right, c.top, c.right, c.bottom, linePaint);
		}

		int saveId = canvas.save();
		canvas.clipRect(c);
		drawData(canvas);
		canvas.restoreToCount(saveId);
		if (mData.getEntryCount() < maxVisibleCount) {
			drawValues(canvas);
		}

		textPaint.setColor(Color.BLACK);
		if (labelsShown(xAxis)) {
			textSize(xAxis.getTextSize());
			textPaint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
					? c.bottom + xAxis.getYOffset() * density - fm.ascent
					: c.top - xAxis.getYOffset() * density - fm.descent;
			for (int i = 0; i < xAxis.positions.length; i++) {
				float px = toPxX(xAxis.positions[i]);
				if (px >= c.left - 1 && px <= c.right + 1) {
					canvas.drawText(xAxis.getFormattedLabel(i), px, baseline, textPaint);
				}
			}
		}
		drawYLabels(canvas, axisLeft, true);
		drawYLabels(canvas, axisRight, false);
		if (legend.isEnabled()) {
			drawLegend(canvas, legendSize);
		}
		if (marker != null && highlightedEntry != null) {
			// The marker is drawn wherever its anchor falls, whereas the library skips a marker
			// whose anchor lies outside the content area.
			float[] pos = getMarkerPosition(highlightedEntry, highlight);
			marker.refreshContent(highlightedEntry, highlight);
			marker.draw(canvas, pos[0], pos[1]);
		}
	}

	private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
		if (!labelsShown(axis)) {
			return;
		}
		RectF c = viewPortHandler.getContentRect();
		textSize(axis.getTextSize());
		boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
		float offset = axis.getXOffset() * density;
		float x;
		if (left) {
			textPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
			x = outside ? c.left - offset : c.left + offset;
		} else {
			textPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
			x = outside ? c.right + offset : c.right - offset;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		for (int i = 0; i < axis.positions.length; i++) {
			float py = c.bottom - (axis.positions[i] - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * c.height();
			canvas.drawText(axis.getFormattedLabel(i), x, py - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	private void drawLegend(Canvas canvas, float[] size) {
		RectF c = viewPortHandler.getContentRect();
		boolean inside = legend.isDrawInsideEnabled();
		float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT
				? (inside ? c.left : 0) + legend.getXOffset() * density
				: (inside ? c.right : getWidth()) - legend.getXOffset() * density - size[0];
		float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
				? (inside ? c.top : 0) + legend.getYOffset() * density
				: (inside ? c.bottom : getHeight()) - legend.getYOffset() * density - size[1];
		textSize(legend.getTextSize());
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(Color.BLACK);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float form = legend.getFormSize() * density;
		float lineHeight = Math.max(fm.descent - fm.ascent, form);
		Paint formPaint = new Paint();
		float cx = x, cy = y;
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			IBarDataSet set = mData.getDataSetByIndex(i);
			float px = cx;
			for (int color : set.getColors()) {
				formPaint.setColor(color);
				canvas.drawRect(px, cy + (lineHeight - form) / 2, px + form, cy + (lineHeight + form) / 2, formPaint);
				px += form + 3 * density;
			}
			if (set.getLabel() != null) {
				px += 2 * density;
				canvas.drawText(set.getLabel(), px, cy + (lineHeight - fm.ascent - fm.descent) / 2, textPaint);
			}
			if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
				cx += legendEntryWidth(set, form) + legend.getXEntrySpace() * density;
			} else {
				cy += lineHeight + legend.getYEntrySpace() * density;
			}
		}
	}
}
