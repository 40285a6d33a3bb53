// Stand-in for AMap's location SDK client: listens to the device's GPS provider through the LocationManager and hands each fix on as an AMapLocation in AMap's coordinates, named after the nearest place of the search stand-in's gazetteer, because the served SDK names places through its maker's servers, which cannot be reached here.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.data.Gazetteer;

public class AMapLocationClient {

	/** AMap's error code for a client that may not read the device's location. */
	private static final int ERROR_NO_PERMISSION = 12;
	/** A fix farther than this from every gazetteer place gets no place names. */
	private static final double PLACE_RANGE = 100000;

	private final Context context;
	private final LocationManager manager;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;

	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			if (!started) {
				return;
			}
			if (option.onceLocation) {
				stopLocation();
			}
			if (listener != null) {
				listener.onLocationChanged(toAMap(fix));
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/** Listens to the GPS at the option's interval until stopLocation or onDestroy. */
	public void startLocation() {
		if (started) {
			return;
		}
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gps, Looper.getMainLooper());
			started = true;
		} catch (SecurityException e) {
			AMapLocation failed = new AMapLocation("");
			failed.errorCode = ERROR_NO_PERMISSION;
			failed.errorInfo = "缺少定位权限";
			if (listener != null) {
				listener.onLocationChanged(failed);
			}
		}
	}

	/** After this no fix reaches the listener. */
	public void stopLocation() {
		started = false;
		manager.removeUpdates(gps);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/** The device's WGS-84 fix in AMap's coordinates, with the names of the place it lies in. */
	private AMapLocation toAMap(Location fix) {
		AMapLocation location = new AMapLocation(fix);
		LatLng amap = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
		location.setLatitude(amap.latitude);
		location.setLongitude(amap.longitude);
		location.locationType = AMapLocation.LOCATION_TYPE_GPS;
		location.satellites = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
		Gazetteer.Place place = Gazetteer.nearest(amap.latitude, amap.longitude, PLACE_RANGE);
		if (place != null) {
			location.province = place.province;
			location.city = place.city;
			location.district = place.district;
			location.address = place.address();
		}
		return location;
	}
}
