/*
 * Lists centers fetched from the server in pages of PAGESIZE rows inside a pull-to-refresh list,
 * with an optional name filter. Pulling down, pressing search and the delayed first load all set
 * currentPage to 1 and call getBookList; pulling up increments it first. The response callback
 * clears the shared mTruckStations on page 1 and appends rows otherwise. After an empty page, a
 * server failure, a network error or an offline check, it steps currentPage back so the next
 * pull-up asks for the same page. Tapping a row opens NearbyTrucksActivity with that station when
 * getLoading is true. The list and page number survive recreation through the saved bundle.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.ReceiveingAddressBoosListAdapter;
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckStation;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货通讯录列表
 * 
 */
public class ReceivingAreaPeripheralVehiclesActivity extends MyBaseActivity
		implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	/**
	 * Only changed in place (clear, add, addAll) and never reassigned after the adapter is built
	 * over it; each change is followed by notifyDataSetChanged.
	 */
	private List<TruckStation> mTruckStations = new ArrayList<TruckStation>();
	private Button back_btn, search_btn, type_btn;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private SearchPopAdapter searchAdapter;
	private EditText search_edit;
	private static final int PAGESIZE = 20;
	/**
	 * The 1-based page number sent with each request; every rollback uses Math.max so it stays at
	 * least 1.
	 */
	private int currentPage = 1;
	private ReceiveingAddressBoosListAdapter adapter;
	/**
	 * The list size before the latest append, used to scroll to the first newly added row.
	 */
	private int index = 0; // 索引
	private int flag = 0; // 用来标记选择条件
	/**
	 * Only two conditions here, so flag is 0 or 1.
	 */
	private String[] conditions = { "全部", "中心名称" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiving_area_peripheral_vehicles);
		initView();

		adapter = new ReceiveingAddressBoosListAdapter(this, mTruckStations);
		listView.setAdapter(adapter);
		// On a fresh start the list enters the refreshing state after one second and loads page 1
		// (PullToRefresh 2.1.1 calls the refresh listener only after a pull).
		if (savedInstanceState == null) {
			mPullToRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshListView.setRefreshing(true);
					onPullDownToRefresh(mPullToRefreshListView);

				}
			}, 1000);
		} else {
			// 恢复列表数据
			@SuppressWarnings("unchecked")
			List<TruckStation> saved = (List<TruckStation>) savedInstanceState
					.getSerializable("mTruckStation");
			// Setting index to the restored count makes the next appended page scroll to its first
			// row. The restored page number means a pull-up after 40 rows on page 2 requests page
			// 3.
			if (saved != null) {
				mTruckStations.addAll(saved);
				index = mTruckStations.size();
			}
			currentPage = savedInstanceState.getInt("currentPage", 1);
			adapter.notifyDataSetChanged();
		}

	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.receiving_address_books_back_btn);
		type_btn = (Button) findViewById(R.id.address_books_type_btn);
		search_btn = (Button) findViewById(R.id.address_books_search_btn);
		search_edit = (EditText) findViewById(R.id.address_books_search_edit);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.receiving_address_books_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// Mode BOTH enables pulling in both directions, which drives the two refresh callbacks
		// below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		back_btn.setOnClickListener(this);

		back_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		type_btn.setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 记录列表数据
		super.onSaveInstanceState(outState);
		// The cast holds because the field is an ArrayList; saving also needs each TruckStation to
		// be serializable.
		outState.putSerializable("mTruckStation", (Serializable) mTruckStations);
		outState.putInt("currentPage", currentPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receiving_address_books_back_btn:
			finish();
			break;
		case R.id.address_books_type_btn:
			showConditionPop(v);
			break;
		case R.id.address_books_search_btn:
			// Search starts again from page 1 so the response clears the old rows before adding
			// the filtered ones.
			currentPage = 1;
			getBookList();
			break;

		default:
			break;
		}
	}

	/**
	 * @param view
	 *            被点击的view
	 */
	private void showConditionPop(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.condition_pop, null);
		final PopupWindow popupWindow = new PopupWindow(convertView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) convertView
				.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(this, conditions);
		listView.setAdapter(searchAdapter);
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				flag = position;
				type_btn.setText(conditions[position]);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opening nearby trucks requires getLoading to be true; otherwise only a toast is shown.
		if (SharedPreferencesUtils.getLoading(this)) {
			Intent intent = new Intent(this, NearbyTrucksActivity.class);
			// Row positions from this list view are one ahead of mTruckStations indexes, so one is
			// subtracted to pick the tapped station.
			intent.putExtra("truckStation", mTruckStations.get(position - 1));
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "请先登录再查询附近车辆",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> mPullToRefreshListView) {
		currentPage = 1;
		getBookList();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> mPullToRefreshListView) {
		// Incremented before the request; the failure paths in getBookList undo it.
		currentPage++;
		getBookList();
	}

	private void getBookList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
			jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonObject.put("pageSize", PAGESIZE);
			jsonObject.put("page", currentPage);
			// flag 0 sends an empty name1 so no filter applies; flag 1 sends the edit text as
			// name1.
			switch (flag) {
			case 0:
				jsonObject.put("name1", "");
				break;
			case 1:
				// 中心名称
				jsonObject.put("name1", search_edit.getText().toString());
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/account/getCenterList",
				jsonObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Ends the refresh spinner first on every response, whatever the outcome.
						mPullToRefreshListView.onRefreshComplete();
						try {
							if (response.getBoolean("success")) {
								// Clearing happens only after a successful reply, so a failed
								// refresh keeps the old rows visible.
								if (currentPage == 1) {
									mTruckStations.clear();
									index = 0;
								}
								List<TruckStation> list = new ArrayList<TruckStation>();
								Type type = new TypeToken<List<TruckStation>>() {
								}.getType();
								Gson gson = new Gson();
								list = gson.fromJson(
										response.getJSONObject("result").getJSONArray("rows")
												.toString(), type);
								// An empty page means there is nothing more to load; on page 1 the
								// cleared list is shown empty.
								if (list.size() == 0) {
									// Steps back one page: if a pull-up from page 2 requests an
									// empty page 3, currentPage returns to 2 so the next pull-up
									// asks for 3 again; on page 1, max keeps it at 1.
									currentPage = Math.max(1, currentPage - 1);
									adapter.notifyDataSetChanged();
									Toast.makeText(getApplicationContext(),
											"亲，已经全部加载了", Toast.LENGTH_SHORT)
											.show();
								} else {
									for (int i = 0; i < list.size(); i++) {
										mTruckStations.add(list.get(i));
									}
									// 对数据更新
									adapter.notifyDataSetChanged();
									// Scrolls before index moves on: with 20 rows loaded, index is
									// 20, page 2 adds 20 rows, the list jumps to position 20, then
									// index becomes 40.
									listView.setSelection(index);
									index = mTruckStations.size();
								}
							} else {
								// A server-reported failure rolls back the page just like an empty
								// page, but keeps the current rows.
								currentPage = Math.max(1, currentPage - 1);
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mPullToRefreshListView.onRefreshComplete();
						// A network error rolls back the page without a message and leaves the
						// rows unchanged.
						currentPage = Math.max(1, currentPage - 1);
					}
				});
		if (Utils.isOnline(this)) {
			mQueue.add(jsonObjectRequest);
		} else {
			// Offline, nothing is queued and no callback will run, so the spinner is ended here
			// and the page rolled back as in the callbacks.
			mPullToRefreshListView.onRefreshComplete();
			currentPage = Math.max(1, currentPage - 1);
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}
}
