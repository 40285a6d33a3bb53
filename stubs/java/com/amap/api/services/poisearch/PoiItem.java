// Stand-in for AMap Search SDK's PoiItem: one point of interest a POI search found, because POI search runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.poisearch;

public class PoiItem {

	private final String title;
	private final String snippet;
	private final int distance;

	PoiItem(String title, String snippet, int distance) {
		this.title = title;
		this.snippet = snippet;
		this.distance = distance;
	}

	public String getTitle() {
		return title;
	}

	/** The address. */
	public String getSnippet() {
		return snippet;
	}

	/** Metres from the centre of the search bound. */
	public int getDistance() {
		return distance;
	}
}
