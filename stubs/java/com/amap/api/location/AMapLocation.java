// Stand-in for AMap's location SDK result: a device fix in AMap's coordinates with the names of the place it lies in, because the served SDK names places through its maker's servers, which cannot be reached here.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	/** AMap's location type of a fix from the device's GPS. */
	public static final int LOCATION_TYPE_GPS = 1;

	int locationType;
	int errorCode;
	String errorInfo = "success";
	int satellites;
	String province = "";
	String city = "";
	String district = "";
	String address = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location fix) {
		super(fix);
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return errorInfo;
	}

	public int getSatellites() {
		return satellites;
	}

	/** The gazetteer knows places in China only. */
	public String getCountry() {
		return province.isEmpty() ? "" : "中国";
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	/** The gazetteer holds no codes and no points of interest. */
	public String getCityCode() {
		return "";
	}

	public String getAdCode() {
		return "";
	}

	public String getPoiName() {
		return "";
	}
}
