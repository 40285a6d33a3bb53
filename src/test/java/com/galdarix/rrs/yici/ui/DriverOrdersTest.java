/*
 * Exercises the driver's side against the stub store: the two-tab order centre, short-barge
 * signing and evaluation, the scattered order's three-step arrival and signing, and list paging
 * across rotation and offline pulls. Expected row counts come from `count`, which reads the same
 * store the server answers from, so the tests follow the seed data. Each screen is built with the
 * intent a previous tap produced, so one test walks from list row to detail and back to the list's
 * counts. Lists are found by fragment type through `list`, and rows by bill number through
 * `position`, which uses the header-counted positions that `performItemClick` and `row` expect.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.view.BookingDialog;
import com.galdarix.rrs.yici.view.CommonDialog;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's order centre, its two lists and the short-barge and scattered orders. */
public class DriverOrdersTest extends DriverTest {

	@Test
	public void currentTagOpensTheFinishedTabAndSigningAShortBargeMovesItThere() throws Exception {
		// as push key 28 opens it
		DriverOrderActivity centre = Robolectric.buildActivity(DriverOrderActivity.class,
				new Intent().putExtra("currentTag", 1)).setup().get();
		// The "currentTag" extra of 1 selects the finished page, and its radio button follows it.
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.driver_order_viewpager)).getCurrentItem());
		assertTrue(((RadioButton) centre.findViewById(R.id.driver_finished_orders_rb)).isChecked());
		final ListView unfinished = list(centre, 0);
		final ListView finished = list(centre, 1);
		// Counted before anything is signed, so the later checks can expect exactly one order to
		// move between the lists.
		final int open = count(false);
		final int done = count(true);
		idleUntil(() -> rows(unfinished) == open && rows(finished) == done);

		// the short barge row opens its screen with the bill id
		int at = position(unfinished, "DB20241201");
		// Passes the adapter's own row view for the position, with a header-counted position.
		unfinished.performItemClick(row(unfinished, at), at, 0);
		Intent detail = shadowOf(centre).getNextStartedActivity();
		assertEquals(DriverUnfinishedShortBargeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5001", detail.getStringExtra("truckBillId"));
		at = position(unfinished, "LS20241202");
		unfinished.performItemClick(row(unfinished, at), at, 0);
		assertEquals(ScatteredDetailActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		// A general bill sends its base code and bill number instead of its id.
		at = position(unfinished, "HB20241203");
		unfinished.performItemClick(row(unfinished, at), at, 0);
		Intent general = shadowOf(centre).getNextStartedActivity();
		assertEquals("8800", general.getStringExtra("baseCode"));
		assertEquals("HB20241203", general.getStringExtra("assignCode"));

		// sign the short barge
		DriverUnfinishedShortBargeDetailActivity barge = Robolectric.buildActivity(DriverUnfinishedShortBargeDetailActivity.class, detail).setup().get();
		idleUntil(() -> "DB20241201".equals(text(barge.getWindow().getDecorView(), R.id.short_barge_hbdh_tv)));
		assertEquals("胶州配送中心", text(barge.getWindow().getDecorView(), R.id.short_barge_end_name_text));
		barge.findViewById(R.id.abnormal_upload_btn).performClick();
		Intent abnormal = shadowOf(barge).getNextStartedActivity();
		assertEquals(AbnormalUploadActivity.class.getName(), abnormal.getComponent().getClassName());
		assertEquals(5001L, abnormal.getLongExtra("truckBillId", 0));
		barge.findViewById(R.id.return_order_upload_btn).performClick();
		assertEquals(ReturnOrderUploadActivity.class.getName(), shadowOf(barge).getNextStartedActivity().getComponent().getClassName());
		// Signing asks for confirmation first; only the positive button sends it.
		barge.findViewById(R.id.sign_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(barge::isFinishing);
		assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
		// The server-side status is checked as well as the toast, so a signing that only closed
		// the screen would fail.
		assertEquals("TBST.SIGN.0000", Store.str(Store.find("orders", "hbdh", "DB20241201"), "truckBillStatus"));
		// The refresh of both lists is observed. `position` > 0 rules out its -1 for a missing
		// row.
		idleUntil(() -> rows(unfinished) == open - 1 && rows(finished) == done + 1 && position(finished, "DB20241201") > 0);
	}

	@Test
	public void aFinishedShortBargeIsEvaluatedOnceAndShowsItsNodesAndPhotos() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView entries = home.findViewById(R.id.home_entries);
		int entry = 0;
		// Reaches the centre through its home entry, so it opens with no "currentTag" extra and
		// shows tab 0.
		while (!"司机订单".equals(entries.getItemAtPosition(entry))) {
			entry++;
		}
		entries.performItemClick(null, entry, entry);
		DriverOrderActivity centre = Robolectric.buildActivity(DriverOrderActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(0, ((ViewPager) centre.findViewById(R.id.driver_order_viewpager)).getCurrentItem());
		final ListView finished = list(centre, 1);
		final int done = count(true);
		idleUntil(() -> rows(finished) == done);
		int at = position(finished, "DB20241130");
		// The track button inside a finished row starts the trajectory screen from the application
		// context, without the "un" extra.
		row(finished, at).findViewById(R.id.guiji_ib).performClick();
		Intent track = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TrajectoryActivity.class.getName(), track.getComponent().getClassName());
		assertFalse(track.hasExtra("un"));
		finished.performItemClick(row(finished, at), at, 0);
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(DriverFinishShortBargeActivity.class.getName(), open.getComponent().getClassName());

		DriverFinishShortBargeActivity barge = Robolectric.buildActivity(DriverFinishShortBargeActivity.class, open).setup().get();
		idleUntil(() -> "DB20241130".equals(text(barge.getWindow().getDecorView(), R.id.short_barge_hbdh_tv)));
		barge.findViewById(R.id.query_upload_btn).performClick();
		assertEquals("DB20241130", shadowOf(barge).getNextStartedActivity().getStringExtra("hbdh"));
		barge.findViewById(R.id.pj_btn).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.rb2)).setChecked(true);
		((TextView) dialog.findViewById(R.id.edit)).setText("装卸顺利");
		dialog.findViewById(R.id.submit_btn).performClick();
		idleUntil(() -> !dialog.isShowing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", Store.str(Store.find("orders", "hbdh", "DB20241130"), "truckEvaluationLevel"));
		assertEquals("1", Store.str(Store.find("orders", "hbdh", "DB20241130"), "truckEvaluationFlag"));

		barge.findViewById(R.id.pj_btn).performClick();
		// A second submit must be refused with the already-evaluated toast, so an order is
		// evaluated only once.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
		idleUntil(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));

		barge.findViewById(R.id.short_barge_node_btn).performClick();
		final ListView nodes = ShadowDialog.getLatestDialog().findViewById(R.id.node_list);
		// The node list is filled after the dialog shows, so the test waits for a non-empty
		// adapter.
		idleUntil(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() > 0);
	}

	@Test
	public void aScatteredOrderIsSignedOnlyAfterArrivingAtOriginThenDestination() throws Exception {
		ScatteredDetailActivity order = Robolectric.buildActivity(ScatteredDetailActivity.class,
				new Intent().putExtra("truckBillId", "5002")).setup().get();
		idleUntil(() -> "LS20241202".equals(text(order.getWindow().getDecorView(), R.id.scattered_detail_hbdh_tv)));

		// Signing first is refused until the destination is confirmed. Confirming the destination
		// is refused until the origin is confirmed. This fixes the order as origin, then
		// destination, then signing.
		confirm(order, R.id.lsqs_btn);
		idleUntil(() -> "请先确认到达目的地".equals(ShadowToast.getTextOfLatestToast()));
		confirm(order, R.id.mdddd_btn);
		idleUntil(() -> "请先确认到达始发地".equals(ShadowToast.getTextOfLatestToast()));
		confirm(order, R.id.sfddd_btn);
		idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("TBST.LOAD.0000", Store.str(Store.find("orders", "hbdh", "LS20241202"), "truckBillStatus"));
		// Clears the success toast so the next wait needs a new one instead of matching this one.
		ShadowToast.reset();
		confirm(order, R.id.mdddd_btn);
		idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("TBST.ARRIVAL.0000", Store.str(Store.find("orders", "hbdh", "LS20241202"), "truckBillStatus"));
		confirm(order, R.id.lsqs_btn);
		// Signing closes the screen and marks the order complete in the store.
		idleUntil(order::isFinishing);
		assertEquals("1", Store.str(Store.find("orders", "hbdh", "LS20241202"), "completeFlag"));
	}

	@Test
	public void bothListsComeBackAfterARotationAndAnOfflinePullEndsOnTheSamePage() throws Exception {
		// 25 unfinished orders: a full first page and 5 on the second
		for (int i = count(false); i < 25; i++) {
			JsonObject copy = Store.find("orders", "hbdh", "HB20241203").deepCopy();
			copy.addProperty("truckBillId", 9000 + i);
			copy.addProperty("hbdh", "HB2025" + i);
			Store.array("orders").add(copy);
		}
		ActivityController<DriverOrderActivity> centre = Robolectric.buildActivity(DriverOrderActivity.class).setup();
		final int done = count(true);
		// `rows` gives -1 until an adapter is set, so this waits for both lists to load.
		idleUntil(() -> rows(list(centre.get(), 0)) == 20 && rows(list(centre.get(), 1)) == done);
		centre.recreate();
		// Both counts must survive recreation without waiting for a reload.
		assertEquals(20, rows(list(centre.get(), 0)));
		assertEquals(done, rows(list(centre.get(), 1)));

		whileOffline(() -> {
			// Every fragment the manager holds is pulled both ways while offline, and each pull
			// must end its spinner.
			for (Fragment f : centre.get().getSupportFragmentManager().getFragments()) {
				PullToRefreshListView pull = f.getView().findViewById(R.id.order_center_list);
				pull.setRefreshing();
				((PullToRefreshBase.OnRefreshListener2<ListView>) f).onPullDownToRefresh(pull);
				assertFalse(pull.isRefreshing());
				pull.setRefreshing();
				((PullToRefreshBase.OnRefreshListener2<ListView>) f).onPullUpToRefresh(pull);
				assertFalse(pull.isRefreshing());
			}
		});
		// the page not loaded offline is the one the next pull-up asks for
		for (Fragment f : centre.get().getSupportFragmentManager().getFragments()) {
			((PullToRefreshBase.OnRefreshListener2<ListView>) f).onPullUpToRefresh(f.getView().findViewById(R.id.order_center_list));
		}
		// The unfinished list reaching 25 shows the pull-up fetched page two, not a page past it.
		idleUntil(() -> rows(list(centre.get(), 0)) == 25);
	}

	@Test
	public void aMessageSetBeforeTheDialogShowsIsTheOneShown() {
		// A bare activity is enough to host both dialogs.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CommonDialog common = new CommonDialog(host, R.style.dialog, "是否确定签收？");
		// The message replaced before `show` must be the one displayed, for both dialog types.
		common.setMessage("是否确定已经到达目的地？");
		common.show();
		assertEquals("是否确定已经到达目的地？", text(common.getWindow().getDecorView(), R.id.common_dialog_tv));
		BookingDialog booking = new BookingDialog(host, R.style.dialog, "确定预约？");
		booking.setMessage("确定预约胶州物流园？");
		booking.show();
		assertEquals("确定预约胶州物流园？", text(booking.getWindow().getDecorView(), R.id.common_dialog_tv));
	}

	/** The seed's orders of the driver's vehicle that are finished (or not). */
	private static int count(boolean finished) {
		// Counts the orders of vehicle 2001 whose `completeFlag` is "1" when `finished` is true,
		// and those whose flag is anything else when it is false.
		int n = 0;
		for (com.google.gson.JsonElement e : Store.array("orders")) {
			com.google.gson.JsonObject o = e.getAsJsonObject();
			if ("2001".equals(Store.str(o, "vehicleId")) && finished == "1".equals(Store.str(o, "completeFlag"))) {
				n++;
			}
		}
		return n;
	}

	/** Taps the button and confirms its CommonDialog. */
	private static void confirm(ScatteredDetailActivity order, int button) {
		// Every step of the scattered order asks for confirmation; this presses the OK button of
		// the latest dialog.
		order.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
	}

	/** The refreshable list of the centre's tab (0 unfinished, 1 finished). */
	private static ListView list(DriverOrderActivity centre, int tab) {
		for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
			// Tab 0 matches the unfinished-orders fragment. Any other value matches the first
			// fragment of another type.
			if ((tab == 0) == (f instanceof DriverUnfinishedOrdersFragment)) {
				return ((PullToRefreshListView) f.getView().findViewById(R.id.order_center_list)).getRefreshableView();
			}
		}
		// Fails the test when the matching fragment is not attached.
		throw new AssertionError("no tab " + tab);
	}

	private static int rows(ListView list) {
		// Subtracts headers and footers from the adapter's count: a count of 22 with one header
		// and one footer gives 20. Without an adapter it returns -1, so no count check can pass
		// early.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	/** The list position (header counted) of the order's row, or -1. */
	private static int position(ListView list, String hbdh) {
		// Only positions between the headers and the footers are searched, and each item is read
		// as a TruckBill.
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
			Object item = list.getAdapter().getItem(i);
			if (hbdh.equals(((com.galdarix.rrs.yici.bean.TruckBill) item).getHbdh())) {
				return i;
			}
		}
		return -1;
	}
}
