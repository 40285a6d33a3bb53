package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stub server area: the trunk-line unload board, the product lookup, drivers' points and ranking, and the
 * vehicle wallet. Times in the seed are relative to today ("-1 08:30" = yesterday 08:30), so the board, the
 * month and the year always have data.
 * - Seed key "unloadBoard": one row per truck arriving at a centre to unload: center, centerId, jidi (base), hbdh
 *   (trip number), signi (plate), unloadCount (pieces due), loadCount (pieces received), arrived, signed ("" while
 *   it waits to be unloaded).
 * - Seed key "products": name, code, productKind (the category the app's buttons name), brand, length, width, height
 *   (mm), roughWeight (kg); the volume (cm³) is computed from the sides.
 * - Seed key "points": accountId, at, points (negative for deductions), reason.
 * - Seed key "wallet": one assessed trip per row: vehicleId, hbdh, at, qualified, money (reward, or a negative
 *   penalty).
 * The liip calls are POST with a JSON body and need a current token; the wallet is a GPS-platform GET
 * (?param={"vehicleid":…}) answering {"status":"200","result":…} or {"status":…,"infos":…}.
 */
final class BoardApi {
	private static final String P = "/liip/rest/truck/order/";

	private BoardApi() {
	}

	static void register(Router r) {
		r.post(P + "getTruckUnloadAll", BoardApi::unloadAll);
		r.post(P + "getTruckUnloadDetail", BoardApi::unloadDetail);
		r.post(P + "searchTmsProducts", BoardApi::searchProducts);
		r.post(P + "getMyTruckIntegralAndRanking", BoardApi::integralAndRanking);
		r.get("/GPSTrackWeb/gps/order/appwallet", BoardApi::wallet);
	}

	/** One summary row per centre whose name contains the request's center: yesterday's arrivals and signs, and the trucks still waiting. */
	private static void unloadAll(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		if (AccountApi.session(in) == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		String filter = Store.str(in, "center").trim();
		LocalDate yesterday = LocalDate.now().minusDays(1);
		Map<String, JsonObject> byCenter = new LinkedHashMap<>();
		for (JsonElement e : Store.array("unloadBoard")) {
			JsonObject row = e.getAsJsonObject();
			String center = Store.str(row, "center");
			if (!center.contains(filter)) {
				continue;
			}
			JsonObject sum = byCenter.get(center);
			if (sum == null) {
				sum = new JsonObject();
				sum.addProperty("centerId", Store.str(row, "centerId"));
				sum.addProperty("center", center);
				sum.addProperty("yesterdayArrival", 0);
				sum.addProperty("yesterdaySign", 0);
				sum.addProperty("allUnload", 0);
				byCenter.put(center, sum);
			}
			String signed = Store.str(row, "signed");
			if (at(Store.str(row, "arrived")).toLocalDate().equals(yesterday)) {
				increment(sum, "yesterdayArrival");
			}
			if (signed.isEmpty()) {
				increment(sum, "allUnload");
			} else if (at(signed).toLocalDate().equals(yesterday)) {
				increment(sum, "yesterdaySign");
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject sum : byCenter.values()) {
			out.add(sum);
		}
		ex.ok(out);
	}

	/** The centre's trucks, newest arrival first, narrowed by base, trip number or plate (contained, any case). */
	private static void unloadDetail(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		if (AccountApi.session(in) == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		String center = Store.str(in, "center");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : Store.array("unloadBoard")) {
			JsonObject row = e.getAsJsonObject();
			if (center.equals(Store.str(row, "center")) && contains(row, in, "jidi") && contains(row, in, "hbdh")
					&& contains(row, in, "signi")) {
				rows.add(row);
			}
		}
		rows.sort((a, b) -> at(Store.str(b, "arrived")).compareTo(at(Store.str(a, "arrived"))));
		JsonArray out = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject d = new JsonObject();
			for (String f : new String[] {"center", "centerId", "jidi", "hbdh", "signi"}) {
				d.addProperty(f, Store.str(row, f));
			}
			d.addProperty("unloadCount", row.get("unloadCount").getAsInt());
			d.addProperty("loadCount", row.get("loadCount").getAsInt());
			String signed = Store.str(row, "signed");
			d.addProperty("confirmTime", signed.isEmpty() ? "" : String.valueOf(millis(at(signed))));
			out.add(d);
		}
		ex.ok(out);
	}

	/** Products whose code contains the request's code and whose category is its type (empty = any), by code, paged. */
	private static void searchProducts(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		if (AccountApi.session(in) == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		String code = Store.str(in, "code").toUpperCase(Locale.ROOT);
		String type = Store.str(in, "type");
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement e : Store.array("products")) {
			JsonObject p = e.getAsJsonObject();
			if (Store.str(p, "code").toUpperCase(Locale.ROOT).contains(code)
					&& (type.isEmpty() || type.equals(Store.str(p, "productKind")))) {
				hits.add(p);
			}
		}
		hits.sort((a, b) -> Store.str(a, "code").compareTo(Store.str(b, "code")));
		int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 20;
		int page = in.has("page") ? in.get("page").getAsInt() : 1;
		JsonArray rows = new JsonArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(hits.size(), page * size); i++) {
			JsonObject p = hits.get(i).deepCopy();
			p.addProperty("volume", p.get("length").getAsDouble() * p.get("width").getAsDouble()
					* p.get("height").getAsDouble() / 1000);
			rows.add(p);
		}
		JsonObject result = new JsonObject();
		result.addProperty("total", hits.size());
		result.add("rows", rows);
		ex.ok(result);
	}

	/**
	 * The caller's points this month and this year, and its place among the caller and everyone with points: one more
	 * than the number of accounts with strictly more, so equal totals share a place.
	 */
	private static void integralAndRanking(Exchange ex) throws Exception {
		JsonObject acc = AccountApi.session(ex.json());
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		YearMonth thisMonth = YearMonth.now();
		Map<String, int[]> totals = new HashMap<>(); // accountId -> {month, year}
		String me = Store.str(acc, "accountId");
		totals.put(me, new int[2]);
		for (JsonElement e : Store.array("points")) {
			JsonObject p = e.getAsJsonObject();
			int[] t = totals.computeIfAbsent(Store.str(p, "accountId"), k -> new int[2]);
			LocalDate day = at(Store.str(p, "at")).toLocalDate();
			int points = p.get("points").getAsInt();
			if (day.getYear() == thisMonth.getYear()) {
				t[1] += points;
				if (YearMonth.from(day).equals(thisMonth)) {
					t[0] += points;
				}
			}
		}
		int[] mine = totals.get(me);
		int monthRanking = 1;
		int yearRanking = 1;
		for (int[] t : totals.values()) {
			monthRanking += t[0] > mine[0] ? 1 : 0;
			yearRanking += t[1] > mine[1] ? 1 : 0;
		}
		JsonObject result = new JsonObject();
		result.addProperty("monthIntegral", mine[0]);
		result.addProperty("yearIntegral", mine[1]);
		result.addProperty("monthRanking", monthRanking);
		result.addProperty("yearRanking", yearRanking);
		ex.ok(result);
	}

	/**
	 * The vehicle's wallet: one row per month of this year up to this one (none when it has no trip this year),
	 * totals over all its trips and this month's; penalties are sent negative, as money taken.
	 */
	private static void wallet(Exchange ex) throws Exception {
		JsonObject param = JsonParser.parseString(ex.query().getOrDefault("param", "{}")).getAsJsonObject();
		String vehicleId = Store.str(param, "vehicleid");
		JsonObject answer = new JsonObject();
		if (vehicleId.isEmpty()) {
			answer.addProperty("status", "400");
			answer.addProperty("infos", "未绑定车辆");
			ex.sendJson(answer);
			return;
		}
		if (Store.find("accounts", "vehicleId", vehicleId) == null) {
			answer.addProperty("status", "404");
			answer.addProperty("infos", "车辆不存在");
			ex.sendJson(answer);
			return;
		}
		YearMonth thisMonth = YearMonth.now();
		double[][] months = new double[thisMonth.getMonthValue()][4]; // trips, qualified, reward, penalty
		boolean tripThisYear = false;
		double reward = 0;
		double penalty = 0;
		for (JsonElement e : Store.array("wallet")) {
			JsonObject t = e.getAsJsonObject();
			if (!vehicleId.equals(Store.str(t, "vehicleId"))) {
				continue;
			}
			double money = t.get("money").getAsDouble();
			reward += Math.max(money, 0);
			penalty += Math.min(money, 0);
			LocalDate day = at(Store.str(t, "at")).toLocalDate();
			if (day.getYear() == thisMonth.getYear()) {
				tripThisYear = true;
				double[] m = months[day.getMonthValue() - 1];
				m[0]++;
				m[1] += t.get("qualified").getAsBoolean() ? 1 : 0;
				m[2] += Math.max(money, 0);
				m[3] += Math.min(money, 0);
			}
		}
		JsonArray data = new JsonArray();
		for (int i = 0; tripThisYear && i < months.length; i++) {
			double[] m = months[i];
			JsonObject row = new JsonObject();
			row.addProperty("YR", String.valueOf(thisMonth.getYear()));
			row.addProperty("MO", String.valueOf(i + 1));
			row.addProperty("TOTALTRIP", (int) m[0]);
			row.addProperty("QUALIFIEDTRIP", (int) m[1]);
			row.addProperty("UNQUALIFIEDTRIP", (int) (m[0] - m[1]));
			row.addProperty("QUALIFIEDRATE", m[0] == 0 ? "0" : String.format(Locale.ROOT, "%.0f", m[1] * 100 / m[0]));
			row.addProperty("QUALIFIEDMONEY", m[2]);
			row.addProperty("UNQUALIFIEDMONEY", m[3]);
			data.add(row);
		}
		double[] now = months[months.length - 1];
		JsonObject result = new JsonObject();
		result.add("data", data);
		result.addProperty("currUsableMoney", money(reward + penalty));
		result.addProperty("totalQualifiedMoney", money(reward));
		result.addProperty("totalUnQualifiedMoney", money(Math.abs(penalty)));
		result.addProperty("currMonthQualifielMoney", money(now[2]));
		result.addProperty("currMonthUnQualifielMoney", money(Math.abs(now[3])));
		answer.addProperty("status", "200");
		answer.add("result", result);
		ex.sendJson(answer);
	}

	/** A seed time relative to today: "<days from today> HH:mm", e.g. "-1 08:30". */
	static LocalDateTime at(String relative) {
		String[] p = relative.trim().split(" ");
		return LocalDate.now().plusDays(Long.parseLong(p[0])).atTime(p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.NOON);
	}

	private static long millis(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static void increment(JsonObject o, String field) {
		o.addProperty(field, o.get(field).getAsInt() + 1);
	}

	private static boolean contains(JsonObject row, JsonObject in, String field) {
		return Store.str(row, field).toUpperCase(Locale.ROOT).contains(Store.str(in, field).trim().toUpperCase(Locale.ROOT));
	}
}
