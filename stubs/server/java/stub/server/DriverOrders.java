package stub.server;

import com.google.gson.JsonObject;

/**
 * Stub server area: what the driver does to an order of his vehicle (seed key "orders", shared with OrderApi),
 * registered by PhotoApi. Each call needs the session and an order whose vehicleId is the account's.
 * <ul>
 * <li>updateStartArrivalDate: arrival at the origin; the order goes to TBST.LOAD.0000 (startArrivalDate).</li>
 * <li>updateEndArrivalDate: arrival at the destination, after the origin; TBST.ARRIVAL.0000 (endArrivalDate).</li>
 * <li>updateOrderSign: signs the order (hbdh must match): TBST.SIGN.0000, completeFlag "1", completeDate; a
 * scattered order (sdms 零散) only once it has arrived at its destination.</li>
 * <li>updateEvaluation: once, for a signed order: truckEvaluationFlag "1", truckEvaluationLevel (the 1-4 sent as
 * truckEvaluationFlag) and truckEvaluationRemark.</li>
 * </ul>
 * Each step also adds a status node (seed key "statusNodes": truckStatusNodeId, truckBillId, hbdh, statusNode,
 * statusDesc, createdDt).
 */
final class DriverOrders {
	private static final String P = "/liip/rest/truck/order/";
	static final String SIGN = "TBST.SIGN.0000";

	private DriverOrders() {
	}

	static void register(Router r) {
		r.post(P + "updateStartArrivalDate", DriverOrders::startArrival);
		r.post(P + "updateEndArrivalDate", DriverOrders::endArrival);
		r.post(P + "updateOrderSign", DriverOrders::sign);
		r.post(P + "updateEvaluation", DriverOrders::evaluate);
	}

	/** The order of the body's truckBillId if it is on the session's vehicle; else answers the failure, gives null. */
	private static JsonObject order(Exchange ex, JsonObject in) throws Exception {
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return null;
		}
		JsonObject order = Store.find("orders", "truckBillId", Store.str(in, "truckBillId"));
		if (order == null || !Store.str(order, "vehicleId").equals(Store.str(acc, "vehicleId"))) {
			ex.fail("该订单不属于您的车辆");
			return null;
		}
		return order;
	}

	private static void startArrival(Exchange ex) throws Exception {
		JsonObject order = order(ex, ex.json());
		if (order == null) {
			return;
		}
		if (SIGN.equals(Store.str(order, "truckBillStatus"))) {
			ex.fail("该订单已签收");
		} else if (!Store.str(order, "startArrivalDate").isEmpty()) {
			ex.fail("已确认到达始发地");
		} else {
			step(order, "startArrivalDate", "TBST.LOAD.0000", "司机已到达始发地");
			ex.ok(null);
		}
	}

	private static void endArrival(Exchange ex) throws Exception {
		JsonObject order = order(ex, ex.json());
		if (order == null) {
			return;
		}
		if (SIGN.equals(Store.str(order, "truckBillStatus"))) {
			ex.fail("该订单已签收");
		} else if (Store.str(order, "startArrivalDate").isEmpty()) {
			ex.fail("请先确认到达始发地");
		} else if (!Store.str(order, "endArrivalDate").isEmpty()) {
			ex.fail("已确认到达目的地");
		} else {
			step(order, "endArrivalDate", "TBST.ARRIVAL.0000", "司机已到达目的地");
			ex.ok(null);
		}
	}

	private static void sign(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject order = order(ex, in);
		if (order == null) {
			return;
		}
		if (!Store.str(order, "hbdh").equals(Store.str(in, "hbdh"))) {
			ex.fail("车次号与订单不符");
		} else if (SIGN.equals(Store.str(order, "truckBillStatus"))) {
			ex.fail("该订单已签收");
		} else if ("零散".equals(Store.str(order, "sdms")) && Store.str(order, "endArrivalDate").isEmpty()) {
			ex.fail("请先确认到达目的地");
		} else {
			step(order, "completeDate", SIGN, "司机已签收");
			order.addProperty("completeFlag", "1");
			ex.ok(null);
		}
	}

	private static void evaluate(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject order = order(ex, in);
		if (order == null) {
			return;
		}
		String level = Store.str(in, "truckEvaluationFlag");
		if (!SIGN.equals(Store.str(order, "truckBillStatus"))) {
			ex.fail("订单未完成，不能评价");
		} else if ("1".equals(Store.str(order, "truckEvaluationFlag"))) {
			ex.fail("该订单已评价");
		} else if (!level.matches("[1-4]")) {
			ex.fail("请选择评价");
		} else {
			order.addProperty("truckEvaluationFlag", "1");
			order.addProperty("truckEvaluationLevel", level);
			order.addProperty("truckEvaluationRemark", Store.str(in, "truckEvaluationRemark"));
			ex.ok(null);
		}
	}

	/** Stamps the order's date field with now, sets its status and adds the status node. */
	private static void step(JsonObject order, String dateField, String status, String desc) {
		long now = System.currentTimeMillis();
		order.addProperty(dateField, String.valueOf(now));
		order.addProperty("truckBillStatus", status);
		JsonObject node = new JsonObject();
		node.addProperty("truckStatusNodeId", Store.nextId("statusNodes", "truckStatusNodeId"));
		node.add("truckBillId", order.get("truckBillId"));
		node.addProperty("hbdh", Store.str(order, "hbdh"));
		node.addProperty("statusNode", status);
		node.addProperty("statusDesc", desc);
		node.addProperty("createdDt", now);
		Store.array("statusNodes").add(node);
	}
}
