/*
 * Wraps one JDK HttpExchange. The request body is read once and cached, and json(), form() and the
 * multipart parser all share that cache. Query and url-encoded pairs are decoded as UTF-8. Every
 * answer goes through send, which records the status for sentStatus().
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One request and its answer: query parameters, a JSON body, a form body (url-encoded or multipart; uploaded files
 * are stored under the files directory, property stub.files, default target/stub-files), and writers for JSON and files.
 */
final class Exchange {
	static File filesDir() {
		return new File(System.getProperty("stub.files", "target/stub-files"));
	}

	private final HttpExchange http;
	private byte[] body;
	private Map<String, String> form;
	private Map<String, File> files;
	private int sent;

	Exchange(HttpExchange http) {
		this.http = http;
	}

	String method() {
		return http.getRequestMethod().toUpperCase(Locale.ROOT);
	}

	String path() {
		return http.getRequestURI().getPath();
	}

	/** The request header, or null. */
	String header(String name) {
		return http.getRequestHeaders().getFirst(name);
	}

	/** scheme://host[:port] as the client addressed this server, for URLs that point back at it. */
	String baseUrl() {
		String host = header("Host");
		if (host == null) {
			host = "localhost:" + http.getLocalAddress().getPort();
		}
		return (http instanceof HttpsExchange ? "https://" : "http://") + host;
	}

	Map<String, String> query() {
		return decode(http.getRequestURI().getRawQuery());
	}

	byte[] body() throws IOException {
		if (body == null) {
			InputStream in = http.getRequestBody();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			body = out.toByteArray();
		}
		return body;
	}

	/** The body as a JSON object; an empty body gives an empty object. */
	JsonObject json() throws IOException {
		String s = new String(body(), StandardCharsets.UTF_8).trim();
		if (s.isEmpty()) {
			return new JsonObject();
		}
		return JsonParser.parseString(s).getAsJsonObject();
	}

	/** The fields of a url-encoded or multipart body (file parts are in {@link #files()}). */
	Map<String, String> form() throws IOException {
		if (form == null) {
			form = new LinkedHashMap<>();
			files = new LinkedHashMap<>();
			String type = header("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				multipart(type);
			} else {
				form.putAll(decode(new String(body(), StandardCharsets.UTF_8)));
			}
		}
		return form;
	}

	/** The uploaded files of a multipart body, by part name. */
	Map<String, File> files() throws IOException {
		form();
		return files;
	}

	private void multipart(String type) throws IOException {
		String boundary = null;
		for (String p : type.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary=")) {
				boundary = p.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] b = body();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(b, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = next - 2; // CRLF before the next delimiter
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (name != null) {
				if (fileName == null) {
					form.put(name, new String(b, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
				} else {
					File dir = filesDir();
					dir.mkdirs();
					String safe = new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
					File f = new File(dir, UUID.randomUUID().toString().replace("-", "") + "-" + safe);
					try (OutputStream out = Files.newOutputStream(f.toPath())) {
						out.write(b, dataStart, dataEnd - dataStart);
					}
					files.put(name, f);
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
				continue;
			}
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) {
					return p.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer:
		for (int i = from; i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static Map<String, String> decode(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		try {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return m;
	}

	int sentStatus() {
		return sent;
	}

	void sendJson(JsonElement json) throws IOException {
		send(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The platform envelope {"success":true,"result":…}. */
	void ok(JsonElement result) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.add("result", result == null ? JsonNull.INSTANCE : result);
		sendJson(o);
	}

	/** The platform envelope {"success":false,"errorMessages":…,"warningMessages":[]}. */
	void fail(String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("errorMessages", message);
		o.add("warningMessages", new JsonArray());
		sendJson(o);
	}

	/** A plain-text answer with the given status. */
	void status(int code, String text) throws IOException {
		send(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** Serves a file (404 if missing); honours "Range: bytes=N-" (206, or 416 when N is past the end). */
	void sendFile(File f) throws IOException {
		if (!f.isFile()) {
			status(404, "no file " + f.getName());
			return;
		}
		byte[] data = Files.readAllBytes(f.toPath());
		String range = header("Range");
		// Only an open-ended range is honoured. Forms such as "bytes=0-99", or several ranges,
		// fail this test, so the whole file is sent with 200 instead of the 206 partial answer
		// HTTP allows for them.
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1).trim());
			if (from >= data.length) {
				http.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(416, "text/plain", new byte[0]);
				return;
			}
			http.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			byte[] part = new byte[data.length - from];
			System.arraycopy(data, from, part, 0, part.length);
			send(206, contentType(f.getName()), part);
			return;
		}
		send(200, contentType(f.getName()), data);
	}

	private static final Map<String, String> TYPES = new HashMap<>();

	static {
		TYPES.put("png", "image/png");
		TYPES.put("jpg", "image/jpeg");
		TYPES.put("jpeg", "image/jpeg");
		TYPES.put("json", "application/json; charset=utf-8");
		TYPES.put("apk", "application/vnd.android.package-archive");
	}

	private static String contentType(String name) {
		String t = TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
		return t == null ? "application/octet-stream" : t;
	}

	private void send(int code, String type, byte[] data) throws IOException {
		sent = code;
		http.getResponseHeaders().set("Content-Type", type);
		http.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = http.getResponseBody()) {
				out.write(data);
			}
		}
	}
}
