// Stand-in for AMap Search SDK's LocalWeatherLiveResult: the answer to a live weather query, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {

	private final LocalWeatherLive liveResult;

	LocalWeatherLiveResult(LocalWeatherLive liveResult) {
		this.liveResult = liveResult;
	}

	/** Null when the city is unknown. */
	public LocalWeatherLive getLiveResult() {
		return liveResult;
	}
}
