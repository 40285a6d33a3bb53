/*
 * Lists a driver's finished orders in a pull-to-refresh list that pages through the server twenty
 * rows at a time and can filter by one chosen condition. The first load, pulling down and the
 * search button request page 1, which replaces the list; pulling up increments currentPage and
 * appends the next page. getOrderList builds the request from stored credentials, the paging
 * fields and the condition chosen in the popup (flag). Its response handler writes into
 * mTruckBillModels, the same list the adapter shows, and then scrolls to the first new row.
 * Tapping a row opens one of two detail screens depending on the row's add2 value, and the list
 * survives recreation through the saved instance state.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.DriverFinishedOrdersListAdapter;
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBill;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverFinishedOrdersFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

	private Activity mActivity;
	private View rootView;
	private ListView listView;
	private DriverFinishedOrdersListAdapter adapter;

	/**
	 * Shared with the adapter and only changed in place, never reassigned, so notifyDataSetChanged
	 * is enough to show updates.
	 */
	private List<TruckBill> mTruckBillModels = new ArrayList<TruckBill>();

	private PullToRefreshListView mPullToRefreshListView;

	private Button type_btn, search_btn;
	private EditText search_edit;

	private SearchPopAdapter searchAdapter;

	/**
	 * Position chosen in the condition popup, indexing conditions; the default 0 sends every
	 * filter blank.
	 */
	private int flag = 0;

	/**
	 * Page number, starting at 1, for the next request; error paths step it back so a failed load
	 * is retried.
	 */
	private int currentPage = 1;
	/**
	 * Size of the list before the latest append, used as the row to scroll to after new rows
	 * arrive.
	 */
	private int index = 0;

	/**
	 * The order must match the switch cases in getOrderList, since flag is the popup position.
	 */
	private String[] conditions = { "全部", "车次号", "车号", "日期", "城市" };
	private static final int PAGESIZE = 20;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for preferences, the adapter, toasts and Intents, including inside
		// the network callbacks.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_center, container, false);
		type_btn = (Button) rootView.findViewById(R.id.order_center_type_btn);
		search_btn = (Button) rootView.findViewById(R.id.order_center_search_btn);
		search_edit = (EditText) rootView.findViewById(R.id.order_center_search_edit);

		mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.order_center_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// BOTH turns on the pull-down and pull-up callbacks, which start from page 1 or go on to
		// the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		type_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new DriverFinishedOrdersListAdapter(mActivity, mTruckBillModels);
		listView.setAdapter(adapter);

		// With saved state no request is sent; the saved list is put back and redrawn.
		if (savedInstanceState != null) {
			// The cast holds because onSaveInstanceState stores this same list under this key.
			mTruckBillModels.addAll((List<TruckBill>) savedInstanceState.getSerializable("mTruckBillModels"));
			adapter.notifyDataSetChanged();
		} else {
			initData();
		}
	}

	/**
	 * Resets the paging and the scroll target, then loads page 1.
	 */
	public void initData() {
		index = 0;
		currentPage = 1;
		getOrderList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("司机已完成订单");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("司机已完成订单");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The field holds an ArrayList, which is why the Serializable cast succeeds.
		outState.putSerializable("mTruckBillModels", (Serializable) mTruckBillModels);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_center_type_btn:
			showConditionPop(v);
			break;
		case R.id.order_center_search_btn:
			// index is not reset here, but the page-1 response clears the list and sets index to 0
			// itself.
			currentPage = 1;
			getOrderList();
			break;

		default:
			break;
		}

	}

	private void showConditionPop(View v) {
		LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop = layoutInflater.inflate(R.layout.condition_pop, null);

		final PopupWindow mPop = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		ListView mListView = (ListView) pop.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(mActivity, conditions);
		mListView.setAdapter(searchAdapter);

		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		// A transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPop.showAsDropDown(v);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the condition for the next search; no request is sent until the
				// search button or a refresh.
				flag = position;
				type_btn.setText(conditions[position]);
				mPop.dismiss();

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list position is shifted by one because the pull-to-refresh header takes row 0.
		if ("2".equals(mTruckBillModels.get(position - 1).getAdd2())) {

			Intent intent = new Intent(mActivity, DriverFinishShortBargeActivity.class);
			intent.putExtra("truckBillId", mTruckBillModels.get(position - 1).getTruckBillId() + "");
			intent.putExtra("hbdh", mTruckBillModels.get(position - 1).getHbdh());
			startActivity(intent);

		} else {

			// Any add2 value other than "2", including null, opens the general detail screen,
			// which gets more extras; assignCode receives the same hbdh value.
			Intent intent = new Intent(mActivity, DriverFinishOrderDetailActivity.class);
			intent.putExtra("truckBillId", mTruckBillModels.get(position - 1).getTruckBillId() + "");
			intent.putExtra("hbdh", mTruckBillModels.get(position - 1).getHbdh());
			intent.putExtra("baseCode", mTruckBillModels.get(position - 1).getTplst());
			intent.putExtra("assignCode", mTruckBillModels.get(position - 1).getHbdh());
			intent.putExtra("sdms", mTruckBillModels.get(position - 1).getSdms());
			startActivity(intent);

		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		getOrderList();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page before the request; the error paths undo this if the load fails.
		currentPage++;
		getOrderList();

	}

	private void getOrderList() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("token", SharedPreferencesUtils.getToken(mActivity));
			jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(mActivity));
			jsonRequest.put("vehicleId", SharedPreferencesUtils.getVehicleId(mActivity));
			jsonRequest.put("roleTyp", SharedPreferencesUtils.getRoleType(mActivity));
			jsonRequest.put("type", "3");
			jsonRequest.put("pageSize", PAGESIZE);
			jsonRequest.put("page", currentPage);

			// The search text goes into the one key that matches flag, and the other filter keys
			// that are sent stay blank.
			switch (flag) {
			case 0: // 全部
				jsonRequest.put("hbdh", "");
				jsonRequest.put("carno", "");
				jsonRequest.put("tplst", "");
				jsonRequest.put("kunnr", "");
				jsonRequest.put("createdDt", "");
				break;
			case 1: // 车次号
				jsonRequest.put("hbdh", search_edit.getText().toString());
				jsonRequest.put("carno", "");
				jsonRequest.put("tplst", "");
				jsonRequest.put("kunnr", "");
				jsonRequest.put("createdDt", "");
				break;
			case 2: // 车号
				jsonRequest.put("hbdh", "");
				jsonRequest.put("carno", search_edit.getText().toString());
				jsonRequest.put("tplst", "");
				jsonRequest.put("kunnr", "");
				jsonRequest.put("createdDt", "");
				break;
			case 3: // 日期
				jsonRequest.put("hbdh", "");
				jsonRequest.put("carno", "");
				jsonRequest.put("tplst", "");
				jsonRequest.put("kunnr", "");
				jsonRequest.put("createdDt", search_edit.getText().toString());
				break;
			case 4: // 城市
				jsonRequest.put("hbdh", "");
				jsonRequest.put("carno", "");
				jsonRequest.put("tplst", "");
				jsonRequest.put("name1", search_edit.getText().toString());
				jsonRequest.put("createdDt", "");
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestQueue volleyQueue = VolleyUtil.getInstance(mActivity);
		JsonObjectRequest myReq = new JsonObjectRequest("https://api.example/liip/rest/truck/order/getOrderList", jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The refresh spinner is stopped first so it ends even if parsing fails below.
				mPullToRefreshListView.onRefreshComplete();
				try {
					boolean isSuccess = response.getBoolean("success");
					if (isSuccess) {
						// Page 1 replaces the list, so pull-down and search never duplicate rows.
						if (currentPage == 1) {
							mTruckBillModels.clear();
							index = 0;
						}

						List<TruckBill> list = new ArrayList<TruckBill>();
						Gson gson = new Gson();
						Type type = new TypeToken<List<TruckBill>>() {
						}.getType();
						list = gson.fromJson(response.getJSONObject("result").getJSONArray("rows").toString(), type);
						// An empty later page shows the "all loaded" toast and returns, leaving
						// the list and index unchanged.
						if (list.size() == 0 && currentPage > 1) {
							Toast.makeText(mActivity, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
							return;
						}
						for (int i = 0; i < list.size(); i++) {
							mTruckBillModels.add(list.get(i));
						}
						adapter.notifyDataSetChanged();

						// Scrolls to the first row of the new page; for example, page 1 with 20
						// rows selects row 0 and sets index to 20, then page 2 selects row 20 and
						// sets index to 40.
						listView.setSelection(index);
						index = mTruckBillModels.size();

					} else {
						Toast.makeText(mActivity, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mPullToRefreshListView.onRefreshComplete();
				// Steps back a failed later page; for example, a failed page 3 returns currentPage
				// to 2, so the next pull-up asks for 3 again.
				if (currentPage > 1) currentPage--;
			}
		});

		// 30-second timeout with one retry and no backoff growth, so each attempt waits the same
		// 30 seconds.
		myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

		// Add the request to the RequestQueue.
		if (Utils.isOnline(mActivity)) {
			volleyQueue.add(myReq);
		} else {
			Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			// Offline, the spinner is stopped and the page is rolled back as in the error
			// callback, since no response will arrive.
			mPullToRefreshListView.onRefreshComplete();
			if (currentPage > 1) currentPage--;
		}

	}

}
