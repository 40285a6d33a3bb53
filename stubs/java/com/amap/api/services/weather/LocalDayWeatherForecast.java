// Stand-in for AMap Search SDK's LocalDayWeatherForecast: one day of a forecast, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {

	private final String date;
	private final String week;
	private final String dayWeather;
	private final String dayTemp;
	private final String nightTemp;

	LocalDayWeatherForecast(String date, String week, String dayWeather, String dayTemp, String nightTemp) {
		this.date = date;
		this.week = week;
		this.dayWeather = dayWeather;
		this.dayTemp = dayTemp;
		this.nightTemp = nightTemp;
	}

	/** yyyy-MM-dd. */
	public String getDate() {
		return date;
	}

	/** "1" (Monday) to "7" (Sunday). */
	public String getWeek() {
		return week;
	}

	public String getDayWeather() {
		return dayWeather;
	}

	public String getDayTemp() {
		return dayTemp;
	}

	public String getNightTemp() {
		return nightTemp;
	}
}
