/*
 * Robolectric tests for the splash screen, the consent prompt, the ad pager and the home screen.
 * After the splash delay, which the tests cover by idling two seconds, the consent dialog shows
 * only while the "xieyi" preference is not 1. Accepting stores 1 and leads on to Home with the
 * server's ads as an extra; declining closes the app. Further tests check that destroyed screens
 * leave MyApplication's activity list, that the looping ad adapter sees late additions, and
 * HomeActivity's version comparison.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.adapter.ImagePagerAdapter;
import com.galdarix.rrs.yici.app.MyApplication;
import com.galdarix.rrs.yici.bean.AD;
import com.galdarix.rrs.yici.common.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start (splash, consent, ads) and Home. */
public class StartTest extends StubServerTest {

    @Test
    public void firstStartAsksConsentOnceThenOpensHomeWithTheServersAds() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the paused main looper's clock two seconds so the delayed consent step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.common_dialog_ok_btn).performClick();
        // Accepting stores 1 under "xieyi", which later starts read to skip the prompt.
        assertEquals(1, SharedPrefsUtil.getInstance().getInt("xieyi", 0));
        // Home is started only after the ad request answers, so the test polls with peek, which
        // does not consume the start.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The ads travel to Home as a serializable list extra.
        List<AD> ads = (List<AD>) home.getSerializableExtra("ads");
        assertEquals(2, ads.size());
        assertTrue(ads.get(0).getMetaValue().startsWith("https://app.yici.example/"));

        // Clears the first run's dialog so the null check below concerns only the second start.
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With consent already stored, no dialog appears and Home is started anyway.
        assertNull(ShadowDialog.getLatestDialog());
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
    }

    @Test
    public void declinedConsentClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel_btn).performClick();
        assertTrue(main.isFinishing());
        // Declining stores nothing, so the prompt comes back on the next start.
        assertEquals(0, SharedPrefsUtil.getInstance().getInt("xieyi", 0));
    }

    @Test
    public void leavingTheSplashBeforeTheConsentShowsNoDialogAndClosedScreensAreNotHeld() throws Exception {
        // Finishing before the delay runs must suppress the consent dialog.
        Robolectric.buildActivity(MainActivity.class).setup().get().finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        // One screen goes through its full lifecycle up to destroy, and a second one is created
        // afterwards.
        ForgetPwdActivity closed = Robolectric.buildActivity(ForgetPwdActivity.class).setup().pause().stop().destroy().get();
        Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        // Reads the application's private activities list reflectively to check the destroyed
        // screen is no longer referenced.
        Field held = MyApplication.class.getDeclaredField("activities");
        held.setAccessible(true);
        assertFalse(((List<?>) held.get(MyApplication.getInstance())).contains(closed));
    }

    @Test
    public void loopingAdsReachAdsAddedAfterTheAdapterWasMade() {
        List<AD> ads = new ArrayList<>();
        // The adapter gets the list while it is still empty, and two ads are added afterwards.
        ImagePagerAdapter adapter = new ImagePagerAdapter(RuntimeEnvironment.getApplication(), ads).setInfiniteLoop(true);
        ads.add(new AD());
        ads.add(new AD());
        // Position 3 lies beyond the two ads, and a view is still returned, so looping uses the
        // list as it is now.
        assertNotNull(adapter.getView(3, null, new FrameLayout(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void offlineStartOpensHomeWithoutAds() {
        // Offline, with consent already stored, the splash still starts Home, without an ads
        // extra, and finishes itself.
        offline();
        SharedPrefsUtil.getInstance().putInt("xieyi", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getSerializableExtra("ads"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsAdsLoginStateAndOffersTheNewerVersion() throws Exception {
        Intent intent = new Intent().putExtra("ads", (java.io.Serializable) java.util.Collections.singletonList(new AD()));
        // The pager's count equals the number of ads passed in the intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_ads)).getAdapter().getCount());
        assertEquals("未登录", ((TextView) home.findViewById(R.id.home_login_state)).getText().toString());
        // The update dialog appears after the version check answers, naming 1.1.0 as the latest
        // version.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_title);
        assertEquals("最新版本：1.1.0", title.getText().toString());
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts compare as numbers: "1.10" is newer than "1.9" though it sorts lower as text.
        // "1.0" is not newer than "1.0.0", and "0.9.9" loses to "1.0" on the first part.
        assertTrue(HomeActivity.isNewer("1.10", "1.9"));
        assertFalse(HomeActivity.isNewer("1.0", "1.0.0"));
        assertFalse(HomeActivity.isNewer("0.9.9", "1.0"));
        // currentVersion works on an activity that has only been built, not set up.
        assertNotNull(HomeActivity.currentVersion(Robolectric.buildActivity(HomeActivity.class).get()));
    }
}
