// Stand-in for AMap Search SDK's RegeocodeResult: the address a reverse geocode found, because geocoding runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	/** Null when the point lies near no known place. */
	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
