/*
 * Draws a five-row picker from an ArrayWheelAdapter and turns touches into changes of the current
 * index. Drags and taps both end in setCurrentItem, which clamps the index to the items, redraws
 * and notifies each listener with the old and new index. The row height is derived once from the
 * text size. It sets the measured height, the spacing of the drawn rows and how far a finger must
 * travel for each step.
 */
package com.galdarix.rrs.yici.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item in the middle row, two neighbours above and below.
 * Dragging moves the items one row per row height; a tap on a neighbour makes it current.
 */
public class WheelView extends View {

	/**
	 * Odd, so integer division leaves two rows on each side of the middle one.
	 */
	private static final int VISIBLE_ROWS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final float rowHeight;
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private float downY;
	private float dragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		// Twice the text size, e.g. 48 px text gives 96 px rows; it is fixed after construction.
		rowHeight = paint.getTextSize() * 2;
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes the item current (kept within the items) and tells the listeners when it changed. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			// Iterates a copy, so a listener that registers another listener inside onChanged
			// cannot cause a ConcurrentModificationException.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (rowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		canvas.drawLine(0, middle - rowHeight / 2, getWidth(), middle - rowHeight / 2, linePaint);
		canvas.drawLine(0, middle + rowHeight / 2, getWidth(), middle + rowHeight / 2, linePaint);
		if (adapter == null) {
			return;
		}
		for (int row = -VISIBLE_ROWS / 2; row <= VISIBLE_ROWS / 2; row++) {
			int index = currentItem + row;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(row == 0 ? Color.parseColor("#323233") : Color.GRAY);
			// Ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
			// the row's middle instead of resting them on it.
			float baseline = middle + row * rowHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				dragged = 0;
				return true;
			case MotionEvent.ACTION_MOVE:
				float dy = downY - event.getY();
				// Counts only whole rows not yet applied, and a finger moving up advances to later
				// items. With 96 px rows a 200 px drag gives 2 and dragged becomes 192. The next
				// step waits until the drag passes 288 px.
				int rows = (int) ((dy - dragged) / rowHeight);
				if (rows != 0) {
					dragged += rows * rowHeight;
					setCurrentItem(currentItem + rows);
				}
				return true;
			case MotionEvent.ACTION_UP:
				// Less than a quarter row of travel counts as a tap, and the distance from the
				// centre is rounded to rows. A tap 100 px below centre with 96 px rows selects the
				// next item.
				if (Math.abs(downY - event.getY()) < rowHeight / 4) {
					setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / rowHeight));
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
