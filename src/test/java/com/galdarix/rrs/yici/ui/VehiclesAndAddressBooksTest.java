/*
 * Robolectric tests for the car park list, the loading and receiving address books and the
 * nearby-vehicle lists, run against the stub server's Store. openFromHome taps a Home entry by its
 * label and starts whatever activity Home launched. search picks a condition from the popup, types
 * text and taps search. shown counts data rows without the pull-to-refresh header and footer.
 * moreRows grows a seed list so it spans two pages. The paging tests expect first pages of 20
 * rows, an end-of-data toast on an empty page, and an offline or failed pull to end the refresh
 * and re-request the same page.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckStation;
import com.galdarix.rrs.yici.bean.VtruckVehicle;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My car park, the loading and receiving address books, the nearby-vehicle lists. */
public class VehiclesAndAddressBooksTest extends OrderTestSupport {

    @Test
    public void carParkListsTheFleetCallsMapsSearchesAndPages() throws Exception {
        login("1001");
        final MyCarParkActivity park = (MyCarParkActivity) openFromHome("我的停车场");
        final ListView list = list(park, R.id.my_car_park_list);
        // The first page holds 20 vehicles.
        idleUntil(() -> shown(list) == 20);
        // Row 1 is vehicle 2001, the one the map icon below passes on.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李师傅", text(row, R.id.parking_item_name));
        assertEquals("鲁B12345", text(row, R.id.parking_item_carno));
        // The phone icon opens the dialer with the number filled in rather than placing a call.
        row.findViewById(R.id.parking_item_cartel).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        row.findViewById(R.id.location_img).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DrvierMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("2001", ((VtruckVehicle) map.getSerializableExtra("vehicle")).getVehicleId());

        // pull up: the 3 other vehicles of the fleet (the other fleet's 2 are not shown), then the end
        park.onPullUpToRefresh(null);
        idleUntil(() -> shown(list) == 23);
        // A second pull-up gets an empty page: the end toast shows and the count stays at 23.
        park.onPullUpToRefresh(null);
        idleUntil(() -> "亲，已经全部加载了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, shown(list));

        // Condition 1 searches by plate, and the lower-case "b12345" still finds 鲁B12345.
        search(park, R.id.my_car_park_type_btn, 1, R.id.order_center_search_edit, "b12345", R.id.my_car_park_search_btn);
        idleUntil(() -> shown(list) == 1);
        // Condition 2 searches by driver name; two drivers match "师傅".
        search(park, R.id.my_car_park_type_btn, 2, R.id.order_center_search_edit, "师傅", R.id.my_car_park_search_btn);
        idleUntil(() -> shown(list) == 2);
        assertEquals("王师傅", text(list.getAdapter().getView(2, null, list), R.id.parking_item_name));
    }

    @Test
    public void carParkPicksAVehicleForTheOrderWithTheCarParkAction() throws Exception {
        login("1001");
        // Started with the car-park action, the screen lets the user pick a vehicle for an order.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyCarParkActivity.class)
                .setAction("com.galdarix.rrs.yici.to.car.park");
        MyCarParkActivity park = Robolectric.buildActivity(MyCarParkActivity.class, pick).setup().get();
        final ListView list = list(park, R.id.my_car_park_list);
        idleUntil(() -> shown(list) == 20);
        // Tapping a row asks for confirmation, naming that vehicle's plate.
        list.performItemClick(null, 2, 2);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否将此单分给鲁B67890", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming returns code 1001 with the vehicle id and closes the screen.
        assertEquals(1001, shadowOf(park).getResultCode());
        assertEquals("2002", shadowOf(park).getResultIntent().getStringExtra("vehicleId"));
        assertTrue(park.isFinishing());
    }

    @Test
    public void carParkEndsAnOfflineRefreshAndAsksAFailedPageAgain() throws Exception {
        login("1001");
        final MyCarParkActivity park = Robolectric.buildActivity(MyCarParkActivity.class).setup().get();
        final PullToRefreshListView view = (PullToRefreshListView) park.findViewById(R.id.my_car_park_list);
        final ListView list = view.getRefreshableView();
        idleUntil(() -> shown(list) == 20);
        // The pull runs with the network off and must still clear the refresh indicator.
        whileOffline(() -> {
            view.setRefreshing();
            park.onPullUpToRefresh(view);
        });
        assertFalse(view.isRefreshing());
        // page 2 fails on the server (a stale login), then is asked again
        Store.find("accounts", "accountId", "1001").addProperty("token", "logged-in-elsewhere");
        park.onPullUpToRefresh(view);
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        login("1001");
        park.onPullUpToRefresh(view);
        idleUntil(() -> shown(list) == 23);
    }

    @Test
    public void carParkNeedsALogin() throws Exception {
        // Without a login the server rejects the request, and the list stays empty.
        MyCarParkActivity park = Robolectric.buildActivity(MyCarParkActivity.class).setup().get();
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shown(list(park, R.id.my_car_park_list)));
    }

