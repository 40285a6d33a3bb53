/*
 * Shows a paged, pull-to-refresh list of favorite vehicles for the vehicle id stored in shared
 * preferences, loaded from a remote search service. A dropdown picks which single request field
 * gets the typed search text. Every load goes through getFavoriteVehiclesList. Pulling down or
 * pressing search reloads from page one, and pulling up asks for the next page. The response
 * handler either replaces or extends vtruckVehicles, which the adapter displays. When the host
 * activity was started with the car-park action, tapping a row asks for confirmation and returns
 * that vehicle's id as the activity result.
 */
package com.galdarix.rrs.yici.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.adapter.VehicleListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.VtruckVehicle;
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
 * 常用车辆
 */
public class CommonVehicleFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener{
	private Button type_btn,search_btn;
	private EditText search_edit;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	/**
	 * Set in onAttach and used for adapters, toasts, the request queue and the online check.
	 */
	private Context context;
	private View rootView;
	private SearchPopAdapter searchAdapter;
	private VehicleListAdapter adapter;
	/**
	 * The response handler changes this list in place and then notifies the adapter built over it
	 * in onActivityCreated.
	 */
	private List<VtruckVehicle> vtruckVehicles = new ArrayList<>();
	/**
	 * Position chosen in the condition popup. 0 sends every filter empty, and 1 to 4 put the
	 * search text into driverName, plateNumber, route or driverLink respectively.
	 */
	private int flag = 0;
	/**
	 * Pull-up raises this before the request is sent. Every failure path lowers it again, never
	 * below 1.
	 */
	private int currentPage = 1;//当前页码
	private static final int PAGESIZE=20;
	/**
	 * List position to scroll to after a load. Page one with 20 rows selects 0 and then stores 20.
	 * Page two selects row 20, the first new row, and then stores 40.
	 */
	private int index = 0;//记录刷新位置
	/**
	 * An entry's position becomes flag, so this order must match the switch cases in
	 * getFavoriteVehiclesList.
	 */
	private String[] conditions = {"全部", "姓名", "车号", "路线", "手机"};
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_common_vehicle, container, false);
		type_btn = (Button) rootView.findViewById(R.id.common_vehicle_type_btn);
		search_btn = (Button) rootView.findViewById(R.id.common_vehicle_search_btn);
		search_edit = (EditText) rootView.findViewById(R.id.common_vehicle_search_edit);
		mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.common_vehicle_list);
		listView = mPullToRefreshListView.getRefreshableView();
		//设置刷新模式，可上拉可下拉
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Both pull directions call back into this fragment's onPullDownToRefresh and
		// onPullUpToRefresh.
		mPullToRefreshListView.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(this);
		type_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new VehicleListAdapter(context, vtruckVehicles);
		listView.setAdapter(adapter);
		// First load uses page 1 and flag 0, which means no filter.
		getFavoriteVehiclesList();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.common_vehicle_type_btn://类型选择
				showConditionPop(v);
				break;
			case R.id.common_vehicle_search_btn://搜索
				// Restarting at page 1 makes the filtered results replace the list instead of
				// being appended.
				currentPage = 1;
				getFavoriteVehiclesList();
				break;
		}
	}

	private void showConditionPop(View v){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.condition_pop, null);
		final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

		ListView conditionList = (ListView) view.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(context, conditions);
		conditionList.setAdapter(searchAdapter);
		// 设置获得焦点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.showAsDropDown(v);
		conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a type only changes the filter and the button label. Nothing reloads
				// until search is pressed.
				flag = position;
				type_btn.setText(conditions[position]);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Outside the car-park action, row taps do nothing.
		if (Constants.ACTION_TO_CAR_PARK.equals(getActivity().getIntent().getAction())){
			showWarningDialog(position);
		}
	}

	private void showWarningDialog(final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Clicked positions are treated as shifted by one, so position 1 maps to
		// vtruckVehicles.get(0).
		builder.setTitle("提示").setMessage("是否将此单分给" + vtruckVehicles.get(position - 1).getPlateNumber()).setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("vehicleId", "" + vtruckVehicles.get(position - 1).getVehicleId());
				// The chosen vehicle id is returned as a string extra under result code 1001, and
				// finishing the activity hands it back to the caller.
				getActivity().setResult(1001, intent);
				getActivity().finish();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		getFavoriteVehiclesList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request. If the page comes back empty or fails, the
		// handlers undo this so the same page is asked for again later.
		currentPage +=1;
		getFavoriteVehiclesList();
	}

	private void getFavoriteVehiclesList(){
		/**
		 *参数 value	      description
		 * vehicleId 登陆者Id
		 * driverName 司机姓名
		 * driverLink 司机手机
		 * plateNumber 车牌号
		 * route 路线
		 * pageNum 页码
		 * pageSize 每页记录数
		 */
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("vehicleId", SharedPreferencesUtils.getVehicleId(context));
			jsonObject.put("pageSize", PAGESIZE);
			jsonObject.put("pageNum", currentPage);
			// Exactly one filter carries the text and the others are sent as empty strings, so the
			// request always has all four keys.
			switch (flag){
				case 0:
					jsonObject.put("driverName", "");
					jsonObject.put("driverLink", "");
					jsonObject.put("plateNumber", "");
					jsonObject.put("route", "");
					break;
				case 1:
					jsonObject.put("driverName", search_edit.getText().toString());
					jsonObject.put("driverLink", "");
					jsonObject.put("plateNumber", "");
					jsonObject.put("route", "");
					break;
				case 2:
					jsonObject.put("driverName", "");
					jsonObject.put("driverLink", "");
					jsonObject.put("plateNumber", search_edit.getText().toString());
					jsonObject.put("route", "");
					break;
				case 3:
					jsonObject.put("driverName", "");
					jsonObject.put("driverLink", "");
					jsonObject.put("plateNumber", "");
					jsonObject.put("route", search_edit.getText().toString());
					break;
				case 4:
					jsonObject.put("driverName", "");
					jsonObject.put("driverLink", search_edit.getText().toString());
					jsonObject.put("plateNumber", "");
					jsonObject.put("route", "");
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogUtils.d("常用车辆参数", jsonObject.toString());

		RequestQueue requestQueue = VolleyUtil.getInstance(context);
		// The whole JSON parameter object is URL-encoded into a single query parameter, and no
		// request body is sent.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://gps.example:7777/GPSTrackWeb/gps/search/appbasefavorite" + "?param=" + Uri.encode(jsonObject.toString()), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.i("常用车辆", response.toString());
				// The refresh spinner is stopped before parsing, so it ends even if the response
				// is malformed.
				mPullToRefreshListView.onRefreshComplete();
				try {
					if (response.getBoolean("success")) {
						// Page 1 means a fresh search or pull-down, so old rows and the scroll
						// position are reset.
						if (currentPage == 1) {
							vtruckVehicles.clear();
							index = 0;
						}
						List<VtruckVehicle> list = new ArrayList<>();
						Type listType = new TypeToken<List<VtruckVehicle>>(){}.getType();
						Gson gson = new Gson();
						// Rows are read from result.rows and converted to VtruckVehicle objects
						// with Gson using the list type token.
						list = gson.fromJson(response.getJSONObject("result").getJSONArray("rows").toString(), listType);

						// An empty later page undoes the pull-up increment and leaves the list
						// untouched. For example, if page 3 is empty, currentPage returns to 2.
						if (list.size() == 0 && currentPage > 1) {
							currentPage--;
							Toast.makeText(context, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
							return;
						}

						for (int i = 0; i < list.size(); i++) {
							vtruckVehicles.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
						// Scrolling to the previous size puts the first newly added row in view,
						// and index then records the new total for the next append.
						listView.setSelection(index);
						index = vtruckVehicles.size();
					}else {
						// When the server reports failure, its msg is shown and the page is rolled
						// back, but never below 1.
						currentPage = Math.max(1, currentPage - 1);
						Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mPullToRefreshListView.onRefreshComplete();
				currentPage = Math.max(1, currentPage - 1);
				LogUtils.e("常用车辆", error.toString());
			}
		});
		// The request is queued only when online. Otherwise the spinner is stopped and the page
		// rolled back, just as in the error listener.
		if (Utils.isOnline(context))
			requestQueue.add(jsonObjectRequest);
		else {
			mPullToRefreshListView.onRefreshComplete();
			currentPage = Math.max(1, currentPage - 1);
			Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
