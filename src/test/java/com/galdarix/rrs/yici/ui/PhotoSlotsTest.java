/*
 * Tests the photo slots of one assignment against the stub server's photos store. Camera, storage
 * and location permissions are granted and OrderImgActivity is opened, then each test waits for
 * its three slots and drives them through the views the adapter has bound. Slot status is read
 * from the adapter. A seeded or uploaded photo shows 3, an empty slot 0, a refused upload 4, and a
 * retry 2 until it fails again. The tests cover an upload followed by a delete, a refused upload
 * with a retry, a delete of a photo already gone from the store, and a delete confirmed while its
 * slot is scrolled off screen.
 */
package com.galdarix.rrs.yici.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.OrderImgAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo slots of an assignment: upload, delete, retry (a screen tall enough for the three slots). */
@Config(qualifiers = "w360dp-h1200dp")
public class PhotoSlotsTest extends DriverTest {

	private OrderImgActivity activity;
	private RecyclerView list;
	private OrderImgAdapter adapter;

	@Before
	public void openSlots() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The assign and base extras name the assignment whose slots are loaded.
		activity = Robolectric.buildActivity(OrderImgActivity.class,
				new Intent().putExtra("assign", "HB20241203").putExtra("base", "8800")).setup().get();
		list = activity.findViewById(R.id.rv_list);
		// The slots come from a request, so the adapter is read only once it holds all three.
		idleUntil(() -> list.getAdapter().getItemCount() == 3);
		adapter = (OrderImgAdapter) list.getAdapter();
	}

	@Test
	public void aPhotoTakenAtTheTrucksPlaceFillsTheSlotAndDeletingEmptiesIt() throws Exception {
		// Slot 0 starts filled from the seed (P01), and slot 1 starts empty.
		assertEquals(3, adapter.getItem(0).getStatus());
		// getViewByPosition only finds views that are currently bound, which is why the class asks
		// for a screen tall enough to hold all three slots.
		assertEquals("1、车头照", ((android.widget.TextView) adapter.getViewByPosition(0, R.id.tv_title)).getText().toString());
		assertEquals(0, adapter.getItem(1).getStatus());

		adapter.getViewByPosition(1, R.id.iv_upload).performClick();
		// Feeds a fix at 36.07, 120.38 until the upload tap has started another activity, then
		// answers that activity with a file.
		gpsFixUntil(36.07, 120.38, () -> shadowOf(activity).peekNextStartedActivity() != null);
		pickFile(activity, file("cargo.png", true));
		idleUntil(() -> adapter.getItem(1).getStatus() == 3);
		JsonObject saved = photo("P02");
		// GCJ-02 of the fix, longitude first
		assertTrue(Store.str(saved, "longitudeLatitude"), Store.str(saved, "longitudeLatitude").matches("120\\.38\\d*,36\\.07\\d*"));
		// The stored record carries the place of the fix and account 1002.
		assertEquals("山东省青岛市", Store.str(saved, "uploadStation"));
		assertEquals("1002", Store.str(saved, "lastModifiedBy"));
		assertEquals(View.VISIBLE, adapter.getViewByPosition(1, R.id.iv_btn).getVisibility());

		adapter.getViewByPosition(1, R.id.iv_btn).performClick();
		// Delete asks for confirmation; the confirm button is found by its text in the dialog's
		// decor view.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		idleUntil(() -> adapter.getItem(1).getStatus() == 0);
		// The delete removes the photo from the store, empties the slot and hides its button.
		assertNull(photo("P02"));
		assertEquals(View.GONE, adapter.getViewByPosition(1, R.id.iv_btn).getVisibility());
	}

	@Test
	public void aRefusedUploadOffersRetryAndARemovedPhotoCannotBeDeleted() throws Exception {
		adapter.getViewByPosition(2, R.id.iv_upload).performClick();
		gpsFixUntil(36.07, 120.38, () -> shadowOf(activity).peekNextStartedActivity() != null);
		pickFile(activity, file("notes.txt", false));
		// The text file is refused: the slot shows status 4 and no P03 is stored.
		idleUntil(() -> adapter.getItem(2).getStatus() == 4);
		assertNull(photo("P03"));
		View retry = adapter.getViewByPosition(2, R.id.iv_btn);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		// Status 2 is set as soon as retry is tapped, before the repeated request fails and sets 4
		// again.
		assertEquals(2, adapter.getItem(2).getStatus());
		idleUntil(() -> adapter.getItem(2).getStatus() == 4);

		// the seeded photo of slot 1 is removed elsewhere before the driver deletes it here
		Store.array("photos").remove(photo("P01"));
		// Lets queued work finish over one second of clock time before slot 0 is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		adapter.getViewByPosition(0, R.id.iv_btn).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		idleUntil(() -> "照片不存在或已删除".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// When the photo is already gone, the server's message is shown as a toast and slot 0
		// keeps status 3.
		assertEquals(3, adapter.getItem(0).getStatus());
	}

	@Test
	@Config(qualifiers = "w360dp-h320dp")
	public void aPhotoDeletedWhileItsSlotIsScrolledAwayShowsItsSlotEmptyOnReturn() throws Exception {
		adapter.getViewByPosition(0, R.id.iv_btn).performClick();
		list.scrollToPosition(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Confirms that slot 0 has no bound view before the delete is confirmed.
		assertNull(adapter.getViewByPosition(0, R.id.iv_upload));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		idleUntil(() -> adapter.getItem(0).getStatus() == 0);
		assertNull(photo("P01"));
		list.scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The rebound view shows the empty state, so the result was kept in the item even though
		// no view was bound when it arrived.
		assertEquals(View.GONE, adapter.getViewByPosition(0, R.id.iv_btn).getVisibility());
	}

	/**
	 * Scans the photos array for the first entry with this photoCode and returns null when none
	 * matches, which the delete checks rely on.
	 */
	private static JsonObject photo(String code) {
		for (com.google.gson.JsonElement e : Store.array("photos")) {
			if (code.equals(Store.str(e.getAsJsonObject(), "photoCode"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
