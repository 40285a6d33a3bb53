// Stand-in for AMap Search SDK's DrivePath: one planned drive route (also drawn by map2d's DrivingRouteOverlay, which reads getSteps), because route planning runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

	private final float distance;
	private final long duration;
	private final List<DriveStep> steps;

	DrivePath(float distance, long duration, List<DriveStep> steps) {
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	/** Length in metres. */
	public float getDistance() {
		return distance;
	}

	/** Driving time in seconds. */
	public long getDuration() {
		return duration;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
