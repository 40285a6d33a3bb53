/*
 * Tests the truck-picking screen against the stub server, after logging in seed account 1001. The
 * first test waits for both tab lists to fill, filters the second tab through a popup condition
 * and a phone search, then confirms a pick and checks the result the screen finishes with. It also
 * checks that a screen launched without the pick action ignores row taps. The second test runs
 * refreshes while offline and makes one page request fail with a broken store row, then checks
 * that the spinners stop and that the failed page loads on the next request.
 */
package com.galdarix.rrs.yici.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.VtruckVehicle;
import com.galdarix.rrs.yici.common.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a truck: the vehicle resources and common vehicles tabs of MyParkingLot. */
public class MyParkingLotTest extends OrderTestSupport {

    @Test
    public void bothTabsListTheirVehiclesSearchByPhoneAndHandBackThePickedOne() throws Exception {
        // The session is written to both the stub account and the prefs before the screen is
        // built, so the first list requests run with it.
        login("1001");
        MyParkingLot lot = Robolectric.buildActivity(MyParkingLot.class, new Intent(Constants.ACTION_TO_CAR_PARK)).setup().get();
        // Index 0 is the vehicle resources tab and index 1 is the common vehicles tab, as the
        // casts in the second test confirm.
        List<Fragment> tabs = lot.getSupportFragmentManager().getFragments();
        final ListView resources = list(tabs.get(0), R.id.vehicle_resources_list);
        final ListView common = list(tabs.get(1), R.id.common_vehicle_list);
        idleUntil(() -> rows(resources) == 20 && rows(common) == 2);
        // Position 1 is row 0, because the PullToRefresh header takes position 0.
        assertEquals("3", ((VtruckVehicle) resources.getItemAtPosition(1)).getOrders());

        tabs.get(1).getView().findViewById(R.id.common_vehicle_type_btn).performClick();
        // The condition list opens as a popup window, so it is reached through the application
        // shadow rather than through the fragment's views.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.condition_pop_list)).performItemClick(null, 4, 4);
        ((EditText) tabs.get(1).getView().findViewById(R.id.common_vehicle_search_edit)).setText("13900011462");
        tabs.get(1).getView().findViewById(R.id.common_vehicle_search_btn).performClick();
        // Popup item 4 together with the typed number narrows the two common vehicles to one,
        // which sits at position 1.
        idleUntil(() -> rows(common) == 1);
        assertEquals("赵建国", ((VtruckVehicle) common.getItemAtPosition(1)).getDriverName());

        // Position 2 is row 1 of the resources list, the vehicle with the plate named in the
        // confirm message.
        resources.performItemClick(null, 2, 2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否将此单分给鲁B67890", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive button before the finish and result checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lot.isFinishing());
        // The screen returns result code 1001 with the picked vehicle's id, 2002, as the vehicleId
        // extra.
        assertEquals(1001, shadowOf(lot).getResultCode());
        assertEquals("2002", shadowOf(lot).getResultIntent().getStringExtra("vehicleId"));

        ShadowAlertDialog.reset();
        MyParkingLot browse = Robolectric.buildActivity(MyParkingLot.class).setup().get();
        final ListView plain = list(browse.getSupportFragmentManager().getFragments().get(0), R.id.vehicle_resources_list);
        idleUntil(() -> rows(plain) == 20);
        plain.performItemClick(null, 1, 1);
        // In browse mode a row tap opens no assign prompt and leaves the screen open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(browse.isFinishing());
    }

    @Test
    public void bothTabsEndAnOfflineRefreshAndResourcesAskAFailedPageAgain() throws Exception {
        login("1001");
        // Built without the pick action; only list loading and refreshing are under test here.
        List<Fragment> tabs = Robolectric.buildActivity(MyParkingLot.class).setup().get().getSupportFragmentManager().getFragments();
        final VehicleResourcesFragment resources = (VehicleResourcesFragment) tabs.get(0);
        final CommonVehicleFragment common = (CommonVehicleFragment) tabs.get(1);
        final PullToRefreshListView view = (PullToRefreshListView) resources.getView().findViewById(R.id.vehicle_resources_list);
        final PullToRefreshListView commonView = (PullToRefreshListView) common.getView().findViewById(R.id.common_vehicle_list);
        // Both lists must finish their first load before going offline, so the offline refreshes
        // start from loaded lists.
        idleUntil(() -> rows(view.getRefreshableView()) == 20 && rows(commonView.getRefreshableView()) == 2);
        // Resources pulls up for its next page and common pulls down to reload; each request fails
        // with no network.
        whileOffline(() -> {
            view.setRefreshing();
            resources.onPullUpToRefresh(view);
            commonView.setRefreshing();
            common.onPullDownToRefresh(commonView);
        });
        // A failed request must still end the refresh; otherwise the spinner would stay up.
        assertFalse(view.isRefreshing());
        assertFalse(commonView.isRefreshing());
        // page 2 fails with a server error (HTTP 500 from a broken row), then is asked again
        JsonArray vehicles = Store.array("vehicles");
        vehicles.add(JsonNull.INSTANCE);
        view.setRefreshing();
        resources.onPullUpToRefresh(view);
        // Waits until the failed page-2 request has cleared the refresh state.
        idleUntil(() -> !view.isRefreshing());
        // Removes the null so the store holds its seeded rows again.
        vehicles.remove(vehicles.size() - 1);
        resources.onPullUpToRefresh(view);
        // 25 is the 20 first-page rows plus 5 from page 2, so the failed page was asked for again
        // with nothing lost or doubled.
        idleUntil(() -> rows(view.getRefreshableView()) == 25);
    }
}
