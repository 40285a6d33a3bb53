/*
 * Drives the dispatcher screens against the stub server's order store: the home entries, the
 * statistics page, and the three order-centre tabs. The tests check how each tab pages, refreshes,
 * filters and survives recreation. Order data is seeded or copied into `Store.array("orders")`
 * before an activity is built, because the screens load it once they start. The tests then poll
 * with `idleUntil` until the lists reach the expected row count. Tabs are reached through the
 * shared helpers `tab`, `tabList` and `list`.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBill;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics, order centre, its three lists (paging, filters, which screen a row opens). */
public class DispatcherOrderCentreTest extends OrderTestSupport {

    @Before
    public void dispatcher() {
        login("1001");
    }

    @Test
    public void statisticsAreComputedFromTheOrdersAndOpenTheOrderCentreOnTheTappedTab() throws Exception {
        // Stamping order 3024 as completed now puts it in the current month, which the month
        // figures and the chart bar checked below depend on.
        order(3024).addProperty("completeDate", String.valueOf(System.currentTimeMillis()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView entries = home.findViewById(R.id.home_entries);
        String[] labels = {"统计中心", "订单中心"};
        Class<?>[] screens = {DispatcherStatisticsCenterActivity.class, DispatcherOrderActivity.class};
        // Each label is paired by index with the screen its entry must start: statistics at 0,
        // order centre at 1.
        for (int i = 0; i < labels.length; i++) {
            int at = 0;
            // Scans for the label rather than using a fixed position, so the test does not depend
            // on the order of the home entries.
            while (!labels[i].equals(entries.getItemAtPosition(at))) {
                at++;
            }
            entries.performItemClick(null, at, at);
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }

        final DispatcherStatisticsCenterActivity stats =
                Robolectric.buildActivity(DispatcherStatisticsCenterActivity.class).setup().get();
        // The statistics arrive after the activity is set up, so the test waits for the year field
        // to be filled before reading every figure.
        idleUntil(() -> !text(stats, R.id.v_year_tv).isEmpty());
        assertEquals("103.5", text(stats, R.id.v_year_tv));
        assertEquals("17.5", text(stats, R.id.v_month_tv));
        assertEquals("1", text(stats, R.id.d_month_tv));
        assertEquals("5", text(stats, R.id.unassigned_count_tv));
        assertEquals("5", text(stats, R.id.sign_count_tv));
        assertEquals("已在途2", text(stats, R.id.deliver_count_tv));
        BarDataSet volumes = (BarDataSet) ((BarChart) stats.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        // Bars are indexed by `Calendar.MONTH`, which counts from 0, so in May the current month's
        // volume sits at entry 4. It must equal the 17.5 shown as the month's volume.
        assertEquals(17.5f, volumes.getEntryForIndex(Calendar.getInstance().get(Calendar.MONTH)).getY(), 0.01f);

        // Each pair is a tapped view and the tab index it must pass as the "flag" extra:
        // unassigned 0, loading 1, signed 2.
        int[][] taps = {{R.id.unassigned_count_layout, 0}, {R.id.load_count_tv, 1}, {R.id.sign_count_layout, 2}};
        for (int[] tap : taps) {
            stats.findViewById(tap[0]).performClick();
            Intent centre = next(stats);
            // The default of -1 makes a missing "flag" extra fail the assertion instead of
            // matching tab 0.
            assertEquals(tap[1], centre.getIntExtra("flag", -1));
            DispatcherOrderActivity tabs = Robolectric.buildActivity(DispatcherOrderActivity.class, centre).setup().get();
            // The flag chooses the page the centre's ViewPager opens on, so the tapped figure
            // lands on its own tab.
            assertEquals(tap[1], ((ViewPager) tabs.findViewById(R.id.dispatcher_order_viewpager)).getCurrentItem());
        }
    }

    @Test
    public void eachListShowsItsStateNewestFirstAndOpensTheDetailScreenOfTheBillType() throws Exception {
        DispatcherOrderActivity centre = orderCentre();
        ListView unassigned = tabList(centre, 0);
        ListView unfinished = tabList(centre, 1);
        ListView finished = tabList(centre, 2);
        // With no "flag" extra, the unassigned tab's radio button is the checked one.
        assertEquals(R.id.unassigned_orders_rb, ((RadioGroup) centre.findViewById(R.id.dispatcher_order_radiogroup)).getCheckedRadioButtonId());

        // Ids fall 3005, 3004, 3003 down the first three rows, which shows the list is newest
        // first. Each bill's type chooses a different detail screen.
        String[] expected = {"3005 UnassignedOrderDetailActivity", "3004 DispatcherUnassignedShortBargeActivity",
                "3003 DispatcherUnfinishedOrderZeroDetailActivity"};
        for (int i = 0; i < expected.length; i++) {
            Intent detail = tapRow(centre, unassigned, i);
            // For a component in the app's package, the short class name is ".ui.X", so removing
            // ".ui." leaves the bare activity name for comparison.
            assertEquals(expected[i], detail.getStringExtra("truckBillId") + " " + detail.getComponent().getShortClassName().replace(".ui.", ""));
        }
        Intent zero = tapRow(centre, unfinished, 0);
        assertEquals(1, zero.getIntExtra("which", -1));
        Intent general = tapRow(centre, unfinished, 3);
        assertEquals(DispatcherUnfinishedOrderDetailActivity.class.getName(), general.getComponent().getClassName());
        // A general unfinished order passes its bill number, base code and delivery-mode text as
        // separate extras.
        assertEquals("HB26053011", general.getStringExtra("assignCode"));
        assertEquals("QD01", general.getStringExtra("baseCode"));
        assertEquals("送达中心", general.getStringExtra("sdms"));
        Intent done = tapRow(centre, finished, 0);
        assertEquals(DispatcherFinishedOrderDetail.class.getName(), done.getComponent().getClassName());
        assertEquals("HB26053024", done.getStringExtra("hbdh"));
        assertEquals(DispatcherFinishedShortBarge.class.getName(), tapRow(centre, finished, 3).getComponent().getClassName());
        assertEquals(2, tapRow(centre, finished, 2).getIntExtra("which", -1));
    }

    @Test
    public void unassignedListPagesByTwentyAndSaysWhenAllAreLoaded() throws Exception {
        // Twenty copies of order 3001 (ids 4000 to 4019) join the seed's five unassigned orders,
        // making 25. Page one shows 20, page two adds 5, and a third page comes back empty.
        for (int i = 0; i < 20; i++) {
            JsonObject extra = order(3001).deepCopy();
            extra.addProperty("truckBillId", 4000 + i);
            extra.addProperty("hbdh", "HB2612" + (4000 + i));
            Store.array("orders").add(extra);
        }
        DispatcherOrderActivity centre = Robolectric.buildActivity(DispatcherOrderActivity.class).setup().get();
        final DispatcherUnassignedOrdersFragment tab = (DispatcherUnassignedOrdersFragment) tab(centre, 0);
        final ListView list = list(tab, R.id.order_center_list);
        idleUntil(() -> rows(list) == 20);
        // The fragment is driven directly with a null view; only the rows and the toast are
        // observed.
        tab.onPullUpToRefresh(null);
        idleUntil(() -> rows(list) == 25);
        tab.onPullUpToRefresh(null);
        idleUntil(() -> "亲，已经全部加载了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rows(list));
        // Pull-down starts again from page one, so the 25 rows shrink back to the first 20.
        tab.onPullDownToRefresh(null);
        idleUntil(() -> rows(list) == 20);
    }

    @Test
    public void offlineRefreshEndsAndALaterPageThatFailsOrComesBackEmptyIsAskedForAgain() throws Exception {
        // Indexed by tab: each source order sits in one tab's state, and `seeded` is how many
        // orders that tab holds before any copies.
        long[] sources = {3001, 3011, 3021};
        int[] seeded = {5, 7, 5};
        for (long source : sources) {
            // Twenty copies per source fill every tab's first page exactly, so the seeded orders
            // fall onto page two.
            copies(source, 20);
        }
        DispatcherOrderActivity centre = Robolectric.buildActivity(DispatcherOrderActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            PullToRefreshBase.OnRefreshListener2<ListView> tab = (PullToRefreshBase.OnRefreshListener2<ListView>) tab(centre, i);
            PullToRefreshListView view = tab(centre, i).getView().findViewById(R.id.order_center_list);
            final ListView list = view.getRefreshableView();
            idleUntil(() -> rows(list) == 20);
            // Both kinds of pull must end the spinner even though no answer comes back.
            whileOffline(() -> {
                view.setRefreshing();
                tab.onPullDownToRefresh(view);
                assertFalse(view.isRefreshing());
                view.setRefreshing();
                tab.onPullUpToRefresh(view);
                assertFalse(view.isRefreshing());
            });

            // A stale token makes the pull-up fail with the expired-login toast. The page it asked
            // for must still be the one requested next.
            SharedPreferencesUtils.setToken(centre, "stale");
            tab.onPullUpToRefresh(view);
            idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            login("1001");
            // After logging in again, the same pull-up brings page two. In tab 1, that gives 20 +
            // 7 = 27 rows.
            final int all = 20 + seeded[i];
            tab.onPullUpToRefresh(view);
            idleUntil(() -> rows(list) == all);
            tab.onPullUpToRefresh(view);
            // Page three is empty, which shows the all-loaded toast and leaves the rows unchanged.
            idleUntil(() -> "亲，已经全部加载了".equals(ShadowToast.getTextOfLatestToast()));
            // Twenty more copies make page three hold `seeded[i]` rows. Getting them shows the
            // empty page was not skipped: in tab 1, 27 + 7 = 34.
            final int more = all + seeded[i];
            copies(sources[i], 20);
            tab.onPullUpToRefresh(view);
            idleUntil(() -> rows(list) == more);
            // Clears the toast so the next tab's waits cannot match one left over from this tab.
            ShadowToast.reset();
        }
    }

    @Test
    public void aRecreatedUnassignedListShowsItsSavedRowsAndPagesOnAfterThem() throws Exception {
        copies(3001, 20);
        ActivityController<DispatcherOrderActivity> centre = Robolectric.buildActivity(DispatcherOrderActivity.class).setup();
        final ListView before = tabList(centre.get(), 0);
        // Twenty copies plus the 5 seeded unassigned orders give 20 rows, then 25 after one
        // pull-up.
        idleUntil(() -> rows(before) == 20);
        ((DispatcherUnassignedOrdersFragment) tab(centre.get(), 0)).onPullUpToRefresh(null);
        idleUntil(() -> rows(before) == 25);

        // Recreation rebuilds the activity and its fragments; the new tab must be looked up again.
        centre.recreate();
        DispatcherUnassignedOrdersFragment tab = (DispatcherUnassignedOrdersFragment) tab(centre.get(), 0);
        ListView list = list(tab, R.id.order_center_list);
        // The 25 rows are restored without waiting for a reload.
        assertEquals(25, rows(list));
        tab.onPullUpToRefresh(null);
        // The next pull-up asks for page three and gets the all-loaded toast, proving the restored
        // paging continues after row 25 instead of starting again.
        idleUntil(() -> "亲，已经全部加载了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rows(list));
    }

    /** Adds n copies of an order to the server's store, with new ids and bill numbers. */
    private static void copies(long source, int n) {
        // Ids start from the store's current size, so two calls do not collide. With 30 orders
        // stored, the first call makes ids 5030 to 5049 and the next call starts at 5050.
        int next = Store.array("orders").size();
        for (int i = 0; i < n; i++) {
            JsonObject extra = order(source).deepCopy();
            extra.addProperty("truckBillId", 5000 + next + i);
            extra.addProperty("hbdh", "HB2612" + (5000 + next + i));
            Store.array("orders").add(extra);
        }
    }

    @Test
    public void filtersPickedInThePopupNarrowTheLists() throws Exception {
        DispatcherOrderActivity centre = orderCentre();
        final ListView unassigned = tabList(centre, 0);
        final ListView finished = tabList(centre, 2);

        // Condition 6 with empty text leaves one unassigned row. Row data starts at list position
        // 1, after the list's header.
        search(tab(centre, 0), 6, "");
        idleUntil(() -> rows(unassigned) == 1);
        assertEquals("1", ((TruckBill) unassigned.getItemAtPosition(1)).getAdd2());
        // Each search replaces the previous filter instead of adding to it, since each one is
        // checked against its own result.
        search(tab(centre, 0), 4, "潍坊");
        idleUntil(() -> rows(unassigned) == 1 && "HB26053002".equals(((TruckBill) unassigned.getItemAtPosition(1)).getHbdh()));
        search(tab(centre, 0), 3, "2026-12-16");
        idleUntil(() -> rows(unassigned) == 2);

        // Filtering the finished tab by plate keeps two bills, still newest first.
        search(tab(centre, 2), 2, "鲁B67890");
        idleUntil(() -> rows(finished) == 2);
        List<String> bills = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            bills.add(((TruckBill) finished.getItemAtPosition(i)).getHbdh());
        }
        assertEquals("[HB26053024, HB26053023]", bills.toString());
        // Text that matches nothing must empty the list rather than keep the last result.
        search(tab(centre, 2), 1, "nothing");
        idleUntil(() -> rows(finished) == 0);
    }

    /** Picks condition n in the tab's popup, types the text and presses search. */
    private static void search(Fragment tab, int condition, String text) {
        tab.getView().findViewById(R.id.order_center_type_btn).performClick();
        // The popup the type button just opened is read from the application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView conditions = pop.getContentView().findViewById(R.id.condition_pop_list);
        conditions.performItemClick(null, condition, condition);
        // Picking a condition must close the popup before the search text is typed.
        assertTrue(!pop.isShowing());
        ((EditText) tab.getView().findViewById(R.id.order_center_search_edit)).setText(text);
        tab.getView().findViewById(R.id.order_center_search_btn).performClick();
        // Lets the main looper run the work posted by the search tap before the caller starts
        // polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
