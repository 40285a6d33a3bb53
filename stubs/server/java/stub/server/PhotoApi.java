package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

/**
 * Stub server area: the photo service and the bill files; it also registers BookingApi and DriverOrders.
 * <ul>
 * <li>Photo service (/app/api/tpt/upload-photo/..., answers {"code":200,"data":…} or {"code":500,"msg":…}): the
 * photo slots an assignment must fill are the seed key "photoTypes" (photoCode, photoName, remark, exampleAddress);
 * the photos saved into them are "photos" (assignCode, baseCode, photoCode, photoAddress, uploadStation,
 * longitudeLatitude, lastModifiedBy, gmtModified). upload stores a PNG or JPEG file and answers its address; save fills a
 * slot with an uploaded address, or with photoAddress "" and deletePhoto empties it; preview/&lt;address&gt; serves
 * uploaded files and, for the seed's addresses, stubs/server/static/.</li>
 * <li>Bill files (liip envelope, session checked): "billFiles" (truckBillFileId, truckBillId, hbdh, orderFlag "1"
 * abnormal / "0" return order, errorReason, add1, fileName, filePath, createdBy, createdDt). uploadFileForBackOrder
 * takes one file as base64 (fields fileName, file) for a bill of the driver's vehicle, stores it and marks the
 * order (yichangFlag or fandanFlag "1"); getTruckBillFileDetailsInfo lists a bill's files with its truck and
 * driver; a filePath starting with "/" is a file of this server and is answered as a full URL.</li>
 * </ul>
 */
final class PhotoApi {
	private static final String P = "/app/api/tpt/upload-photo/";
	private static final String FILES = "/liip/rest/truck/file/show/";

	private PhotoApi() {
	}

	static void register(Router r) {
		r.post(P + "selectAll", PhotoApi::selectAll);
		r.post(P + "upload", PhotoApi::upload);
		r.post(P + "save", PhotoApi::save);
		r.get(P + "preview/", PhotoApi::preview);
		r.post("/liip/rest/truck/file/uploadFileForBackOrder", PhotoApi::uploadBillFile);
		r.post("/liip/rest/truck/meta/getTruckBillFileDetailsInfo", PhotoApi::billFiles);
		r.get(FILES, PhotoApi::showBillFile);
		BookingApi.register(r);
		DriverOrders.register(r);
	}

	/** Every slot of the assignment's order, with the photo saved into it if any. */
	private static void selectAll(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		String assign = Store.str(in, "assignCode");
		String base = Store.str(in, "baseCode");
		if (!assignment(assign, base)) {
			photoFail(ex, "车次不存在：" + assign);
			return;
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.array("photoTypes")) {
			JsonObject slot = e.getAsJsonObject().deepCopy();
			slot.addProperty("assignCode", assign);
			slot.addProperty("baseCode", base);
			JsonObject photo = photo(assign, base, Store.str(slot, "photoCode"));
			if (photo != null) {
				for (String f : new String[] {"photoAddress", "uploadStation", "longitudeLatitude", "gmtModified"}) {
					slot.addProperty(f, Store.str(photo, f));
				}
				JsonObject by = Store.find("accounts", "accountId", Store.str(photo, "lastModifiedBy"));
				slot.addProperty("lastModifiedByLabel", Store.str(by, "userName"));
			}
			out.add(slot);
		}
		photoOk(ex, out);
	}

	private static void upload(Exchange ex) throws Exception {
		File f = ex.files().get("file");
		if (f == null || !picture(f)) {
			photoFail(ex, "请上传jpg或png格式的照片");
			return;
		}
		photoOk(ex, new JsonPrimitive(f.getName()));
	}

