// Stand-in for AMap Search SDK's WeatherSearchQuery: the city and the kind of weather (live or forecast) to look up, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.weather;

public class WeatherSearchQuery {

	public static final int WEATHER_TYPE_LIVE = 1;
	public static final int WEATHER_TYPE_FORECAST = 2;

	final String city;
	final int type;

	public WeatherSearchQuery(String city, int type) {
		this.city = city;
		this.type = type;
	}
}
