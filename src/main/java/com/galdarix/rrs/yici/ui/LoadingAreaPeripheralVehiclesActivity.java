/*
 * Lists pickup points page by page from a server in a pull-to-refresh list, and opens
 * NearbyTrucksActivity for a tapped point once the user is logged in. Pulling down, the search
 * button and the delayed first load all request page 1, and the page 1 response clears the list
 * first. Pulling up increments currentPage and appends the next page. getBookList builds each
 * request from the token, user id, page size, page and the name filter chosen in the condition
 * popup. currentPage steps back by one, never below 1, whenever a request fails, returns an empty
 * page or cannot be sent, so the next pull-up asks for that page again.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galdarix.rrs.yici.adapter.LoadingAddressBoosListAdapter;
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
 * 装车点周边车辆
 */
public class LoadingAreaPeripheralVehiclesActivity extends MyBaseActivity
		implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * Rows requested per page, sent as "pageSize" with every request.
	 */
	private static final int PAGESIZE = 20;

	//搜索条件
	private int flag = 0;
	//搜索条件列表
	private String[] conditions = {"全部","提货点名称"};

	private Button back_btn;// 返回
	private Button type_btn;
	private Button search_btn;// 搜索
	private EditText search_edit;// 搜索输入框

	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private LoadingAddressBoosListAdapter adapter;

	/**
	 * Every load changes this list in place and then calls notifyDataSetChanged on the adapter
	 * built from it in onCreate.
	 */
	private List<TruckStation> mTruckStations = new ArrayList<TruckStation>();

	private SearchPopAdapter searchAdapter;

	/**
	 * 当前页
	 */
	private int currentPage = 1;

	/**
	 * Row count before the last appended page. After an append the list is scrolled to this
	 * position, and only then is index updated to the new count.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_area_peripheral_vehicles);
		initView();

		adapter = new LoadingAddressBoosListAdapter(
				LoadingAreaPeripheralVehiclesActivity.this, mTruckStations);
		listView.setAdapter(adapter);

		// A first load happens only on a fresh start. After one second the list is put into its
		// refreshing state and onPullDownToRefresh loads page 1 (PullToRefresh 2.1.1 calls it only
		// after a pull). On recreation the saved rows and page are restored and nothing is
		// requested.
		if (savedInstanceState != null) {
			// index is set to the restored row count so that it matches the rows already shown
			// when the next page is appended.
			mTruckStations.addAll((List<TruckStation>) savedInstanceState
					.getSerializable("mTruckStation"));
			index = mTruckStations.size();
			currentPage = savedInstanceState.getInt("currentPage", 1);
			adapter.notifyDataSetChanged();
		} else {
			mPullToRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshListView.setRefreshing(true);
					onPullDownToRefresh(mPullToRefreshListView);
				}
			}, 1000);
		}
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.loading_address_books_back_btn);
		type_btn = (Button) findViewById(R.id.address_books_type_btn);
		search_btn = (Button) findViewById(R.id.address_books_search_btn);
		search_edit = (EditText) findViewById(R.id.address_books_search_edit);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.loading_address_books_list);
		listView = mPullToRefreshListView.getRefreshableView();

		// BOTH enables both gestures: a pull-down is handled by onPullDownToRefresh and a pull-up
		// by onPullUpToRefresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		back_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		type_btn.setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate reads back. The cast holds because the field is
		// always the ArrayList created at its declaration.
		outState.putSerializable("mTruckStation",
				(Serializable) mTruckStations);
		outState.putInt("currentPage", currentPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_address_books_back_btn:
			finish();
			break;
		case R.id.address_books_type_btn:
			showConditionPop(v);
			break;
		case R.id.address_books_search_btn:
			// Resetting to page 1 makes the response clear the old rows before adding the filtered
			// ones. The refresh indicator is not started here, but the response still calls
			// onRefreshComplete.
			currentPage = 1;
			getBookList();
			break;
		default:
			break;
		}

	}

	/**
	 * PopupWindow
	 * 
	 * @param view
	 */
	private void showConditionPop(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View conditionPop = inflater.inflate(R.layout.condition_pop, null);

		final PopupWindow typePopupWindow = new PopupWindow(conditionPop,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		ListView conditionPopList = (ListView) conditionPop
				.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(
				LoadingAreaPeripheralVehiclesActivity.this, conditions);
		conditionPopList.setAdapter(searchAdapter);

		typePopupWindow.setFocusable(true);
		typePopupWindow.setOutsideTouchable(true);
		typePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		typePopupWindow.showAsDropDown(view);

		conditionPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only flag and the label change. getBookList reads flag on each call, so the
				// filter applies from the next search or pull-down.
				flag = position;
				type_btn.setText(conditions[position]);
				typePopupWindow.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//判断用户是否已经登陆
		boolean isLoading = SharedPreferencesUtils
				.getLoading(LoadingAreaPeripheralVehiclesActivity.this);

		if (isLoading) {
			Intent intent = new Intent(
					LoadingAreaPeripheralVehiclesActivity.this,
					NearbyTrucksActivity.class);
			// Subtracting one maps the clicked list position onto mTruckStations, so position 1
			// selects element 0.
			intent.putExtra("truckStation", mTruckStations.get(position - 1));
			startActivity(intent);
		} else {
			Toast.makeText(
					LoadingAreaPeripheralVehiclesActivity.this.getApplicationContext(),
					"请先登录再查询附近车辆",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		getBookList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request. For example, with page 2 loaded a pull-up
		// asks for page 3; if that page fails or comes back empty, currentPage returns to 2.
		currentPage++;
		getBookList();
	}

	/**
	 * 获取数据
	 */
	private void getBookList() {
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("token",
					SharedPreferencesUtils.getToken(LoadingAreaPeripheralVehiclesActivity.this));
			requestObject.put("accountId",
					SharedPreferencesUtils.getUserId(LoadingAreaPeripheralVehiclesActivity.this));

			requestObject.put("pageSize", PAGESIZE);
			requestObject.put("page", currentPage);

			// flag 0 sends an empty name filter, and flag 1 sends the text in the search box.
			switch (flag) {
			case 0:
				requestObject.put("name1", "");
				break;
			case 1:
				requestObject.put("name1", search_edit.getText().toString());
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestQueue queue = VolleyUtil
				.getInstance(LoadingAreaPeripheralVehiclesActivity.this);

		String url = "https://api.logistics.example/liip/rest/truck/account/getKnoteList";
		JsonObjectRequest mRequest = new JsonObjectRequest(url, requestObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The pull indicator is ended before parsing, so it stops even when
						// parsing throws a JSONException.
						mPullToRefreshListView.onRefreshComplete();

						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// Only a page 1 response clears the rows and resets index. A
								// refresh or new search therefore replaces the list, while later
								// pages append to it.
								if (currentPage == 1) {
									mTruckStations.clear();
									index = 0;
								}

								List<TruckStation> mList = new ArrayList<TruckStation>();

								Type type = new TypeToken<List<TruckStation>>() {
								}.getType();
								Gson gson = new Gson();
								mList = gson
										.fromJson(
												response.getJSONObject(
														"result")
														.getJSONArray("rows")
														.toString(), type);

								// An empty page shows a toast and returns; on page 1 the cleared
								// list is shown empty.
								if (mList.size() == 0) {
									// For example, if page 4 returns no rows, currentPage drops to
									// 3 and the next pull-up requests 4 again. On page 1, Math.max
									// keeps the value at 1.
									currentPage = Math.max(1, currentPage - 1);
									adapter.notifyDataSetChanged();
									Toast.makeText(
											LoadingAreaPeripheralVehiclesActivity.this.getApplicationContext(),
											"亲，已经全部加载了",
											Toast.LENGTH_SHORT).show();
									return;
								}
								for (int i = 0; i < mList.size(); i++) {
									mTruckStations.add(mList.get(i));
								}
								adapter.notifyDataSetChanged();
								// For example, with 20 rows shown, page 2 adds 20 more: position
								// 20 is selected, and then index becomes 40 for the next page.
								listView.setSelection(index);
								index = mTruckStations.size();
							} else {
								// A server-reported failure rolls the page back the same way an
								// empty page does, and shows the server's "errorMessages".
								currentPage = Math.max(1, currentPage - 1);
								Toast.makeText(
										LoadingAreaPeripheralVehiclesActivity.this.getApplicationContext(),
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
						// A Volley error rolls the page back without showing a message; the rows
						// already shown are kept.
						currentPage = Math.max(1, currentPage - 1);
					}
				});
		// When offline, the request is not queued and the refresh indicator is ended here.
		if (Utils.isOnline(LoadingAreaPeripheralVehiclesActivity.this)) {
			queue.add(mRequest);
		} else {
			mPullToRefreshListView.onRefreshComplete();
			currentPage = Math.max(1, currentPage - 1);
			Toast.makeText(
					LoadingAreaPeripheralVehiclesActivity.this,
					"网络未连接，请连接网络！", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
