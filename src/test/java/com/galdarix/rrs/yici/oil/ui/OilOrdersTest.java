/*
 * Drives the fuel order list and detail screens against the stub server's seed data. The helpers
 * switch the pager to a state page, scroll a row into view and read the newest toast. Each idles
 * the paused main looper so loads and layouts take place. One test checks the order, state labels
 * and detail pricing of one driver's orders. The other checks that server refusals show up as
 * toasts and leave the screens empty.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.SharedPrefsUtil;
import com.galdarix.rrs.yici.oil.bean.OilListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.galdarix.rrs.yici.oil.ui.OilStationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fuel orders by state and an order's detail. */
public class OilOrdersTest extends StubServerTest {

    /**
     * Switching the pager and idling lets that page's fragment attach and start its load before it
     * is returned.
     */
    private static OilListFragment page(OilListActivity a, int i) {
        a.vp.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return (OilListFragment) ((FragmentPagerAdapter) a.vp.getAdapter()).getItem(i);
    }

    /** The row at this position, scrolled into view. */
    private static View row(OilListFragment f, int position) {
        // Rows off screen are not laid out, so without the scroll and the looper time
        // findViewByPosition would give null.
        f.rvList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return f.rvList.getLayoutManager().findViewByPosition(position);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown since the last reset.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void ordersNewestFirstWithTheirStateAndARowOpensItsDetail() throws Exception {
        // Opened before the stations screen: the records read the driver's fuel id from the balance first.
        SharedPreferencesUtils.setPhoneNum(RuntimeEnvironment.getApplication(), "13800000002");
        OilListActivity a = Robolectric.buildActivity(OilListActivity.class).setup().get();
        OilListFragment all = page(a, 0);
        // Waits for the first page of the all-states tab; the loop below reads its five rows in
        // adapter order.
        idleUntil(() -> all.mAdapter.getItemCount() == 5);
        List<String> ids = new ArrayList<>();
        List<String> states = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ids.add(all.mAdapter.getItem(i).getOrderid());
            states.add(text(row(all, i), R.id.tv_state));
        }
        // Highest order id first.
        assertEquals("[10006, 10004, 10003, 10002, 10001]", ids.toString());
        assertEquals("[待支付, 已付款, 已取消, 已退款, 已付款]", states.toString());
        View pending = row(all, 0);
        assertEquals("单号：10006", text(pending, R.id.tv_no));
        // Both fields are empty for the unpaid order, so their concatenation is the empty string.
        assertEquals("", text(pending, R.id.tv_content) + text(pending, R.id.tv_money));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.cf02d65),
                ((TextView) pending.findViewById(R.id.tv_state)).getCurrentTextColor());
        View paid = row(all, 1);
        assertEquals("92#汽油 50L", text(paid, R.id.tv_content));
        assertEquals("¥375.00", text(paid, R.id.tv_money));

        // Page 3 is the refunded tab; only the order in state 3 appears there.
        OilListFragment refunded = page(a, 3);
        idleUntil(() -> refunded.mAdapter.getItemCount() == 1);
        OilListInfo only = refunded.mAdapter.getItem(0);
        assertEquals("10002 3", only.getOrderid() + " " + only.getOrderstate());

        // Looked up afresh because the pager was moved to page 3.
        paid = row(page(a, 0), 1);
        paid.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(OilDetailActivity.class.getName(), open.getComponent().getClassName());
        OilDetailActivity d = Robolectric.buildActivity(OilDetailActivity.class, open).setup().get();
        // The detail loads after the activity starts, so the wait ends once the name is filled in.
        idleUntil(() -> d.tvName.length() > 0);
        assertEquals("中石化即墨高速服务区加油站 中石化 92#汽油 50.0L", d.tvName.getText() + " " + d.tvFrom.getText() + " "
                + d.tvOil.getText() + " " + d.tvAmount.getText());
        // Guide 7.90 and discount 7.50 a litre: 395 at the guide price, 0.40 a litre off, 375.00 paid.
        assertEquals("¥7.9/L ¥395 ¥7.5/L ¥0.4/L ¥375.00", d.tvPrice.getText() + " " + d.tvSum.getText() + " "
                + d.tvChannel.getText() + " " + d.tvDiscounts.getText() + " " + d.tvReal.getText());
        assertEquals("10004 2024-06-01 14:27:05", d.tvNum.getText() + " " + d.tvPay.getText());
    }

    @Test
    public void theServersRefusalIsShownAndNothingIsFilledIn() throws Exception {
        // The records opened before the stations screen ever stored a fuel id.
        OilListActivity a = Robolectric.buildActivity(OilListActivity.class).setup().get();
        // No fuel id is stored yet, so the server refuses the record list and the toast is the
        // only result.
        idleUntil(() -> "司机信息不存在".equals(toast()));
        assertEquals(0, page(a, 0).mAdapter.getItemCount());

        // Another driver's order.
        SharedPrefsUtil.getInstance().putString("driverid", "D1002");
        // Cleared so the toast from the list screen cannot satisfy the next wait.
        ShadowToast.reset();
        OilDetailActivity d = Robolectric.buildActivity(OilDetailActivity.class,
                new Intent().putExtra("orderid", "10005")).setup().get();
        idleUntil(() -> "订单不存在".equals(toast()));
        // Neither the name nor the amount is filled in after the refusal.
        assertEquals("", d.tvName.getText().toString() + d.tvMoney.getText());

        // A phone without a fuel account: the balance reads 0 and no fuel id is stored.
        SharedPrefsUtil.getInstance().putString("driverid", "");
        OilFragment f = OilStationsTest.openStations("13800000001");
        idleUntil(() -> "¥0".equals(text(f.getView(), R.id.tv_money)));
        assertTrue(SharedPrefsUtil.getInstance().getString("driverid").isEmpty());
    }
}
