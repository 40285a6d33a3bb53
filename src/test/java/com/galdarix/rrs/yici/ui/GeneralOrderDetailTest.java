/*
 * Tests for the general-bill detail screens, each run under Robolectric against the stub server's
 * Store. A test logs in as dispatcher 1001 or driver 1002, and open starts a screen for one stored
 * bill. The test then clicks the screen's buttons, reads the intent the screen starts or the
 * dialog it shows, and feeds back a picker's result where one is needed. Each step ends by
 * checking either the screen's text or the bill as the Store now holds it. The order of logins
 * inside a test matters, because what a driver can open depends on the account logged in at that
 * moment.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.view.EvaluationDialog;
import com.galdarix.rrs.yici.view.NodeDialog;
import com.galdarix.rrs.yici.view.ZHPJDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five detail screens of general bills, as the order lists open them. */
public class GeneralOrderDetailTest extends OrderTestSupport {

    /**
     * Builds the launch intent from the bill the Store holds for this id, so every extra matches
     * server data. baseCode is taken from "tplst", and assignCode repeats "hbdh". It then waits
     * until the hbdh text is filled and the receiving list has an adapter. Without that wait, the
     * assertions that follow could run before the screen's asynchronous load has finished.
     */
    private static <T extends GeneralOrderDetailActivity> T open(Class<T> screen, long id) throws Exception {
        JsonObject bill = order(id);
        // The id goes in as a String extra, built by appending it to an empty string.
        Intent intent = new Intent().putExtra("truckBillId", id + "").putExtra("hbdh", Store.str(bill, "hbdh"))
                .putExtra("truckBindingFlag", Store.str(bill, "truckBindingFlag")).putExtra("baseCode", Store.str(bill, "tplst"))
                .putExtra("assignCode", Store.str(bill, "hbdh")).putExtra("sdms", Store.str(bill, "sdms"));
        final T a = Robolectric.buildActivity(screen, intent).setup().get();
        final ListView receivers = a.findViewById(R.id.order_detail_receiving_list);
        idleUntil(() -> !text(a, R.id.order_detail_hbdh_tv).isEmpty() && receivers.getAdapter() != null);
        return a;
    }

    /**
     * Only VISIBLE counts as shown, so GONE and INVISIBLE views both read as hidden.
     */
    private static boolean shown(GeneralOrderDetailActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dispatcherSeesTheBillItsItemsAndUnloadingPointsAndSendsATruck() throws Exception {
        login("1001");
        final UnassignedOrderDetailActivity detail = open(UnassignedOrderDetailActivity.class, 3001);
        assertEquals("青岛-济南中心", text(detail, R.id.order_detail_route_tv));
        assertEquals("28.8m³", text(detail, R.id.order_detail_volume_tv));
        assertEquals(2, ((ListView) detail.findViewById(R.id.order_detail_item_list)).getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.order_detail_receiving_list)).getAdapter().getCount());
        // An unassigned bill offers the send button but neither the photo button nor the binding
        // text.
        assertTrue(shown(detail, R.id.order_detail_send_btn) && !shown(detail, R.id.order_detail_photo_btn)
                && !shown(detail, R.id.order_detail_binding_tv));

        detail.findViewById(R.id.order_detail_send_btn).performClick();
        Intent pick = next(detail);
        assertEquals(MyParkingLot.class.getName(), pick.getComponent().getClassName());
        // Plays the truck picker's answer back with request code 1001 and vehicle 2003. The screen
        // then sends the bill and finishes, so the Store is read only after isFinishing turns
        // true.
        shadowOf(detail).receiveResult(pick, 1001, new Intent().putExtra("vehicleId", "2003"));
        idleUntil(detail::isFinishing);
        assertEquals("2003 鲁B30274", Store.str(order(3001), "vehicleId") + " " + Store.str(order(3001), "truckCarno"));

        // Bill 3011 already has a truck, so the same send button now reads as reassign.
        DispatcherUnfinishedOrderDetailActivity running = open(DispatcherUnfinishedOrderDetailActivity.class, 3011);
        assertEquals("改派", ((Button) running.findViewById(R.id.order_detail_send_btn)).getText().toString());
        running.findViewById(R.id.order_detail_photo_btn).performClick();
        Intent photos = next(running);
        assertEquals(OrderImgActivity.class.getName(), photos.getComponent().getClassName());
        // The photo screen gets the assign and base codes that open copied from the bill's hbdh
        // and tplst.
        assertEquals("HB26053011 QD01", photos.getStringExtra("assign") + " " + photos.getStringExtra("base"));
        running.findViewById(R.id.order_detail_node_btn).performClick();
        final Dialog nodes = ShadowDialog.getLatestDialog();
        assertTrue(nodes instanceof NodeDialog);
        // The node dialog fills its list asynchronously, so the row count is read only once an
        // adapter is set.
        idleUntil(() -> ((ListView) nodes.findViewById(R.id.node_list)).getAdapter() != null);
        assertEquals(3, ((ListView) nodes.findViewById(R.id.node_list)).getAdapter().getCount());

