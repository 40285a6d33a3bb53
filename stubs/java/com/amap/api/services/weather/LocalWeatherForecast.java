// Stand-in for AMap Search SDK's LocalWeatherForecast: the forecast days of one city, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {

	private final List<LocalDayWeatherForecast> weatherForecast;

	LocalWeatherForecast(List<LocalDayWeatherForecast> weatherForecast) {
		this.weatherForecast = weatherForecast;
	}

	/** Today first. */
	public List<LocalDayWeatherForecast> getWeatherForecast() {
		return weatherForecast;
	}
}
