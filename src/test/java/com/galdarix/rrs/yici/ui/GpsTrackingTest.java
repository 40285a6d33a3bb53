/*
 * Tests for GpsService, run under Robolectric with the stub server. Each test starts the service
 * through start and feeds it location fixes, either as simulated LocationManager fixes or as
 * AMapLocation objects passed straight to onLocationChanged. The tests then check the shared
 * preferences, the local GPSDao and CTGpsDao buffers, the broadcasts sent, and the positions and
 * fence records the stub server's Store received. start records the start time in started.
 * afterFirstTick waits from that time, because the service's timers first run 10 s after it is
 * made. The @After method destroys whichever service the test left running.
 */
package com.galdarix.rrs.yici.ui;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.GPSTrack;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.db.CTGpsDao;
import com.galdarix.rrs.yici.db.GPSDao;
import com.galdarix.rrs.yici.service.GpsService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotification;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GpsService: fixes to prefs, uploads, buffering while the server is unreachable, token check, station fences. */
public class GpsTrackingTest extends StubServerTest {

    /**
     * The Robolectric application; preferences, permissions, broadcasts and system services are
     * all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and destroyed in stopService. A test that restarts the service destroys the old
     * one first.
     */
    private ServiceController<GpsService> service;
    /**
     * Wall-clock millis at the last start. afterFirstTick and the upload-race loop compute their
     * deadlines from it.
     */
    private long started;

    @After
    public void stopService() {
        // Tests that never call start leave this null.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void aDeviceFixIsStoredUploadedAndCrossesStationFences() throws Exception {
        OrderTestSupport.login("1002");
        // Adds a fence record saying truck 2001 is at ST02 with state "1". The fix lies at ST01,
        // so the run is expected to turn this record into "ST02 2" and add an "ST01 1" record.
        JsonObject inside = new JsonObject();
        inside.addProperty("vehicleId", "2001");
        inside.addProperty("code", "ST02");
        inside.addProperty("state", "1");
        Store.array("truckFences").add(inside);
        // Fine-location permission is granted before start so the service can receive the
        // simulated LocationManager fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        start();
        // A WGS-84 fix just west of 黄岛装车基地 (ST01, 500 m): the location SDK hands it on in AMap's
        // coordinates, about 460 m further east, on the station.
        idleUntil(() -> {
            // The fix is rebuilt on every check, with a fresh time and elapsed-realtime stamp, and
            // simulated again until the stored latitude is no longer "0".
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(35.9690);
            fix.setLongitude(120.1944);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            return !"0".equals(SharedPreferencesUtils.getLat(app));
        });
        // The stored longitude of 120.1995 is about 0.005 degrees east of the 120.1944 that was
        // fed in; each value is checked to within 0.001.
        assertEquals(35.9691, Double.parseDouble(SharedPreferencesUtils.getLat(app)), 0.001);
        assertEquals(120.1995, Double.parseDouble(SharedPreferencesUtils.getLng(app)), 0.001);
        assertEquals("gps", SharedPreferencesUtils.getGpsSignal(app));
        // the place the fix lies in, as AMap's server names it: the weather screens ask by this city
        assertEquals("青岛市", SharedPreferencesUtils.getCity(app));
        assertEquals("山东省青岛市黄岛区", SharedPreferencesUtils.getGpsLocation(app));

        // After the first tick, two GPS positions and one CT position reach the server, and both
        // the entering and leaving load-address broadcasts have been sent.
        afterFirstTick(() -> positions("gps") == 2 && positions("ct") == 1 && broadcast("in.load.addr")
                && broadcast("out.load.addr"));
        JsonObject truck = Store.find("vehicles", "vehicleId", "2001");
        assertEquals(35.9691, truck.get("lat").getAsDouble(), 0.001);
        List<String> fences = fences();
        assertEquals(3, fences.size());
        assertTrue(fences.toString(), fences.contains("ST01 1") && fences.contains("ST02 2"));
    }

