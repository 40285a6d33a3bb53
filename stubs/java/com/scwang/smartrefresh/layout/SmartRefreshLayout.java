/*
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: a layout around one content view that calls onRefresh
 * when the user drags the content down while it is at its top, and onLoadMore when the user drags it up at its end
 * or scrolls a RecyclerView content to its last row (load-more enabled, nothing pending), because no registry
 * serves the 1.x library (2.x is served, in another package). No header or footer views are drawn; the content
 * follows the finger while it is dragged.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

	private View content;
	private OnRefreshLoadMoreListener listener;
	private boolean enableLoadMore = true;
	private boolean refreshing;
	private boolean loading;
	private final int touchSlop;
	private final float triggerDistance;
	private float downY;
	private float dragY;
	private boolean dragging;

	private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (dy > 0 && !recyclerView.canScrollVertically(1)) {
				loadMore();
			}
		}
	};

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			useContent(getChildAt(0));
		}
	}

	private void useContent(View view) {
		if (content instanceof RecyclerView) {
			((RecyclerView) content).removeOnScrollListener(endListener);
		}
		content = view;
		if (content instanceof RecyclerView) {
			((RecyclerView) content).addOnScrollListener(endListener);
		}
	}

	@Override
	public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public RefreshLayout finishRefresh() {
		refreshing = false;
		return this;
	}

	@Override
	public RefreshLayout finishLoadMore() {
		loading = false;
		return this;
	}

	@Override
	public RefreshLayout setEnableLoadMore(boolean enabled) {
		enableLoadMore = enabled;
		return this;
	}

	/** Replaces the content view with this one, filling the layout. */
	@Override
	public RefreshLayout setRefreshContent(View view) {
		if (content != null) {
			removeView(content);
		}
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		useContent(view);
		return this;
	}

	private void refresh() {
		if (!refreshing && !loading && listener != null) {
			refreshing = true;
			listener.onRefresh(this);
		}
	}

	private void loadMore() {
		if (enableLoadMore && !refreshing && !loading && listener != null) {
			loading = true;
			listener.onLoadMore(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (content != null && !refreshing && !loading
						&& ((dy > touchSlop && !content.canScrollVertically(-1))
						|| (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)))) {
					dragging = true;
				}
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				dragY = (ev.getY() - downY) / 2;
				if (content != null) {
					content.setTranslationY(dragY);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (content != null) {
					content.setTranslationY(0);
				}
				dragging = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					if (dragY >= triggerDistance) {
						refresh();
					} else if (dragY <= -triggerDistance) {
						loadMore();
					}
				}
				dragY = 0;
				return true;
		}
		return super.onTouchEvent(ev);
	}
}
