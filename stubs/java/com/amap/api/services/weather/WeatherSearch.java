// Stand-in for AMap Search SDK's WeatherSearch: looks the queried city up in the gazetteer and answers from the weather table in services.data (forecast dated from today), on the main thread, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.data.Gazetteer;
import com.amap.api.services.data.WeatherTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherSearch {

	public interface OnWeatherSearchListener {
		void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

		void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnWeatherSearchListener listener;
	private WeatherSearchQuery query;

	public WeatherSearch(Context context) {
	}

	public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
		this.listener = listener;
	}

	public void setQuery(WeatherSearchQuery query) {
		this.query = query;
	}

	/**
	 * A query without a city is an invalid parameter. A city the table does not know succeeds
	 * with an empty result, as AMap does for a name it cannot place.
	 */
	public void searchWeatherAsyn() {
		final boolean live = query == null || query.type != WeatherSearchQuery.WEATHER_TYPE_FORECAST;
		int code = AMapException.CODE_AMAP_SUCCESS;
		LocalWeatherLive liveResult = null;
		LocalWeatherForecast forecastResult = null;
		if (query == null || query.city == null || query.city.trim().length() == 0) {
			code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
		} else {
			Gazetteer.Place place = Gazetteer.byName(query.city, null);
			WeatherTable.Entry entry = place == null ? null : WeatherTable.forCity(place.province, place.city);
			if (entry != null) {
				String name = place.district.length() > 0 ? place.district : place.city;
				if (live) {
					liveResult = new LocalWeatherLive(place.province, name, entry.weather, entry.temperature,
							entry.windPower);
				} else {
					forecastResult = new LocalWeatherForecast(days(entry));
				}
			}
		}
		final int rCode = code;
		final LocalWeatherLiveResult liveSearched = code == AMapException.CODE_AMAP_SUCCESS
				? new LocalWeatherLiveResult(liveResult) : null;
		final LocalWeatherForecastResult forecastSearched = code == AMapException.CODE_AMAP_SUCCESS
				? new LocalWeatherForecastResult(forecastResult) : null;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (live) {
					listener.onWeatherLiveSearched(liveSearched, rCode);
				} else {
					listener.onWeatherForecastSearched(forecastSearched, rCode);
				}
			}
		});
	}

	/** The table's days dated from today on; the week runs 1 (Monday) to 7 (Sunday). */
	private static List<LocalDayWeatherForecast> days(WeatherTable.Entry entry) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar day = Calendar.getInstance();
		List<LocalDayWeatherForecast> list = new ArrayList<LocalDayWeatherForecast>();
		for (WeatherTable.Day d : entry.forecast) {
			int dow = day.get(Calendar.DAY_OF_WEEK);
			String week = String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1);
			list.add(new LocalDayWeatherForecast(format.format(day.getTime()), week, d.dayWeather, d.dayTemp,
					d.nightTemp));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
