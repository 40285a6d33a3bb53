// Stand-in for AMap Search SDK's LocalWeatherForecastResult: the answer to a forecast query, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {

	private final LocalWeatherForecast forecastResult;

	LocalWeatherForecastResult(LocalWeatherForecast forecastResult) {
		this.forecastResult = forecastResult;
	}

	/** Null when the city is unknown. */
	public LocalWeatherForecast getForecastResult() {
		return forecastResult;
	}
}
