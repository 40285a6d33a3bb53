/*
 * Lets the user pick a point on an AMap 2D map and hands it back with an address. onCreate centres
 * the map and a marker on the "lat"/"lng" extras, which default to 0 when absent. Each map tap
 * moves the shared point and the marker. Both paths then call regeocode, which first shows the
 * coordinates as the address and then asks for a reverse geocode whose callback may replace them.
 * The MapView lifecycle calls are forwarded from the activity's own.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galdarix.rrs.yici.R;

import java.util.Locale;

/**
 * Map point picker: opens on the "lat"/"lng" extras, a tap on the map moves the pin there, and
 * "确定" hands back the pin's "lat", "lng" and "addr" (its reverse-geocoded address, or its
 * coordinates where no address is known).
 */
public class InputAddrMapActivity extends MyBaseActivity implements View.OnClickListener, AMap.OnMapClickListener,
		GeocodeSearch.OnGeocodeSearchListener {

	private MapView mapView;
	private Marker marker;
	private TextView addrText;
	private GeocodeSearch geocodeSearch;
	/**
	 * The picked position. It is replaced on each tap and read when the result is built.
	 */
	private LatLng point;
	/**
	 * Returned as "addr": the formatted coordinates, until a successful reverse geocode overwrites
	 * them.
	 */
	private String addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_addr_map);
		findViewById(R.id.input_addr_back_btn).setOnClickListener(this);
		findViewById(R.id.input_addr_ok_btn).setOnClickListener(this);
		addrText = (TextView) findViewById(R.id.input_addr_text);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is used; the lifecycle
		// overrides below forward likewise.
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);
		point = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
		// Opens at zoom level 12 on the incoming point, with the marker placed on the same point.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 12));
		marker = aMap.addMarker(new MarkerOptions().position(point));
		regeocode();
	}

	@Override
	public void onMapClick(LatLng latLng) {
		point = latLng;
		marker.setPosition(latLng);
		regeocode();
	}

	private void regeocode() {
		// Five decimals with Locale.US, so the separator is always a dot: (31.230416, 121.473701)
		// gives "31.23042,121.47370". This text stands as the address if no geocode reply arrives.
		addr = String.format(Locale.US, "%.5f,%.5f", point.latitude, point.longitude);
		addrText.setText(addr);
		// Search radius 200 around the point. The answer arrives asynchronously in
		// onRegeocodeSearched.
		geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200,
				GeocodeSearch.AMAP));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only a successful reply carrying a formatted address replaces the coordinate text. On
		// any failure the coordinates stay as addr.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {
			addr = result.getRegeocodeAddress().getFormatAddress();
			addrText.setText(addr);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onClick(View v) {
		// Only the OK button sets RESULT_OK with the extras. The back button reaches finish with
		// no result set.
		if (v.getId() == R.id.input_addr_ok_btn) {
			setResult(RESULT_OK, new Intent().putExtra("lat", point.latitude).putExtra("lng", point.longitude)
					.putExtra("addr", addr));
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
