package com.galdarix.rrs.yici.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galdarix.rrs.BaseApp;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Shared helpers. Dates from the servers are epoch milliseconds as decimal strings; a date
 * helper given anything else returns "".
 */
public class Utils {

	/**
	 * True when there is a connected network.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A new random request id.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The phone's IMEI; where the system does not give it (no READ_PHONE_STATE, or Android 10 and
	 * later), the ANDROID_ID; "" when neither is known.
	 */
	@SuppressWarnings({"deprecation", "MissingPermission"})
	public static String getIMEI() {
		Context context = BaseApp.getApp();
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// not allowed: fall back below
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/**
	 * A string of the given number of random digits, e.g. an SMS code.
	 */
	public static String getRandom(int digits) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * base?k1=v1&k2=v2 in the map's order, values URL-encoded.
	 */
	public static String getUrl(String base, LinkedHashMap<String, String> params) {
		StringBuilder sb = new StringBuilder(base);
		String sep = "?";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always there
			}
			sb.append(sep).append(entry.getKey()).append("=").append(value);
			sep = "&";
		}
		return sb.toString();
	}

	private static String format(String millis, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * "yyyy年MM月dd日 HH:mm".
	 */
	public static String dateToYMDHM(String millis) {
		return format(millis, "yyyy年MM月dd日 HH:mm");
	}

	/**
	 * The same as dateToYMDHM.
	 */
	public static String dateToYHMHM(String millis) {
		return format(millis, "yyyy年MM月dd日 HH:mm");
	}

	/**
	 * "yyyy-MM-dd HH:mm".
	 */
	public static String str2Date(String millis) {
		return format(millis, "yyyy-MM-dd HH:mm");
	}

	/**
	 * The stamp in the given pattern, or "yyyy-MM-dd HH:mm:ss" when the pattern is null.
	 */
	public static String timeStamp2Date(String millis, String pattern) {
		return format(millis, pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern);
	}

	/**
	 * How long ago the time (epoch seconds) was: "刚刚", "n分钟前", "n小时前" or "n天前".
	 */
	public static String getStandardDate(String seconds) {
		long diff = System.currentTimeMillis() / 1000 - Long.parseLong(seconds);
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		}
		return diff / (24 * 60 * 60) + "天前";
	}

	/**
	 * At most 3 decimals, rounded half up, without trailing zeros: 1.5 → "1.5", 0.1 + 0.2 → "0.3".
	 */
	public static String formatDouble3(double value) {
		DecimalFormat df = new DecimalFormat("0.###");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(value);
	}

	/**
	 * Screen height in pixels.
	 */
	public static int getHeightPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
