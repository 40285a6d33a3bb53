/*
 * Shows a dispatcher's unfinished truck orders as a paged, pull-to-refresh list fetched from a
 * JSON endpoint with Volley, with search by one chosen field. Pull-down, the search button and
 * first display load page 1. Pull-up loads the next page and appends it. Every response is parsed
 * with Gson into mTruckBillModels, which the adapter renders. currentPage, index and flag are
 * shared between the UI callbacks and the network callbacks, and tapping a row opens one of three
 * detail screens.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.DispatcherUnfinishedOrdersListAdapter;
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

/**
 * 调度员 订单中心 未完成订单
 */
public class DispatcherUnfinishedOrdersFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Kept from onAttach and used as the Context for the adapters, Volley, shared preferences,
	 * toasts and intents, so it must be set before onActivityCreated runs.
	 */
	private Activity mActivity;
	private DispatcherUnfinishedOrdersListAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is changed in place, never replaced, so
	 * notifyDataSetChanged sees every page appended.
	 */
	private List<TruckBill> mTruckBillModels = new ArrayList<TruckBill>();

	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;

	private View rootView;

	private static final int PAGESIZE = 20;
	private int flag = 0;// 查询条件 0-全部（默认） 1-车次号 2-车号 3-日期 4-城市

	private Button type_btn;// 类型Button
	private Button search_btn;// 查询Button
	private EditText search_edit;// 查询EditText
	private SearchPopAdapter searchAdapter;// 搜索pop，adapter

	private int currentPage = 1;// 当前页码
	/**
	 * Row to scroll to after the next append, which is the size of the list before that page
	 * arrived.
	 */
	private int index = 0;// 判断，listView位置

	/**
	 * Popup entries, whose positions 0 to 4 become the flag value sent to getOrderList.
	 */
	private String[] conditions = { "全部", "车次号", "车号", "日期", "城市" };// 查询条件

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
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

		// BOTH turns on pull-down (reload page 1) and pull-up (next page), handled by the two
		// refresh callbacks below.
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

		// Built only here, after onCreateView has created listView, and before initData so the
		// first response has an adapter to notify.
		adapter = new DispatcherUnfinishedOrdersListAdapter(mActivity,
				mTruckBillModels);
		listView.setAdapter(adapter);
		initData();
	}

	/**
	 * 初始化数据 currentPage值初始为 1
	 */
	public void initData() {
		currentPage = 1;
		index = 0;
		getOrderList();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so the analytics page time covers only the span while
		// the fragment is visible.
		MobclickAgent.onPageEnd("调度未完成订单");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("调度未完成订单");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mTruckBillModels", (Serializable) mTruckBillModels);
	}

	/** controls Click事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_center_type_btn:// 搜索条件
			showConditionPop(v);
			break;
		case R.id.order_center_search_btn:// 查询
			// index is not reset here. The page-1 branch of the response clears the list and sets
			// it back to 0.
			currentPage = 1;
			getOrderList();
			break;
		}
	}

	/**
	 * 显示搜索条件
	 * 
	 * @param view
	 */
	private void showConditionPop(View view) {
		final LayoutInflater layoutInflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mPopupView = layoutInflater.inflate(R.layout.condition_pop, null);
		final PopupWindow mPopupWindow = new PopupWindow(mPopupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView condition_list = (ListView) mPopupView
				.findViewById(R.id.condition_pop_list);

		// A new adapter and popup are made on each tap, and the popup is not kept in a field.
		searchAdapter = new SearchPopAdapter(mActivity, conditions);
		condition_list.setAdapter(searchAdapter);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// The transparent background, together with outside-touchable, lets a tap outside the
		// popup close it.
		mPopupWindow
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.showAsDropDown(view);

		condition_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a condition only changes flag and the button label, and no query is sent
				// until the search button is pressed.
				flag = position;
				type_btn.setText(conditions[position]);
				mPopupWindow.dismiss();
			}
		});
	}

	/** controls ListView 的 Click事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent;
		// Positions run one ahead of mTruckBillModels, so tapping position 3 opens element 2. add2
		// chooses the screen: "1" and "2" open special detail screens, and anything else opens the
		// general one with extra fields.
		if ("1".equals(mTruckBillModels.get(position - 1).getAdd2().trim())) {
			intent = new Intent(mActivity,
					DispatcherUnfinishedOrderZeroDetailActivity.class);
			intent.putExtra("which", 1);
			intent.putExtra("truckBillId",
					mTruckBillModels.get(position - 1).getTruckBillId() + "");
			startActivity(intent);
		} else if ("2".equals(mTruckBillModels.get(position - 1).getAdd2())) {
			// 短驳单子
			intent = new Intent(mActivity,
					DispatcherUnfinishedOrderShortBargeDetailActivity.class);
			intent.putExtra("truckBillId",
					mTruckBillModels.get(position - 1).getTruckBillId() + "");
			startActivity(intent);
		} else {
			intent = new Intent(mActivity,
					DispatcherUnfinishedOrderDetailActivity.class);
			intent.putExtra("truckBillId",
					mTruckBillModels.get(position - 1).getTruckBillId() + "");
			intent.putExtra("truckBindingFlag",
					mTruckBillModels.get(position - 1).getTruckBindingFlag());
			intent.putExtra("baseCode", mTruckBillModels.get(position - 1)
					.getTplst());
			intent.putExtra("assignCode",
					mTruckBillModels.get(position - 1).getHbdh());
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
		// If this page fails or comes back empty, the callbacks step currentPage back. For
		// example, a failed page 3 returns it to 2, so the next pull-up asks for page 3 again.
		currentPage++;
		getOrderList();
	}

	/**
	 * 调度未完成订单
	 */
	private void getOrderList() {
		JSONObject json = new JSONObject();
		try {
			// Session values stored in shared preferences identify the caller in every request.
			json.put("token", SharedPreferencesUtils.getToken(mActivity));
			json.put("accountId", SharedPreferencesUtils.getUserId(mActivity));
			json.put("vehicleId",
					SharedPreferencesUtils.getVehicleId(mActivity));
			json.put("roleTyp", SharedPreferencesUtils.getRoleType(mActivity));

			// Each request carries a fixed type of "2", page size 20 and the current page number.
			json.put("type", "2");
			// 条数
			json.put("pageSize", PAGESIZE);
			// 页数
			json.put("page", currentPage);

			// Only the field that matches flag carries the search text, and the other fields are
			// sent empty. With flag 2 and text "A123", carno is "A123", and hbdh, tplst, kunnr and
			// createdDt are all "".
			switch (flag) {
			case 0:// 全部(默认)
				json.put("hbdh", "");
				//车牌号
				json.put("carno", "");
				json.put("tplst", "");
				json.put("kunnr", "");
				//日期
				json.put("createdDt", "");
				break;
			case 1:// 车次号
				json.put("hbdh", search_edit.getText().toString());
				//车牌号
				json.put("carno", "");
				json.put("tplst", "");
				json.put("kunnr", "");
				//日期
				json.put("createdDt", "");
				break;
			case 2:// 车号
				json.put("hbdh", "");
				//车牌号
				json.put("carno", search_edit.getText().toString());
				json.put("tplst", "");
				json.put("kunnr", "");
				//日期
				json.put("createdDt", "");
				break;
			case 3:// 日期
				json.put("hbdh", "");
				//车牌号
				json.put("carno", "");
				json.put("tplst", "");
				json.put("kunnr", "");
				//日期
				json.put("createdDt", search_edit.getText().toString());
				break;
			case 4:// 城市
				json.put("hbdh", "");
				//车牌号
				json.put("carno", "");
				json.put("tplst", "");
				//城市
				json.put("name1", search_edit.getText().toString());
				//日期
				json.put("createdDt", "");
				break;
			}

		} catch (JSONException e) {
			// A failed put is only logged, and the request still goes out with whatever fields
			// were set before it.
			e.printStackTrace();
		}

		RequestQueue mQueue = VolleyUtil.getInstance(mActivity);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
						"https://api.example/liip/rest/truck/order/getOrderList", json,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								LogUtils.i("调度未完成订单列表", response.toString());
								// Called before any parsing, so the pull indicator stops on
								// success, on a server error and on a bad body alike.
								mPullToRefreshListView.onRefreshComplete();
								try {
									boolean success = response
											.getBoolean("success");
									if (success) {

										// Page 1 replaces the list rather than appending to it, so
										// a new search or a pull-down starts fresh.
										if (currentPage == 1) {
											mTruckBillModels.clear();
											index = 0;
										}

										JSONObject resultObject = response
												.getJSONObject("result");

										List<TruckBill> list = new ArrayList<TruckBill>();

										Gson gson = new Gson();
										Type listType = new TypeToken<List<TruckBill>>() {
										}.getType();

										// The rows array inside result is mapped by Gson straight
										// onto TruckBill objects using the generic list type.
										list = gson.fromJson(
												resultObject.getJSONArray(
														"rows").toString(),
												listType);

										// An empty page after the first steps the page back, shows
										// the end-of-data toast and returns, so the list and index
										// stay as they were. An empty first page falls through, so
										// the cleared list is shown empty.
										if (list.size() == 0 && currentPage > 1) {
											currentPage--;
											Toast.makeText(mActivity,
													"亲，已经全部加载了",
													Toast.LENGTH_SHORT).show();
											return;
										}

										for (int i = 0; i < list.size(); i++) {
											mTruckBillModels.add(list.get(i));
										}

										adapter.notifyDataSetChanged();
										// Scrolls to the first new row. After page 1 of 20 rows,
										// index is 20, so the second page appears with row 20 at
										// the top, and index then becomes 40.
										listView.setSelection(index);
										// 记录当前位置
										index = mTruckBillModels.size();
									} else {
										// Shows the server's errorMessages and steps the page
										// back, as the network error path does.
										Toast.makeText(mActivity,
												response.getString("errorMessages"),
												Toast.LENGTH_SHORT).show();
										if (currentPage > 1) {
											currentPage--;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A response missing success, result or rows, or an
									// errorMessages key missing when success is false, lands here.
									// The page steps back, and the list stays as it was.
									if (currentPage > 1) {
										currentPage--;
									}
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// The indicator is also stopped on a network error. The list is
								// left as it was, and a failed later page is asked for again on
								// the next pull-up.
								mPullToRefreshListView.onRefreshComplete();
								LogUtils.e("调度未完成订单列表", error.toString());
								if (currentPage > 1) {
									currentPage--;
								}
							}
						});
		// The request is only queued when online. Otherwise the refresh ends, the page steps back
		// and a toast is shown.
		if (Utils.isOnline(mActivity)) {
			mQueue.add(jsObjRequest);
		} else {
			mPullToRefreshListView.onRefreshComplete();
			if (currentPage > 1) {
				currentPage--;
			}
			Toast.makeText(mActivity, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

}