    @Test
    public void loadingAddressBookShowsPointsWithTheirStoresAndSearchesByCode() throws Exception {
        ExpandableListView list = openBook("装车地址簿", R.id.loading_address_books_list);
        Activity books = (Activity) list.getContext();
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(3, groups.getGroupCount());
        // A group header shows the point's name with its store count in parentheses, here 3.
        assertEquals("青岛-黄岛提货中心（3）", text(groups.getGroupView(0, false, null, list), R.id.address_books_group_name_tv));
        View child = groups.getChildView(0, 1, false, null, list);
        assertEquals("青岛-黄岛洗衣机库", text(child, R.id.loading_address_book_name_tv));
        assertEquals("0532-86001012", text(child, R.id.loading_address_book_phone_num_tv));

        // by code: a matching store keeps its point, with only that store
        search(books, R.id.address_books_type_btn, 2, R.id.address_books_search_edit, "th0202", R.id.address_books_search_btn);
        // Searching by code leaves 2 rows.
        idleUntil(() -> "共2条".equals(text(books, R.id.books_count)));
        // The store matching the code is now the only child of the first group.
        assertEquals("胶州热水器库", ((TruckStation) list.getExpandableListAdapter().getChild(0, 0)).getName1());
    }

    @Test
    public void receivingAddressBookShowsCentresWithTheirCustomersAndFailsOnAStaleLogin() throws Exception {
        ExpandableListView list = openBook("收货地址簿", R.id.receiving_address_books_list);
        Activity books = (Activity) list.getContext();
        assertEquals("山东-市南专卖店", text(list.getExpandableListAdapter().getChildView(1, 0, false, null, list),
                R.id.loading_address_book_name_tv));
        // by name: a centre that matches keeps all its customers
        search(books, R.id.address_books_type_btn, 1, R.id.address_books_search_edit, "青岛中心", R.id.address_books_search_btn);
        idleUntil(() -> "共4条".equals(text(books, R.id.books_count)));

        login("1001");
        Store.find("accounts", "accountId", "1001").addProperty("token", "logged-in-elsewhere");
        // Condition 0 with empty text, sent on a stale login, fails with the login toast while the
        // previous results and the "共4条" count stay.
        search(books, R.id.address_books_type_btn, 0, R.id.address_books_search_edit, "", R.id.address_books_search_btn);
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("共4条", text(books, R.id.books_count));
    }

