// Stand-in for AMap Navi SDK's NaviLatLng: a plain latitude/longitude pair, because the served navi jar (10.0.800) does not fit the app's listener and needs native code.
package com.amap.api.navi.model;

public class NaviLatLng {

	private final double latitude;
	private final double longitude;

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
