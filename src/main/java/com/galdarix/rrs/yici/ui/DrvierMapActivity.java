/*
 * Shows a vehicle's last uploaded position on a 2D AMap map. onCreate binds the back button and
 * the map view and forwards savedInstanceState to the MapView. init then fetches the map once and
 * calls setUpMap, which reads the serialized "vehicle" extra and centres the camera and a car
 * marker on its coordinates. The screen closes itself when the coordinates are missing or cannot
 * be parsed. The lifecycle overrides forward each callback to the MapView.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.VtruckVehicle;

public class DrvierMapActivity extends MyBaseActivity implements View.OnClickListener{
	private MapView mapView;
	private Button back_btn;
	private AMap aMap;//地图对象
	
	/**车辆实体类*/
	private VtruckVehicle mVehicleModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_map);
		back_btn = (Button) this.findViewById(R.id.driver_map_back_btn);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs its own onCreate call before getMap is used in init.
		mapView.onCreate(savedInstanceState);
		//初始化地图控制器对象
		init();
		
	}
	
	
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check means map setup runs only once for each aMap instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}
	
	private void setUpMap() {
		back_btn.setOnClickListener(this);
		
		mVehicleModel = (VtruckVehicle) getIntent().getSerializableExtra("vehicle");
		// Both coordinates must be present. Otherwise the user is told that no position was
		// uploaded, and the screen finishes.
		if (mVehicleModel.getCurrentSmx()==null||mVehicleModel.getCurrentSmy()==null) {
			Toast.makeText(getApplicationContext(), "该司机尚未上传位置坐标", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		try {
			// Smy is used as latitude and Smx as longitude, with zoom 12, tilt 0 and bearing 30
			// degrees. Double.parseDouble throws on text such as "abc", and the catch turns that
			// into an error toast followed by finish.
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(mVehicleModel.getCurrentSmy()), Double.parseDouble(mVehicleModel.getCurrentSmx())), 12, 0, 30))); 
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)//地图覆盖物锚点方法，表示覆盖物位图的位置点
					.position(new LatLng(Double.parseDouble(mVehicleModel.getCurrentSmy()), Double.parseDouble(mVehicleModel.getCurrentSmx())))
					.title("当前位置").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
		} catch (Exception e) {
			Toast.makeText(this, "数据有误，请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driver_map_back_btn:
			finish();
			break;

		default:
			break;
		}
		
	}
}
