// Stand-in for AMap Search SDK's DriveRouteResult: the drive paths a route search found, because route planning runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

	private final List<DrivePath> paths;

	DriveRouteResult(List<DrivePath> paths) {
		this.paths = paths;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
