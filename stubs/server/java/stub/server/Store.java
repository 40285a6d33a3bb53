package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stub server's data: the seed file (one top-level key per area) parsed into memory. Every request runs while
 * holding {@link #LOCK} (see Router), so areas read and change these objects without further locking.
 * Public so that tests can look at what the server holds.
 */
public final class Store {
	static final Object LOCK = new Object();
	private static JsonObject root = new JsonObject();

	private Store() {
	}

	/** Replaces everything held with a fresh parse of the seed file. */
	static void load(File seed) {
		try (Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
			JsonObject parsed = JsonParser.parseReader(in).getAsJsonObject();
			synchronized (LOCK) {
				root = parsed;
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed " + seed.getAbsolutePath(), e);
		}
	}

	/** The array under a top-level key (created empty if absent). */
	public static JsonArray array(String key) {
		synchronized (LOCK) {
			JsonElement e = root.get(key);
			if (e == null || !e.isJsonArray()) {
				e = new JsonArray();
				root.add(key, e);
			}
			return e.getAsJsonArray();
		}
	}

	/** The object under a top-level key (created empty if absent). */
	public static JsonObject object(String key) {
		synchronized (LOCK) {
			JsonElement e = root.get(key);
			if (e == null || !e.isJsonObject()) {
				e = new JsonObject();
				root.add(key, e);
			}
			return e.getAsJsonObject();
		}
	}

	/** The first object in array {@code key} whose {@code field} equals {@code value} as text, or null. */
	public static JsonObject find(String key, String field, String value) {
		if (value == null) {
			return null;
		}
		synchronized (LOCK) {
			for (JsonElement e : array(key)) {
				JsonObject o = e.getAsJsonObject();
				if (value.equals(str(o, field))) {
					return o;
				}
			}
			return null;
		}
	}

	/** One more than the largest numeric {@code field} in array {@code key} (1 for an empty array). */
	public static long nextId(String key, String field) {
		synchronized (LOCK) {
			long max = 0;
			for (JsonElement e : array(key)) {
				String s = str(e.getAsJsonObject(), field);
				try {
					max = Math.max(max, Long.parseLong(s));
				} catch (NumberFormatException ignored) {
					// not numeric: does not count
				}
			}
			return max + 1;
		}
	}

	/** A field as text ("" when absent or null). */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
