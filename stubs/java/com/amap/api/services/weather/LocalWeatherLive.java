// Stand-in for AMap Search SDK's LocalWeatherLive: the current weather of one city, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.weather;

public class LocalWeatherLive {

	private final String province;
	private final String city;
	private final String weather;
	private final String temperature;
	private final String windPower;

	LocalWeatherLive(String province, String city, String weather, String temperature, String windPower) {
		this.province = province;
		this.city = city;
		this.weather = weather;
		this.temperature = temperature;
		this.windPower = windPower;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	/** Degrees Celsius, e.g. "24". */
	public String getTemperature() {
		return temperature;
	}

	/** Wind force on the Beaufort scale, e.g. "4" or "≤3". */
	public String getWindPower() {
		return windPower;
	}
}
