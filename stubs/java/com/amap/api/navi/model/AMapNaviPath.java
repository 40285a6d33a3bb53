// Stand-in for AMap Navi SDK's AMapNaviPath: the route AMapNavi.calculateDriveRoute computed (its points, length and time), because the served navi jar (10.0.800) does not fit the app's listener and needs native code.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

	private final List<NaviLatLng> coordList;
	private final int allLength;
	private final int allTime;

	public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime) {
		this.coordList = coordList;
		this.allLength = allLength;
		this.allTime = allTime;
	}

	/** Every point of the route in order: start, way points, end. */
	public List<NaviLatLng> getCoordList() {
		return coordList;
	}

	public NaviLatLng getStartPoint() {
		return coordList.get(0);
	}

	public NaviLatLng getEndPoint() {
		return coordList.get(coordList.size() - 1);
	}

	/** Length in metres. */
	public int getAllLength() {
		return allLength;
	}

	/** Driving time in seconds. */
	public int getAllTime() {
		return allTime;
	}
}
