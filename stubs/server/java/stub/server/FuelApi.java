package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stub server area: the fuel service (/transfer/cem/...). All calls are POST with a JSON body (rpid required) and
 * answer {"code","data","msg"}: code 200 with data on success, another code with msg on failure.
 * Seed keys: "fuelAccounts" (mobileid = the driver's phone, driverid, balance), "fuelChannels" (merid, merName),
 * "fuelOilTypes" (oilType, resultList of productName and skuCode), "fuelStations" (submerid, submerName, merid,
 * address, lat, lng, tagType "A" exit / "B" service area, ossCate "gov"/"Out"/"nongov", prices: skuCode ->
 * guidePrice and discountPrice per litre) and "fuelOrders" (orderid, driverid, submerid, merid, submerName,
 * merName, orderstate "0" paid / "1" pending / "2" cancelled / "3" refunded, qrcode, skuCode, productName,
 * productNum, guidePrice, discountPrice, amount, intime, paytime).
 * createQR makes a pending order with a code to show at the pump (or gives the driver's pending one at that
 * station again); stationPay plays the station scanning that code: it charges litres x discount price to the
 * balance and marks the order paid, or, when the balance is short, cancelled; repeatQuery reports the state.
 */
final class FuelApi {
	private static final String P = "/transfer/cem/";
	private static final SecureRandom RANDOM = new SecureRandom();

	private FuelApi() {
	}

	static void register(Router r) {
		r.post(P + "queryBalance", FuelApi::queryBalance);
		r.post(P + "merListQuery", FuelApi::channels);
		r.post(P + "skuCodeListQuery", FuelApi::oilTypes);
		r.post(P + "subList", FuelApi::stations);
		r.post(P + "createQR", FuelApi::createQr);
		r.post(P + "repeatQuery", FuelApi::repeatQuery);
		r.post(P + "queryList", FuelApi::orders);
		r.post(P + "queryDetail", FuelApi::detail);
		r.post(P + "stationPay", FuelApi::stationPay);
	}

	/** A request failed for the reason given. */
	private static final class Refused extends Exception {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private interface Call {
		JsonElement answer(JsonObject in) throws Exception;
	}

	/** Reads the body, checks rpid, and sends the call's data or its refusal in the {code, data, msg} form. */
	private static void serve(Exchange ex, Call call) throws Exception {
		JsonObject in = ex.json();
		JsonObject out = new JsonObject();
		try {
			if (Store.str(in, "rpid").isEmpty()) {
				throw new Refused(400, "rpid不能为空");
			}
			out.addProperty("code", 200);
			out.add("data", call.answer(in));
			out.addProperty("msg", "成功");
		} catch (Refused e) {
			out.addProperty("code", e.code);
			out.add("data", JsonNull.INSTANCE);
			out.addProperty("msg", e.getMessage());
		}
		ex.sendJson(out);
	}

	private static void queryBalance(Exchange ex) throws Exception {
		serve(ex, in -> {
			JsonObject acc = Store.find("fuelAccounts", "mobileid", Store.str(in, "mobileid"));
			if (acc == null) {
				throw new Refused(404, "该手机号未开通加油账户");
			}
			JsonObject data = new JsonObject();
			data.addProperty("driverid", Store.str(acc, "driverid"));
			data.addProperty("balance", Store.str(acc, "balance"));
			return data;
		});
	}

	private static void channels(Exchange ex) throws Exception {
		serve(ex, in -> Store.array("fuelChannels").deepCopy());
	}

	private static void oilTypes(Exchange ex) throws Exception {
		serve(ex, in -> Store.array("fuelOilTypes").deepCopy());
	}

	/**
	 * The stations selling skuCode, narrowed by name part, channel, site kind and brand kind, sorted by distance from
	 * lat/lng (sortType "0" or none) or by discount price (sortType "1", then distance), one page of them.
	 */
	private static void stations(Exchange ex) throws Exception {
		serve(ex, in -> {
			int page = whole(in, "page", 1);
			int pageSize = whole(in, "pageSize", 1);
			String sku = Store.str(in, "skuCode");
			if (sku.isEmpty()) {
				throw new Refused(400, "请选择油品");
			}
			String name = Store.str(in, "submerName");
			boolean located = in.has("lat") && in.has("lng");
			double lat = located ? in.get("lat").getAsDouble() : 0;
			double lng = located ? in.get("lng").getAsDouble() : 0;
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : Store.array("fuelStations")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject prices = s.getAsJsonObject("prices");
				if (prices == null || !prices.has(sku)
						|| !Store.str(s, "submerName").contains(name)
						|| !matches(in, s, "merid") || !matches(in, s, "tagType") || !matches(in, s, "ossCate")) {
					continue;
				}
				JsonObject row = new JsonObject();
				for (String f : new String[] {"submerid", "submerName", "merid", "address"}) {
					row.addProperty(f, Store.str(s, f));
				}
				JsonObject channel = Store.find("fuelChannels", "merid", Store.str(s, "merid"));
				row.addProperty("merName", Store.str(channel, "merName"));
				row.add("lat", s.get("lat"));
				row.add("lng", s.get("lng"));
				JsonObject price = prices.getAsJsonObject(sku);
				row.add("guidePrice", price.get("guidePrice"));
				row.add("discountPrice", price.get("discountPrice"));
				row.addProperty("distance", located
						? Math.round(metres(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble())) : 0);
				found.add(row);
			}
			Comparator<JsonObject> byDistance = Comparator.comparingLong(o -> o.get("distance").getAsLong());
			Comparator<JsonObject> order = byDistance.thenComparing(o -> Store.str(o, "submerid"));
			if ("1".equals(Store.str(in, "sortType"))) {
				order = Comparator.<JsonObject>comparingDouble(o -> o.get("discountPrice").getAsDouble()).thenComparing(order);
			}
			found.sort(order);
			return page(found, page, pageSize);
		});
	}

	/** True when the request does not narrow by this field or the station has the asked value. */
	private static boolean matches(JsonObject in, JsonObject station, String field) {
		String want = Store.str(in, field);
		return want.isEmpty() || want.equals(Store.str(station, field));
	}

	/** Great-circle distance in metres. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** A whole number field of at least min; 1.0 and "1" are refused, as the service's integer fields are. */
	private static int whole(JsonObject in, String field, int min) throws Refused {
		JsonElement e = in.get(field);
		if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()
				|| !e.getAsString().matches("[0-9]{1,9}") || e.getAsInt() < min) {
			throw new Refused(400, field + "必须为整数");
		}
		return e.getAsInt();
	}

	private static JsonObject page(List<JsonObject> rows, int page, int pageSize) {
		JsonArray list = new JsonArray();
		long from = (long) (page - 1) * pageSize;
		for (long i = from; i < rows.size() && i < from + pageSize; i++) {
			list.add(rows.get((int) i));
		}
		JsonObject data = new JsonObject();
		data.addProperty("total", rows.size());
		data.add("resultList", list);
		return data;
	}

	private static JsonObject driver(JsonObject in) throws Refused {
		JsonObject acc = Store.find("fuelAccounts", "driverid", Store.str(in, "driverid"));
		if (acc == null) {
			throw new Refused(401, "司机信息不存在");
		}
		return acc;
	}

	/** The driver's order named by orderid (and by merid when given). */
	private static JsonObject order(JsonObject in) throws Refused {
		String driverId = Store.str(driver(in), "driverid");
		JsonObject o = Store.find("fuelOrders", "orderid", Store.str(in, "orderid"));
		if (o == null || !driverId.equals(Store.str(o, "driverid")) || !matches(in, o, "merid")) {
			throw new Refused(404, "订单不存在");
		}
		return o;
	}

	private static void createQr(Exchange ex) throws Exception {
		serve(ex, in -> {
			String driverId = Store.str(driver(in), "driverid");
			JsonObject station = Store.find("fuelStations", "submerid", Store.str(in, "submerid"));
			if (station == null || !Store.str(station, "merid").equals(Store.str(in, "merid"))) {
				throw new Refused(404, "油站不存在");
			}
			JsonObject o = null;
			for (JsonElement e : Store.array("fuelOrders")) {
				JsonObject old = e.getAsJsonObject();
				if (driverId.equals(Store.str(old, "driverid")) && "1".equals(Store.str(old, "orderstate"))
						&& Store.str(station, "submerid").equals(Store.str(old, "submerid"))) {
					o = old;
				}
			}
			if (o == null) {
				o = newOrder(driverId, station);
			}
			JsonObject data = new JsonObject();
			data.addProperty("orderid", Store.str(o, "orderid"));
			data.addProperty("qrcode", Store.str(o, "qrcode"));
			return data;
		});
	}

	private static JsonObject newOrder(String driverId, JsonObject station) {
		JsonObject o = new JsonObject();
		o.addProperty("orderid", String.valueOf(Store.nextId("fuelOrders", "orderid")));
		o.addProperty("driverid", driverId);
		o.addProperty("submerid", Store.str(station, "submerid"));
		o.addProperty("merid", Store.str(station, "merid"));
		o.addProperty("submerName", Store.str(station, "submerName"));
		o.addProperty("merName", Store.str(Store.find("fuelChannels", "merid", Store.str(station, "merid")), "merName"));
		o.addProperty("orderstate", "1");
		o.addProperty("qrcode", String.valueOf(100000000000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 900000000000000000L));
		o.addProperty("intime", now());
		Store.array("fuelOrders").add(o);
		return o;
	}

	private static void repeatQuery(Exchange ex) throws Exception {
		serve(ex, in -> new JsonPrimitive(Store.str(order(in), "orderstate")));
	}

	/** The driver's orders, newest first, optionally of one state, one page of them. */
	private static void orders(Exchange ex) throws Exception {
		serve(ex, in -> {
			String driverId = Store.str(driver(in), "driverid");
			int page = whole(in, "page", 1);
			int pageSize = whole(in, "pageSize", 1);
			String state = in.has("orderstate") ? String.valueOf(whole(in, "orderstate", 0)) : "";
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : Store.array("fuelOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (driverId.equals(Store.str(o, "driverid")) && (state.isEmpty() || state.equals(Store.str(o, "orderstate")))) {
					JsonObject row = new JsonObject();
					for (String f : new String[] {"orderid", "orderstate", "submerName", "merName", "productName",
							"productNum", "amount", "intime"}) {
						row.addProperty(f, Store.str(o, f));
					}
					found.add(row);
				}
			}
			found.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "intime"))
					.thenComparing(o -> Long.parseLong(Store.str(o, "orderid"))).reversed());
			return page(found, page, pageSize);
		});
	}

	private static void detail(Exchange ex) throws Exception {
		serve(ex, in -> {
			JsonObject o = order(in);
			JsonObject data = new JsonObject();
			for (String f : new String[] {"orderid", "submerName", "merName", "productName", "amount", "intime",
					"paytime"}) {
				data.addProperty(f, Store.str(o, f));
			}
			for (String f : new String[] {"productNum", "guidePrice", "discountPrice"}) {
				data.add(f, o.has(f) ? o.get(f) : new JsonPrimitive(0));
			}
			return data;
		});
	}

	/**
	 * The station's side (not called by the app): the pump scans the driver's code (qrcode) and charges productNum
	 * litres of skuCode at the station's discount price to the driver's balance; a short balance cancels the order.
	 */
	private static void stationPay(Exchange ex) throws Exception {
		serve(ex, in -> {
			JsonObject o = Store.find("fuelOrders", "qrcode", Store.str(in, "qrcode"));
			if (o == null || !"1".equals(Store.str(o, "orderstate"))) {
				throw new Refused(404, "加油码无效");
			}
			JsonObject station = Store.find("fuelStations", "submerid", Store.str(o, "submerid"));
			String sku = Store.str(in, "skuCode");
			JsonObject price = station.getAsJsonObject("prices").getAsJsonObject(sku);
			if (price == null) {
				throw new Refused(404, "该油站无此油品");
			}
			BigDecimal litres = new BigDecimal(Store.str(in, "productNum"));
			if (litres.signum() <= 0) {
				throw new Refused(400, "加油量必须大于0");
			}
			BigDecimal amount = litres.multiply(price.get("discountPrice").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
			JsonObject acc = Store.find("fuelAccounts", "driverid", Store.str(o, "driverid"));
			BigDecimal balance = new BigDecimal(Store.str(acc, "balance"));
			boolean paid = balance.compareTo(amount) >= 0;
			if (paid) {
				acc.addProperty("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
			}
			o.addProperty("orderstate", paid ? "0" : "2");
			o.addProperty("skuCode", sku);
			o.addProperty("productName", productName(sku));
			o.addProperty("productNum", litres);
			o.add("guidePrice", price.get("guidePrice"));
			o.add("discountPrice", price.get("discountPrice"));
			o.addProperty("amount", amount.toPlainString());
			if (!paid) {
				throw new Refused(402, "余额不足");
			}
			o.addProperty("paytime", now());
			return new JsonPrimitive(Store.str(o, "orderid"));
		});
	}

	private static String productName(String sku) {
		for (JsonElement t : Store.array("fuelOilTypes")) {
			for (JsonElement p : t.getAsJsonObject().getAsJsonArray("resultList")) {
				if (sku.equals(Store.str(p.getAsJsonObject(), "skuCode"))) {
					return Store.str(p.getAsJsonObject(), "productName");
				}
			}
		}
		return sku;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
