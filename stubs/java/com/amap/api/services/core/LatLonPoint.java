// Stand-in for AMap Search SDK's LatLonPoint: a plain latitude/longitude pair, also read by map2d's DrivingRouteOverlay, because the searches run on AMap's servers, which cannot be reached here.
package com.amap.api.services.core;

public class LatLonPoint {

	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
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
