package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stub server area: the home ads (seed key "ads": AD rows metaCode, metaDataId, metaGroup, metaLevel, metaName,
 * metaValue; a metaValue starting with "/" is a file of this server and is answered as a full URL), the version
 * file (seed key "version": versionName, versionDesc, enforce, downloadBase) with the apk it names (a small file
 * made when first asked for, under the files directory), and the fixed pictures in stubs/server/static/.
 */
final class HomeApi {
	private HomeApi() {
	}

	static void register(Router r) {
		r.post("/liip/rest/truck/meta/getHomepagead", HomeApi::homepageAds);
		r.get("/liip_truck_version.json", HomeApi::version);
		r.get("/apk/", HomeApi::apk);
		r.get("/static/", HomeApi::staticFile);
	}

	/** The ads ordered by metaLevel (as a number), image paths made into URLs of this server. */
	private static void homepageAds(Exchange ex) throws Exception {
		List<JsonObject> ads = new ArrayList<>();
		for (JsonElement e : Store.array("ads")) {
			ads.add(e.getAsJsonObject().deepCopy());
		}
		ads.sort((a, b) -> Long.compare(level(a), level(b)));
		JsonArray out = new JsonArray();
		for (JsonObject ad : ads) {
			String v = Store.str(ad, "metaValue");
			if (v.startsWith("/")) {
				ad.addProperty("metaValue", ex.baseUrl() + v);
			}
			out.add(ad);
		}
		ex.ok(out);
	}

	private static long level(JsonObject ad) {
		try {
			return Long.parseLong(Store.str(ad, "metaLevel"));
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	/** The version file: bean VersionInfo's fields, at the top level. */
	private static void version(Exchange ex) throws Exception {
		JsonObject v = Store.object("version");
		JsonObject out = new JsonObject();
		out.addProperty("versionName", Store.str(v, "versionName"));
		out.addProperty("versionDesc", Store.str(v, "versionDesc"));
		out.addProperty("versionSize", size(apkFile().length()));
		out.addProperty("enforce", v.has("enforce") ? v.get("enforce").getAsInt() : 0);
		out.addProperty("downloadUrl", downloadUrl());
		ex.sendJson(out);
	}

	private static void apk(Exchange ex) throws Exception {
		File f = apkFile();
		if (ex.path().equals("/apk/" + f.getName())) {
			ex.sendFile(f);
		} else {
			ex.status(404, "no such apk");
		}
	}

	private static void staticFile(Exchange ex) throws Exception {
		String name = ex.path().substring("/static/".length());
		if (name.isEmpty() || name.contains("/") || name.startsWith(".")) {
			ex.status(404, "no such file");
			return;
		}
		ex.sendFile(new File(System.getProperty("stub.static", "stubs/server/static"), name));
	}

	/** Where the current version's apk is downloaded from (also the link the app shares). */
	static String downloadUrl() {
		return Store.str(Store.object("version"), "downloadBase") + apkName();
	}

	private static String apkName() {
		return "yici_" + Store.str(Store.object("version"), "versionName") + ".apk";
	}

	/** The current version's apk: a small zip naming the version, made when first needed. */
	private static File apkFile() throws IOException {
		File f = new File(new File(Exchange.filesDir(), "apk"), apkName());
		if (!f.isFile()) {
			f.getParentFile().mkdirs();
			try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(f.toPath()))) {
				zip.putNextEntry(new ZipEntry("assets/version.txt"));
				zip.write(Store.str(Store.object("version"), "versionName").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return f;
	}

	private static String size(long bytes) {
		if (bytes >= 1024 * 1024) {
			return String.format(Locale.ROOT, "%.1fM", bytes / 1048576.0);
		}
		return String.format(Locale.ROOT, "%.1fK", bytes / 1024.0);
	}
}
