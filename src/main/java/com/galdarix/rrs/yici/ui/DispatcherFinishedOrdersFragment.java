/*
 * Shows the dispatcher's finished truck bills as a paged, pull-to-refresh list, and opens one of
 * three detail screens for a tapped row. Every load goes through getOrderList, which builds a JSON
 * query from the stored login values, the chosen search condition (flag) and currentPage, then
 * posts it with Volley. Pull-down and the search button reset currentPage to 1, and pull-up
 * increments it. Each failure path steps currentPage back, so the next pull-up asks for the same
 * page again. Results are appended in place to mTruckBillModels, the list the adapter holds, and
 * index records where the next batch starts so the view can scroll to it.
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
import com.galdarix.rrs.yici.adapter.DispatcherFinishedOrdersListAdapter;
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBill;
import com.galdarix.rrs.yici.common.LogUtils;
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

// 调度已完成订单列表
public class DispatcherFinishedOrdersFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Host activity captured in onAttach; it is the Context used for inflating, the adapters,
	 * stored-login lookups, the request queue and toasts.
	 */
	private Activity mActivity;
	private View rootView;

	private Button type_btn, search_btn;
	private EditText search_edit;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;

	private DispatcherFinishedOrdersListAdapter adapter;
	/**
	 * The adapter holds this same list by reference, so it is cleared and appended in place and
	 * never replaced; reassigning it would leave the adapter showing a stale list.
	 */
	private List<TruckBill> mTruckBillModels = new ArrayList<TruckBill>();

	private SearchPopAdapter searchAdapter;
	private final static int PAGESIZE = 20;
	/**
	 * Position picked in the condition popup; getOrderList maps it to the request field that
	 * receives the search text, and 0 sends every filter empty.
	 */
	private int flag = 0;
	/**
	 * 1-based page sent with the next request; the decrements in getOrderList's failure paths keep
	 * it matching the last page actually shown.
	 */
	private int currentPage = 1;
	private String[] conditions = { "全部", "车次号", "车号", "日期", "城市" };
	/**
	 * Size of mTruckBillModels before the latest append, used to scroll to the first new row; it
	 * is reset to 0 whenever page 1 replaces the list.
	 */
	private int index = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_center, container,
				false);
		type_btn = (Button) rootView.findViewById(R.id.order_center_type_btn);
		search_btn = (Button) rootView
				.findViewById(R.id.order_center_search_btn);
		search_edit = (EditText) rootView
				.findViewById(R.id.order_center_search_edit);
		mPullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.order_center_list);

		listView = mPullToRefreshListView.getRefreshableView();

		// BOTH enables pull-down (reload from page 1) and pull-up (next page), which arrive as the
		// two OnRefreshListener2 callbacks below.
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
		// The adapter is built here, after onCreateView has found listView, and must exist before
		// getOrderList runs because the success path calls notifyDataSetChanged on it.
		adapter = new DispatcherFinishedOrdersListAdapter(mActivity,
				mTruckBillModels);
		listView.setAdapter(adapter);
		getOrderList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("调度已完成订单");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("调度已完成订单");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast holds because the field is initialised as an ArrayList, which is Serializable.
		outState.putSerializable("mTruckBillModels",
				(Serializable) mTruckBillModels);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_center_type_btn:
			showConditionPop(view);
			break;
		case R.id.order_center_search_btn:
			// Search restarts at page 1 so the response clears the list instead of appending to
			// it; getOrderList reads the search text from search_edit itself.
			currentPage = 1;
			getOrderList();
			break;
		}
	}

	/**
	 * Picking a condition only updates flag and the button label; nothing reloads until the search
	 * button or a pull calls getOrderList.
	 */
	private void showConditionPop(View view) {
		LayoutInflater flater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = flater.inflate(R.layout.condition_pop, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView conditionListView = (ListView) contentView
				.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(mActivity, conditions);
		conditionListView.setAdapter(searchAdapter);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets the popup react to touches outside it, so a tap elsewhere
		// closes it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(view);
		conditionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				flag = position;
				type_btn.setText(conditions[position]);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Chooses the detail screen from the row's add2 value: "2" opens the short-barge screen, "1"
	 * opens the zero-detail screen with which=2, and any other value, null included, opens the
	 * full detail screen with extra fields.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// List positions run one ahead of mTruckBillModels, so tapped position 1 reads element 0.
		if ("2".equals(mTruckBillModels.get(position - 1).getAdd2())) {
			Intent intent = new Intent(mActivity,
					DispatcherFinishedShortBarge.class);
			// The id is sent as a String by concatenating it with "", which is how
			// DispatcherFinishedShortBarge reads it back with getStringExtra.
			intent.putExtra("truckBillId", ""
					+ mTruckBillModels.get(position - 1).getTruckBillId());
			intent.putExtra("hbdh", mTruckBillModels.get(position - 1).getHbdh());
			startActivity(intent);
		} else if ("1".equals(mTruckBillModels.get(position - 1).getAdd2())) {
			Intent intent = new Intent(mActivity,
					DispatcherUnfinishedOrderZeroDetailActivity.class);
			intent.putExtra("which", 2);
			intent.putExtra("truckBillId", ""
					+ mTruckBillModels.get(position - 1).getTruckBillId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity,
					DispatcherFinishedOrderDetail.class);
			intent.putExtra("truckBillId", ""
					+ mTruckBillModels.get(position - 1).getTruckBillId());
			intent.putExtra("hbdh", mTruckBillModels.get(position - 1).getHbdh());
			intent.putExtra("baseCode", mTruckBillModels.get(position - 1)
					.getTplst());
			intent.putExtra("assignCode", mTruckBillModels.get(position - 1)
					.getHbdh());
			intent.putExtra("sdms", mTruckBillModels.get(position - 1)
					.getSdms());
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
		// Advanced before the request goes out; the response and failure handlers step it back
		// when the page brings nothing.
		currentPage++;
		getOrderList();
	}

	private void getOrderList() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Every request carries the stored login identity, whatever the search condition.
			jsonObject.put("token", SharedPreferencesUtils.getToken(mActivity));
			jsonObject.put("accountId",
					SharedPreferencesUtils.getUserId(mActivity));
			jsonObject.put("vehicleId",
					SharedPreferencesUtils.getVehicleId(mActivity));
			jsonObject.put("roleTyp",
					SharedPreferencesUtils.getRoleType(mActivity));
			jsonObject.put("type", "3");
			jsonObject.put("pageSize", PAGESIZE);
			jsonObject.put("page", currentPage);

			// Each case puts the search text in one field and blanks the rest, in the order of the
			// labels in conditions: 1 fills hbdh, 2 carno, 3 createdDt and 4 name1, with no kunnr
			// key. For example, flag 2 sends the entered text only as carno.
			switch (flag) {
			case 0:
				jsonObject.put("hbdh", "");
				jsonObject.put("carno", "");
				jsonObject.put("tplst", "");
				jsonObject.put("kunnr", "");
				jsonObject.put("createdDt", "");
				break;
			case 1:
				jsonObject.put("hbdh", search_edit.getText().toString());
				jsonObject.put("carno", "");
				jsonObject.put("tplst", "");
				jsonObject.put("kunnr", "");
				jsonObject.put("createdDt", "");
				break;
			case 2:
				jsonObject.put("hbdh", "");
				jsonObject.put("carno", search_edit.getText().toString());
				jsonObject.put("tplst", "");
				jsonObject.put("kunnr", "");
				jsonObject.put("createdDt", "");
				break;
			case 3:
				jsonObject.put("hbdh", "");
				jsonObject.put("carno", "");
				jsonObject.put("tplst", "");
				jsonObject.put("kunnr", "");
				jsonObject.put("createdDt", search_edit.getText().toString());
				break;
			case 4:
				jsonObject.put("hbdh", "");
				jsonObject.put("carno", "");
				jsonObject.put("tplst", "");
				jsonObject.put("name1", search_edit.getText().toString());
				jsonObject.put("createdDt", "");
				break;
			}

		} catch (JSONException e1) {
			// A JSONException is only printed, and the request still goes out with whatever keys
			// were already set.
			e1.printStackTrace();
		}
		LogUtils.d("调度已完成参数", jsonObject.toString());
		RequestQueue mQueue = VolleyUtil.getInstance(mActivity);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/order/getOrderList", jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("调度已完成订单列表", response.toString());
						// The pull indicator is ended first, so it stops even when the parsing
						// below throws.
						mPullToRefreshListView.onRefreshComplete();
						try {
							if (response.getBoolean("success")) {
								// Page 1 replaces the list; later pages append after the existing
								// rows.
								if (currentPage == 1) {
									mTruckBillModels.clear();
									index = 0;
								}
								List<TruckBill> lists = new ArrayList<TruckBill>();
								Type type = new TypeToken<List<TruckBill>>() {
								}.getType();
								Gson gson = new Gson();
								lists = gson.fromJson(response
										.getJSONObject("result")
										.getJSONArray("rows").toString(), type);
								// An empty later page leaves the list and index unchanged and
								// steps the page back. An empty first page leaves the list empty.
								if (lists.size() == 0 && currentPage > 1) {
									currentPage--;
									Toast.makeText(mActivity, "亲，已经全部加载了",
											Toast.LENGTH_SHORT).show();
									return;
								}
								for (int i = 0; i < lists.size(); i++) {
									mTruckBillModels.add(lists.get(i));
								}
								adapter.notifyDataSetChanged();
								// Scrolls to the first row of the new batch, then records the new
								// end. Example: page 1 with 20 rows selects row 0 and sets index
								// to 20; page 2 with 20 more selects row 20 and sets index to 40.
								listView.setSelection(index);
								index = mTruckBillModels.size();
							} else {
								Toast.makeText(mActivity,
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
								// A rejected later page steps currentPage back; a rejected page 1
								// leaves the list as it was, because clearing happens only on
								// success.
								if (currentPage > 1) {
									currentPage--;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A response without result or rows is handled like a failed load for
							// paging.
							if (currentPage > 1) {
								currentPage--;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mPullToRefreshListView.onRefreshComplete();
						LogUtils.e("调度已完成订单列表", error.toString());
						// A failed later page is asked for again on the next pull-up.
						if (currentPage > 1) {
							currentPage--;
						}
					}
				});
		// Volley policy: 30-second initial timeout, one retry, backoff multiplier 1.0.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000, 1, 1.0f));
		// When offline nothing is queued, so neither listener runs: the refresh ends and the page
		// steps back here.
		if (Utils.isOnline(mActivity)) {
			mQueue.add(jsonObjectRequest);
		} else {
			mPullToRefreshListView.onRefreshComplete();
			if (currentPage > 1) {
				currentPage--;
			}
			Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
