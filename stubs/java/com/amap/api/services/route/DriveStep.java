// Stand-in for AMap Search SDK's DriveStep: one leg of a drive path, with the members map2d's DrivingRouteOverlay reads, because route planning runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

	private final List<LatLonPoint> polyline;
	private final String action;
	private final String instruction;

	DriveStep(List<LatLonPoint> polyline, String action, String instruction) {
		this.polyline = polyline;
		this.action = action;
		this.instruction = instruction;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	/** The manoeuvre at the start of the leg ("" for the first leg). */
	public String getAction() {
		return action;
	}

	public String getInstruction() {
		return instruction;
	}

	/** Road names are not known to the stand-in. */
	public String getRoad() {
		return "";
	}
}
