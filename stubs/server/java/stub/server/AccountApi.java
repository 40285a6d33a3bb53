package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stub server area: accounts (seed key "accounts"), login and session tokens, SMS codes, password change, rebinding
 * after a token error, feedback (seed key "feedback") and the account-side meta calls (seed key "meta": the
 * operations phone and the fake-GPS app blacklist). All calls are POST with a JSON body and answer
 * {"success","result","errorMessages"}.
 * An account: accountId, phoneNum, password, userName, roleTyp (2 = driver), vehicleId, carno, name1 (motorcade),
 * collectInterval, uploadInterval, collectPrecision, tokenError; the server adds token, itms_token, imei, version and
 * identifyCode (the last code sent by SMS, printed to the server's output).
 */
final class AccountApi {
	private static final String P = "/liip/rest/truck/account/";
	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountApi() {
	}

	static void register(Router r) {
		r.post(P + "loginByPhoneToken", AccountApi::login);
		r.post(P + "checkToken", AccountApi::checkToken);
		r.post(P + "sendIdentifyCode", AccountApi::sendIdentifyCode);
		r.post(P + "updatePassword", AccountApi::updatePassword);
		r.post(P + "changePhone", AccountApi::changePhone);
		r.post(P + "feedback", AccountApi::feedback);
		r.post("/liip/rest/truck/meta/getTruckAppPhone", AccountApi::truckAppPhone);
		r.post("/liip/rest/truck/meta/getAppBlacklist", AccountApi::appBlacklist);
	}

	/**
	 * The account whose current token the body carries (fields token and, when sent, accountId), or null when the
	 * token is missing or no longer current. For every area that checks a session.
	 */
	static JsonObject session(JsonObject body) {
		String token = Store.str(body, "token");
		if (token.isEmpty()) {
			return null;
		}
		String accountId = Store.str(body, "accountId");
		JsonObject acc = accountId.isEmpty() ? Store.find("accounts", "token", token)
				: Store.find("accounts", "accountId", accountId);
		return acc != null && token.equals(Store.str(acc, "token")) ? acc : null;
	}

	private static void login(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = Store.find("accounts", "phoneNum", Store.str(in, "phoneNum"));
		if (acc == null) {
			ex.fail("账号不存在");
			return;
		}
		if (!Store.str(acc, "password").equals(Store.str(in, "passWord"))) {
			ex.fail("密码错误");
			return;
		}
		if (acc.has("tokenError") && acc.get("tokenError").getAsBoolean()) {
			sms(acc, String.format("%06d", RANDOM.nextInt(1000000)));
			JsonObject o = new JsonObject();
			o.addProperty("success", false);
			o.addProperty("errorMessages", "该账号已绑定其他设备，请输入短信验证码重新绑定");
			JsonArray warn = new JsonArray();
			warn.add("TOKENERROR");
			o.add("warningMessages", warn);
			ex.sendJson(o);
			return;
		}
		acc.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		acc.addProperty("itms_token", UUID.randomUUID().toString().replace("-", ""));
		acc.addProperty("imei", Store.str(in, "IMEI"));
		acc.addProperty("version", Store.str(in, "version"));
		JsonObject res = new JsonObject();
		for (String f : new String[] {"userName", "accountId", "token", "itms_token", "vehicleId", "carno", "name1"}) {
			res.addProperty(f, Store.str(acc, f));
		}
		for (String f : new String[] {"roleTyp", "collectInterval", "uploadInterval", "collectPrecision"}) {
			res.addProperty(f, acc.get(f).getAsInt());
		}
		res.addProperty("share_url", HomeApi.downloadUrl());
		if (acc.has("imgPath")) {
			res.addProperty("imgPath", Store.str(acc, "imgPath"));
		}
		ex.ok(res);
	}

	private static void checkToken(Exchange ex) throws Exception {
		if (session(ex.json()) == null) {
			ex.fail("您的账号在别处登录，请重新登录");
		} else {
			ex.ok(null);
		}
	}

	/** Makes a new code and texts it to the account's phone; the app never learns it. */
	private static void sendIdentifyCode(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = Store.find("accounts", "phoneNum", Store.str(in, "phoneNum"));
		if (acc == null) {
			ex.fail("该手机号未注册");
		} else {
			sms(acc, String.format("%06d", RANDOM.nextInt(1000000)));
			ex.ok(null);
		}
	}

	private static void updatePassword(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = Store.find("accounts", "phoneNum", Store.str(in, "phoneNum"));
		if (acc == null) {
			ex.fail("该手机号未注册");
		} else if (!codeMatches(acc, Store.str(in, "code"))) {
			ex.fail("验证码错误");
		} else if (Store.str(in, "password").isEmpty()) {
			ex.fail("密码不能为空");
		} else {
			acc.addProperty("password", Store.str(in, "password"));
			acc.remove("identifyCode");
			ex.ok(null);
		}
	}

	/** Rebinds the account to the device in the request after a token error, with the code texted at login. */
	private static void changePhone(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = Store.find("accounts", "phoneNum", Store.str(in, "phoneNum"));
		if (acc == null) {
			ex.fail("该手机号未注册");
		} else if (!codeMatches(acc, Store.str(in, "code"))) {
			ex.fail("验证码错误");
		} else {
			acc.addProperty("tokenError", false);
			acc.addProperty("imei", Store.str(in, "IMEI"));
			acc.remove("identifyCode");
			JsonObject o = new JsonObject();
			o.addProperty("success", true);
			o.addProperty("successMessage", "绑定成功，请重新登录");
			ex.sendJson(o);
		}
	}

	private static void feedback(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		if (Store.str(in, "content").trim().isEmpty()) {
			ex.fail("请输入反馈内容");
			return;
		}
		JsonObject fb = new JsonObject();
		fb.addProperty("feedbackId", String.valueOf(Store.nextId("feedback", "feedbackId")));
		fb.addProperty("accountId", Store.str(acc, "accountId"));
		for (String f : new String[] {"content", "sys", "version", "opinionClass", "jidi"}) {
			fb.addProperty(f, Store.str(in, f));
		}
		fb.addProperty("createdDt", System.currentTimeMillis());
		Store.array("feedback").add(fb);
		ex.ok(fb.get("feedbackId"));
	}

	private static void truckAppPhone(Exchange ex) throws Exception {
		JsonObject meta = Store.object("meta");
		if (meta.has("truckAppPhone")) {
			ex.ok(meta.get("truckAppPhone"));
		} else {
			ex.fail("未设置运维电话");
		}
	}

	private static void appBlacklist(Exchange ex) throws Exception {
		JsonObject meta = Store.object("meta");
		ex.ok(meta.has("appBlacklist") ? meta.get("appBlacklist") : new JsonArray());
	}

	/** "Sends" an SMS: keeps the code on the account and prints it on the server's output. */
	private static void sms(JsonObject acc, String code) {
		acc.addProperty("identifyCode", code);
		System.out.println("SMS to " + Store.str(acc, "phoneNum") + ": code " + code);
	}

	private static boolean codeMatches(JsonObject acc, String code) {
		return !code.isEmpty() && code.equals(Store.str(acc, "identifyCode"));
	}
}
