/*
 * Lists the user's vehicles in a pull-to-refresh list, loaded page by page from a JSON web service
 * through Volley. A condition chosen from a popup (all, plate number or driver name) combines with
 * the search box text to filter the list. Pull-down, the search button and the delayed first load
 * reset currentPage to 1, while pull-up advances it. getVehiclesList builds the request from
 * currentPage and flag, and its callbacks either append rows to vehicleModels or roll the page
 * back. When the screen is started with the ACTION_TO_CAR_PARK action, tapping a vehicle asks for
 * confirmation and returns its vehicleId with result code 1001.
 */
package com.galdarix.rrs.yici.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.galdarix.rrs.yici.adapter.VehicleAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.VehicleModel;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的停车场
 */
public class MyCarParkActivity extends MyBaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private Button back_btn;
	private Button type_btn;
	private PullToRefreshListView mPullToRefreshListView;
	private Button search_btn;
	private EditText search_edit;
	private ListView listView;
	private VehicleAdapter adapter;
	private static final int PAGESIZE = 20;
	/**
	 * Index into conditions, set from the popup: 0 sends both filters empty, 1 sends the search
	 * text as carno, and 2 sends it as driverName.
	 */
	private int flag = 0;// 所有
	/**
	 * One-based page number, moved before each request and moved back when a request fails or
	 * returns nothing.
	 */
	private int currentPage = 1;
	/**
	 * Accumulates rows across pages; it is cleared only when a page-1 response succeeds, so a
	 * failed reload leaves the old rows showing.
	 */
	private List<VehicleModel> vehicleModels = new ArrayList<VehicleModel>();
	/**
	 * Number of rows held before the newest page, used to scroll to the first newly added row.
	 */
	private int index = 0;
	private String[] conditions = { "全部", "车号", "姓名" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_park);
		initView();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.my_car_park_back_btn);
		type_btn = (Button) findViewById(R.id.my_car_park_type_btn);
		search_btn = (Button) findViewById(R.id.my_car_park_search_btn);
		search_edit = (EditText) findViewById(R.id.order_center_search_edit);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_car_park_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		type_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		// After 1 s the list shows its refresh state and loads page 1 (PullToRefresh 2.1.1 calls the
		// refresh listener only after a pull, so the load is started here).
		mPullToRefreshListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshListView.setRefreshing();
				onPullDownToRefresh(mPullToRefreshListView);
			}
		}, 1000);
	}

	private void getVehiclesList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
			jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonObject.put("pageSize", PAGESIZE);
			jsonObject.put("currPage", currentPage);
			// The switch order must match the conditions array, because flag is the popup
			// position. Any other value adds neither filter key.
			switch (flag) {
				case 0:
					jsonObject.put("carno", "");
					jsonObject.put("driverName", "");
					break;
				case 1:
					jsonObject.put("carno", search_edit.getText().toString());
					jsonObject.put("driverName", "");
					break;
				case 2:
					jsonObject.put("carno", "");
					jsonObject.put("driverName", search_edit.getText().toString());
					break;

				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mVolleyQueue = VolleyUtil.getInstance(this);
		// 不记录token
		LogUtils.d("我的停车场车辆列表", "accountId=" + jsonObject.optString("accountId") + ", pageSize="
				+ jsonObject.optString("pageSize") + ", currPage=" + jsonObject.optString("currPage") + ", carno="
				+ jsonObject.optString("carno") + ", driverName=" + jsonObject.optString("driverName"));
		JsonObjectRequest request = new JsonObjectRequest(
				"https://api.logistics.example/liip/rest/truck/meta/getOnceLogisticsMyVehiclesList", jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("我的停车场车辆列表", response.toString());
						// The refresh indicator is stopped before parsing, so it ends even if the
						// response fails to parse.
						mPullToRefreshListView.onRefreshComplete();
						try {
							if (response.getBoolean("success")) {
								if (currentPage == 1) {
									vehicleModels.clear();
									index = 0;
								}
								List<VehicleModel> arr = new ArrayList<VehicleModel>();
								Type listType = new TypeToken<List<VehicleModel>>() {
								}.getType();
								Gson gson = new Gson();
								arr = gson.fromJson(response.getJSONObject("result").getJSONArray("rows").toString(),
										listType);
								// An empty page after the first means there is no more data. The
								// page is rolled back so the next pull-up asks for the same page
								// again, and the return leaves the list untouched. For example,
								// with 45 vehicles, pages give 20, 20 and 5 rows; a pull-up to
								// page 4 returns empty and currentPage goes back to 3.
								if (arr.size() == 0 && currentPage > 1) {
									currentPage--;
									Toast.makeText(getApplicationContext(), "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
									return;
								}
								for (int i = 0; i < arr.size(); i++) {
									vehicleModels.add(arr.get(i));
								}
								// A new adapter is built over the whole list each time. Selecting
								// the old index scrolls to the first new row: after page 1 the
								// selection is 0 and index becomes 20; after page 2 the selection
								// is 20 and index becomes 40.
								adapter = new VehicleAdapter(getApplicationContext(), vehicleModels);
								listView.setAdapter(adapter);
								listView.setSelection(index);
								index = vehicleModels.size();
							} else {
								// Math.max keeps the page at least 1: a failed pull-up from 1 to 2
								// returns to 1, and a failed page-1 reload stays at 1.
								currentPage = Math.max(1, currentPage - 1);
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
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
						// Same rollback as a server-side failure, so the next pull-up retries the
						// page that did not arrive.
						currentPage = Math.max(1, currentPage - 1);
					}
				});
		// The request is only queued when online; offline, the refresh is ended and the toast shown.
		if (Utils.isOnline(this)) {

			mVolleyQueue.add(request);
		} else {
			mPullToRefreshListView.onRefreshComplete();
			currentPage = Math.max(1, currentPage - 1);
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	private void showConditionPop(View anchor) {
		View popView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.condition_pop, null);
		final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		ListView conditionList = (ListView) popView.findViewById(R.id.condition_pop_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyCarParkActivity.this,
				android.R.layout.simple_expandable_list_item_1, conditions);
		conditionList.setAdapter(adapter);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(anchor);
		// Choosing a condition only changes the button label and flag; nothing reloads until the
		// next search or refresh.
		conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				type_btn.setText(conditions[position]);
				popupWindow.dismiss();
				flag = position;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_car_park_back_btn:
				finish();
				break;
			case R.id.my_car_park_search_btn:
				currentPage = 1;
				getVehiclesList();
				break;
			case R.id.my_car_park_type_btn:
				showConditionPop(v);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		getVehiclesList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage += 1;
		getVehiclesList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Without the ACTION_TO_CAR_PARK action, item taps do nothing.
		if (Constants.ACTION_TO_CAR_PARK.equals(getIntent().getAction())) {
			showWarningDialog(position);
		}
	}

	/**
	 * The list position runs one ahead of the vehicleModels index, so position 1 refers to the
	 * first vehicle; the same offset is used in the message and in the result.
	 */
	private void showWarningDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示")
				.setMessage("是否将此单分给" + vehicleModels.get(position - 1).getCarno())
				.setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("vehicleId", vehicleModels.get(position - 1).getVehicleId());
						// The caller receives result code 1001 with the chosen vehicleId, and the
						// screen closes.
						setResult(1001, intent);
						finish();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

}
