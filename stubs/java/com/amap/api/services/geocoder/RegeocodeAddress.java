// Stand-in for AMap Search SDK's RegeocodeAddress: the address of a reverse-geocoded point, because geocoding runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
