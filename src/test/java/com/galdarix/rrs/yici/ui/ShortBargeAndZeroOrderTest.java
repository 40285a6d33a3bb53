/*
 * Robolectric tests for the dispatcher's short-barge and zero-load order screens, run against the
 * stub server. The tests change the server's Store of orders and devices to steer its answers.
 * Each test runs logged in as account 1001. The open helper starts a screen with truckBillId and
 * which extras and waits until the bill number is shown, so later clicks act on a loaded bill.
 * Dialog results are read from the latest shown dialog. Answers from picker screens are fed back
 * through receiveResult with result code 1001.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBill;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.view.CheckCodeDialog;
import com.galdarix.rrs.yici.view.EditDialog;
import com.galdarix.rrs.yici.view.NodeDialog;
import com.galdarix.rrs.yici.view.OneCommitDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short-barge orders (nodes, send a truck, photos) and the zero-load order (devices, signing). */
public class ShortBargeAndZeroOrderTest extends OrderTestSupport {

    @Before
    public void dispatcher() {
        // Every test here acts as the dispatcher account 1001.
        login("1001");
    }

    /**
     * Blocks until the bill number view reads "HB2605" plus the id, meaning the server's detail
     * answer has been bound; for id 3004 it waits for "HB26053004".
     */
    private static <T extends Activity> T open(Class<T> screen, String truckBillId, int which) throws Exception {
        Intent intent = new Intent().putExtra("truckBillId", truckBillId).putExtra("which", which);
        final T a = Robolectric.buildActivity(screen, intent).setup().get();
        // The zero-load screen shows its bill number in a different view from the short-barge
        // screens.
        final int hbdh = screen == DispatcherUnfinishedOrderZeroDetailActivity.class
                ? R.id.dispatcher_unfinished_order_detail_hbdh_tv : R.id.short_barge_hbdh_tv;
        idleUntil(() -> text(a, hbdh).equals("HB2605" + truckBillId));
        return a;
    }

