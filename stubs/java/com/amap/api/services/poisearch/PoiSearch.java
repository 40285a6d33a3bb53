// Stand-in for AMap Search SDK's PoiSearch: finds the points of interest of the POI table in services.data whose name or type holds one of the keywords ("|"-separated) within a circle around a point, nearest first, answering on the main thread, because POI search runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.data.Gazetteer;
import com.amap.api.services.data.PoiTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	/** The keywords; the type and city change nothing here: the table is small. */
	public static class Query {
		final String query;

		public Query(String query, String ctgr, String city) {
			this.query = query;
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
		}
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Without keywords or a bound the query is invalid; a centre outside mainland China is out of
	 * service; otherwise the result may be empty.
	 */
	public void searchPOIAsyn() {
		int code = AMapException.CODE_AMAP_SUCCESS;
		PoiResult result = null;
		if (query == null || query.query == null || query.query.trim().length() == 0 || bound == null
				|| bound.center == null) {
			code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
		} else if (!Gazetteer.inService(bound.center.getLatitude(), bound.center.getLongitude())) {
			code = AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE;
		} else {
			ArrayList<PoiItem> found = new ArrayList<PoiItem>();
			for (PoiTable.Poi p : PoiTable.POIS) {
				double d = Gazetteer.distance(bound.center.getLatitude(), bound.center.getLongitude(), p.lat, p.lng);
				if (d <= bound.radius && matches(p)) {
					found.add(new PoiItem(p.name, p.address, (int) Math.round(d)));
				}
			}
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return a.getDistance() - b.getDistance();
				}
			});
			result = new PoiResult(found);
		}
		final int rCode = code;
		final PoiResult poiResult = result;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(poiResult, rCode);
				}
			}
		});
	}

	private boolean matches(PoiTable.Poi p) {
		for (String word : query.query.split("\\|")) {
			word = word.trim();
			if (word.length() > 0 && (p.name.contains(word) || p.type.contains(word))) {
				return true;
			}
		}
		return false;
	}
}
