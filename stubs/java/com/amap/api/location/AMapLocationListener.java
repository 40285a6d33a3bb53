// Stand-in for AMap's location SDK listener: receives each result of an AMapLocationClient, because the served SDK names places through its maker's servers, which cannot be reached here.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
