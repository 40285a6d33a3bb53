package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stub server area: vehicles, car park, address books and stations. */
final class VehicleApi {
	private VehicleApi() {
	}

	static void register(Router r) {
		// the carrier's vehicles, the address books, loading points and centres
		r.post("/liip/rest/truck/meta/getOnceLogisticsMyVehiclesList", VehicleApi::myVehicles);
		r.post("/liip/rest/truck/account/getPickuppointList", ex -> addressBook(ex, "pickupPoints"));
		r.post("/liip/rest/truck/account/getKunnrList", ex -> addressBook(ex, "customers"));
		r.post("/liip/rest/truck/account/getKnoteList", ex -> stations(ex, "loadingPoints"));
		r.post("/liip/rest/truck/account/getCenterList", ex -> stations(ex, "centers"));
		registerGpsVehicleLists(r);
	}

	// ---- car park, address books, loading points and centres ----
	// Seed keys: "vehicles" (vehicleId, carno, driverName, driverLink, vehicleModelCode, normCapacity, isOnline,
	// imgPath, lat, lng, name1 = the motorcade that owns it), "pickupPoints" and "customers" (TruckStationParent
	// rows with their "children"), "loadingPoints" and "centers" (TruckStation rows).

	/**
	 * The vehicles of the caller's motorcade (the account's name1), by vehicleId; carno and driverName, when not
	 * empty, keep the rows that contain them (ignoring case); paged by pageSize and currPage. Needs a session.
	 */
	private static void myVehicles(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : Store.array("vehicles")) {
			JsonObject v = e.getAsJsonObject();
			if (Store.str(v, "name1").equals(Store.str(acc, "name1"))
					&& contains(v, "carno", Store.str(in, "carno"))
					&& contains(v, "driverName", Store.str(in, "driverName"))) {
				found.add(v);
			}
		}
		found.sort((a, b) -> Long.compare(number(Store.str(a, "vehicleId"), 0), number(Store.str(b, "vehicleId"), 0)));
		ex.ok(page(found, Store.str(in, "currPage"), Store.str(in, "pageSize")));
	}

	/**
	 * An address book: the parents with their children. name1 / truckStationCode, when not empty, keep a parent
	 * that matches with all its children, and of the others only the matching children (a parent left with none
	 * is dropped).
	 */
	private static void addressBook(Exchange ex, String key) throws Exception {
		JsonObject in = ex.json();
		if (!guestOrSession(ex, in)) {
			return;
		}
		String name = Store.str(in, "name1");
		String code = Store.str(in, "truckStationCode");
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.array(key)) {
			JsonObject parent = e.getAsJsonObject().deepCopy();
			if (matches(parent, name, code)) {
				out.add(parent);
				continue;
			}
			JsonArray kept = new JsonArray();
			JsonElement children = parent.get("children");
			if (children != null && children.isJsonArray()) {
				for (JsonElement c : children.getAsJsonArray()) {
					if (matches(c.getAsJsonObject(), name, code)) {
						kept.add(c);
					}
				}
			}
			if (kept.size() > 0) {
				parent.add("children", kept);
				out.add(parent);
			}
		}
		ex.ok(out);
	}

	/** Loading points or centres in seed order, filtered by name1 (contains, ignoring case), paged by pageSize and page. */
	private static void stations(Exchange ex, String key) throws Exception {
		JsonObject in = ex.json();
		if (!guestOrSession(ex, in)) {
			return;
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : Store.array(key)) {
			if (contains(e.getAsJsonObject(), "name1", Store.str(in, "name1"))) {
				found.add(e.getAsJsonObject());
			}
		}
		ex.ok(page(found, Store.str(in, "page"), Store.str(in, "pageSize")));
	}

	/** The address books are open to guests (empty token); a token that is sent must be current. */
	private static boolean guestOrSession(Exchange ex, JsonObject in) throws IOException {
		if (Store.str(in, "token").isEmpty() || AccountApi.session(in) != null) {
			return true;
		}
		ex.fail("登录已失效，请重新登录");
		return false;
	}

	private static boolean matches(JsonObject station, String name, String code) {
		return contains(station, "name1", name) && contains(station, "truckStationCode", code);
	}

	/** True when the wanted text is empty or the field contains it, ignoring case. */
	private static boolean contains(JsonObject o, String field, String wanted) {
		return wanted.trim().isEmpty()
				|| Store.str(o, field).toLowerCase(Locale.ROOT).contains(wanted.trim().toLowerCase(Locale.ROOT));
	}

	/** {"rows": the given page (from 1; pageSize defaults to 20), "total": all rows}. */
	private static JsonObject page(List<JsonObject> all, String page, String pageSize) {
		long size = number(pageSize, 20);
		long from = (number(page, 1) - 1) * size;
		JsonArray rows = new JsonArray();
		for (long i = from; i < all.size() && i < from + size; i++) {
			rows.add(all.get((int) i).deepCopy());
		}
		JsonObject result = new JsonObject();
		result.add("rows", rows);
		result.addProperty("total", all.size());
		return result;
	}

	/** A positive whole number, or the fallback. */
	private static long number(String s, long fallback) {
		try {
			long n = Long.parseLong(s.trim());
			return n > 0 ? n : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
	// ---- end of the car park, address books, loading points and centres ----

	// ---- GPS platform vehicle lists (pick a truck: vehicle resources and common vehicles) ----
	// Seed key "vehicles": bean VtruckVehicle's fields (vehicleId, plateNumber, driverName, driverMobile, driverPic,
	// status 1 online, route, currentSmx/currentSmy) plus "favorite" (in the common vehicles). "orders" is computed:
	// the vehicle's finished orders. GET with param = the JSON {vehicleId, pageSize, pageNum, driverName,
	// driverLink, plateNumber, route}; every filter key must be sent (empty for none); failures carry "msg".

	private static final String[] FILTERS = {"driverName", "driverLink", "plateNumber", "route"};
	private static final String[] FILTERED = {"driverName", "driverMobile", "plateNumber", "route"};

	private static void registerGpsVehicleLists(Router r) {
		r.get("/GPSTrackWeb/gps/search/appbase", ex -> vehicleList(ex, false));
		r.get("/GPSTrackWeb/gps/search/appbasefavorite", ex -> vehicleList(ex, true));
	}

	private static void vehicleList(Exchange ex, boolean favorites) throws Exception {
		JsonObject param = JsonParser.parseString(ex.query().getOrDefault("param", "{}")).getAsJsonObject();
		JsonObject out = new JsonObject();
		for (String key : FILTERS) {
			if (!param.has(key)) {
				out.addProperty("success", false);
				out.addProperty("msg", "缺少参数" + key);
				ex.sendJson(out);
				return;
			}
		}
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement e : Store.array("vehicles")) {
			JsonObject v = e.getAsJsonObject();
			boolean hit = !favorites || (v.has("favorite") && v.get("favorite").getAsBoolean());
			for (int i = 0; i < FILTERS.length; i++) {
				hit &= Store.str(v, FILTERED[i]).contains(Store.str(param, FILTERS[i]));
			}
			if (hit) {
				JsonObject row = v.deepCopy();
				row.addProperty("orders", String.valueOf(finishedOrders(Store.str(v, "vehicleId"))));
				hits.add(row);
			}
		}
		out.addProperty("success", true);
		out.add("result", page(hits, Store.str(param, "pageNum"), Store.str(param, "pageSize")));
		ex.sendJson(out);
	}

	private static int finishedOrders(String vehicleId) {
		int n = 0;
		for (JsonElement e : Store.array("orders")) {
			JsonObject o = e.getAsJsonObject();
			n += "3".equals(OrderApi.state(o)) && vehicleId.equals(Store.str(o, "vehicleId")) ? 1 : 0;
		}
		return n;
	}
	// ---- end of the GPS platform vehicle lists ----
}
