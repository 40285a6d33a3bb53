/*
 * Pages through one tab of fuel orders in a pull-to-refresh list. initView reads the state
 * argument and wires the adapter together with the refresh and load-more handlers. initData then
 * loads page 1, first running the balance query when no "driverid" is stored in the shared prefs.
 * Every load goes through queryList, and the page field steers the result: page 1 replaces the
 * list, while any later page is appended to it. page is shared between the listeners and the
 * callbacks, so it is changed before each request and set back when a load-more fails.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.rrs.base.BaseFragment;
import com.galdarix.rrs.model.NoneCallBack;
import com.galdarix.rrs.utils.ToastUtil;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPrefsUtil;
import com.galdarix.rrs.yici.oil.adapter.OilListAdapter;
import com.galdarix.rrs.yici.oil.bean.OilListInfo;
import com.galdarix.rrs.yici.oil.model.OilModel;
import com.galdarix.rrs.yici.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the fuel records: the driver's orders in one state ("" for all), ten a page. A row
 * opens the order's detail.
 */
public class OilListFragment extends BaseFragment {

	@BindView(R.id.layout_refresh)
	SmartRefreshLayout layoutRefresh;
	@BindView(R.id.rv_list)
	RecyclerView rvList;
	@BindView(R.id.tv_empty)
	TextView tvEmpty;

	OilModel oilModel;
	OilListAdapter mAdapter;
	String orderState;
	/**
	 * page counts from 1 and is changed before the request goes out, so the callbacks read the
	 * page that request was for. pageSize also decides whether more pages may follow.
	 */
	int page = 1, pageSize = 10;

	/**
	 * The state travels in the arguments rather than through a constructor, so it survives the
	 * system recreating the fragment.
	 */
	public static OilListFragment newInstance(String orderState) {
		OilListFragment fragment = new OilListFragment();
		Bundle args = new Bundle();
		args.putString("orderState", orderState);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_oil_list;
	}

	@Override
	protected void initView() {
		// getArguments() is non-null only when the fragment was built through newInstance.
		orderState = getArguments().getString("orderState");
		oilModel = new OilModel(getMActivity(), tag);
		rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
		mAdapter = new OilListAdapter(new ArrayList<OilListInfo>());
		mAdapter.bindToRecyclerView(rvList);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(getMActivity(), OilDetailActivity.class);
				// getItem reads the adapter's current data, so the id matches the tapped row even
				// after more pages have been appended.
				intent.putExtra("orderid", mAdapter.getItem(position).getOrderid());
				startActivity(intent);
			}
		});
		layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Bumped before the call; onFail undoes it, so a page that failed to load is asked
				// for again on the next load-more.
				page++;
				queryList();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Reset so that onSuccess replaces the list instead of appending to it.
				page = 1;
				queryList();
			}
		});
	}

	@Override
	protected void initData() {
		page = 1;
		// getString gives "" when the key is absent, so isEmpty covers both an id that was never
		// set and one stored as "".
		if (!TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString("driverid"))) {
			queryList();
			return;
		}
		// The fuel driver id is stored by the balance query: ask it first when none is stored yet.
		oilModel.queryBalance(new NoneCallBack<String>() {
			@Override
			public void onSuccess(String balance) {
				queryList();
			}

			@Override
			public void onFail(int code, String msg) {
				// The list still loads when the balance query fails, so the tab does not stay
				// blank waiting on it.
				queryList();
			}
		});
	}

	private void queryList() {
		oilModel.queryList(orderState, page, pageSize, new NoneCallBack<List<OilListInfo>>() {
			@Override
			public void onSuccess(List<OilListInfo> data) {
				// A null bound view means the views are gone by the time the answer arrives;
				// touching them would throw, so the answer is dropped.
				if (layoutRefresh == null) {
					return;
				}
				// A null answer counts as an empty page: on page 1 it clears the list and brings
				// up the empty text.
				if (data == null) {
					data = new ArrayList<>();
				}
				if (page == 1) {
					mAdapter.setNewData(data);
					layoutRefresh.finishRefresh();
				} else {
					mAdapter.addData(data);
					layoutRefresh.finishLoadMore();
				}
				// Checked against all the adapter's data, not just this page, so an empty later
				// page leaves the list showing.
				tvEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
				// A full page may have a successor: 10 rows keep load-more on, 7 rows turn it off.
				// A total that is an exact multiple of 10 costs one extra, empty request.
				layoutRefresh.setEnableLoadMore(data.size() >= pageSize);
			}

			@Override
			public void onFail(int code, String msg) {
				// Shown before the view check, so the message appears even when the views are
				// gone.
				ToastUtil.show(msg);
				if (layoutRefresh == null) {
					return;
				}
				if (page == 1) {
					layoutRefresh.finishRefresh();
				} else {
					// Undoes the bump from onLoadMore so the next load-more asks for the same page
					// again.
					page--;
					layoutRefresh.finishLoadMore();
				}
			}
		});
	}
}
