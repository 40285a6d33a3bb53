// Stand-in for AMap Search SDK's RegeocodeQuery: the point to reverse-geocode, because geocoding runs on AMap's servers, which cannot be reached here. The radius and coordinate type change nothing: the gazetteer has no finer detail, and the app passes AMap coordinates.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
