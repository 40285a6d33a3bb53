/*
 * Drives the bill-photo screens through Robolectric and checks what the stub store records and
 * what the screens show afterwards. Uploads go through an ImageShowView grid: a test taps its
 * first tile, hands it a picked file, then polls until the grid's single image reaches IMG_SUC.
 * The store's "billFiles" and "orders" entries are then read back. Viewer tests steer the Gallery
 * with synthetic swipes on the image switcher. The helpers at the end build touch events, tap the
 * grid's first tile and collect one bill's stored files.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.rrs.widget.imgshow.ImageShowView;
import com.galdarix.rrs.widget.imgshow.ImgStatus;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.Bimp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bill's photos and their upload (with ImageShowView), the on-site photo viewer. */
public class BillPhotosTest extends DriverTest {

	@Test
	public void anAbnormalPhotoAddedToTheBillShowsInItsListWithTheReason() throws Exception {
		ActivityController<AbnormalUploadActivity> list = Robolectric.buildActivity(AbnormalUploadActivity.class,
				new Intent().putExtra("truckBillId", Long.valueOf(5001)).putExtra("hbdh", "DB20241201")).setup();
		final Gallery gallery = list.get().findViewById(R.id.gallery);
		// The gallery's adapter arrives only after the screen's first load, so the test waits for
		// it before counting.
		idleUntil(() -> gallery.getAdapter() != null);
		assertEquals(0, gallery.getCount());

		// The add button must launch the upload screen with type 1, and that same intent is reused
		// to build the upload screen.
		list.get().findViewById(R.id.add).performClick();
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(1, add.getIntExtra("type", 0));
		// Pausing the list here lets the later resume trigger a reload, which is how the new photo
		// reaches the gallery.
		list.pause();
		UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class, add).setup().get();
		((RadioButton) upload.findViewById(R.id.upload_image_reason4)).setChecked(true);
		((TextView) upload.findViewById(R.id.upload_image_remark_edit)).setText("卸货时两箱外包装破损");
		final ImageShowView grid = upload.findViewById(R.id.upload_image_show);
		clickAddTile(grid);
		pickFile(upload, file("broken.png", true));
		// Waits for both one image and the success state, because the image joins the list before
		// its upload ends.
		idleUntil(() -> grid.getListImg().size() == 1 && grid.getListImg().get(0).getState() == ImgStatus.IMG_SUC);
		JsonObject file = billFiles("DB20241201").get(0);
		// The store entry carries orderFlag "1" and the label of the fourth reason button, and the
		// order itself is marked with yichangFlag.
		assertEquals("1", Store.str(file, "orderFlag"));
		assertEquals("卸货异常", Store.str(file, "errorReason"));
		assertEquals("1", Store.str(Store.find("orders", "hbdh", "DB20241201"), "yichangFlag"));

