/*
 * Stand-in for recyclerview-flexibledivider's FlexibleDividerDecoration: the base of the divider decorations and
 * its SizeProvider, because no registry serves the library.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.support.v7.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

	/** Divider thickness in pixels for the divider below the row at this position. */
	public interface SizeProvider {
		int dividerSize(int position, RecyclerView parent);
	}
}
