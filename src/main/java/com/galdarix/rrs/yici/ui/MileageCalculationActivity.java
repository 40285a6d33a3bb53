/*
 * Computes the driving distance between two user-chosen places with the AMap search services. Each
 * side has a button that gets a city from a CityPopupWindow. Once that button shows text, tapping
 * its address field geocodes the city name and opens InputAddrMapActivity centred on the result,
 * using flag (1 for departure, 2 for arrival) as the request code. onActivityResult stores the
 * returned coordinates in startPoint or endPoint, and the calculate button then runs a default
 * driving query whose first path's distance is shown in kilometres. One progress dialog is shared
 * by both asynchronous searches, and their callbacks close it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.view.CityPopupWindow;

import java.text.DecimalFormat;

/**
 * 里程计算
 */
public class MileageCalculationActivity extends MyBaseActivity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {
	private Button back_btn;
	/**
	 * A Button, not an input field: it shows the city chosen in fromPop, and that text is what
	 * gets geocoded.
	 */
	private Button from_et;
	private EditText from_addr_et;
	private Button to_et;
	private EditText to_addr_et;
	private Button calculation_btn;
	private TextView mileage_tv;
	private GeocodeSearch geocoderSearch;
	private CityPopupWindow fromPop;
	private CityPopupWindow toPop;
	private ProgressDialog progDialog = null;// 搜索时进度条
	private RouteSearch routeSearch;
	/**
	 * Both stay null until the map screen returns a result for that side; searchRouteResult
	 * refuses to run while either is null.
	 */
	private LatLonPoint startPoint, endPoint;
	/**
	 * Set to 1 or 2 just before a geocode; onGeocodeSearched passes it as the request code, and
	 * onActivityResult switches on that code to decide which point and address field to fill.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mileage_calculation);
		initView();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.mileage_calculation_back_btn);
		from_et = (Button) findViewById(R.id.from_edit);
		from_addr_et = (EditText) findViewById(R.id.from_addr_edit);
		to_et = (Button) findViewById(R.id.to_edit);
		to_addr_et = (EditText) findViewById(R.id.to_addr_edit);
		mileage_tv = (TextView) findViewById(R.id.mileage_text);
		calculation_btn = (Button) findViewById(R.id.calculation_btn);
		back_btn.setOnClickListener(this);
		calculation_btn.setOnClickListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		from_et.setOnClickListener(this);
		to_et.setOnClickListener(this);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		fromPop = new CityPopupWindow(this);
		toPop = new CityPopupWindow(this);
		// On every dismissal the popup's mCurrentCityName is copied into the button, which in turn
		// fires the TextWatcher attached below.
		fromPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				from_et.setText(fromPop.mCurrentCityName);
			}
		});
		toPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				to_et.setText(toPop.mCurrentCityName);
			}
		});
		// Makes the departure address field clickable only while the city button has text:
		// non-empty text attaches this activity as its click listener, and empty text removes it.
		from_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					from_addr_et.setOnClickListener(MileageCalculationActivity.this);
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
		to_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					to_addr_et.setOnClickListener(MileageCalculationActivity.this);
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mileage_calculation_back_btn:
				finish();
				break;
			case R.id.from_edit:
				fromPop.showAtLocation((View) findViewById(R.id.mileage_calculation_layout), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.to_edit:
				toPop.showAtLocation((View) findViewById(R.id.mileage_calculation_layout), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.from_addr_edit:
				// The flag is recorded before the asynchronous call because the geocode callback
				// has no other way to tell which side it serves; the string geocoded is the city
				// button's text, not the typed address.
				flag = 1;
				getLatlng(from_et.getText().toString());
				break;
			case R.id.to_addr_edit:
				flag = 2;
				getLatlng(to_et.getText().toString());
				break;
			case R.id.calculation_btn:
				searchRouteResult();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// The dialog is built once and reused, with its settings reapplied on each show; being
		// non-cancelable, it stays up until a search callback dismisses it.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlng(String addr) {
		showProgressDialog();
		// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		GeocodeQuery query = new GeocodeQuery(addr, "");
		geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is the flag value given to startActivityForResult, so 1 fills the start side
		// and 2 the end side. Missing lat or lng extras become 0, and a null intent leaves the
		// stored point unchanged.
		switch (requestCode) {
			case 1:
				if (data != null) {
					startPoint = new LatLonPoint(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
					from_addr_et.setText(data.getStringExtra("addr"));
				}
				break;
			case 2:
				if (data != null) {
					endPoint = new LatLonPoint(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
					to_addr_et.setText(data.getStringExtra("addr"));
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rcode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rcode) {
		// Dismissing first means every branch below, success or error, closes the spinner.
		dissmissProgressDialog();
		// CODE_AMAP_SUCCESS is treated as success; 27 and 32 get their own messages, and any other code gets
		// the generic one.
		if (rcode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first candidate address is used, even when the search returns several.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				Double latitude = address.getLatLonPoint().getLatitude();
				Double longitude = address.getLatLonPoint().getLongitude();
				// A latitude or longitude of exactly 0 counts as a failed lookup: the user gets
				// the retry toast instead of the map screen.
				if (latitude != 0 && longitude != 0) {
					Intent intent = new Intent();
					intent.setClass(MileageCalculationActivity.this, InputAddrMapActivity.class);
					intent.putExtra("lat", latitude);
					intent.putExtra("lng", longitude);
					// The reply arrives in onActivityResult with this flag as its requestCode.
					startActivityForResult(intent, flag);
				} else {
					Toast.makeText(getApplicationContext(), "获取经纬度失败，请重试!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "未找到该地址，请填写正确地址", Toast.LENGTH_SHORT).show();
			}
		} else if (rcode == 27) {
			Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
		} else if (rcode == 32) {
			Toast.makeText(getApplicationContext(), "无效key", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "未知错误，请重试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开始搜索路径规划方案
	 */
	private void searchRouteResult() {
		// Both points come only from onActivityResult, so the user must have gone through the map
		// screen for each side first.
		if (startPoint == null || endPoint == null) {
			Toast.makeText(getApplicationContext(), "请选择出发地址和到达地址", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
				null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rcode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rcode) {
		// Closes the dialog opened in searchRouteResult before any outcome is reported.
		dissmissProgressDialog();
		if (rcode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					// Only the first path is used; its distance in metres is divided by 1000. For
					// example, 12340 m becomes 12.34 and shows "12.34公里". The "#.00" pattern
					// always keeps two decimals but drops a leading zero, so 500 m shows ".50公里".
					DrivePath drivePath = result.getPaths().get(0);
					Float mileage = Float.valueOf(result.getPaths().get(0).getDistance()) / 1000;
					DecimalFormat df = new DecimalFormat("#.00");
					mileage_tv.setText(df.format(mileage) + "公里");
				} else {
					Toast.makeText(getApplicationContext(), "无规划路线", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "无规划路线", Toast.LENGTH_SHORT).show();
			}
		} else if (rcode == 27) {
			Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
		} else if (rcode == 32) {
			Toast.makeText(getApplicationContext(), "无效key", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rcode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rcode) {

	}
}
