// Stand-in for AMap Navi SDK's AMapNavi: plans a drive route as straight legs through the given points (great-circle length, time at an average speed) and reports it to the listeners on the main thread, because route planning runs on AMap's servers and the served navi jar (10.0.800) does not fit the app.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

	/** Average driving speed used for the route time, in metres per second (60 km/h). */
	private static final double AVERAGE_SPEED = 60 / 3.6;
	private static final double EARTH_RADIUS = 6371000;
	/** Error codes as the SDK names them: start point, end point, no road near a way point. */
	private static final int ERROR_STARTPOINT = 3;
	private static final int ERROR_ENDPOINT = 6;
	private static final int ERROR_NOROADFORWAYPOINT = 12;

	private static AMapNavi instance;

	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AMapNaviPath naviPath;
	private int routeId;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	/** Drops the shared navigator with its listeners and route; the next getInstance starts afresh. */
	public static synchronized void destroy() {
		if (instance != null) {
			synchronized (instance.listeners) {
				instance.listeners.clear();
			}
			instance.naviPath = null;
			instance = null;
		}
	}

	public void addAMapNaviListener(AMapNaviListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Turns the route preferences into the SDK's strategy code. This stand-in plans one route,
	 * so multipleRoute does not change the code. Contradicting wishes (no highways but highways
	 * first, no tolls but highways first) are rejected.
	 */
	public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean hightSpeed,
			boolean multipleRoute) {
		if (hightSpeed && (avoidSpeed || cost)) {
			throw new IllegalArgumentException("highway priority conflicts with avoiding highways or tolls");
		}
		if (hightSpeed) {
			return congestion ? 20 : 19;
		}
		if (avoidSpeed && cost) {
			return congestion ? 18 : 16;
		}
		if (avoidSpeed) {
			return congestion ? 15 : 13;
		}
		if (cost) {
			return congestion ? 17 : 14;
		}
		return congestion ? 12 : 0;
	}

	/**
	 * Plans from the first start point through the way points to the last end point; straight
	 * legs make every strategy give the same route. The outcome reaches the listeners later on
	 * the main thread.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		if (from == null || from.isEmpty() || !routable(from.get(0))) {
			postFailure(ERROR_STARTPOINT);
			return true;
		}
		if (to == null || to.isEmpty() || !routable(to.get(to.size() - 1))) {
			postFailure(ERROR_ENDPOINT);
			return true;
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(from.get(0));
		if (wayPoints != null) {
			for (NaviLatLng p : wayPoints) {
				if (!routable(p)) {
					postFailure(ERROR_NOROADFORWAYPOINT);
					return true;
				}
				points.add(p);
			}
		}
		points.add(to.get(to.size() - 1));

		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			length += distance(points.get(i - 1), points.get(i));
		}
		final AMapNaviPath path = new AMapNaviPath(points, (int) Math.round(length),
				(int) Math.round(length / AVERAGE_SPEED));
		final int id;
		synchronized (this) {
			id = ++routeId;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				naviPath = path;
				AMapCalcRouteResult result = new AMapCalcRouteResult(0, new int[] { id });
				for (AMapNaviListener l : snapshot()) {
					l.onCalculateRouteSuccess(result);
				}
			}
		});
		return true;
	}

	/** The route of the last successful calculation, or null before one. */
	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	private void postFailure(final int errorCode) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AMapCalcRouteResult result = new AMapCalcRouteResult(errorCode, null);
				for (AMapNaviListener l : snapshot()) {
					l.onCalculateRouteFailure(result);
				}
			}
		});
	}

	private List<AMapNaviListener> snapshot() {
		synchronized (listeners) {
			return new ArrayList<AMapNaviListener>(listeners);
		}
	}

	/** AMap routes only within mainland China's bounding box. */
	private static boolean routable(NaviLatLng p) {
		return p != null && p.getLatitude() >= 3.86 && p.getLatitude() <= 53.55 && p.getLongitude() >= 73.66
				&& p.getLongitude() <= 135.05;
	}

	/** Great-circle distance in metres (haversine). */
	private static double distance(NaviLatLng a, NaviLatLng b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