	/** Whether the file starts as a PNG or JPEG picture does. */
	private static boolean picture(File f) throws Exception {
		byte[] head = new byte[4];
		try (InputStream in = Files.newInputStream(f.toPath())) {
			if (in.read(head) < 4) {
				return false;
			}
		}
		return (head[0] == (byte) 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G')
				|| (head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
	}

	private static void save(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		String assign = Store.str(in, "assignCode");
		String base = Store.str(in, "baseCode");
		String code = Store.str(in, "photoType");
		String address = Store.str(in, "photoAddress");
		if (!assignment(assign, base) || Store.find("photoTypes", "photoCode", code) == null) {
			photoFail(ex, "照片类型或车次不存在");
			return;
		}
		JsonObject photo = photo(assign, base, code);
		if (address.isEmpty()) {
			String delete = Store.str(in, "deletePhoto");
			if (photo == null || delete.isEmpty() || !delete.equals(Store.str(photo, "photoAddress"))) {
				photoFail(ex, "照片不存在或已删除");
				return;
			}
			Store.array("photos").remove(photo);
			photoOk(ex, new JsonPrimitive(""));
			return;
		}
		if (!new File(Exchange.filesDir(), address).isFile()) {
			photoFail(ex, "照片未上传：" + address);
			return;
		}
		if (photo == null) {
			photo = new JsonObject();
			photo.addProperty("assignCode", assign);
			photo.addProperty("baseCode", base);
			photo.addProperty("photoCode", code);
			Store.array("photos").add(photo);
		}
		photo.addProperty("photoAddress", address);
		for (String f : new String[] {"uploadStation", "longitudeLatitude", "lastModifiedBy"}) {
			photo.addProperty(f, Store.str(in, f));
		}
		photo.addProperty("gmtModified", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		photoOk(ex, new JsonPrimitive(address));
	}

	/** An uploaded file, else the seed's picture of that name in stubs/server/static/. */
	private static void preview(Exchange ex) throws Exception {
		String name = ex.path().substring((P + "preview/").length());
		if (name.isEmpty() || name.contains("/") || name.startsWith(".")) {
			ex.status(404, "no such photo");
			return;
		}
		File f = new File(Exchange.filesDir(), name);
		ex.sendFile(f.isFile() ? f : new File(System.getProperty("stub.static", "stubs/server/static"), name));
	}

	/** Whether an order has this assignment code (hbdh) and base (tplst). */
	private static boolean assignment(String assign, String base) {
		JsonObject order = Store.find("orders", "hbdh", assign);
		return order != null && base.equals(Store.str(order, "tplst"));
	}

	private static JsonObject photo(String assign, String base, String code) {
		for (JsonElement e : Store.array("photos")) {
			JsonObject p = e.getAsJsonObject();
			if (assign.equals(Store.str(p, "assignCode")) && base.equals(Store.str(p, "baseCode"))
					&& code.equals(Store.str(p, "photoCode"))) {
				return p;
			}
		}
		return null;
	}

	private static void photoOk(Exchange ex, JsonElement data) throws Exception {
		JsonObject o = new JsonObject();
		o.addProperty("code", 200);
		o.add("data", data);
		ex.sendJson(o);
	}

	private static void photoFail(Exchange ex, String msg) throws Exception {
		JsonObject o = new JsonObject();
		o.addProperty("code", 500);
		o.addProperty("msg", msg);
		ex.sendJson(o);
	}

	private static void uploadBillFile(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		JsonObject acc = AccountApi.session(in);
		if (acc == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		JsonObject order = Store.find("orders", "hbdh", Store.str(in, "hbdh"));
		if (order == null || !Store.str(order, "vehicleId").equals(Store.str(acc, "vehicleId"))) {
			ex.fail("该车次不属于您的车辆");
			return;
		}
		String flag = Store.str(in, "orderFlag");
		if (!flag.equals("0") && !flag.equals("1")) {
			ex.fail("文件类型错误");
			return;
		}
		byte[] data;
		try {
			data = Base64.getDecoder().decode(Store.str(in, "file"));
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0) {
			ex.fail("文件为空");
			return;
		}
		String fileName = new File(Store.str(in, "fileName")).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		String saved = UUID.randomUUID().toString().replace("-", "") + "-" + fileName;
		File dir = Exchange.filesDir();
		dir.mkdirs();
		try (OutputStream out = Files.newOutputStream(new File(dir, saved).toPath())) {
			out.write(data);
		}
		JsonObject file = new JsonObject();
		file.addProperty("truckBillFileId", Store.nextId("billFiles", "truckBillFileId"));
		file.add("truckBillId", order.get("truckBillId"));
		file.addProperty("hbdh", Store.str(order, "hbdh"));
		file.addProperty("orderFlag", flag);
		file.addProperty("errorReason", flag.equals("1") ? Store.str(in, "errorReason") : "");
		file.addProperty("add1", flag.equals("1") ? Store.str(in, "add1") : "");
		file.addProperty("fileName", fileName);
		file.addProperty("filePath", FILES + saved);
		file.addProperty("createdBy", Store.str(acc, "accountId"));
		file.addProperty("createdDt", String.valueOf(System.currentTimeMillis()));
		Store.array("billFiles").add(file);
		order.addProperty(flag.equals("1") ? "yichangFlag" : "fandanFlag", "1");
		JsonObject res = file.deepCopy();
		res.addProperty("filePath", ex.baseUrl() + FILES + saved);
		ex.ok(res);
	}

	private static void billFiles(Exchange ex) throws Exception {
		JsonObject in = ex.json();
		if (AccountApi.session(in) == null) {
			ex.fail("登录已失效，请重新登录");
			return;
		}
		JsonObject order = Store.find("orders", "hbdh", Store.str(in, "hbdh"));
		if (order == null) {
			ex.fail("车次不存在");
			return;
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : Store.array("billFiles")) {
			JsonObject f = e.getAsJsonObject();
			if (Store.str(order, "hbdh").equals(Store.str(f, "hbdh"))) {
				JsonObject copy = f.deepCopy();
				String path = Store.str(f, "filePath");
				if (path.startsWith("/")) {
					copy.addProperty("filePath", ex.baseUrl() + path);
				}
				list.add(copy);
			}
		}
		JsonObject driver = Store.find("accounts", "vehicleId", Store.str(order, "vehicleId"));
		JsonObject res = new JsonObject();
		res.add("list", list);
		res.addProperty("carno", Store.str(order, "truckCarno"));
		res.addProperty("driverName", Store.str(driver, "userName"));
		res.addProperty("driverLink", Store.str(order, "truckPhonenumber"));
		ex.ok(res);
	}

	private static void showBillFile(Exchange ex) throws Exception {
		String name = ex.path().substring(FILES.length());
		if (name.isEmpty() || name.contains("/") || name.startsWith(".")) {
			ex.status(404, "no such file");
			return;
		}
		ex.sendFile(new File(Exchange.filesDir(), name));
	}
}
