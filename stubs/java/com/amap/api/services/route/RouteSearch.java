// Stand-in for AMap Search SDK's RouteSearch: plans a drive route as straight legs from the start through the way points to the end (great-circle length, time at an average speed) and answers on the main thread, because route planning runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.data.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	public static final int DrivingDefault = 0;

	/** Average driving speed used for the route time, in metres per second (60 km/h). */
	private static final double AVERAGE_SPEED = 60 / 3.6;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	/**
	 * The mode, areas and road to avoid change nothing here: straight legs have no alternatives.
	 */
	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;
		final List<LatLonPoint> passedByPoints;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.passedByPoints = passedByPoints;
		}
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * A missing start or end is an invalid parameter; a point outside mainland China is out of
	 * service. Otherwise the result holds one path with a step per leg.
	 */
	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		int code = AMapException.CODE_AMAP_SUCCESS;
		DriveRouteResult result = null;
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
			code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
		} else {
			points.add(query.fromAndTo.from);
			if (query.passedByPoints != null) {
				points.addAll(query.passedByPoints);
			}
			points.add(query.fromAndTo.to);
			for (LatLonPoint p : points) {
				if (p == null) {
					code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
					break;
				}
				if (!Gazetteer.inService(p.getLatitude(), p.getLongitude())) {
					code = AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE;
					break;
				}
			}
		}
		if (code == AMapException.CODE_AMAP_SUCCESS) {
			List<DriveStep> steps = new ArrayList<DriveStep>();
			float distance = 0;
			double lastBearing = -1;
			for (int i = 1; i < points.size(); i++) {
				LatLonPoint a = points.get(i - 1);
				LatLonPoint b = points.get(i);
				double length = Gazetteer.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
				double bearing = Gazetteer.bearing(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
				List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
				polyline.add(a);
				polyline.add(b);
				steps.add(new DriveStep(polyline, lastBearing < 0 ? "" : turn(bearing - lastBearing),
						"向" + heading(bearing) + "行驶" + lengthText(length)));
				distance += length;
				lastBearing = bearing;
			}
			List<DrivePath> paths = new ArrayList<DrivePath>();
			paths.add(new DrivePath(distance, Math.round(distance / AVERAGE_SPEED), steps));
			result = new DriveRouteResult(paths);
		}
		final int rCode = code;
		final DriveRouteResult routeResult = result;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(routeResult, rCode);
				}
			}
		});
	}

	/** The manoeuvre for a change of bearing in degrees. */
	private static String turn(double change) {
		double c = (change + 540) % 360 - 180;
		if (Math.abs(c) < 30) {
			return "直行";
		} else if (Math.abs(c) > 150) {
			return "掉头";
		}
		return c > 0 ? "右转" : "左转";
	}

	private static String heading(double bearing) {
		String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		return names[(int) Math.round(bearing / 45) % 8];
	}

	private static String lengthText(double metres) {
		if (metres < 1000) {
			return Math.round(metres) + "米";
		}
		return String.format(java.util.Locale.US, "%.1f公里", metres / 1000);
	}
}
