/*
 * Exercises the fuel station screen against the stub server while feeding GPS fixes to the shadow
 * LocationManager. openStations writes the login prefs and location grants the fragment needs, and
 * idleWithGps keeps fixes coming while the paused looper runs. find and click locate views by
 * their visible text, searching what is drawn on top first. The tests follow the list through
 * load-more, filters, sort, search and the empty view. They also follow a refuel code from
 * display, through a station-side payment, back to the list.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.SharedPrefsUtil;
import com.galdarix.rrs.yici.oil.bean.OilInfo;
import com.galdarix.rrs.yici.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Fuel stations: balance, filters, sort, paging, navigation and the refuel code. */
public class OilStationsTest extends StubServerTest {

    /** Logs the driver in (the session prefs LoginActivity writes) and opens the station list. */
    static OilFragment openStations(String phone) {
        // The same session prefs a login writes; the name and plate appear on the balance card.
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setLoading(app, true);
        SharedPreferencesUtils.setUserName(app, "李师傅");
        SharedPreferencesUtils.setPhoneNum(app, phone);
        SharedPreferencesUtils.setTrkNO(app, "鲁B12345");
        // Granted and enabled before the activity is built, so they hold from its first lifecycle
        // step.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        OilActivity activity = Robolectric.buildActivity(OilActivity.class).setup().get();
        // Found by the tag equal to the fragment's class name; the result is null if the activity
        // added it under another tag.
        return (OilFragment) activity.getSupportFragmentManager().findFragmentByTag(OilFragment.class.getName());
    }

