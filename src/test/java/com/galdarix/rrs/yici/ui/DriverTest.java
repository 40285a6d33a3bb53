package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.utils.OnDoubleClickListener;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.luck.picture.lib.PictureGetContentActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the driver's tests: the seed driver (13800000002, vehicle 2001) is logged in as LoginActivity leaves
 * it; helpers do the device's part (a GPS fix, the system picker's answer) and look into screens.
 */
public abstract class DriverTest extends StubServerTest {

	@Before
	public void logInDriver() throws Exception {
		// the app's tap guard keeps the last tap in a static; each test starts as a fresh process would
		Field lastTap = OnDoubleClickListener.CanClick.class.getDeclaredField("lastClickTime");
		lastTap.setAccessible(true);
		lastTap.setLong(null, -1);
		Store.find("accounts", "accountId", "1002").addProperty("token", "driver-token");
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setUserName(ctx, "李师傅");
		SharedPreferencesUtils.setUserId(ctx, "1002");
		SharedPreferencesUtils.setToken(ctx, "driver-token");
		SharedPreferencesUtils.setVehicleId(ctx, "2001");
		SharedPreferencesUtils.setRoleType(ctx, 2);
		SharedPreferencesUtils.setLoading(ctx, true);
	}

	/** The row the list's adapter makes for a position (headers included). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Every view under root, root first. */
	static List<View> views(View root) {
		List<View> out = new ArrayList<>();
		out.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** Taps the first view under root that shows this text. */
	static void clickText(View root, String text) {
		for (View v : views(root)) {
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
				v.performClick();
				return;
			}
		}
		fail("no view shows " + text);
	}

	/**
	 * Feeds the device's GPS (nine satellites in view, then fixes carrying their count, as a receiver reports them)
	 * until the condition holds.
	 */
	static void gpsFixUntil(double lat, double lng, Callable<Boolean> condition) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		GnssStatus.Builder status = new GnssStatus.Builder();
		for (int svid = 1; svid <= 9; svid++) {
			status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 40f, 45f, 90f, true, true, true, false, 0f, false, 0f);
		}
		lm.simulateGnssStatusStarted();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("no location reached the app");
			}
			lm.simulateGnssStatus(status.build());
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lng);
			fix.setAltitude(30);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			Bundle extras = new Bundle();
			extras.putInt("satellites", 9);
			fix.setExtras(extras);
			lm.simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			Thread.sleep(200);
		}
	}

	/** Answers the picture picker the host has just opened with the given file, as the system picker does. */
	static void pickFile(Activity host, File file) {
		Intent start = shadowOf(host).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(PictureGetContentActivity.class, start).create().get();
		ShadowActivity shadow = shadowOf(picker);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** A copy of a picture of the stub server's, or a file of text when picture is false. */
	static File file(String name, boolean picture) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		if (picture) {
			Files.copy(new File("stubs/server/static/example_cargo.png").toPath(), f.toPath());
		} else {
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write("not a picture".getBytes("UTF-8"));
			}
		}
		return f;
	}
}