		// Finishing the upload and resuming the list reloads the gallery, which then shows the
		// typed remark as the photo's reason.
		upload.finish();
		list.resume();
		idleUntil(() -> gallery.getCount() == 1);
		idleUntil(() -> "卸货时两箱外包装破损".equals(text(list.get().getWindow().getDecorView(), R.id.reason_content)));
	}

	@Test
	public void aReturnOrderPhotoGoesUpWithoutAReason() throws Exception {
		ReturnOrderUploadActivity upload = Robolectric.buildActivity(ReturnOrderUploadActivity.class,
				new Intent().putExtra("truckBillId", Long.valueOf(5001)).putExtra("hbdh", "DB20241201")).setup().get();
		// A return order hides the reason choices entirely, and its stored file gets orderFlag "0"
		// while the order gets fandanFlag.
		assertEquals(View.GONE, upload.findViewById(R.id.upload_image_reason_layout).getVisibility());
		final ImageShowView grid = upload.findViewById(R.id.upload_image_show);
		clickAddTile(grid);
		pickFile(upload, file("receipt.png", true));
		idleUntil(() -> grid.getListImg().size() == 1 && grid.getListImg().get(0).getState() == ImgStatus.IMG_SUC);
		assertEquals("0", Store.str(billFiles("DB20241201").get(0), "orderFlag"));
		assertEquals("1", Store.str(Store.find("orders", "hbdh", "DB20241201"), "fandanFlag"));
		assertTrue(grid.getListImg().get(0).getUrl().startsWith("https://portal.example/liip/rest/truck/file/show/"));
	}

	@Test
	public void theViewerKeepsThePhotoOnATapAndShowsAReasonOnlyForAbnormalOnes() throws Exception {
		OrderImageActivity viewer = Robolectric.buildActivity(OrderImageActivity.class,
				new Intent().putExtra("hbdh", "DB20241130")).setup().get();
		final Gallery gallery = viewer.findViewById(R.id.gallery);
		final View root = viewer.getWindow().getDecorView();
		// Bill DB20241130 has two photos, and only the first has a reason; waiting on both makes
		// sure the reason is filled in before it is compared.
		idleUntil(() -> gallery.getCount() == 2 && text(root, R.id.reason_content).length() > 0);
		assertEquals("前方道路施工，绕行约20分钟", text(root, R.id.reason_content));

		View switcher = viewer.findViewById(R.id.imageswitcher);
		// A drag from x=300 to x=100 moves left and selects the second photo, which has no reason,
		// so the reason text empties.
		swipe(switcher, 300, 100);
		idleUntil(() -> gallery.getSelectedItemPosition() == 1 && text(root, R.id.reason_content).isEmpty());
		// Down and up at the same x make a tap, so after a second of idling the selection must
		// still be the second photo.
		swipe(switcher, 300, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void aSwipeWhileTheAbnormalPhotosReloadOfflineJustMovesTheSelection() throws Exception {
		ActivityController<AbnormalUploadActivity> list = Robolectric.buildActivity(AbnormalUploadActivity.class,
				new Intent().putExtra("truckBillId", Long.valueOf(5004)).putExtra("hbdh", "DB20241130")).setup();
		final Gallery gallery = list.get().findViewById(R.id.gallery);
		idleUntil(() -> gallery.getCount() == 2);
		// Pausing, going offline and resuming starts a reload that fails with the no-network
		// toast, and the two photos already loaded must still respond to a swipe.
		list.pause();
		offline();
		list.resume();
		swipe(list.get().findViewById(R.id.imageswitcher), 300, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals("网络未连接，请连接网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoShownFromItsServerAddressOpensInThePreview() throws Exception {
		UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class, new Intent()
				.putExtra("truckBillId", Long.valueOf(5001)).putExtra("hbdh", "DB20241201").putExtra("type", 1)).setup().get();
		ImageShowView grid = upload.findViewById(R.id.upload_image_show);
		// Two comma-separated addresses give two images, so the first tile is now a photo and a
		// tap opens its preview dialog.
		grid.setImage("https://photos.example/static/example_cargo.png,https://photos.example/static/example_truck.png");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		clickAddTile(grid);
		final View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The preview loads its picture asynchronously, so the test waits until some ImageView
		// inside the dialog has a drawable.
		idleUntil(() -> views(preview).stream().anyMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null));
	}

	@Test
	public void resizingAPhotoClosesTheFilesItRead() throws Exception {
		String path = file("large.png", true).getPath();
		// /proc/self/fd lists the process's open descriptors on Linux, so its size before and
		// after the loop shows whether any leaked.
		File open = new File("/proc/self/fd");
		int before = open.list().length;
		for (int i = 0; i < 40; i++) {
			Bimp.revitionImageSize(path);
		}
		// One leaked descriptor per call would add 40 entries, and the margin of 20 leaves room
		// for descriptors the test runtime opens on its own.
		assertTrue(open.list().length < before + 20);
	}

	private static void clickAddTile(ImageShowView grid) {
		// Takes whatever tile comes first in the grid's RecyclerView; it is the add tile only
		// while the grid holds no image.
		View tile = ((android.support.v7.widget.RecyclerView) grid.findViewById(R.id.rv_img)).getChildAt(0);
		tile.performClick();
	}

	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Sends only DOWN and UP, 100 ms apart at y=100 with no MOVE in between, so equal x values
		// make a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * Keeps the store's order and returns an empty list when the bill has no files, so a following
	 * get(0) would throw.
	 */
	private static List<JsonObject> billFiles(String hbdh) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Store.array("billFiles")) {
			if (hbdh.equals(Store.str(e.getAsJsonObject(), "hbdh"))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}
}
