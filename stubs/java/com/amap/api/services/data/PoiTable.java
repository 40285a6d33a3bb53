// Stand-in data for AMap Search SDK's POI search: a few points of interest (fuel stations, garages, leisure places, speed cameras) around Qingdao with their type and address, because POI search runs on AMap's servers, which cannot be reached here.
package com.amap.api.services.data;

public final class PoiTable {

	public static final class Poi {
		public final String name;
		/** AMap's type description, e.g. 加油站. */
		public final String type;
		public final String address;
		public final double lat;
		public final double lng;

		Poi(String name, String type, String address, double lat, double lng) {
			this.name = name;
			this.type = type;
			this.address = address;
			this.lat = lat;
			this.lng = lng;
		}
	}

	public static final Poi[] POIS = {
			new Poi("前湾港路加油站", "加油站", "青岛市黄岛区前湾港路120号", 35.9731, 120.2062),
			new Poi("香港东路加油站", "加油站", "青岛市崂山区香港东路195号", 36.0935, 120.4705),
			new Poi("重庆中路加油站", "加油站", "青岛市李沧区重庆中路860号", 36.1734, 120.4012),
			new Poi("黄岛货车维修中心", "汽车维修", "青岛市黄岛区江山中路45号", 35.9689, 120.1869),
			new Poi("李沧汽车修理厂", "汽车维修", "青岛市李沧区黑龙江中路2号", 36.1651, 120.4210),
			new Poi("金沙滩休闲广场", "休闲娱乐", "青岛市黄岛区金沙滩路", 35.9697, 120.2526),
			new Poi("五四广场", "休闲娱乐", "青岛市市南区东海西路", 36.0615, 120.3845),
			new Poi("李村公园", "休闲娱乐", "青岛市李沧区京口路", 36.1612, 120.4300),
			new Poi("前湾港路测速点(限速60)", "测速点", "青岛市黄岛区前湾港路", 35.9705, 120.2120),
			new Poi("重庆中路测速点(限速60)", "测速点", "青岛市李沧区重庆中路", 36.1580, 120.4080),
			new Poi("青银高速测速点(限速100)", "测速点", "青岛市城阳区青银高速", 36.2610, 120.3770),
	};

	private PoiTable() {
	}
}
