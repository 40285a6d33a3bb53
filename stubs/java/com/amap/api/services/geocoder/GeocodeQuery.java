// Stand-in for AMap Search SDK's GeocodeQuery: the place name to geocode and an optional city to search in, because geocoding runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