    /**
     * Throws if no dialog has been shown or it lacks the common text view.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_tv)).getText().toString();
    }

    @Test
    public void sendingATruckMovesTheOrderFromTheUnassignedToTheUnfinishedList() throws Exception {
        DispatcherOrderActivity centre = orderCentre();
        // Tab 0 holds unassigned orders and tab 1 unfinished ones; both are watched to see order
        // 3004 move.
        final ListView unassigned = tabList(centre, 0);
        final ListView unfinished = tabList(centre, 1);

        final DispatcherUnassignedShortBargeActivity barge = open(DispatcherUnassignedShortBargeActivity.class, "3004", 0);
        assertEquals("青岛胶州仓", text(barge, R.id.short_barge_start_name_text));
        assertEquals("9.6米厢车", text(barge, R.id.short_barge_truck_type_text_text));
        barge.findViewById(R.id.short_barge_node_btn).performClick();
        // An unassigned order has no nodes yet, so the node button only shows a toast.
        idleUntil(() -> "还没有节点信息".equals(ShadowToast.getTextOfLatestToast()));

        barge.findViewById(R.id.send_truck_btn).performClick();
        // Sending a truck opens the car park screen with the car-park action, which makes it a
        // picker.
        Intent pick = next(barge);
        assertEquals(MyParkingLot.class.getName(), pick.getComponent().getClassName());
        assertEquals(Constants.ACTION_TO_CAR_PARK, pick.getAction());
        // Answers as the car park picker does when a vehicle is confirmed: code 1001 and the
        // chosen vehicleId.
        shadowOf(barge).receiveResult(pick, 1001, new Intent().putExtra("vehicleId", "2004"));
        // A successful assignment finishes the screen.
        idleUntil(barge::isFinishing);
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());

        // The order leaves the unassigned tab and joins the unfinished one, giving counts of 4 and
        // 8 with the seed data.
        idleUntil(() -> rows(unassigned) == 4 && rows(unfinished) == 8);
        // The moved order now carries vehicle 2004's plate and phone.
        TruckBill moved = (TruckBill) unfinished.getItemAtPosition(1);
        assertEquals("HB26053004 鲁B30411 13900012193", moved.getHbdh() + " " + moved.getTruckCarno() + " " + moved.getTruckPhonenumber());
    }

    @Test
    public void unfinishedShortBargeShowsNodesAndPhotosAndCannotGoToAnotherTruckOnceFinished() throws Exception {
        DispatcherUnfinishedOrderShortBargeDetailActivity barge = open(DispatcherUnfinishedOrderShortBargeDetailActivity.class, "3013", 1);
        barge.findViewById(R.id.short_barge_node_btn).performClick();
        final Dialog nodes = ShadowDialog.getLatestDialog();
        assertTrue(nodes instanceof NodeDialog);
        // The node adapter is set only after the server answers, so the test waits for it before
        // counting.
        idleUntil(() -> ((ListView) nodes.findViewById(R.id.node_list)).getAdapter() != null);
        assertEquals(2, ((ListView) nodes.findViewById(R.id.node_list)).getAdapter().getCount());
        nodes.dismiss();

        // The photos button opens the image screen for this bill number.
        barge.findViewById(R.id.query_upload_btn).performClick();
        Intent photos = next(barge);
        assertEquals(OrderImageActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("HB26053013", photos.getStringExtra("hbdh"));

        // With the order marked complete in the Store, a resend is refused with a toast, the
        // screen stays open and the order keeps vehicle 2002.
        order(3013).addProperty("completeFlag", "1");
        barge.findViewById(R.id.resend_btn).performClick();
        shadowOf(barge).receiveResult(next(barge), 1001, new Intent().putExtra("vehicleId", "2001"));
        idleUntil(() -> "订单已完成，不能派车".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(barge.isFinishing());
        assertEquals("2002", Store.str(order(3013), "vehicleId"));

        // which = 2 opens the finished view, which still offers the photos.
        DispatcherFinishedShortBarge done = open(DispatcherFinishedShortBarge.class, "3023", 2);
        assertEquals("孙主管", text(done, R.id.short_barge_xher_text));
        done.findViewById(R.id.query_upload_btn).performClick();
        assertEquals("HB26053023", next(done).getStringExtra("hbdh"));
    }

    @Test
    public void zeroOrderShowsItsFieldsAndQueriesAndBindsDevicesTypedOrScanned() throws Exception {
        final DispatcherUnfinishedOrderZeroDetailActivity zero = open(DispatcherUnfinishedOrderZeroDetailActivity.class, "3012", 1);
        assertEquals("0535-6600002", text(zero, R.id.dispatcher_unfinished_order_detail_delivery_phone_num_text));
        assertEquals(1, ((ListView) zero.findViewById(R.id.dispatcher_unfinished_order_detail_list)).getAdapter().getCount());
        assertEquals(1, ((ListView) zero.findViewById(R.id.dispatcher_unfinished_order_detail_receiving_list)).getAdapter().getCount());

        // The device query answers in a OneCommitDialog listing the device currently bound,
        // GPS10002.
        zero.findViewById(R.id.sbcx_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OneCommitDialog);
        assertTrue(dialogText().startsWith("设备号：GPS10002"));

        // Binding GPS10001 by typing its code.
        bindTyped(zero, "GPS10001");
        assertEquals("绑定成功", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.one_commit_dialog_commit_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After GPS10001 is bound, the Store shows GPS10002 with an empty tripId, so the earlier
        // device was released.
        assertEquals("", Store.str(Store.find("devices", "equipmentNo", "GPS10002"), "tripId"));

        // A validity date 10 days ahead (10 × 86,400,000 ms), in the server's date format; after
        // the bind succeeds the app must warn that it soon expires.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 10L * 86400000));
        Store.find("devices", "equipmentNo", "GPS10003").addProperty("validdate", soon);
        zero.findViewById(R.id.sbbd_btn).performClick();
        // The bind dialog's scan button starts the scanner screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.scan_btn).performClick();
        Intent scan = next(zero);
        // The scanner is built from the exact intent the order screen started, so the result can
        // be handed back against it.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(R.id.scan_code_edit)).setText("GPS10003");
        scanner.findViewById(R.id.scan_ok_btn).performClick();
        // The scanner answers with code 1001 and a result intent, which is passed to the order
        // screen as if the scanner had returned.
        assertEquals(1001, shadowOf(scanner).getResultCode());
        shadowOf(zero).receiveResult(scan, 1001, shadowOf(scanner).getResultIntent());
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OneCommitDialog && "绑定成功".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.one_commit_dialog_commit_btn).performClick();
        // Acknowledging the success dialog opens a second one quoting the validity date with the
        // expiry warning.
        assertTrue(dialogText().contains(soon + "，即将过期"));
    }

    @Test
    public void aDeviceOnAnotherOpenTripOrAnUnknownOneIsNotBound() throws Exception {
        // Order 3014 may not take GPS10002, which is on 3012's open trip, nor an unknown code; its
        // binding flag stays "0".
        DispatcherUnfinishedOrderZeroDetailActivity zero = open(DispatcherUnfinishedOrderZeroDetailActivity.class, "3014", 1);
        bindTyped(zero, "GPS10002");
        assertEquals("该设备已绑定车次HB26053012", dialogText());
        bindTyped(zero, "NOPE");
        assertEquals("设备号不存在", dialogText());
        assertEquals("0", Store.str(order(3014), "truckBindingFlag"));
    }

    /**
     * Opens the bind dialog, types the code, confirms, then waits for the result dialog that the
     * caller reads with dialogText.
     */
    private static void bindTyped(Activity zero, String code) throws Exception {
        zero.findViewById(R.id.sbbd_btn).performClick();
        final Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof EditDialog);
        ((EditText) edit.findViewById(R.id.edit)).setText(code);
        edit.findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OneCommitDialog);
    }

    @Test
    public void signingChecksTheCodeHereAndOnTheServer() throws Exception {
        final DispatcherUnfinishedOrderZeroDetailActivity zero = open(DispatcherUnfinishedOrderZeroDetailActivity.class, "3012", 1);
        // A code of 1234 is rejected by the screen itself: the toast shows and the code dialog
        // stays open.
        enterCode(zero, "1234");
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The server now expects 9999, so 6688 gets past the screen's check but the server answers
        // with a wrong-code message and the order stays incomplete.
        order(3012).addProperty("truckVerificationCode", "9999");
        enterCode(zero, "6688");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Store.str(order(3012), "completeFlag"));

        // With the stored code matching, signing completes the order and closes the screen.
        order(3012).addProperty("truckVerificationCode", "6688");
        enterCode(zero, "6688");
        idleUntil(zero::isFinishing);
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.str(order(3012), "completeFlag"));

        // Order 3014 signs from the same button with no code dialog, and its status becomes the
        // signed status.
        final DispatcherUnfinishedOrderZeroDetailActivity plain = open(DispatcherUnfinishedOrderZeroDetailActivity.class, "3014", 1);
        plain.findViewById(R.id.ldqs_btn).performClick();
        idleUntil(plain::isFinishing);
        assertEquals("TBST.SIGN.0000", Store.str(order(3014), "truckBillStatus"));
    }

    /**
     * Opens the code dialog, types the code and presses OK without waiting; callers wait for the
     * outcome they expect.
     */
    private static void enterCode(Activity zero, String code) {
        zero.findViewById(R.id.ldqs_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckCodeDialog);
        ((EditText) dialog.findViewById(R.id.check_code_et)).setText(code);
        dialog.findViewById(R.id.check_code_ok_btn).performClick();
    }

    @Test
    public void zeroOrderButtonsWaitForTheBillAndAFailedLoadClosesTheProgress() throws Exception {
        // Only create() runs, so the progress dialog is up and the bill has not loaded; both
        // buttons must ignore the clicks, leaving the progress dialog as the latest.
        DispatcherUnfinishedOrderZeroDetailActivity zero = Robolectric.buildActivity(DispatcherUnfinishedOrderZeroDetailActivity.class,
                new Intent().putExtra("truckBillId", "3003")).create().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        zero.findViewById(R.id.node_btn).performClick();
        zero.findViewById(R.id.sbbd_btn).performClick();
        assertEquals(progress, ShadowDialog.getLatestDialog());

        // Bill 9999 does not exist, and the error toast must come with the loading dialog
        // dismissed.
        Robolectric.buildActivity(DispatcherUnfinishedOrderZeroDetailActivity.class,
                new Intent().putExtra("truckBillId", "9999").putExtra("which", 2)).setup();
        final Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    @Test
    public void finishedShortBargeButtonsWaitForTheBill() throws Exception {
        // Offline, the bill never loads, so the buttons open neither a dialog nor another screen.
        offline();
        DispatcherFinishedShortBarge done = Robolectric.buildActivity(DispatcherFinishedShortBarge.class,
                new Intent().putExtra("truckBillId", "3023")).setup().get();
        done.findViewById(R.id.short_barge_node_btn).performClick();
        done.findViewById(R.id.query_upload_btn).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, next(done));
    }
}
