/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: the layout handed to the refresh and load-more
 * callbacks, because no registry serves the 1.x library (2.x is served, in another package).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
	RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

	RefreshLayout finishRefresh();

	RefreshLayout finishLoadMore();

	RefreshLayout setEnableLoadMore(boolean enabled);

	RefreshLayout setRefreshContent(View content);
}
