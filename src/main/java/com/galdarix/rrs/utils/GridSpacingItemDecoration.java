package com.galdarix.rrs.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: hSpacing between columns and vSpacing between rows, none on the outer
 * edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spanCount;
	private final int hSpacing;
	private final int vSpacing;

	public GridSpacingItemDecoration(int spanCount, int hSpacing, int vSpacing) {
		this.spanCount = spanCount;
		this.hSpacing = hSpacing;
		this.vSpacing = vSpacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		int column = position % spanCount;
		// Each column gives up the same width in total, e.g. 3 columns and 30 px: 0+20, 10+10, 20+0.
		outRect.left = column * hSpacing / spanCount;
		outRect.right = hSpacing - (column + 1) * hSpacing / spanCount;
		if (position >= spanCount) {
			outRect.top = vSpacing;
		}
	}
}
