/*
 * Runs the pickup-site booking screen and the trajectory screen against the stub store. Booking
 * tests first set the service's booking hours in the store with openBookingHours. They then tap a
 * site's booking button and fill the date dialog through pick, which sets its number pickers and
 * confirms. Finally they read the result from toasts, reloaded rows or the store's "bookingSites"
 * entries. One test destroys the screen while its reload is still running and checks that no toast
 * appears afterwards. The trajectory test checks the figures computed from one trip's position
 * fixes, and that an unknown trip is refused.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Pickup-site booking and trip trajectory, as the driver runs them. */
public class BookingAndTrackTest extends DriverTest {

	@Test
	public void bookingASiteShowsItsTimeAndQueueAfterTheReload() throws Exception {
		openBookingHours(true);
		// two drivers sharing the account
		SharedPreferencesUtils.setUserName(RuntimeEnvironment.getApplication(), "李师傅&王师傅");
		THYYActivity thyy = Robolectric.buildActivity(THYYActivity.class,
				new Intent().putExtra("tripId", "HB20241203")).setup().get();
		final ListView unfinished = thyy.findViewById(R.id.thyy_unfinished_list);
		final ListView finished = thyy.findViewById(R.id.thyy_finished_list);
		// The two lists load asynchronously, so both adapters must exist before rows are read.
		idleUntil(() -> unfinished.getAdapter() != null && finished.getAdapter() != null);
		assertEquals(2, unfinished.getAdapter().getCount());
		assertEquals("黄岛一号库", text(row(finished, 0), R.id.addr));
		View site = row(unfinished, 0);
		assertEquals("胶州物流园", text(site, R.id.addr));
		// Only the first unfinished site shows a booking button; the second has it hidden.
		assertEquals(View.VISIBLE, site.findViewById(R.id.thqd_btn).getVisibility());
		assertEquals(View.GONE, row(unfinished, 1).findViewById(R.id.thqd_btn).getVisibility());

		site.findViewById(R.id.thqd_btn).performClick();
		// Next year keeps the chosen date in the future, and 10:00 lies inside the site's
		// 08:00-18:00 window.
		pick(ShadowDialog.getLatestDialog(), Calendar.getInstance().get(Calendar.YEAR) + 1, 10);
		idleUntil(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row is reloaded after the booking, so the test waits for the new time and then
		// expects a queue count of 1.
		idleUntil(() -> text(row(unfinished, 0), R.id.yy_time).endsWith("10:00"));
		assertEquals("1", text(row(unfinished, 0), R.id.vehicle_count));
		// The store keeps the booking under the full user name saved just before, with the "&"
		// left as it is.
		assertEquals("李师傅&王师傅", Store.str(Store.find("bookingSites", "siteCode", "S02"), "bookingPerson"));
	}

	@Test
	public void leavingTheBookingScreenBeforeItsSitesArriveIsQuiet() throws Exception {
		// The trip "NOPE" has no pickup sites, so the first load ends with that toast, which is
		// cleared before the second load.
		THYYActivity thyy = Robolectric.buildActivity(THYYActivity.class, new Intent().putExtra("tripId", "NOPE")).setup().get();
		idleUntil(() -> "未查询到该车次的提货点".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// reloads, and the driver leaves before the answers come
		thyy.findViewById(R.id.refresh_tv).performClick();
		// Pause, stop and destroy go through Instrumentation so the screen runs its real lifecycle
		// while the refresh is still pending.
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		host.callActivityOnPause(thyy);
		host.callActivityOnStop(thyy);
		host.callActivityOnDestroy(thyy);
		// Thirty rounds of a 50 ms real sleep and 100 ms of main-looper time give background work
		// about 1.5 s to answer and post anything to the UI.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookingIsRefusedOutsideTheBookingHoursAndTheSitesHours() throws Exception {
		openBookingHours(true);
		THYYActivity thyy = Robolectric.buildActivity(THYYActivity.class,
				new Intent().putExtra("tripId", "HB20241203")).setup().get();
		final ListView unfinished = thyy.findViewById(R.id.thyy_unfinished_list);
		idleUntil(() -> unfinished.getAdapter() != null);
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

		row(unfinished, 0).findViewById(R.id.thqd_btn).performClick();
		// Hour 20 falls outside the site's window, so the site rejects it with its own hours in
		// the message.
		pick(ShadowDialog.getLatestDialog(), nextYear, 20);
		idleUntil(() -> "胶州物流园只接受08:00-18:00的预约".equals(ShadowToast.getTextOfLatestToast()));

		// Closing the service's hours makes even a 10:00 pick fail with the general out-of-hours
		// toast, and the store's booking time stays empty.
		openBookingHours(false);
		row(unfinished, 0).findViewById(R.id.thqd_btn).performClick();
		pick(ShadowDialog.getLatestDialog(), nextYear, 10);
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("当前不在预约时间内"));
		assertEquals("", Store.str(Store.find("bookingSites", "siteCode", "S02"), "bookingTime"));

		// The reload swaps in a new adapter, so comparing adapter identity shows when it has
		// finished.
		final Object before = unfinished.getAdapter();
		thyy.findViewById(R.id.refresh_tv).performClick();
		idleUntil(() -> unfinished.getAdapter() != before);
		assertEquals("", text(row(unfinished, 0), R.id.yy_time));
		// After the reload under closed hours, the first site shows no booking time and no booking
		// button.
		assertEquals(View.GONE, row(unfinished, 0).findViewById(R.id.thqd_btn).getVisibility());
	}

	@Test
	public void trajectoryShowsTheTripsOnlineFiguresAndAnUnknownTripFails() throws Exception {
		TrajectoryActivity track = Robolectric.buildActivity(TrajectoryActivity.class,
				new Intent().putExtra("hbdh", "HB20241203").putExtra("carno", "鲁B12345")).setup().get();
		final TextView rate = track.findViewById(R.id.zxl_tv);
		idleUntil(() -> rate.getText().length() > 0);
		// ten fixes 5 minutes apart but one 45-minute gap: 40 min online, 45 min offline
		assertEquals("47.1%", rate.getText().toString());
		assertEquals("0.7小时", text(track.getWindow().getDecorView(), R.id.zxsj_tv));
		assertEquals("离线", text(track.getWindow().getDecorView(), R.id.clzt_tv));
		assertEquals("未计算", text(track.getWindow().getDecorView(), R.id.dbzt_tv));

		// Trip "NOPE" has no fixes, so the screen shows the no-trajectory toast.
		Robolectric.buildActivity(TrajectoryActivity.class, new Intent().putExtra("hbdh", "NOPE")).setup();
		idleUntil(() -> "未查询到该车次的轨迹".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens (or closes) the booking service's hours around the present time. */
	private static void openBookingHours(boolean open) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Closed hours take the half of the day that does not hold the current hour: at 09 it is
		// 12:00-24:00, at 15 it is 00:00-12:00.
		String from = open ? "00:00" : hour < 12 ? "12:00" : "00:00";
		String to = open ? "24:00" : hour < 12 ? "24:00" : "12:00";
		Store.object("bookingHours").addProperty("from", from);
		Store.object("bookingHours").addProperty("to", to);
	}

	/** Sets the date picker to 1 June of the year at the hour, then confirms. */
	private static void pick(Dialog dialog, int year, int hour) {
		List<NumberPicker> pickers = new ArrayList<>();
		// The pickers are collected in view order, which is taken to be year, month, day, hour and
		// minute; with fewer than five, get() throws.
		for (View v : views(dialog.getWindow().getDecorView())) {
			if (v instanceof NumberPicker) {
				pickers.add((NumberPicker) v);
			}
		}
		// The minute is always set to 0, so the booked time is always on the hour.
		int[] values = {year, 6, 1, hour, 0};
		for (int i = 0; i < values.length; i++) {
			pickers.get(i).setValue(values[i]);
		}
		// The dialog is confirmed by clicking the view whose text is "确定".
		clickText(dialog.getWindow().getDecorView(), "确定");
	}
}
