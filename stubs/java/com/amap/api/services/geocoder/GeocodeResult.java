// Stand-in for AMap Search SDK's GeocodeResult: the places a geocode query found, because geocoding runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

	private final List<GeocodeAddress> geocodeAddressList;

	GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		this.geocodeAddressList = geocodeAddressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
