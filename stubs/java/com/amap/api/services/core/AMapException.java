// Stand-in for AMap Search SDK's AMapException: the result codes the search stand-ins report, because the searches run on AMap's servers, which cannot be reached here.
package com.amap.api.services.core;

public class AMapException extends Exception {

	public static final int CODE_AMAP_SUCCESS = 1000;
	/** A query without the required parameters (no address, no city, no start or end point). */
	public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
	/** A route point outside mainland China. */
	public static final int CODE_AMAP_ROUTE_OUT_OF_SERVICE = 3000;
}
