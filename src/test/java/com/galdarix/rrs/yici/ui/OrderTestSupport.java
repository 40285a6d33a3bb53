package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the order tests: a logged-in session, the stub server's orders, list rows and started screens. */
abstract class OrderTestSupport extends StubServerTest {

    /** Logs the seed account in as LoginActivity leaves it: a server-side token and the session prefs. */
    static void login(String accountId) {
        JsonObject acc = Store.find("accounts", "accountId", accountId);
        acc.addProperty("token", "t" + accountId);
        acc.addProperty("itms_token", "i" + accountId);
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setToken(c, "t" + accountId);
        SharedPreferencesUtils.setItmsToken(c, "i" + accountId);
        SharedPreferencesUtils.setUserId(c, accountId);
        SharedPreferencesUtils.setVehicleId(c, Store.str(acc, "vehicleId"));
        SharedPreferencesUtils.setRoleType(c, acc.get("roleTyp").getAsInt());
        SharedPreferencesUtils.setLoading(c, true);
    }

    static JsonObject order(long id) {
        return Store.find("orders", "truckBillId", String.valueOf(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of an order-centre or vehicle fragment (PullToRefresh: row n is at position n + 1). */
    static ListView list(Fragment f, int id) {
        return ((PullToRefreshListView) f.getView().findViewById(id)).getRefreshableView();
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps row n (0-based) of a PullToRefresh list and returns the screen it started. */
    static Intent tapRow(Activity host, ListView list, int n) {
        list.performItemClick(null, n + 1, n + 1);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Tab i of the order centre. */
    static Fragment tab(DispatcherOrderActivity centre, int i) {
        return centre.getSupportFragmentManager().getFragments().get(i);
    }

    static ListView tabList(DispatcherOrderActivity centre, int i) {
        return list(tab(centre, i), R.id.order_center_list);
    }

    /** Opens the order centre and waits until its lists show the seed's 5 unassigned, 7 unfinished and 5 finished orders. */
    static DispatcherOrderActivity orderCentre() throws Exception {
        final DispatcherOrderActivity centre = Robolectric.buildActivity(DispatcherOrderActivity.class).setup().get();
        idleUntil(() -> rows(tabList(centre, 0)) == 5 && rows(tabList(centre, 1)) == 7 && rows(tabList(centre, 2)) == 5);
        return centre;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
