// Stand-in for AMap Search SDK's GeocodeSearch: geocodes a place name and reverse-geocodes a point against the small gazetteer in services.data, answering on the main thread, because geocoding runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.data.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	/** Coordinates in AMap's own system. */
	public static final String AMAP = "autonavi";

	/** A point counts as inside a gazetteer place up to this distance from its centre. */
	private static final double REGEOCODE_RANGE = 100000;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the place the query names. An unknown name succeeds with an empty list, as AMap does;
	 * a missing name is an invalid parameter.
	 */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final int code;
		final GeocodeResult result;
		if (query == null || query.locationName == null || query.locationName.trim().length() == 0) {
			code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
			result = null;
		} else {
			List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
			Gazetteer.Place place = Gazetteer.byName(query.locationName, query.city);
			if (place != null) {
				list.add(new GeocodeAddress(new LatLonPoint(place.lat, place.lng)));
			}
			code = AMapException.CODE_AMAP_SUCCESS;
			result = new GeocodeResult(list);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, code);
				}
			}
		});
	}

	/**
	 * Names the gazetteer place the point lies in. A point near none of them gets a result
	 * without an address.
	 */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		final int code;
		final RegeocodeResult result;
		if (query == null || query.point == null) {
			code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
			result = null;
		} else {
			Gazetteer.Place place = Gazetteer.nearest(query.point.getLatitude(), query.point.getLongitude(),
					REGEOCODE_RANGE);
			code = AMapException.CODE_AMAP_SUCCESS;
			result = new RegeocodeResult(place == null ? null : new RegeocodeAddress(place.address()));
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, code);
				}
			}
		});
	}
}