    @Test
    public void fixesThatJumpFarWithinAMinuteAreDropped() {
        // Calls onLocationChanged directly, so no login, permission or LocationManager is needed.
        GpsService gps = start();
        long t0 = System.currentTimeMillis();
        gps.onLocationChanged(fix(36.0800, t0));
        // 0.045 degrees of latitude is about 5 km, reached 30 s after the first fix. The jump is
        // dropped, and the stored latitude stays "36.08".
        gps.onLocationChanged(fix(36.1250, t0 + 30000));
        assertEquals("36.08", SharedPreferencesUtils.getLat(app));
        // About 1 km from the accepted fix, at the same 30 s mark, this fix is stored.
        gps.onLocationChanged(fix(36.0890, t0 + 30000));
        assertEquals("36.089", SharedPreferencesUtils.getLat(app));
        // Another roughly 5 km jump is accepted here because it comes 90 s after the last accepted
        // fix. The stored fix time moves with it.
        gps.onLocationChanged(fix(36.1340, t0 + 120000));
        assertEquals("36.134", SharedPreferencesUtils.getLat(app));
        assertEquals(t0 + 120000, SharedPreferencesUtils.getGpsTime(app));
        assertEquals("青岛市", SharedPreferencesUtils.getCity(app));
    }

    @Test
    public void fixesMadeWhileTheServerIsUnreachableAreBufferedAndSentLater() throws Exception {
        OrderTestSupport.login("1002");
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            start().onLocationChanged(fix(36.0800, System.currentTimeMillis()));
            // the ten-minute and the interval upload both fail, and so does the CT upload
            afterFirstTick(() -> new GPSDao(app).query().size() == 2 && new CTGpsDao(app).query().size() == 1);
        } finally {
            ProxySelector.setDefault(direct);
        }
        GPSTrack row = new GPSDao(app).query().get(0);
        assertEquals("36.08", row.getGpsLat());
        // The buffered signal text matches the fix's accuracy of 10 and its gps provider, joined
        // by "|".
        assertEquals("10.0|gps", row.getCommSignal());
        // None of the failed uploads reached the stub server.
        assertEquals(0, Store.array("gpsPositions").size());

