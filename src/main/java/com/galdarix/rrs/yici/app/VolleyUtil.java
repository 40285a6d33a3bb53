package com.galdarix.rrs.yici.app;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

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
						public String rewriteUrl(String originalUrl) {
							// The JDK's HTTP client (the host here) sends a URL as written: percent-encode what a
							// URI may not hold, such as the GPS platform's ?param={"…"}, as Android's client does.
							return Uri.encode(originalUrl, ":/?#[]@!$&'()*+,;=%");
						}
					})));
			queue.start();
		}
		return queue;
	}
}
