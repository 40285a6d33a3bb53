package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stub server area: GPS uploads and the GPS platform (/GPSTrackWeb/..., /egispgw/...).
 * <ul>
 * <li>Positions (seed key "gpsPositions"): every fix the app sends (uploadGps, uploadGpsTrack, the CT upload) as a row
 * accountId, vehicleId, gpsLat, gpsLng, velocity, direction, gpsDataTime ("yyyy-MM-dd HH:mm:ss"), locationdesc,
 * commSignal, flag, source ("gps", "track" or "ct"). The newest fix of a vehicle also moves its row in "vehicles"
 * (lat/lng and currentSmy/currentSmx, gpsDataTime, isOnline and status = 1), so every list of vehicles shows where
 * it is.</li>
 * <li>Stations (seed key "stations": TruckStation rows with truckStationCode, truckStationLatitude,
 * truckStationLongitude, truckDistance in metres and add1 = "1" when the station's fence announces loading) and the
 * fence state of each vehicle (key "truckFences": vehicleId, code, state 1 = inside / 2 = left, time), which
 * getAllStations hands back as add2.</li>
 * <li>appnearonline: the vehicles of "vehicles" within the radius of a point.</li>
 * </ul>
 */
final class GpsApi {
	private static final double EARTH_RADIUS = 6371000;

	private GpsApi() {
	}

	static void register(Router r) {
		r.post("/liip/rest/truck/account/uploadGps", GpsApi::uploadGps);
		r.post("/liip/rest/truck/account/uploadGpsTrack", GpsApi::uploadGpsTrack);
		r.post("/egispgw/terminal/sendprimaryshortgps", GpsApi::ctUpload);
		r.post("/liip/rest/truck/order/getAllStations", GpsApi::allStations);
		r.post("/liip/rest/truck/order/updateTruckFence", GpsApi::updateTruckFence);
		r.get("/GPSTrackWeb/gps/search/appnearonline", GpsApi::nearOnline);
	}

	private static void uploadGps(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		if (store(acc, in, "gps") == null) {
			ex.fail("坐标无效");
			return;
		}
		ex.ok(null);
	}

	/** The fixes buffered while offline; all are refused when one has no valid position. */
	private static void uploadGpsTrack(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		JsonArray tracks = in.has("gpsTracks") ? in.getAsJsonArray("gpsTracks") : new JsonArray();
		for (JsonElement e : tracks) {
			if (position(e.getAsJsonObject(), "gpsLat", "gpsLng") == null) {
				ex.fail("坐标无效");
				return;
			}
		}
		for (JsonElement e : tracks) {
			store(acc, e.getAsJsonObject(), "track");
		}
		ex.ok(new JsonPrimitive(tracks.size()));
	}

	/** The CT platform's upload: a = accountId, t = token, gpsData = [{b time, c lng, d lat, e, f, g, j}]. */
	private static void ctUpload(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject key = new JsonObject();
		key.addProperty("accountId", Store.str(in, "a"));
		key.addProperty("token", Store.str(in, "t"));
		JsonObject acc = AccountApi.session(key);
		if (acc == null) {
			ex.fail("token无效");
			return;
		}
		JsonArray data = in.has("gpsData") ? in.getAsJsonArray("gpsData") : new JsonArray();
		for (JsonElement e : data) {
			if (position(e.getAsJsonObject(), "d", "c") == null) {
				ex.fail("坐标无效");
				return;
			}
		}
		for (JsonElement e : data) {
			JsonObject d = e.getAsJsonObject();
			JsonObject fix = new JsonObject();
			fix.add("gpsLat", d.get("d"));
			fix.add("gpsLng", d.get("c"));
			fix.addProperty("gpsDataTime", Store.str(d, "b"));
			fix.addProperty("direction", Store.str(d, "e"));
			fix.addProperty("velocity", Store.str(d, "f"));
			fix.addProperty("flag", Store.str(d, "g"));
			fix.addProperty("commSignal", Store.str(d, "j"));
			store(acc, fix, "ct");
		}
		ex.ok(null);
	}

	/** Every station, add2 carrying the caller's vehicle's fence state there ("1" inside, "2" left, "" never). */
	private static void allStations(Exchange ex) throws Exception {
		JsonObject acc = AccountApi.session(ex.json());
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.array("stations")) {
			JsonObject st = e.getAsJsonObject().deepCopy();
			st.addProperty("add2", fenceState(Store.str(acc, "vehicleId"), Store.str(st, "truckStationCode")));
			out.add(st);
		}
		ex.ok(out);
	}

	/** Records the vehicle entering (state 1) or leaving (state 2) a station's fence; answers a TruckBillFence. */
	private static void updateTruckFence(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		String vehicleId = Store.str(acc, "vehicleId");
		JsonObject st = Store.find("stations", "truckStationCode", Store.str(in, "code"));
		String state = Store.str(in, "state");
		if (vehicleId.isEmpty()) {
			ex.fail("账号未绑定车辆");
		} else if (st == null) {
			ex.fail("站点不存在");
		} else if (!state.equals("1") && !state.equals("2")) {
			ex.fail("状态无效");
		} else {
			JsonObject fence = new JsonObject();
			fence.addProperty("vehicleId", vehicleId);
			fence.addProperty("code", Store.str(st, "truckStationCode"));
			fence.addProperty("state", state);
			fence.addProperty("time", now());
			Store.array("truckFences").add(fence);
			JsonObject res = new JsonObject();
			res.addProperty("add1", Store.str(st, "add1"));
			res.addProperty("truckFenceFlag", state);
			res.addProperty("knote", Store.str(st, "truckStationCode"));
			ex.ok(res);
		}
	}

	/** param = {gpsLng, gpsLat, radius in metres}: the vehicles with a position within the radius, nearest first. */
	private static void nearOnline(Exchange ex) throws Exception {
		JsonObject o = new JsonObject();
		JsonObject p;
		try {
			p = JsonParser.parseString(ex.query().get("param")).getAsJsonObject();
		} catch (RuntimeException e) {
			p = null;
		}
		double[] centre = p == null ? null : position(p, "gpsLat", "gpsLng");
		double radius = p == null ? -1 : number(p, "radius", -1);
		if (centre == null || radius < 0) {
			o.addProperty("success", false);
			o.addProperty("msg", "参数错误");
			ex.sendJson(o);
			return;
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : Store.array("vehicles")) {
			JsonObject v = e.getAsJsonObject();
			double[] at = position(v, "lat", "lng");
			if (at != null && distance(centre, at) <= radius) {
				JsonObject row = new JsonObject();
				row.addProperty("vehicleId", Store.str(v, "vehicleId"));
				row.addProperty("plateNumber", Store.str(v, "carno"));
				row.addProperty("driverName", Store.str(v, "driverName"));
				row.addProperty("driverMobile", Store.str(v, "driverLink"));
				row.addProperty("currentSmy", at[0]);
				row.addProperty("currentSmx", at[1]);
				row.addProperty("status", "1".equals(Store.str(v, "isOnline")) ? "1" : "0");
				row.addProperty("distance", distance(centre, at));
				found.add(row);
			}
		}
		found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
		JsonArray out = new JsonArray();
		for (JsonObject row : found) {
			row.remove("distance");
			out.add(row);
		}
		o.addProperty("success", true);
		o.add("result", out);
		ex.sendJson(o);
	}

	/**
	 * Keeps one fix of the account (fields as uploadGps sends them) in "gpsPositions" and moves the account's vehicle
	 * there when the fix is its newest; null (nothing kept) when the fix has no valid position.
	 */
	private static JsonObject store(JsonObject acc, JsonObject in, String source) {
		double[] at = position(in, "gpsLat", "gpsLng");
		if (at == null) {
			return null;
		}
		JsonObject fix = new JsonObject();
		fix.addProperty("accountId", Store.str(acc, "accountId"));
		fix.addProperty("vehicleId", Store.str(acc, "vehicleId"));
		fix.addProperty("gpsLat", at[0]);
		fix.addProperty("gpsLng", at[1]);
		for (String f : new String[] {"velocity", "direction", "gpsDataTime", "locationdesc", "commSignal", "flag"}) {
			fix.addProperty(f, Store.str(in, f));
		}
		fix.addProperty("source", source);
		Store.array("gpsPositions").add(fix);
		JsonObject v = Store.find("vehicles", "vehicleId", Store.str(acc, "vehicleId"));
		if (v != null && Store.str(fix, "gpsDataTime").compareTo(Store.str(v, "gpsDataTime")) >= 0) {
			v.addProperty("lat", at[0]);
			v.addProperty("lng", at[1]);
			v.addProperty("currentSmy", String.valueOf(at[0]));
			v.addProperty("currentSmx", String.valueOf(at[1]));
			v.addProperty("gpsDataTime", Store.str(fix, "gpsDataTime"));
			v.addProperty("isOnline", 1);
			v.addProperty("status", 1);
		}
		return fix;
	}

	private static String fenceState(String vehicleId, String code) {
		String state = "";
		for (JsonElement e : Store.array("truckFences")) {
			JsonObject f = e.getAsJsonObject();
			if (Store.str(f, "vehicleId").equals(vehicleId) && Store.str(f, "code").equals(code)) {
				state = Store.str(f, "state");
			}
		}
		return state;
	}

	/** {lat, lng} from two fields (numbers or numeric text), or null when either is missing, not a number or 0. */
	private static double[] position(JsonObject o, String lat, String lng) {
		double a = number(o, lat, 0);
		double b = number(o, lng, 0);
		if (a == 0 || b == 0 || Math.abs(a) > 90 || Math.abs(b) > 180) {
			return null;
		}
		return new double[] {a, b};
	}

	private static double number(JsonObject o, String field, double otherwise) {
		try {
			return Double.parseDouble(Store.str(o, field));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Great-circle distance in metres. */
	private static double distance(double[] a, double[] b) {
		double p1 = Math.toRadians(a[0]);
		double p2 = Math.toRadians(b[0]);
		double dLat = p2 - p1;
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}
}
