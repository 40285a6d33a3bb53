package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub server area: orders (seed key "orders"), their status nodes ("statusNodes") and the portable GPS devices
 * ("devices").
 * An order holds bean TruckBillModel's fields (truckBillItems with knote and the item evaluation, receiverStations).
 * Its state (the order lists' type) follows from them: 1 unassigned (no vehicleId), 2 unfinished, 3 finished
 * (completeFlag "1", set by signing here or in DriverOrders). Dates are epoch milliseconds as text. Dispatchers (roleTyp 1) see every order; a driver sees the orders of his vehicle (vehicleId).
 * Logistics-platform calls are POST with a JSON body and the {"success","result","errorMessages"} envelope; the
 * gateway's unloading points take the ITMS token; the GPS platform's device calls are GET with query parameters
 * and answer {"success","msg",...} at the top level.
 */
final class OrderApi {
	private static final String P = "/liip/rest/truck/order/";
	private static final String ASSIGNED = "TBST.ASSIGNED.0000";
	private static final String SIGNED = "TBST.SIGN.0000";
	private static final String TRIP_PREFIX = "00000";

	private OrderApi() {
	}

	static void register(Router r) {
		r.post(P + "getOrderList", OrderApi::orderList);
		r.post(P + "getOrderDetail", OrderApi::orderDetail);
		r.post(P + "getTruckStatusNodeList", OrderApi::statusNodes);
		r.post(P + "assignOrder", OrderApi::assign);
		r.post(P + "updateOrderSignLing", OrderApi::signLing);
		r.post(P + "updateSignLing", OrderApi::signLingByCode);
		r.post(P + "getTruckBillStatistics", OrderApi::statistics);
		r.post(P + "updateLoadEvaluation", OrderApi::loadEvaluation);
		r.post("/remoting/api/gatewayRequest", OrderApi::unloadingPoints);
		r.get("/GPSTrackWeb/gps/portableequipment/binding", OrderApi::bindDevice);
		r.get("/GPSTrackWeb/gps/portableequipment/search", OrderApi::searchDevice);
	}

	/** The order's state: "1" unassigned, "2" unfinished, "3" finished. */
	static String state(JsonObject order) {
		if (Store.str(order, "vehicleId").isEmpty()) {
			return "1";
		}
		return "1".equals(Store.str(order, "completeFlag")) ? "3" : "2";
	}

	/** Whether the account may see the order: a dispatcher sees all, a driver those of his vehicle. */
	static boolean visible(JsonObject acc, JsonObject order) {
		return !"2".equals(Store.str(acc, "roleTyp")) || Store.str(acc, "vehicleId").equals(Store.str(order, "vehicleId"));
	}

	/**
	 * One page of the account's orders in state "type", newest first, filtered by the fields sent non-empty:
	 * hbdh, carno (the truck), tplst, kunnr and name1 by substring, createdDt by the start of "yyyy-MM-dd HH:mm",
	 * add2 exactly.
	 */
	private static void orderList(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement e : Store.array("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (Store.str(in, "type").equals(state(o)) && visible(acc, o)
					&& contains(o, "hbdh", in, "hbdh") && contains(o, "truckCarno", in, "carno")
					&& contains(o, "tplst", in, "tplst") && contains(o, "kunnr", in, "kunnr")
					&& contains(o, "name1", in, "name1")
					&& format(Store.str(o, "createdDt"), "yyyy-MM-dd HH:mm").startsWith(Store.str(in, "createdDt"))
					&& (Store.str(in, "add2").isEmpty() || Store.str(in, "add2").equals(Store.str(o, "add2")))) {
				hits.add(o);
			}
		}
		hits.sort((a, b) -> Long.compare(millis(Store.str(b, "createdDt")), millis(Store.str(a, "createdDt"))));
		int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
		int page = in.has("page") ? in.get("page").getAsInt() : 1;
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < hits.size() && i < page * size; i++) {
			JsonObject row = hits.get(i).deepCopy();
			row.remove("truckBillItems");
			row.remove("receiverStations");
			rows.add(row);
		}
		JsonObject res = new JsonObject();
		res.add("rows", rows);
		res.addProperty("total", hits.size());
		ex.ok(res);
	}

	private static boolean contains(JsonObject order, String field, JsonObject in, String key) {
		return Store.str(order, field).contains(Store.str(in, key));
	}

	private static void orderDetail(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		JsonObject order = acc == null ? null : order(acc, in);
		if (order == null) {
			ex.fail(acc == null ? "登录已失效，请重新登录" : "订单不存在");
			return;
		}
		ex.ok(order);
	}

	/** The order named by truckBillId in the body if the account may see it, else null. */
	private static JsonObject order(JsonObject acc, JsonObject in) {
		JsonObject o = Store.find("orders", "truckBillId", Store.str(in, "truckBillId"));
		return o != null && visible(acc, o) ? o : null;
	}

	/** The nodes of the order, oldest first (the body carries only token and truckBillId). */
	private static void statusNodes(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null || order(acc, in) == null) {
			ex.fail(acc == null ? "登录已失效，请重新登录" : "订单不存在");
			return;
		}
		List<JsonObject> nodes = new ArrayList<>();
		for (JsonElement e : Store.array("statusNodes")) {
			if (Store.str(in, "truckBillId").equals(Store.str(e.getAsJsonObject(), "truckBillId"))) {
				nodes.add(e.getAsJsonObject());
			}
		}
		nodes.sort((a, b) -> Long.compare(a.get("createdDt").getAsLong(), b.get("createdDt").getAsLong()));
		JsonArray out = new JsonArray();
		nodes.forEach(out::add);
		ex.ok(out);
	}

	private static void addNode(JsonObject order, String node, String desc) {
		JsonObject n = new JsonObject();
		n.addProperty("truckStatusNodeId", Store.nextId("statusNodes", "truckStatusNodeId"));
		n.add("truckBillId", order.get("truckBillId"));
		n.addProperty("hbdh", Store.str(order, "hbdh"));
		n.addProperty("statusNode", node);
		n.addProperty("statusDesc", desc);
		n.addProperty("createdDt", System.currentTimeMillis());
		Store.array("statusNodes").add(n);
	}

	/**
	 * A dispatcher gives an unassigned or unfinished order to a vehicle: the order becomes unfinished, carries the
	 * truck's plate, phone and driver, and shows in that driver's lists.
	 */
	private static void assign(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		JsonObject order = order(acc, in);
		JsonObject vehicle = Store.find("vehicles", "vehicleId", Store.str(in, "vehicleId"));
		if (!"1".equals(Store.str(acc, "roleTyp"))) {
			ex.fail("只有调度员可以派车");
		} else if (order == null) {
			ex.fail("订单不存在");
		} else if ("3".equals(state(order))) {
			ex.fail("订单已完成，不能派车");
		} else if (vehicle == null) {
			ex.fail("车辆不存在");
		} else {
			long vehicleId = Long.parseLong(Store.str(vehicle, "vehicleId"));
			JsonObject driver = Store.find("accounts", "vehicleId", String.valueOf(vehicleId));
			order.addProperty("vehicleId", vehicleId);
			order.addProperty("actualVehicleId", vehicleId);
			if (driver != null) {
				order.addProperty("accountId", Long.parseLong(Store.str(driver, "accountId")));
			}
			order.addProperty("truckCarno", Store.str(vehicle, "plateNumber"));
			order.addProperty("truckPhonenumber", Store.str(vehicle, "driverMobile"));
			order.addProperty("truckBillStatus", ASSIGNED);
			order.addProperty("assignedDt", String.valueOf(System.currentTimeMillis()));
			addNode(order, ASSIGNED, "已指派车辆" + Store.str(vehicle, "plateNumber"));
			ex.ok(null);
		}
	}

	/** Hand-over signing of an unfinished zero-load order that has no check code. */
	private static void signLing(Exchange ex) throws Exception {
		sign(ex, false);
	}

	/** Hand-over signing with the order's check code. */
	private static void signLingByCode(Exchange ex) throws Exception {
		sign(ex, true);
	}

	private static void sign(Exchange ex, boolean byCode) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		JsonObject order = order(acc, in);
		String code = Store.str(order, "truckVerificationCode");
		if (order == null || (in.has("hbdh") && !Store.str(in, "hbdh").equals(Store.str(order, "hbdh")))) {
			ex.fail("订单不存在");
		} else if (!"2".equals(state(order))) {
			ex.fail("订单不是未完成状态，不能签收");
		} else if (!byCode && !code.isEmpty()) {
			ex.fail("该订单需要验证码签收");
		} else if (byCode && (code.isEmpty() || !code.equals(Store.str(in, "code")))) {
			ex.fail("验证码错误");
		} else {
			String now = String.valueOf(System.currentTimeMillis());
			order.addProperty("truckBillStatus", SIGNED);
			order.addProperty("completeFlag", "1");
			order.addProperty("completeDate", now);
			addNode(order, SIGNED, "已签收");
			ex.ok(null);
		}
	}

	/**
	 * The account's figures, computed from the orders it sees: finished volume and count in all and this month,
	 * unassigned orders, orders assigned today, unfinished ones loading / on the way / arrived, and per month of
	 * this year the finished volume and count.
	 */
	private static void statistics(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		Calendar now = Calendar.getInstance();
		double volum = 0;
		double monthVolum = 0;
		int count = 0;
		int monthCount = 0;
		int empty = 0;
		int assigned = 0;
		double[] volumByMonth = new double[12];
		int[] countByMonth = new int[12];
		Map<String, Integer> byStatus = new HashMap<>();
		for (JsonElement e : Store.array("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (!visible(acc, o)) {
				continue;
			}
			String state = state(o);
			if ("1".equals(state)) {
				empty++;
			} else if ("2".equals(state)) {
				byStatus.merge(Store.str(o, "truckBillStatus"), 1, Integer::sum);
			} else if ("3".equals(state)) {
				double v = o.has("volum") ? o.get("volum").getAsDouble() : 0;
				volum += v;
				count++;
				Calendar done = calendar(Store.str(o, "completeDate"));
				if (done != null && done.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
					int m = done.get(Calendar.MONTH);
					volumByMonth[m] += v;
					countByMonth[m]++;
					if (m == now.get(Calendar.MONTH)) {
						monthVolum += v;
						monthCount++;
					}
				}
			}
			Calendar at = calendar(Store.str(o, "assignedDt"));
			if (at != null && at.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& at.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
				assigned++;
			}
		}
		JsonObject res = new JsonObject();
		res.addProperty("volum", volum);
		res.addProperty("monthVolum", monthVolum);
		res.addProperty("hbdhCount", count);
		res.addProperty("monthHbdhCount", monthCount);
		res.addProperty("emptyCount", empty);
		res.addProperty("assignedCount", assigned);
		res.addProperty("loadCount", byStatus.getOrDefault("TBST.LOAD.0000", 0));
		res.addProperty("deliverCount", byStatus.getOrDefault("TBST.DELIVER.0000", 0));
		res.addProperty("arrivalCount", byStatus.getOrDefault("TBST.ARRIVAL.0000", 0));
		JsonArray months = new JsonArray();
		for (int m = 0; m < 12; m++) {
			JsonObject s = new JsonObject();
			s.addProperty("month", String.valueOf(m + 1));
			s.addProperty("volum", volumByMonth[m]);
			s.addProperty("hbdhCount", countByMonth[m]);
			months.add(s);
		}
		res.add("statistics", months);
		ex.ok(res);
	}

	/** The driver rates one loading point (item, by knote) of his order, once. */
	private static void loadEvaluation(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		JsonObject order = acc == null ? null : order(acc, in);
		JsonObject item = null;
		if (order != null && order.has("truckBillItems")) {
			for (JsonElement e : order.getAsJsonArray("truckBillItems")) {
				if (Store.str(in, "knote").equals(Store.str(e.getAsJsonObject(), "knote"))) {
					item = e.getAsJsonObject();
				}
			}
		}
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
		} else if (item == null) {
			ex.fail("装货点不存在");
		} else if (!Store.str(item, "truckLoadEvaluationFlag").isEmpty()) {
			ex.fail("该装货点已评价");
		} else {
			item.addProperty("truckLoadEvaluationFlag", Store.str(in, "truckLoadEvaluationFlag"));
			item.addProperty("truckLoadEvaluationRemark", Store.str(in, "truckLoadEvaluationRemark"));
			ex.ok(null);
		}
	}

	/** The gateway: the unloading points (bean ITMSReceive) of the assignment assignCode/baseCode. */
	private static void unloadingPoints(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		String token = Store.str(in, "token");
		JsonObject acc = token.isEmpty() ? null : Store.find("accounts", "itms_token", token);
		JsonObject order = acc == null ? null : Store.find("orders", "hbdh", Store.str(in, "assignCode"));
		if (acc == null) {
			ex.fail("ITMS登录已失效，请重新登录");
		} else if (order == null || !visible(acc, order) || !Store.str(in, "baseCode").equals(Store.str(order, "tplst"))) {
			ex.fail("派车单不存在");
		} else {
			JsonArray out = new JsonArray();
			if (order.has("receiverStations")) {
				for (JsonElement e : order.getAsJsonArray("receiverStations")) {
					JsonObject st = e.getAsJsonObject();
					JsonObject r = new JsonObject();
					r.addProperty("unloadingPoint", Store.str(st, "name1"));
					r.addProperty("unloadingPointPhone", Store.str(st, "tel"));
					r.addProperty("unloadingPointAddress", Store.str(st, "stras"));
					r.addProperty("assignCode", Store.str(order, "hbdh"));
					out.add(r);
				}
			}
			ex.ok(out);
		}
	}

	/** The order whose trip (tripId = "00000" + hbdh) the GPS platform names, or null. */
	private static JsonObject trip(String tripId) {
		return tripId.startsWith(TRIP_PREFIX) ? Store.find("orders", "hbdh", tripId.substring(TRIP_PREFIX.length())) : null;
	}

	/**
	 * Binds a portable device to a trip (replacing the trip's earlier device); a device still bound to another
	 * unfinished trip is refused. The order then shows the binding flag.
	 */
	private static void bindDevice(Exchange ex) throws Exception {
		Map<String, String> q = ex.query();
		String tripId = q.getOrDefault("tripId", "");
		JsonObject device = Store.find("devices", "equipmentNo", q.get("equipmentNo"));
		JsonObject order = trip(tripId);
		JsonObject boundTo = device == null ? null : trip(Store.str(device, "tripId"));
		JsonObject out = new JsonObject();
		out.addProperty("validdate", "");
		if (device == null) {
			out.addProperty("success", false);
			out.addProperty("msg", "设备号不存在");
		} else if (order == null) {
			out.addProperty("success", false);
			out.addProperty("msg", "车次不存在");
		} else if (boundTo != null && boundTo != order && !"3".equals(state(boundTo))) {
			out.addProperty("success", false);
			out.addProperty("msg", "该设备已绑定车次" + Store.str(boundTo, "hbdh"));
		} else {
			for (JsonElement e : Store.array("devices")) {
				if (tripId.equals(Store.str(e.getAsJsonObject(), "tripId"))) {
					e.getAsJsonObject().addProperty("tripId", "");
				}
			}
			device.addProperty("tripId", tripId);
			order.addProperty("truckBindingFlag", "1");
			out.addProperty("success", true);
			out.addProperty("msg", "绑定成功");
			out.addProperty("validdate", Store.str(device, "validdate"));
		}
		ex.sendJson(out);
	}

	/** The device bound to the trip: number, battery and the date its fee runs to. */
	private static void searchDevice(Exchange ex) throws Exception {
		JsonObject device = Store.find("devices", "tripId", ex.query().getOrDefault("tripId", ""));
		JsonObject out = new JsonObject();
		if (device == null || trip(Store.str(device, "tripId")) == null) {
			out.addProperty("success", false);
			out.addProperty("msg", "该车次未绑定设备");
		} else {
			out.addProperty("success", true);
			out.addProperty("equipmentno", Store.str(device, "equipmentNo"));
			out.addProperty("energy", Store.str(device, "energy"));
			out.addProperty("validdate", Store.str(device, "validdate"));
		}
		ex.sendJson(out);
	}

	private static long millis(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Calendar calendar(String millis) {
		if (millis(millis) == 0) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis(millis));
		return c;
	}

	private static String format(String millis, String pattern) {
		return millis(millis) == 0 ? "" : new SimpleDateFormat(pattern).format(new Date(millis(millis)));
	}
}
