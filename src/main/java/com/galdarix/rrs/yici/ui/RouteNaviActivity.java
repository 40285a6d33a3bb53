/*
 * Draws, on an AMap 2D map, the path held by the application-wide AMapNavi instance. Each
 * coordinate goes into one blue polyline and into a bounds builder. The start and end get titled
 * markers, and the camera fits the bounds. A summary line shows the length in kilometres and the
 * time in hours and minutes. With no path it shows a toast and finishes at once.
 */
package com.galdarix.rrs.yici.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.galdarix.rrs.yici.R;

import java.util.Locale;

/**
 * Shows the route the shared AMapNavi calculated last: its line from start to end on the map,
 * with the whole length and driving time.
 */
public class RouteNaviActivity extends MyBaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_navi);
		findViewById(R.id.route_navi_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		// Called before the null check, so the MapView has had onCreate by the time onDestroy
		// forwards to it after the early finish.
		mapView.onCreate(savedInstanceState);
		AMapNaviPath path = AMapNavi.getInstance(getApplicationContext()).getNaviPath();
		if (path == null) {
			Toast.makeText(this, R.string.no_route, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		AMap aMap = mapView.getMap();
		PolylineOptions line = new PolylineOptions().color(Color.BLUE).width(10);
		LatLngBounds.Builder bounds = LatLngBounds.builder();
		// Each point goes both into the line and into the bounds, so the camera fit below covers
		// the whole route.
		for (NaviLatLng p : path.getCoordList()) {
			LatLng at = new LatLng(p.getLatitude(), p.getLongitude());
			line.add(at);
			bounds.include(at);
		}
		aMap.addPolyline(line);
		aMap.addMarker(new MarkerOptions().position(new LatLng(path.getStartPoint().getLatitude(),
				path.getStartPoint().getLongitude())).title(getString(R.string.route_start)));
		aMap.addMarker(new MarkerOptions().position(new LatLng(path.getEndPoint().getLatitude(),
				path.getEndPoint().getLongitude())).title(getString(R.string.route_end)));
		// 50 is the padding, in pixels, kept around the fitted bounds.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
		// Rounds the path time up to whole minutes: 3601 gives (3601 + 59) / 60 = 61, shown as 1
		// hour and 1 minute. The length is divided by 1000 and shown with one decimal, so 12345
		// gives 12.3.
		int minutes = (path.getAllTime() + 59) / 60;
		((TextView) findViewById(R.id.route_navi_summary)).setText(getString(R.string.route_summary,
				String.format(Locale.US, "%.1f", path.getAllLength() / 1000f), minutes / 60, minutes % 60));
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
