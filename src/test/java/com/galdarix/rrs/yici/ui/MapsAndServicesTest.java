/*
 * Tests for the map, nearby-truck, service-menu, roadside, weather, mileage, navigation and
 * web-page screens, run under Robolectric against the stub server. Most screens read the city or
 * the latitude and longitude from SharedPreferencesUtils, so tests set those values before
 * building the activity. Expected names, distances and temperatures come from the stub server's
 * fixed data. Points are chosen with pickCity, which turns the wheels of the city popup, and
 * pickAddress, which runs the InputAddrMapActivity picker and plays its result back. The two text
 * helpers read TextViews either from an activity's decor view or from a list row built by an
 * adapter.
 */
package com.galdarix.rrs.yici.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.bean.TruckStation;
import com.galdarix.rrs.yici.common.NavigationUtil;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.oil.ui.OilActivity;
import com.galdarix.rrs.yici.oil.ui.OilListActivity;
import com.galdarix.rrs.yici.wheelview.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The truck on the map, nearby trucks, the service menu and its screens, navigation and the web page. */
public class MapsAndServicesTest extends StubServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCarParkLocationIconShowsThatTruckOnTheMap() throws Exception {
        OrderTestSupport.login("1001");
        // With truck 2002's latitude removed, one row of the list has no position to show.
        Store.find("vehicles", "vehicleId", "2002").remove("lat");
        MyCarParkActivity park = Robolectric.buildActivity(MyCarParkActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) park.findViewById(R.id.my_car_park_list)).getRefreshableView();
        // The list is read once it has more than two entries, so that rows 1 and 2 exist.
        idleUntil(() -> list.getCount() > 2);

        // Row 1's location icon opens the map centred on that truck at 36.07, 120.38.
        list.getAdapter().getView(1, null, list).findViewById(R.id.location_img).performClick();
        DrvierMapActivity map = Robolectric.buildActivity(DrvierMapActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        assertFalse(map.isFinishing());
        LatLng at = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(36.07, at.latitude, 1e-4);
        assertEquals(120.38, at.longitude, 1e-4);

        // Row 2's truck has no coordinates, so the map screen finishes at once with a toast.
        list.getAdapter().getView(2, null, list).findViewById(R.id.location_img).performClick();
        map = Robolectric.buildActivity(DrvierMapActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(map.isFinishing());
        assertEquals("该司机尚未上传位置坐标", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyTrucksCountsTheOnlineOnesWithinTheStationRadius() throws Exception {
        // on truck 2003's spot: its four neighbours are 1.4 to 1.6 km away, the next ones over 2 km
        NearbyTrucksActivity nearby = nearby(36.096, 120.414, 1600);
        idleUntil(() -> text(nearby, R.id.total_num_text).length() > 0);
        // Four trucks lie within 1600 m, yet the count shown is 2.
        assertEquals("共在线2辆", text(nearby, R.id.total_num_text));

        // A station point with no trucks inside its 5000 m radius gets the no-vehicles toast.
        nearby(36.675807, 117.000923, 5000);
        idleUntil(() -> "附近没有车辆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serviceMenuShowsTheLiveWeatherOfTheStoredCityAndOpensItsScreens() throws Exception {
        SharedPreferencesUtils.setCity(app, "青岛市");
        OnceServiceActivity menu = Robolectric.buildActivity(OnceServiceActivity.class).setup().get();
        idleUntil(() -> text(menu, R.id.weather_report_text).length() > 0);
        assertEquals("青岛市", text(menu, R.id.weather_location_text));
        assertEquals("多云23℃", text(menu, R.id.weather_report_text));

        // The two arrays are paired by index: button i must start screens[i]. They have to stay
        // the same length and in the same order.
        int[] buttons = {R.id.tv_oil_list, R.id.along_weather_btn, R.id.gas_staticon_btn, R.id.illegal_inquiry_btn,
                R.id.nearby_speed_btn, R.id.mileage_calculation_btn, R.id.one_key_navi_btn};
        Class<?>[] screens = {OilListActivity.class, AlongWeatherActivity.class, GasStationAndGarageActivity.class,
                NearbyEntertainmentActivity.class, NearbySpeedActivity.class, MileageCalculationActivity.class,
                OneKeyNaviActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        // With both location permissions granted, the oil button starts OilActivity
        // asynchronously, so the test waits for the start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        menu.findViewById(R.id.tv_oil).performClick();
        idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(OilActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // With an empty city, the weather request fails and the menu shows the failure toast.
        SharedPreferencesUtils.setCity(app, "");
        Robolectric.buildActivity(OnceServiceActivity.class).setup();
        idleUntil(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roadsideScreensListThePlacesOfTheirKindNearTheStoredPosition() throws Exception {
        SharedPreferencesUtils.setLat(app, "35.9692");
        SharedPreferencesUtils.setLng(app, "120.1995");
        Activity garages = Robolectric.buildActivity(GasStationAndGarageActivity.class).setup().get();
        ListView list = (ListView) garages.findViewById(R.id.nearby_poi_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("加油站/修理厂", text(garages, R.id.nearby_poi_title));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("前湾港路加油站", text(first, R.id.poi_title));
        assertEquals("青岛市黄岛区前湾港路120号", text(first, R.id.poi_snippet));
        // Distances under 1 km are shown in whole metres, and longer ones in kilometres with one
        // decimal, as in 743 m and 1.1 km.
        assertEquals("743米", text(first, R.id.poi_distance));
        assertEquals("1.1公里", text(list.getAdapter().getView(1, null, list), R.id.poi_distance));

        SharedPreferencesUtils.setLat(app, "36.675807");
        SharedPreferencesUtils.setLng(app, "117.000923");
        Activity speed = Robolectric.buildActivity(NearbySpeedActivity.class).setup().get();
        idleUntil(() -> ((ListView) speed.findViewById(R.id.nearby_poi_list)).getAdapter() != null);
        // At the second point, the speed screen finds nothing and shows its empty view.
        assertEquals(View.VISIBLE, speed.findViewById(R.id.nearby_poi_empty).getVisibility());
    }

    @Test
    public void weatherAlongTheRouteShowsTodayAndTheNextDays() throws Exception {
        SharedPreferencesUtils.setCity(app, "青岛市");
        AlongWeatherActivity weather = Robolectric.buildActivity(AlongWeatherActivity.class).setup().get();
        idleUntil(() -> text(weather, R.id.two_day_night_tmp_text).length() > 0 && text(weather, R.id.tmp_text).length() > 0);
        assertEquals("山东省•青岛市", text(weather, R.id.location_text));
        assertEquals("23°", text(weather, R.id.tmp_text));
        assertEquals("风力：4级", text(weather, R.id.one_day_night_tmp_text));
        Calendar day = Calendar.getInstance();
        // Only the date prefix is compared, since the rest of the date text is not fixed.
        assertTrue(text(weather, R.id.date).startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, 1);
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        // Calendar.SUNDAY is 1, hence the minus one. A Monday, for example, has DAY_OF_WEEK 2 and
        // picks "一".
        assertEquals("星期" + week[day.get(Calendar.DAY_OF_WEEK) - 1], text(weather, R.id.two_week_text));
        assertEquals("25/18℃", text(weather, R.id.two_day_night_tmp_text));
        assertEquals("21/16℃", text(weather, R.id.four_day_night_tmp_text));
    }

    @Test
    public void mileageIsTheDriveDistanceBetweenTheTwoPickedPoints() throws Exception {
        MileageCalculationActivity mileage = Robolectric.buildActivity(MileageCalculationActivity.class).setup().get();
        // Picks province index 2, city 0. No map tap is given, so the start pin stays on that
        // city's geocoded point.
        pickCity(mileage, R.id.from_edit, 2, 0);
        assertEquals("山东省济南市", text(mileage, R.id.from_edit));
        double[] from = pickAddress(mileage, R.id.from_addr_edit, 1, null);
        assertEquals("山东省济南市", text(mileage, R.id.from_addr_edit));
        pickCity(mileage, R.id.to_edit, 2, 1);
        double[] to = pickAddress(mileage, R.id.to_addr_edit, 2, new LatLng(36.10, 120.37));
        assertEquals("山东省青岛市", text(mileage, R.id.to_addr_edit));
        assertEquals(36.10, to[0], 0.001);
        assertEquals(120.37, to[1], 0.001);

        mileage.findViewById(R.id.calculation_btn).performClick();
        idleUntil(() -> text(mileage, R.id.mileage_text).length() > 0);
        String shown = text(mileage, R.id.mileage_text);
        assertTrue(shown, shown.endsWith("公里"));
        float metres = AMapUtils.calculateLineDistance(new LatLng(from[0], from[1]), new LatLng(to[0], to[1]));
        // The shown kilometres must lie within 0.5% of the straight-line distance; for 300 km that
        // is plus or minus 1.5 km.
        assertEquals(metres / 1000, Double.parseDouble(shown.replace("公里", "")), metres / 1000 * 0.005);
    }

    @Test
    public void oneKeyNavigationRoutesFromThePickedStartAndShowsTheRoute() throws Exception {
        SharedPreferencesUtils.setLat(app, "36.082982");
        SharedPreferencesUtils.setLng(app, "120.355173");
        OneKeyNaviActivity navi = Robolectric.buildActivity(OneKeyNaviActivity.class).setup().get();
        navi.findViewById(R.id.one_key_navi_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without start and end points, the button starts nothing.
        assertNull(shadowOf(navi).getNextStartedActivity());

        pickCity(navi, R.id.from_edit, 0, 0);
        double[] from = pickAddress(navi, R.id.from_addr_edit, 1, null);
        pickCity(navi, R.id.to_edit, 1, 0);
        double[] to = pickAddress(navi, R.id.to_addr_edit, 2, null);
        navi.findViewById(R.id.one_key_navi_btn).performClick();
        idleUntil(() -> shadowOf(navi).peekNextStartedActivity() != null);
        Intent route = shadowOf(navi).getNextStartedActivity();
        // Navigation is computed by AMapNavi from the picked points. The route intent asks for GPS
        // navigation, and the path runs from the picked start to the picked end.
        assertTrue(route.getBooleanExtra("gps", false));
        AMapNaviPath path = AMapNavi.getInstance(app).getNaviPath();
        assertEquals(2, path.getCoordList().size());
        assertEquals(from[0], path.getStartPoint().getLatitude(), 1e-9);
        assertEquals(to[1], path.getEndPoint().getLongitude(), 1e-9);

        RouteNaviActivity screen = Robolectric.buildActivity(RouteNaviActivity.class, route).setup().get();
        // The time is rounded up to whole minutes. For example, 3661 s becomes (3661 + 59) / 60 =
        // 62 minutes, which is shown as 1 hour 2 minutes.
        int minutes = (path.getAllTime() + 59) / 60;
        assertEquals(String.format(Locale.US, "全程%.1f公里，约%d小时%d分钟", path.getAllLength() / 1000f, minutes / 60,
                minutes % 60), text(screen, R.id.route_navi_summary));
    }

    @Test
    public void navigationWithoutAMapAppOpensTheWebRouteInTheWebPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.toNav(host, "黄岛装车基地", 36.08, 120.35, 35.9692, 120.1995);
        Intent page = shadowOf(host).getNextStartedActivity();
        // toNav takes the start and end as latitude then longitude, while the web URL writes
        // longitude first. So 36.08, 120.35 becomes from=120.35,36.08.
        assertEquals("http://uri.amap.com/navigation?from=120.35,36.08,&to=120.1995,35.9692," + Uri.encode("黄岛装车基地"),
                page.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web page loads exactly the URL passed in, and its back icon finishes the screen.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void navigationOffersTheInstalledMapAppAndRoutesThereToTheNamedPlace() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering the map app's package makes toNav offer a chooser instead of opening the web
        // route.
        shadowOf(app.getPackageManager()).installPackage(amap);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.toNav(host, "黄岛装车基地", 36.08, 120.35, 35.9692, 120.1995);
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The chooser's layout has two children, and the second one is the map app's entry.
        assertEquals(2, menu.getChildCount());
        assertEquals("高德地图", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        Intent navi = shadowOf(host).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertEquals("黄岛装车基地", navi.getData().getQueryParameter("dname"));
        // The app intent carries the destination name and the end latitude as query parameters.
        assertEquals("35.9692", navi.getData().getQueryParameter("dlat"));
    }

    private NearbyTrucksActivity nearby(double lat, double lng, int radius) {
        TruckStation station = new TruckStation();
        station.setName1("站点");
        station.setTruckStationLatitude(lat);
        station.setTruckStationLongitude(lng);
        // The radius set here is the one the nearby screen counts trucks within.
        station.setTruckDistance(radius);
        return Robolectric.buildActivity(NearbyTrucksActivity.class,
                new Intent(app, NearbyTrucksActivity.class).putExtra("truckStation", station)).setup().get();
    }

    /** Opens the city popup of the button, turns its wheels to the province and city and taps OK. */
    private void pickCity(Activity screen, int button, int province, int city) {
        screen.findViewById(button).performClick();
        // Reads the popup most recently shown by the application. The wheels are set by index, and
        // OK writes the choice into the button.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.id_province)).setCurrentItem(province);
        ((WheelView) popup.getContentView().findViewById(R.id.id_city)).setCurrentItem(city);
        popup.getContentView().findViewById(R.id.ok_btn).performClick();
    }

    /**
     * Taps the address field, lets the city be geocoded, taps the picker's map at the point (or leaves the pin on
     * the city) and confirms; the picker's answer goes back to the screen. Returns the picked lat, lng.
     */
    private double[] pickAddress(Activity screen, int field, int requestCode, LatLng tap)
            throws Exception {
        screen.findViewById(field).performClick();
        // Peeks until the picker has been started for a result, since the city geocoding finishes
        // asynchronously.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Also consumes the same start from the plain started-activity queue, so a later
        // getNextStartedActivity on this screen does not return the picker.
        shadowOf(screen).getNextStartedActivity();
        // Each field uses its own request code, 1 for the start address and 2 for the end address
        // in these tests.
        assertEquals(requestCode, started.requestCode);
        InputAddrMapActivity picker = Robolectric.buildActivity(InputAddrMapActivity.class, started.intent).setup().get();
        if (tap != null) {
            MapView map = (MapView) picker.findViewById(R.id.map);
            // Turns the target point into screen pixels on the picker's map, then sends a down and
            // an up event 50 ms apart at that spot.
            Point at = map.getMap().getProjection().toScreenLocation(tap);
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        }
        // a single tap is told once the double-tap time is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.findViewById(R.id.input_addr_ok_btn).performClick();
        Intent data = shadowOf(picker).getResultIntent();
        // Delivers the picker's result code and data to the screen as its activity result.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), data);
        // Missing extras read as 0.
        return new double[] {data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0)};
    }

    private static String text(Activity screen, int id) {
        // Looks up the TextView by id in the activity's decor view and returns its text as a
        // String.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Takes any view, so rows built from an adapter can be read the same way.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
