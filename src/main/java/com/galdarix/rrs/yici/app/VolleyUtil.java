package com.galdarix.rrs.yici.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.nio.charset.Charset;

/**
 * One Volley request queue for the whole app. It is built by hand, because
 * Volley.newRequestQueue needs org.apache.http, which the platform no longer has.
 */
public class VolleyUtil {

	private static RequestQueue queue;
	private static Context app;

	public static synchronized RequestQueue getInstance(Context context) {
		// The application context, so the queue does not hold on to an activity. A new
		// Application (each Robolectric run makes one) gets a new queue.
		Context appContext = context.getApplicationContext();
		if (queue == null || app != appContext) {
			if (queue != null) {
				queue.stop();
			}
			app = appContext;
			queue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
						@Override
						public String rewriteUrl(String url) {
							return encodeUrl(url);
						}
					})));
			queue.start();
		}
		return queue;
	}

	/**
	 * Percent-encodes the characters that may not stand in a URL as they are (JSON put straight after
	 * "?param=", Chinese text), as the device's HTTP client does before sending; all else, "%" escapes
	 * included, is kept, so URLs that are already encoded pass unchanged.
	 */
	static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); ) {
			int cp = url.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			if (cp > 32 && cp < 127 && "\"<>[\\]^`{|}".indexOf(cp) < 0) {
				sb.append(ch);
			} else {
				for (byte b : ch.getBytes(Charset.forName("UTF-8"))) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
