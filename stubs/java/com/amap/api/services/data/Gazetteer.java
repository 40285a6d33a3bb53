// Stand-in data for AMap Search SDK's geocoder, route and weather searches: a small gazetteer of Chinese provinces, cities and districts with their centres, and the distance math over it, because geocoding runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.data;

public final class Gazetteer {

	public static final class Place {
		public final String province;
		public final String city;
		/** "" for a whole city. */
		public final String district;
		public final double lat;
		public final double lng;
		/** The province's capital: the answer when a query names only the province. */
		final boolean capital;

		Place(String province, String city, String district, double lat, double lng, boolean capital) {
			this.province = province;
			this.city = city;
			this.district = district;
			this.lat = lat;
			this.lng = lng;
			this.capital = capital;
		}

		/** Province, city (unless it is the province itself) and district, e.g. 山东省青岛市黄岛区. */
		public String address() {
			return province + (city.equals(province) ? "" : city) + district;
		}
	}

	private static final Place[] PLACES = {
			new Place("北京市", "北京市", "", 39.904989, 116.405285, true),
			new Place("北京市", "北京市", "东城区", 39.917544, 116.418757, false),
			new Place("北京市", "北京市", "朝阳区", 39.921489, 116.486409, false),
			new Place("天津市", "天津市", "", 39.125596, 117.190182, true),
			new Place("上海市", "上海市", "", 31.231706, 121.472644, true),
			new Place("上海市", "上海市", "浦东新区", 31.221517, 121.544379, false),
			new Place("重庆市", "重庆市", "", 29.533155, 106.504962, true),
			new Place("河北省", "石家庄市", "", 38.045474, 114.502461, true),
			new Place("山东省", "济南市", "", 36.675807, 117.000923, true),
			new Place("山东省", "青岛市", "", 36.082982, 120.355173, false),
			new Place("山东省", "青岛市", "黄岛区", 35.960933, 120.198055, false),
			new Place("山东省", "烟台市", "", 37.539297, 121.391382, false),
			new Place("山东省", "潍坊市", "", 36.709250, 119.107078, false),
			new Place("山东省", "临沂市", "", 35.065282, 118.326443, false),
			new Place("河南省", "郑州市", "", 34.757975, 113.665412, true),
			new Place("江苏省", "南京市", "", 32.041544, 118.767413, true),
			new Place("江苏省", "苏州市", "", 31.299379, 120.619585, false),
			new Place("浙江省", "杭州市", "", 30.287459, 120.153576, true),
			new Place("广东省", "广州市", "", 23.125178, 113.280637, true),
			new Place("广东省", "深圳市", "", 22.547000, 114.085947, false),
			new Place("湖北省", "武汉市", "", 30.584355, 114.298572, true),
			new Place("四川省", "成都市", "", 30.659462, 104.065735, true),
			new Place("陕西省", "西安市", "", 34.263161, 108.948024, true),
			new Place("辽宁省", "沈阳市", "", 41.796767, 123.429096, true),
			new Place("安徽省", "合肥市", "", 31.861190, 117.283042, true),
	};

	private static final String[] SUFFIXES = { "自治区", "新区", "省", "市", "区", "县" };
	private static final double EARTH_RADIUS = 6371000;

	private Gazetteer() {
	}

	/**
	 * The place a free-text name denotes, or null. Names match with or without their 省/市/区
	 * suffix, so 山东青岛, 青岛市 and 山东省青岛市 all give Qingdao; a named district beats its
	 * city, and a bare province gives its capital. A non-empty {@code within} (a city or province
	 * name) limits the search to that area.
	 */
	public static Place byName(String name, String within) {
		if (name == null || name.trim().length() == 0) {
			return null;
		}
		String q = name.trim();
		boolean limited = within != null && within.trim().length() > 0;
		Place best = null;
		int bestScore = 0;
		for (Place p : PLACES) {
			if (limited && !within.contains(shortName(p.city)) && !within.contains(shortName(p.province))) {
				continue;
			}
			boolean city = q.contains(shortName(p.city));
			boolean province = q.contains(shortName(p.province));
			int score = 0;
			if (p.district.length() > 0) {
				if (q.contains(shortName(p.district))) {
					score = 4 + (city ? 2 : 0) + (province ? 1 : 0);
				}
			} else if (city) {
				score = 2 + (province ? 1 : 0);
			} else if (province && p.capital) {
				score = 1;
			}
			if (score > bestScore) {
				best = p;
				bestScore = score;
			}
		}
		return best;
	}

	/** The place nearest to the point if it lies within maxMetres of it, else null. */
	public static Place nearest(double lat, double lng, double maxMetres) {
		Place best = null;
		double bestDistance = maxMetres;
		for (Place p : PLACES) {
			double d = distance(lat, lng, p.lat, p.lng);
			if (d <= bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Great-circle distance in metres (haversine). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dLat = p2 - p1;
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Initial compass bearing from the first point to the second, 0-360 degrees. */
	public static double bearing(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dLng = Math.toRadians(lng2 - lng1);
		double y = Math.sin(dLng) * Math.cos(p2);
		double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** AMap serves only points within mainland China's bounding box. */
	public static boolean inService(double lat, double lng) {
		return lat >= 3.86 && lat <= 53.55 && lng >= 73.66 && lng <= 135.05;
	}

	private static String shortName(String name) {
		for (String s : SUFFIXES) {
			if (name.endsWith(s) && name.length() - s.length() >= 2) {
				return name.substring(0, name.length() - s.length());
			}
		}
		return name;
	}
}