    @Test
    public void loadingPointsOpenNearbyTrucksOnlyWhenLoggedInAndPageToTheEnd() throws Exception {
        // No login here, so the list loads but the nearby-vehicle query is refused.
        LoadingAreaPeripheralVehiclesActivity points = (LoadingAreaPeripheralVehiclesActivity) openFromHome("装车点周边车辆");
        final ListView list = list(points, R.id.loading_address_books_list);
        // All 6 seed points arrive on the first page.
        idleUntil(() -> shown(list) == 6);
        assertEquals("青岛-黄岛冰箱装车点", text(list.getAdapter().getView(1, null, list), R.id.loading_address_book_name_tv));

        // Without a login, a tap shows a toast and starts nothing; after the stored login flag is
        // set, a tap opens the nearby list for that row's station.
        list.performItemClick(null, 1, 1);
        assertEquals("请先登录再查询附近车辆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(points).getNextStartedActivity());
        SharedPreferencesUtils.setLoading(points, true);
        list.performItemClick(null, 3, 3);
        Intent nearby = shadowOf(points).getNextStartedActivity();
        assertEquals(NearbyTrucksActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("KN03", ((TruckStation) nearby.getSerializableExtra("truckStation")).getTruckStationCode());

        // The next page is empty, so the end toast shows and the 6 rows stay.
        points.onPullUpToRefresh(null);
        idleUntil(() -> "亲，已经全部加载了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, shown(list));
        // a search without hits empties the shown list
        search(points, R.id.address_books_type_btn, 1, R.id.address_books_search_edit, "无此装车点", R.id.address_books_search_btn);
        idleUntil(() -> shown(list) == 0);
    }

    @Test
    public void centresSearchByNameAndOpenNearbyTrucks() throws Exception {
        login("1002");
        ReceivingAreaPeripheralVehiclesActivity centres = (ReceivingAreaPeripheralVehiclesActivity) openFromHome("收货区域周边车辆");
        final ListView list = list(centres, R.id.receiving_address_books_list);
        idleUntil(() -> shown(list) == 5);
        search(centres, R.id.address_books_type_btn, 1, R.id.address_books_search_edit, "南京", R.id.address_books_search_btn);
        idleUntil(() -> shown(list) == 1);
        list.performItemClick(null, 1, 1);
        Intent nearby = shadowOf(centres).getNextStartedActivity();
        assertEquals(NearbyTrucksActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("南京中心", ((TruckStation) nearby.getSerializableExtra("truckStation")).getName1());
        search(centres, R.id.address_books_type_btn, 1, R.id.address_books_search_edit, "无此中心", R.id.address_books_search_btn);
        idleUntil(() -> shown(list) == 0);
    }

    @Test
    public void loadingPointsKeepTheirRowsOnRecreationAndAskAnUnsentPageAgain() throws Exception {
        // 6 seed points plus 20 copies give 26 rows: a full first page of 20 and 6 on page 2.
        moreRows("loadingPoints", 20);
        ActivityController<LoadingAreaPeripheralVehiclesActivity> screen =
                Robolectric.buildActivity(LoadingAreaPeripheralVehiclesActivity.class).setup();
        idleUntil(() -> shown(list(screen.get(), R.id.loading_address_books_list)) == 20);
        // Rows are checked right after recreation with no idle, so they must carry over without a
        // new request.
        final LoadingAreaPeripheralVehiclesActivity points = screen.recreate().get();
        final PullToRefreshListView view = (PullToRefreshListView) points.findViewById(R.id.loading_address_books_list);
        final ListView list = view.getRefreshableView();
        assertEquals(20, shown(list));
        // An offline pull must end the refresh; the next pull asks page 2 again and brings the
        // list to 26.
        whileOffline(() -> {
            view.setRefreshing();
            points.onPullUpToRefresh(view);
        });
        assertFalse(view.isRefreshing());
        points.onPullUpToRefresh(view);
        idleUntil(() -> shown(list) == 26);
    }

    @Test
    public void centresAskAnUnsentPageAgainAndKeepTheirPageOnRecreation() throws Exception {
        // 5 seed centres plus 20 copies give 25 rows: 20 on page 1 and 5 on page 2.
        moreRows("centers", 20);
        ActivityController<ReceivingAreaPeripheralVehiclesActivity> screen =
                Robolectric.buildActivity(ReceivingAreaPeripheralVehiclesActivity.class).setup();
        final ReceivingAreaPeripheralVehiclesActivity centres = screen.get();
        final PullToRefreshListView view = (PullToRefreshListView) centres.findViewById(R.id.receiving_address_books_list);
        idleUntil(() -> shown(view.getRefreshableView()) == 20);
        whileOffline(() -> {
            view.setRefreshing();
            centres.onPullUpToRefresh(view);
        });
        assertFalse(view.isRefreshing());
        centres.onPullUpToRefresh(view);
        idleUntil(() -> shown(view.getRefreshableView()) == 25);
        // after recreation a pull-up asks page 3 (empty), not page 2 again
        screen.recreate().get().onPullUpToRefresh(null);
        final ListView list = list(screen.get(), R.id.receiving_address_books_list);
        // Stops at the end toast or at extra rows, so a wrongly repeated page 2 fails on the count
        // below instead of waiting.
        idleUntil(() -> "亲，已经全部加载了".equals(ShadowToast.getTextOfLatestToast()) || shown(list) > 25);
        assertEquals(25, shown(list));
    }

    /** Adds n copies of the first row of a seed list, so that it fills more than one page. */
    private static void moreRows(String key, int n) {
        // Each copy is a deep copy of the first row, so the new rows are separate objects with
        // identical fields.
        JsonArray rows = Store.array(key);
        for (int i = 0; i < n; i++) {
            rows.add(rows.get(0).deepCopy());
        }
    }

    /** Taps Home's entry and starts the screen it opens. */
    private static Activity openFromHome(String label) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView entries = (ListView) home.findViewById(R.id.home_entries);
        Adapter adapter = entries.getAdapter();
        int position = 0;
        // The label must be one of Home's entries; there is no bound on this scan.
        while (!label.equals(adapter.getItem(position))) {
            position++;
        }
        entries.performItemClick(null, position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Starts whichever activity Home launched, with its intent and extras.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens an address book from Home and waits for its first answer (9 rows with the seed). */
    private static ExpandableListView openBook(String label, int listId) throws Exception {
        final Activity books = openFromHome(label);
        // The count label is how the test knows the first answer has been bound.
        idleUntil(() -> "共9条".equals(text(books, R.id.books_count)));
        return (ExpandableListView) books.findViewById(listId);
    }

    /** Picks a search condition in the popup, types the text and taps search. */
    private static void search(Activity screen, int typeBtn, int condition, int edit, String text, int searchBtn) {
        screen.findViewById(typeBtn).performClick();
        // The conditions live in the most recently shown popup window, which the type button just
        // opened.
        ListView conditions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.condition_pop_list);
        conditions.performItemClick(null, condition, condition);
        ((EditText) screen.findViewById(edit)).setText(text);
        screen.findViewById(searchBtn).performClick();
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The data rows the list view shows (what it was last told, without the pull header and footer). */
    private static int shown(ListView list) {
        // An unset adapter counts as 0 rows, which is the state before the first answer arrives.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
