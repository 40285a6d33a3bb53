/*
 * Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration: draws a divider below every row of
 * a vertical list but the last, in the given colour (2 px unless a SizeProvider says otherwise) or, with no
 * colour, the theme's android:listDivider drawable, inset by the MarginProvider, because no registry serves the
 * library.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

	/** Left and right insets in pixels for the divider below the row at this position. */
	public interface MarginProvider {
		int dividerLeftMargin(int position, RecyclerView parent);

		int dividerRightMargin(int position, RecyclerView parent);
	}

	private static final int DEFAULT_SIZE = 2;

	private final Paint paint;
	private final Drawable drawable;
	private final SizeProvider sizeProvider;
	private final MarginProvider marginProvider;

	private HorizontalDividerItemDecoration(Builder builder) {
		if (builder.colorSet) {
			paint = new Paint();
			paint.setColor(builder.color);
			drawable = null;
		} else {
			paint = null;
			TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
			drawable = a.getDrawable(0);
			a.recycle();
		}
		sizeProvider = builder.sizeProvider;
		marginProvider = builder.marginProvider;
	}

	private int size(int position, RecyclerView parent) {
		if (sizeProvider != null) {
			return sizeProvider.dividerSize(position, parent);
		}
		if (paint != null) {
			return DEFAULT_SIZE;
		}
		return drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
	}

	/**
	 * Each child counts as its own row, so only the final adapter item goes without a divider. The
	 * library also handles GridLayoutManager spans, skipping the divider under the whole last row,
	 * and its Builder offers showLastDivider to draw that final one; this stub has neither.
	 */
	private boolean hasDivider(int position, RecyclerView parent) {
		return position != RecyclerView.NO_POSITION && parent.getAdapter() != null
				&& position < parent.getAdapter().getItemCount() - 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (hasDivider(position, parent)) {
			outRect.set(0, 0, 0, size(position, parent));
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (!hasDivider(position, parent)) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int tx = (int) child.getTranslationX();
			int left = parent.getPaddingLeft() + tx;
			int right = parent.getWidth() - parent.getPaddingRight() + tx;
			if (marginProvider != null) {
				left += marginProvider.dividerLeftMargin(position, parent);
				right -= marginProvider.dividerRightMargin(position, parent);
			}
			int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
			int bottom = top + size(position, parent);
			if (paint != null) {
				c.drawRect(left, top, right, bottom, paint);
			} else if (drawable != null) {
				drawable.setBounds(left, top, right, bottom);
				drawable.draw(c);
			}
		}
	}

	public static class Builder {
		private final Context context;
		private boolean colorSet;
		private int color;
		private SizeProvider sizeProvider;
		private MarginProvider marginProvider;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder color(int color) {
			this.color = color;
			colorSet = true;
			return this;
		}

		public Builder colorResId(@ColorRes int colorId) {
			return color(ContextCompat.getColor(context, colorId));
		}

		public Builder sizeProvider(SizeProvider provider) {
			sizeProvider = provider;
			return this;
		}

		public Builder marginProvider(MarginProvider provider) {
			marginProvider = provider;
			return this;
		}

		public HorizontalDividerItemDecoration build() {
			return new HorizontalDividerItemDecoration(this);
		}
	}
}
