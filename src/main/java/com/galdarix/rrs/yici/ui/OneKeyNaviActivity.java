/*
 * Lets the user choose a start and a destination, then asks the shared AMapNavi instance for a
 * driving route and opens RouteNaviActivity once one is found. Choosing a city in a
 * CityPopupWindow fills a city button, and that enables the address field under it. Tapping the
 * address field geocodes the chosen city name and opens InputAddrMapActivity centred on the
 * result. That activity's result fills startList or endList, picked by the flag field. navi() then
 * sends both lists to calculateDriveRoute, and the AMapNavi route callbacks close the progress
 * dialog that geocoding and navi() share.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.view.CityPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class OneKeyNaviActivity extends MyBaseActivity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, AMapNaviListener {

	private Button back_btn, one_key_navi_btn;
	/**
	 * Holds the start city name chosen in fromPop; its text decides whether from_addr_et reacts to
	 * clicks.
	 */
	private Button from_et;
	private EditText from_addr_et;
	private Button to_et;
	private EditText to_addr_et;
	private CityPopupWindow fromPop, toPop;

	private GeocodeSearch geocoderSearch;
	private ProgressDialog progDialog = null;// 搜索时进度条
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private AMapNavi mAMapNavi;

	/**
	 * 1 means the start point is being picked and 2 the destination. It is set in onClick before
	 * the geocode and used in onGeocodeSearched as the request code, so onActivityResult fills the
	 * matching list. If two lookups overlap, the last click's value wins.
	 */
	private int flag = 0;
	/**
	 * startList and endList are cleared before each add, so each holds at most one point; no code
	 * in this class adds to wayList, so routes have no waypoints.
	 */
	private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_key_navi);

		// The listener is registered so onCalculateRouteSuccess and onCalculateRouteFailure reach
		// this activity; onDestroy removes it.
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		mAMapNavi.addAMapNaviListener(this);

		initView();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);

		from_et = (Button) findViewById(R.id.from_edit);
		from_addr_et = (EditText) findViewById(R.id.from_addr_edit);
		to_et = (Button) findViewById(R.id.to_edit);
		to_addr_et = (EditText) findViewById(R.id.to_addr_edit);

		one_key_navi_btn = (Button) findViewById(R.id.one_key_navi_btn);

		back_btn.setOnClickListener(this);
		one_key_navi_btn.setOnClickListener(this);

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		from_et.setOnClickListener(this);
		to_et.setOnClickListener(this);

		// Two separate popups, so the start and destination each keep their own current city.
		fromPop = new CityPopupWindow(this);
		toPop = new CityPopupWindow(this);

		fromPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Copying the city into the button fires the TextWatcher below, which enables the
				// address field.
				from_et.setText(fromPop.mCurrentCityName);
			}
		});

		toPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				to_et.setText(toPop.mCurrentCityName);
			}
		});

		// 选择城市后才允许点击地址栏
		from_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cleared text removes the listener again, so a geocode cannot start without a
				// city.
				if (s.length() > 0) {
					from_addr_et.setOnClickListener(OneKeyNaviActivity.this);
				} else {
					from_addr_et.setOnClickListener(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 选择城市后才允许点击地址栏
		to_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					to_addr_et.setOnClickListener(OneKeyNaviActivity.this);
				} else {
					to_addr_et.setOnClickListener(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister before destroying so this finished activity stops receiving navigation
		// callbacks, then release the instance obtained in onCreate.
		mAMapNavi.removeAMapNaviListener(this);
		mAMapNavi.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.from_edit:
			fromPop.showAtLocation((View) findViewById(R.id.mileage_calculation_layout), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.to_edit:
			toPop.showAtLocation((View) findViewById(R.id.mileage_calculation_layout), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.from_addr_edit:
			// The flag must be set before the asynchronous query, because onGeocodeSearched reads
			// it when the answer arrives.
			flag = 1;
			// Geocodes the city name on the button, not the text of the address field; the exact
			// point is picked later on the map.
			getLatlng(from_et.getText().toString());
			break;
		case R.id.to_addr_edit:
			flag = 2;
			getLatlng(to_et.getText().toString());
			break;
		case R.id.one_key_navi_btn:
			navi();
			break;
		default:
			break;
		}
	}

	/**
	 * Without a picked start, the saved lat/lng preferences must be numeric strings, or
	 * parseDouble throws before any route is requested.
	 */
	private void navi() {
		showProgressDialog();
		int strategy = 0;
		// If strategy conversion throws, strategy stays 0 and the route is still requested with
		// it.
		try {
			strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The current position is the start only when none was picked; the picked end is already
		// in endList (onActivityResult), and without one the calculation fails.
		if (startPoint == null) {
			startList.clear();
			NaviLatLng mNaviStart = new NaviLatLng(
					Double.parseDouble(SharedPreferencesUtils.getLat(getApplicationContext())),
					Double.parseDouble(SharedPreferencesUtils.getLng(getApplicationContext())));
			startList.add(mNaviStart);
		}
		mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
	}

	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	private void dissmissProgressDialog() {
		// Guards the case where a callback arrives before any dialog was ever created.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 发起地理编码查询
	 */
	public void getLatlng(String address) {
		showProgressDialog();
		GeocodeQuery query = new GeocodeQuery(address, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode

		geocoderSearch.getFromLocationNameAsyn(query);// 异步查询

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				// A non-null startPoint makes navi() keep this picked start instead of the stored
				// current location.
				startPoint = new LatLonPoint(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
				from_addr_et.setText(data.getStringExtra("addr"));
				startList.clear();
				NaviLatLng mNaviStart = new NaviLatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
				startList.add(mNaviStart);
			}
			break;
		case 2:
			if (data != null) {
				// endPoint is only assigned here; routing reads endList.
				endPoint = new LatLonPoint(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
				to_addr_et.setText(data.getStringExtra("addr"));
				endList.clear();
				NaviLatLng mNaviEnd = new NaviLatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
				endList.add(mNaviEnd);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// The dialog is dismissed first, so it closes whatever the outcome.
		dissmissProgressDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used, even when the geocoder returns several.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				Double lat = address.getLatLonPoint().getLatitude();
				Double lng = address.getLatLonPoint().getLongitude();

				// A zero latitude or longitude counts as a failed lookup, and the map screen is
				// not opened.
				if (lat == 0d || lng == 0d) {
					Toast.makeText(getApplicationContext(), "获取经纬度失败，请重试!", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(OneKeyNaviActivity.this, InputAddrMapActivity.class);
					intent.putExtra("lat", lat);
					intent.putExtra("lng", lng);
					// flag as the request code sends the result to case 1 (start) or case 2
					// (destination) in onActivityResult.
					startActivityForResult(intent, flag);
				}
			} else {
				Toast.makeText(getApplicationContext(), "未找到该地址，请填写正确地址", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(getApplicationContext(), "无效key", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "未知错误，请重试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The navigation callbacks that follow, apart from the two route-calculation pairs, do nothing
	 * here.
	 */
	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onGetNavigationText(int type, String text) {

	}

	@Override
	public void onGetNavigationText(String text) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteSuccess(int[] routeId) {
		dissmissProgressDialog();
		// The "gps" extra is passed as true to RouteNaviActivity, which works from the route just
		// calculated on the shared instance.
		Intent intent = new Intent(getApplicationContext(), RouteNaviActivity.class);
		intent.putExtra("gps", true);
		startActivity(intent);
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// Failure only closes the dialog; no message is shown and the lists keep their points for
		// another try.
		dissmissProgressDialog();
	}

	@Override
	public void notifyParallelRoad(int parallelRoadType) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
	}

	@Override
	public void showCross(AMapNaviCross cross) {
	}

	@Override
	public void hideCross() {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo laneInfo) {
	}

	@Override
	public void hideLaneInfo() {
	}

	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
		// Does the same as the int[] overload, so the screen opens whichever success callback the
		// SDK delivers.
		dissmissProgressDialog();
		Intent intent = new Intent(getApplicationContext(), RouteNaviActivity.class);
		intent.putExtra("gps", true);
		startActivity(intent);
	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult result) {
		// Same as the int overload: the dialog closes silently.
		dissmissProgressDialog();
	}

	@Override
	public void showModeCross(AMapModelCross modelCross) {

	}

	@Override
	public void hideModeCross() {

	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat statics) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	/**
	 * No RouteSearch is created in this class, so these route-search callbacks have nothing to
	 * handle.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] infos) {

	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo first, AMapNaviCameraInfo second, int status) {

	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onArrivedWayPoint(int wayId) {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
	}

	@Override
	public void onPlayRing(int type) {

	}
}
