package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stub server area on the GPS platform (GET, answers {"success":…,"msg":…}), registered by PhotoApi:
 * <ul>
 * <li>Pickup booking (/GPSTrackWeb/gps/booking/..., ?param={"tripId":"00000"+hbdh,…}): the trip's pickup sites are
 * the seed key "bookingSites" (hbdh, siteCode, siteName, quantity, volume, openTime/closeTime: the hours the site
 * loads, isSignIn, bookingTime, completedTime). The service takes bookings only within "bookingHours" (from, to;
 * "HH:mm", server time); bespeak books a site of the trip for a future time within the site's hours, and the queue
 * number of a site is the count of bookings made for it at or before that time.</li>
 * <li>Trip track (/GPSTrackWeb/gps/search/triptrack?type=all&amp;tripId=hbdh): seed key "trips" (tripId, track
 * [[lng, lat, time in ms]…], start/end/hzlist [TPoint]). Online time sums the gaps of at most 10 minutes between
 * fixes, offline time the longer ones; the truck is online when its last fix is at most 10 minutes old; the rate is
 * judged (standard 2 at 90 % or more, else 1) once the order is signed, 0 before.</li>
 * </ul>
 */
final class BookingApi {
	private static final String P = "/GPSTrackWeb/gps/booking/";
	private static final long GAP = 10 * 60 * 1000L;

	private BookingApi() {
	}

	static void register(Router r) {
		r.get(P + "unfinishsite", ex -> sites(ex, false));
		r.get(P + "completedsite", ex -> sites(ex, true));
		r.get(P + "bespeak", BookingApi::bespeak);
		r.get("/GPSTrackWeb/gps/search/triptrack", BookingApi::tripTrack);
	}

	private static JsonObject param(Exchange ex) {
		String p = ex.query().get("param");
		return p == null || p.isEmpty() ? new JsonObject() : JsonParser.parseString(p).getAsJsonObject();
	}

	/** The sites of the trip named by tripId ("00000" + hbdh). */
	private static List<JsonObject> tripSites(String tripId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Store.array("bookingSites")) {
			JsonObject s = e.getAsJsonObject();
			if (tripId.equals("00000" + Store.str(s, "hbdh"))) {
				out.add(s);
			}
		}
		return out;
	}

	private static void sites(Exchange ex, boolean completed) throws Exception {
		List<JsonObject> sites = tripSites(Store.str(param(ex), "tripId"));
		if (sites.isEmpty()) {
			answer(ex, false, "未查询到该车次的提货点");
			return;
		}
		JsonArray list = new JsonArray();
		for (JsonObject s : sites) {
			if (Store.str(s, "completedTime").isEmpty() != completed) {
				JsonObject copy = s.deepCopy();
				if (!completed) {
					copy.addProperty("currQueueNumber", String.valueOf(queue(s)));
				}
				list.add(copy);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		if (!completed) {
			o.addProperty("isBookingTime", bookingOpen() ? "1" : "0");
		}
		o.add("site", list);
		ex.sendJson(o);
	}

	/** Bookings not yet completed at the same site for a time at or before this one's (all of them if unbooked). */
	private static int queue(JsonObject site) {
		String mine = Store.str(site, "bookingTime");
		int n = 0;
		for (JsonElement e : Store.array("bookingSites")) {
			JsonObject s = e.getAsJsonObject();
			String t = Store.str(s, "bookingTime");
			if (Store.str(s, "siteCode").equals(Store.str(site, "siteCode")) && !t.isEmpty()
					&& Store.str(s, "completedTime").isEmpty() && (mine.isEmpty() || t.compareTo(mine) <= 0)) {
				n++;
			}
		}
		return n;
	}

	private static boolean bookingOpen() {
		JsonObject hours = Store.object("bookingHours");
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		return now.compareTo(Store.str(hours, "from")) >= 0 && now.compareTo(Store.str(hours, "to")) < 0;
	}

	private static void bespeak(Exchange ex) throws Exception {
		JsonObject in = param(ex);
		JsonObject site = null;
		for (JsonObject s : tripSites(Store.str(in, "tripId"))) {
			if (Store.str(s, "siteCode").equals(Store.str(in, "site"))) {
				site = s;
			}
		}
		if (site == null) {
			answer(ex, false, "提货点不存在");
			return;
		}
		if (!Store.str(site, "completedTime").isEmpty()) {
			answer(ex, false, "该提货点已完成提货");
			return;
		}
		JsonObject hours = Store.object("bookingHours");
		if (!bookingOpen()) {
			answer(ex, false, "当前不在预约时间内（" + Store.str(hours, "from") + "-" + Store.str(hours, "to") + "）");
			return;
		}
		Date time;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			f.setLenient(false);
			time = f.parse(Store.str(in, "bookingTime"));
		} catch (ParseException e) {
			answer(ex, false, "预约时间格式错误");
			return;
		}
		if (time.before(new Date())) {
			answer(ex, false, "预约时间不能早于当前时间");
			return;
		}
		String hm = new SimpleDateFormat("HH:mm").format(time);
		String open = Store.str(site, "openTime");
		String close = Store.str(site, "closeTime");
		if (hm.compareTo(open) < 0 || hm.compareTo(close) >= 0) {
			answer(ex, false, Store.str(site, "siteName") + "只接受" + open + "-" + close + "的预约");
			return;
		}
		site.addProperty("bookingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time));
		site.addProperty("bookingPerson", Store.str(in, "bookingPerson"));
		answer(ex, true, "预约成功");
	}

	private static void tripTrack(Exchange ex) throws Exception {
		String tripId = ex.query().get("tripId");
		JsonObject trip = Store.find("trips", "tripId", tripId);
		if (trip == null) {
			answer(ex, false, "未查询到该车次的轨迹");
			return;
		}
		JsonArray track = trip.has("track") ? trip.getAsJsonArray("track") : new JsonArray();
		long online = 0;
		long offline = 0;
		long last = 0;
		for (int i = 0; i < track.size(); i++) {
			long t = track.get(i).getAsJsonArray().get(2).getAsLong();
			if (i > 0) {
				if (t - last <= GAP) {
					online += t - last;
				} else {
					offline += t - last;
				}
			}
			last = t;
		}
		double rate = online + offline == 0 ? 0 : 100.0 * online / (online + offline);
		JsonObject order = Store.find("orders", "hbdh", tripId);
		boolean signed = order != null && DriverOrders.SIGN.equals(Store.str(order, "truckBillStatus"));
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("status", track.size() > 0 && System.currentTimeMillis() - last <= GAP ? 1 : 0);
		o.addProperty("standard", signed ? (rate >= 90 ? 2 : 1) : 0);
		o.addProperty("online", String.format(Locale.ROOT, "%.1f", online / 3600000.0));
		o.addProperty("offline", String.format(Locale.ROOT, "%.1f", offline / 3600000.0));
		o.addProperty("onrate", String.format(Locale.ROOT, "%.1f", rate));
		o.add("track", track);
		for (String k : new String[] {"start", "end", "hzlist"}) {
			o.add(k, trip.has(k) ? trip.get(k) : new JsonArray());
		}
		ex.sendJson(o);
	}

	private static void answer(Exchange ex, boolean success, String msg) throws Exception {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("msg", msg);
		ex.sendJson(o);
	}
}
