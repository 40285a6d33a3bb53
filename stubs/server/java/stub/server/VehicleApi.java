package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stub server area: vehicles, car park, address books and stations. */
final class VehicleApi {
	private VehicleApi() {
	}

	static void register(Router r) {
		registerGpsVehicleLists(r);
	}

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
		int size = param.has("pageSize") ? param.get("pageSize").getAsInt() : 20;
		int page = param.has("pageNum") ? param.get("pageNum").getAsInt() : 1;
		JsonArray rows = new JsonArray();
		int total = 0;
		for (JsonElement e : Store.array("vehicles")) {
			JsonObject v = e.getAsJsonObject();
			boolean hit = !favorites || (v.has("favorite") && v.get("favorite").getAsBoolean());
			for (int i = 0; i < FILTERS.length; i++) {
				hit &= Store.str(v, FILTERED[i]).contains(Store.str(param, FILTERS[i]));
			}
			if (hit && total++ >= (page - 1) * size && rows.size() < size) {
				JsonObject row = v.deepCopy();
				row.addProperty("orders", String.valueOf(finishedOrders(Store.str(v, "vehicleId"))));
				rows.add(row);
			}
		}
		JsonObject res = new JsonObject();
		res.add("rows", rows);
		res.addProperty("total", total);
		out.addProperty("success", true);
		out.add("result", res);
		ex.sendJson(out);
	}

	private static int finishedOrders(String vehicleId) {
		int n = 0;
		for (JsonElement e : Store.array("orders")) {
			JsonObject o = e.getAsJsonObject();
			n += "3".equals(Store.str(o, "state")) && vehicleId.equals(Store.str(o, "vehicleId")) ? 1 : 0;
		}
		return n;
	}
	// ---- end of the GPS platform vehicle lists ----
}
