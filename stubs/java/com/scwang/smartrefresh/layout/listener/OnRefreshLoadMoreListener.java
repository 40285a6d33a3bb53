/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener: told when the user pulls to refresh or asks for
 * more, because no registry serves the 1.x library (2.x is served, in another package).
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
	void onRefresh(@NonNull RefreshLayout refreshLayout);

	void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
