// Stand-in for AMap Search SDK's PoiResult: the points of interest a POI search found, because POI search runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.poisearch;

import java.util.ArrayList;

public class PoiResult {

	private final ArrayList<PoiItem> pois;

	PoiResult(ArrayList<PoiItem> pois) {
		this.pois = pois;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}
}
