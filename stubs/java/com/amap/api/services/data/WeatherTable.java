// Stand-in data for AMap Search SDK's weather search: per city the live weather and a 4-day forecast, because weather comes from AMap's servers, which cannot be reached here.
package com.amap.api.services.data;

public final class WeatherTable {

	/** One day of the forecast. */
	public static final class Day {
		public final String dayWeather;
		public final String dayTemp;
		public final String nightTemp;

		Day(String dayWeather, String dayTemp, String nightTemp) {
			this.dayWeather = dayWeather;
			this.dayTemp = dayTemp;
			this.nightTemp = nightTemp;
		}
	}

	/** Live weather and the forecast from today on, for one city. */
	public static final class Entry {
		public final String weather;
		public final String temperature;
		public final String windPower;
		public final Day[] forecast;

		Entry(String weather, String temperature, String windPower, Day[] forecast) {
			this.weather = weather;
			this.temperature = temperature;
			this.windPower = windPower;
			this.forecast = forecast;
		}
	}

	/**
	 * Province|city|live weather|temperature|wind power|4 days of "day weather,day temp,night
	 * temp" separated by ';'. Weather texts use AMap's words.
	 */
	private static final String[] ROWS = {
			"北京市|北京市|晴|26|≤3|晴,28,16;多云,27,17;阴,24,15;小雨,21,13",
			"天津市|天津市|多云|25|4|多云,27,18;晴,28,17;晴,29,18;阴,25,16",
			"上海市|上海市|小雨|22|4|小雨,23,18;中雨,21,17;阴,24,18;多云,26,19",
			"重庆市|重庆市|阴|27|≤3|阴,29,22;雷阵雨,28,22;阵雨,27,21;多云,30,23",
			"河北省|石家庄市|霾|24|≤3|霾,26,15;轻霾,27,16;晴,28,16;多云,26,15",
			"山东省|济南市|晴|27|≤3|晴,29,18;晴,30,19;多云,28,18;雷阵雨,25,17",
			"山东省|青岛市|多云|23|4|多云,24,18;晴,25,18;雾,22,17;小雨,21,16",
			"山东省|烟台市|晴|22|5|晴,23,16;多云,23,17;阴,21,15;小雨-中雨,19,14",
			"山东省|潍坊市|多云|25|≤3|多云,27,16;晴,28,17;晴,28,17;阴,25,16",
			"山东省|临沂市|阵雨|24|≤3|阵雨,25,18;多云,27,18;晴,28,18;晴,29,19",
			"河南省|郑州市|晴|28|≤3|晴,30,19;多云,29,19;阴,27,18;中雨,23,16",
			"江苏省|南京市|多云|26|≤3|多云,27,19;小雨,24,18;阴,25,18;晴,28,19",
			"江苏省|苏州市|阴|25|4|阴,26,19;小雨,24,18;小雨-中雨,22,17;多云,25,18",
			"浙江省|杭州市|小雨|24|≤3|小雨,25,19;中雨,23,18;中雨-大雨,22,18;阴,25,19",
			"广东省|广州市|雷阵雨|31|≤3|雷阵雨,32,25;阵雨,31,25;大雨,29,24;多云,32,25",
			"广东省|深圳市|阵雨|30|4|阵雨,31,26;雷阵雨,31,25;多云,32,26;多云,32,26",
			"湖北省|武汉市|多云|29|≤3|多云,30,21;晴,31,22;晴,32,22;雷阵雨,28,21",
			"四川省|成都市|阴|25|≤3|阴,26,19;小雨,24,18;阴,25,18;多云,27,19",
			"陕西省|西安市|晴|29|≤3|晴,31,18;晴,32,19;浮尘,30,18;多云,28,17",
			"辽宁省|沈阳市|多云|21|5|多云,23,11;晴,24,12;扬沙,22,10;阴,18,8",
			"安徽省|合肥市|阴|26|≤3|阴,27,19;小雨,24,18;多云,27,19;晴,29,20",
	};

	private WeatherTable() {
	}

	/** The weather of the given city, or null when the table has none. */
	public static Entry forCity(String province, String city) {
		String key = province + "|" + city + "|";
		for (String row : ROWS) {
			if (row.startsWith(key)) {
				String[] f = row.split("\\|");
				String[] days = f[5].split(";");
				Day[] forecast = new Day[days.length];
				for (int i = 0; i < days.length; i++) {
					String[] d = days[i].split(",");
					forecast[i] = new Day(d[0], d[1], d[2]);
				}
				return new Entry(f[2], f[3], f[4], forecast);
			}
		}
		return null;
	}
}