        // With the proxy removed, a fresh service sends both buffers: the two GPS rows arrive as
        // "track" positions and the CT row arrives with commSignal "gps_1".
        service.destroy();
        start();
        afterFirstTick(() -> new GPSDao(app).query().isEmpty() && new CTGpsDao(app).query().isEmpty());
        assertEquals(2, positions("track"));
        assertEquals(1, positions("ct", "gps_1"));
    }

    @Test
    public void aPointStoredWhileTheBufferedTrackIsSentStaysForTheNextUpload() throws Exception {
        OrderTestSupport.login("1002");
        // Each buffer starts with one old row, which the service should upload at its first tick.
        new GPSDao(app).insert(buffered("36.07"));
        new CTGpsDao(app).insert(buffered("36.07"));
        start().onLocationChanged(fix(36.0800, System.currentTimeMillis()));
        // both buffered uploads reach the server; before their answers arrive a failed send stores one more point
        long end = started + 20000;
        // Waits by sleeping on the test thread until both buffered uploads are on the server, or
        // until 20 s after start. The extra rows below are meant to go in before the service
        // handles those answers.
        while (positions("track") + positions("ct", "gps_1") < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        new GPSDao(app).insert(buffered("36.09"));
        new CTGpsDao(app).insert(buffered("36.09"));
        idleUntil(() -> new GPSDao(app).query().size() < 2 && new CTGpsDao(app).query().size() < 2);
        // Only the row inserted during the upload is left. Handling the answer removed the rows
        // that were sent, not the whole table.
        assertEquals("[36.09]", lats(new GPSDao(app).query()) + "");
        assertEquals("[36.09]", lats(new CTGpsDao(app).query()) + "");
    }

    @Test
    public void aTokenNoLongerValidLogsOutAndKeepsTheBufferedTrack() throws Exception {
        OrderTestSupport.login("1002");
        // Changing the account's token on the server makes the service's checkToken call fail for
        // the token the app holds.
        Store.find("accounts", "accountId", "1002").addProperty("token", "logged-in-elsewhere");
        GPSTrack left = new GPSTrack();
        left.setGpsLat("36.07");
        left.setGpsLng("120.38");
        left.setCommSignal("10.0|gps");
        new GPSDao(app).insert(left);
        // The listener records the URL of each finished Volley request. The condition at the first
        // tick then reads this list to see that the track upload and the token check have both
        // completed.
        List<String> finished = new CopyOnWriteArrayList<>();
        VolleyUtil.getInstance(app).addRequestFinishedListener(r -> finished.add(r.getUrl()));

        start().onLocationChanged(fix(36.0800, System.currentTimeMillis()));
        afterFirstTick(() -> finished.toString().contains("uploadGpsTrack") && finished.toString().contains("checkToken"));
        // A failed token check clears the login flag, token, user id and city.
        assertFalse(SharedPreferencesUtils.getLoading(app));
        assertEquals("", SharedPreferencesUtils.getToken(app));
        assertEquals("", SharedPreferencesUtils.getUserId(app));
        assertEquals("", SharedPreferencesUtils.getCity(app));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started from the service, which is not an Activity, so the intent
        // needs NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShadowNotification note = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1));
        assertEquals("您的账号在别处登录，如有需要，请重新登录", note.getContentText().toString());
        // The service stops itself and keeps its one buffered row. The Store receives no position,
        // so the buffer was not uploaded.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, new GPSDao(app).query().size());
        assertEquals(0, Store.array("gpsPositions").size());
    }

    private GpsService start() {
        started = System.currentTimeMillis();
        // Runs onCreate and then onStartCommand with flags 0 and startId 1.
        service = Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        return service.get();
    }

    /** The service's timers first run 10 s after it is made; their answers then arrive within idleUntil's time. */
    private void afterFirstTick(Callable<Boolean> condition) throws Exception {
        // Sleeps for whatever is left of the 10 s since start; if that time has already passed, it
        // goes straight to idleUntil.
        long wait = started + 10000 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        idleUntil(condition);
    }

    /**
     * A Qingdao-city GPS fix at a fixed longitude of 120.38 with accuracy 10. Only the latitude
     * and the time vary between calls.
     */
    private static AMapLocation fix(double lat, long time) {
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLocationType(1);
        fix.setLatitude(lat);
        fix.setLongitude(120.38);
        fix.setAccuracy(10);
        fix.setTime(time);
        fix.setCity("青岛市");
        return fix;
    }

    /**
     * A buffer row shaped like those the service stores, with the same signal text as the fixes
     * from fix.
     */
    private static GPSTrack buffered(String lat) {
        GPSTrack row = new GPSTrack();
        row.setGpsLat(lat);
        row.setGpsLng("120.38");
        row.setCommSignal("10.0|gps");
        return row;
    }

    private static List<String> lats(List<GPSTrack> rows) {
        List<String> lats = new ArrayList<>();
        for (GPSTrack row : rows) {
            lats.add(row.getGpsLat());
        }
        return lats;
    }

    /** The stub server's positions of account 1002 from one kind of upload (and with one commSignal). */
    private static int positions(String source, String... commSignal) {
        // Only commSignal[0] is used. With no third argument, every commSignal matches. For
        // example, positions("ct", "gps_1") counts only CT uploads of account 1002 that were
        // tagged "gps_1".
        int n = 0;
        for (JsonElement e : Store.array("gpsPositions")) {
            JsonObject p = e.getAsJsonObject();
            n += Store.str(p, "accountId").equals("1002") && Store.str(p, "source").equals(source)
                    && (commSignal.length == 0 || Store.str(p, "commSignal").equals(commSignal[0])) ? 1 : 0;
        }
        return n;
    }

    private boolean broadcast(String action) {
        // Expands a short name such as "in.load.addr" into the full sound action and looks for it
        // among all broadcasts the application has sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (("com.galdarix.rrs.yici.sound." + action + ".action").equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The fence records the stub server holds, as "code state". */
    private static List<String> fences() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : Store.array("truckFences")) {
            list.add(Store.str(e.getAsJsonObject(), "code") + " " + Store.str(e.getAsJsonObject(), "state"));
        }
        return list;
    }
}
