// Stand-in for AMap Search SDK's RideRouteResult: an empty type named by RouteSearch.OnRouteSearchListener; only drive routes are planned here, because route planning runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

public class RideRouteResult {
}