        // On a finished, already-rated bill, the rating text shows and both the send and evaluate
        // buttons are hidden.
        DispatcherFinishedOrderDetail done = open(DispatcherFinishedOrderDetail.class, 3024);
        assertEquals("已评价：装卸顺利", text(done, R.id.order_detail_evaluation_tv));
        assertTrue(!shown(done, R.id.order_detail_send_btn) && !shown(done, R.id.order_detail_evaluate_btn));
    }

    @Test
    public void driverRatesLoadingPointsBooksThePickupAndEvaluatesHisFinishedBillOnce() throws Exception {
        login("1002");
        DriverUnfinishedOrderDetailActivity running = open(DriverUnfinishedOrderDetailActivity.class, 3011);
        running.findViewById(R.id.order_detail_booking_btn).performClick();
        Intent booking = next(running);
        assertEquals(THYYActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("HB26053011", booking.getStringExtra("tripId"));
        ListView items = running.findViewById(R.id.order_detail_item_list);
        // Builds row 0 straight from the adapter so that its rating icon can be clicked.
        View row = items.getAdapter().getView(0, null, items);
        row.findViewById(R.id.zhpj_img).performClick();
        final Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof ZHPJDialog);
        rate.findViewById(R.id.rb2).performClick();
        rate.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> !rate.isShowing());
        // Choosing rb2 and submitting stores "2" as the load evaluation flag of the bill's first
        // item.
        assertEquals("2", Store.str(order(3011).getAsJsonArray("truckBillItems").get(0).getAsJsonObject(), "truckLoadEvaluationFlag"));

        final DriverFinishOrderDetailActivity done = open(DriverFinishOrderDetailActivity.class, 3021);
        assertEquals("待评价", text(done, R.id.order_detail_evaluation_tv));
        done.findViewById(R.id.order_detail_evaluate_btn).performClick();
        final Dialog evaluate = ShadowDialog.getLatestDialog();
        assertTrue(evaluate instanceof EvaluationDialog);
        ((EditText) evaluate.findViewById(R.id.edit)).setText("准时");
        evaluate.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> !evaluate.isShowing());
        assertEquals("已评价：准时", text(done, R.id.order_detail_evaluation_tv));
        assertTrue(!shown(done, R.id.order_detail_evaluate_btn));
        // After one evaluation, the Store holds flag 1 and level 1, and the evaluate button is
        // gone.
        assertEquals("1 1", Store.str(order(3021), "truckEvaluationFlag") + " " + Store.str(order(3021), "truckEvaluationLevel"));
    }

    @Test
    public void aDriverDoesNotSeeAnotherTrucksBillUntilItIsSentToHim() throws Exception {
        login("1002");
        // Built directly rather than through open, because open waits for the header to fill, and
        // here the screen is expected only to toast that the order does not exist.
        Robolectric.buildActivity(DriverUnfinishedOrderDetailActivity.class, new Intent().putExtra("truckBillId", "3013")
                .putExtra("assignCode", "HB26053013").putExtra("baseCode", "QD01")).setup();
        idleUntil(() -> ShadowToast.showedToast("订单不存在"));

        login("1001");
        DispatcherUnfinishedOrderDetailActivity resend = open(DispatcherUnfinishedOrderDetailActivity.class, 3013);
        resend.findViewById(R.id.order_detail_send_btn).performClick();
        // Resends bill 3013 to vehicle 2001, the truck that LoginTest shows driver 1002 is bound
        // to.
        shadowOf(resend).receiveResult(next(resend), 1001, new Intent().putExtra("vehicleId", "2001"));
        idleUntil(resend::isFinishing);

        login("1002");
        DriverUnfinishedOrderDetailActivity mine = open(DriverUnfinishedOrderDetailActivity.class, 3013);
        // Once the bill is sent to his truck, the driver's screen loads it and shows that truck's
        // plate.
        assertEquals("鲁B12345", text(mine, R.id.order_detail_carno_tv));
    }
}