    /** Runs the main looper while the phone's GPS reports a fix near Qingdao's centre, until the condition holds. */
    static void idleWithGps(Callable<Boolean> condition) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Thirty seconds, three times the limit of idleUntil.
        long end = System.currentTimeMillis() + 30000;
        for (int i = 0; !condition.call(); i++) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // A fix on the very first pass and then on every fifth one, i.e. every 100 ms of sleep
            // and 250 ms of looper time. A listener registered after the first pass still receives
            // one.
            if (i % 5 == 0) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(36.066);
                fix.setLongitude(120.383);
                fix.setAltitude(15);
                fix.setAccuracy(5);
                // Both clocks are set to now, which keeps the fix's age near zero for any code
                // that compares them.
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                Bundle extras = new Bundle();
                extras.putInt("satellites", 9);
                fix.setExtras(extras);
                shadowOf(lm).simulateLocation(fix);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view whose text is this (a filter entry, a button), looking at what is drawn on top first. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no view shows " + text);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View find(View v, String text) {
        // An invisible view hides its whole subtree, so closed filter panels are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text is found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are tried from last to first, because a later child is drawn above earlier
            // ones. An open drop-down entry is therefore found before a tab that shows the same
            // text.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void openTab(OilFragment f, int i) {
        tab(f, i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The filter menu's tab at this position. */
    private static TextView tab(OilFragment f, int i) {
        // The filter layout's first child holds the tabs in order. The tests use index 0 for sort,
        // 1 for channel and 3 for the filter that needs a confirm.
        return (TextView) ((ViewGroup) f.layoutFilter.getChildAt(0)).getChildAt(i);
    }

    private static List<String> names(OilFragment f) {
        List<String> names = new ArrayList<>();
        for (OilInfo info : f.mAdapter.getData()) {
            names.add(info.getSubmerName());
        }
        return names;
    }

    @Test
    public void stationsNearestFirstThenRefuelCodeUntilTheStationIsPaid() throws Exception {
        OilFragment f = openStations("13800000002");
        View root = f.getView();
        // Ten rows is the first page.
        idleWithGps(() -> f.mAdapter.getItemCount() == 10);
        assertEquals("¥1500.00", text(root, R.id.tv_money));
        assertEquals("李师傅", text(root, R.id.tv_name));
        assertEquals("鲁B12345", text(root, R.id.tv_carnum));
        // The balance call also stores the driver's fuel id.
        assertEquals("D1002", SharedPrefsUtil.getInstance().getString("driverid"));
        // The first oil product is chosen by itself; rows come nearest first.
        assertTrue(find(root, "0#柴油") != null);
        assertEquals("中石化宁夏路加油站", names(f).get(0));
        View row = f.rvList.getLayoutManager().findViewByPosition(0);
        assertEquals("中石化", text(row, R.id.tv_from));
        assertEquals("¥7.3", text(row, R.id.tv_money));
        assertEquals("省¥0.35", text(row, R.id.tv_money2));
        double last = 0;
        View shown;
        // Only laid-out rows are checked: findViewByPosition returns null at the first row off
        // screen, which ends the loop.
        for (int i = 0; (shown = f.rvList.getLayoutManager().findViewByPosition(i)) != null; i++) {
            double km = Double.parseDouble(text(shown, R.id.tv_distance).replace("km", ""));
            assertTrue(km >= last);
            last = km;
        }
        // Guards against every shown distance being zero, which would also pass the ordering
        // check.
        assertTrue(last > 0);

        // The map button: no map app on the phone, so the web navigation opens towards the station.
        row.findViewById(R.id.btn_map).performClick();
        idleWithGps(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);
        Intent web = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The destination is given as longitude, then latitude, then the station's name.
        assertEquals("120.39,36.07,中石化宁夏路加油站", Uri.parse(web.getStringExtra("url")).getQueryParameter("to"));

        row.findViewById(R.id.btn_refuel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refuel code is shown in a fragment added under its class name.
        Fragment qr = f.getFragmentManager().findFragmentByTag(OilQrFragment.class.getName());
        View qrView = qr.getView();
        assertEquals("¥1500.00", text(qrView, R.id.tv_money));
        // Eighteen characters once the code has arrived from the server; until then the wait keeps
        // running.
        idleUntil(() -> text(qrView, R.id.tv_code).length() == 18);
        assertNotNull(((android.widget.ImageView) qrView.findViewById(R.id.iv_qr)).getDrawable());
        assertEquals("请向加油员出示加油码", text(qrView, R.id.tv_state));
        // Still pending after some polls; then the pump scans the code and charges 100 L at 7.30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("请向加油员出示加油码", text(qrView, R.id.tv_state));
        // Acts as the station: the code is charged for 100 units of sku D0, and the fuel service
        // answers 200.
        assertEquals(200, post("stationPay", "{\"rpid\":\"t\",\"qrcode\":\"" + text(qrView, R.id.tv_code)
                + "\",\"skuCode\":\"D0\",\"productNum\":100}"));
        idleUntil(() -> "支付成功".equals(text(qrView, R.id.tv_state)));
        // 1500.00 less 100 × 7.30 = 730.00 leaves 770.00 in the account.
        assertEquals("770.00", Store.str(Store.find("fuelAccounts", "driverid", "D1002"), "balance"));

        f.getActivity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the code fragment, and the list fragment is shown again.
        assertNull(f.getFragmentManager().findFragmentByTag(OilQrFragment.class.getName()));
        assertFalse(f.isHidden());
    }

    /** The stub server's fuel service answer code for a call made as the station's side. */
    private static int post(String call, String json) throws Exception {
        // Posts straight to the stub server, outside the app; the body is read whole and its code
        // field returned. An error status would make getInputStream throw instead.
        HttpURLConnection c = (HttpURLConnection) new URL("http://itms.transport.example/transfer/cem/" + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new org.json.JSONObject(body).getInt("code");
    }

    @Test
    public void filtersAndSearchStartAgainFromPageOneAndAnEmptyPageKeepsTheListForLater() throws Exception {
        OilFragment f = openStations("13800000002");
        View root = f.getView();
        idleWithGps(() -> f.mAdapter.getItemCount() == 10);
        // A load-more whose fix names no place (mid-ocean) ends; the next one asks the same page again.
        f.rvList.scrollBy(0, 100000);
        Location ocean = new Location(LocationManager.GPS_PROVIDER);
        ocean.setLatitude(30);
        ocean.setLongitude(150);
        ocean.setTime(System.currentTimeMillis());
        ocean.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(ocean);
        // The failed load-more leaves the page counter at 1.
        idleUntil(() -> f.page == 1);
        // Back to the top, so the next scroll to the end triggers load-more again.
        f.rvList.scrollBy(0, -100000);
        // Load more at the end of the list: 12 stations sell 0# diesel.
        f.rvList.scrollBy(0, 100000);
        // 10 from page 1 plus 2 from page 2.
        idleWithGps(() -> f.mAdapter.getItemCount() == 12);
        assertEquals(2, f.page);

        // A channel after a load-more asks for page 1 again: only its 3 stations are shown.
        openTab(f, 1);
        click(root, "中石油");
        // The three stations of that channel, loaded from page 1 again.
        idleWithGps(() -> f.mAdapter.getItemCount() == 3);
        // The channel tab shows the chosen channel while the sort tab keeps its default.
        assertEquals("中石油", tab(f, 1).getText().toString());
        assertEquals("按距离最近", tab(f, 0).getText().toString());
        openTab(f, 0);
        click(root, "按价格最低");
        idleWithGps(() -> "中石油胶州湾高速服务区加油站".equals(names(f).get(0)));
        double last = 0;
        // The price sort gives non-decreasing discount prices.
        for (OilInfo info : f.mAdapter.getData()) {
            assertTrue(info.getDiscountPrice() >= last);
            last = info.getDiscountPrice();
        }
        openTab(f, 3);
        click(root, "高速出入口");
        // This filter takes effect only on confirm.
        click(root, "确定");
        idleWithGps(() -> f.mAdapter.getItemCount() == 1);
        assertEquals("中石油胶州出入口加油站", names(f).get(0));

        // A search that finds nothing shows the empty view; the next one that finds stations shows the list again.
        f.etSearch.setText("不存在的油站");
        click(root, "搜索");
        // With no results the list is taken out of its parent, which is how the empty view comes
        // to show.
        idleWithGps(() -> f.rvList.getParent() == null);
        assertTrue(find(root, "暂无油站") != null);
        f.etSearch.setText("胶州");
        click(root, "搜索");
        idleWithGps(() -> f.rvList.getParent() != null);
        // The list is back inside the refresh layout.
        assertSame(f.layoutRefresh, f.rvList.getParent());
        assertEquals("[中石油胶州出入口加油站]", names(f).toString());
    }
}
