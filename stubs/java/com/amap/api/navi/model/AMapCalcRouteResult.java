// Stand-in for AMap Navi SDK's AMapCalcRouteResult: the outcome handed to onCalculateRouteSuccess/Failure, because the served navi jar (10.0.800) does not fit the app's listener and needs native code.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {

	private final int errorCode;
	private final int[] routeid;

	public AMapCalcRouteResult(int errorCode, int[] routeid) {
		this.errorCode = errorCode;
		this.routeid = routeid;
	}

	/** 0 on success, else the AMapNavi error code. */
	public int getErrorCode() {
		return errorCode;
	}

	public int[] getRouteid() {
		return routeid;
	}
}
