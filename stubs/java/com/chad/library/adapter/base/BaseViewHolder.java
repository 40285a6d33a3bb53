/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder: cached child lookups, chained setters and child
 * clicks routed to the adapter's OnItemChildClickListener, because no registry serves the 2.x library.
 */
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child-click positions are the holder's layout position as is, with no header count taken off,
 * because this adapter has no header rows; the library's 2.x holder subtracts the adapter's header
 * count before calling the listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<>();
	private BaseQuickAdapter adapter;

	public BaseViewHolder(View view) {
		super(view);
	}

	void setAdapter(BaseQuickAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(@IdRes int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseViewHolder setTextColor(@IdRes int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	public BaseViewHolder setImageResource(@IdRes int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/** visible true shows the view, false makes it GONE. */
	public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseViewHolder setChecked(@IdRes int viewId, boolean checked) {
		View view = getView(viewId);
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(checked);
		}
		return this;
	}

	/** Taps on this child go to the adapter's OnItemChildClickListener with the row's position. */
	public BaseViewHolder addOnClickListener(@IdRes int viewId) {
		View view = getView(viewId);
		if (view != null) {
			if (!view.isClickable()) {
				view.setClickable(true);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getLayoutPosition();
					if (adapter != null && adapter.getOnItemChildClickListener() != null && position != RecyclerView.NO_POSITION) {
						adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
					}
				}
			});
		}
		return this;
	}
}
