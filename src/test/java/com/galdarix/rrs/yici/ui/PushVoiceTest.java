/*
 * Robolectric tests that feed the app the broadcasts its voice and push receivers handle. They
 * then check what the text-to-speech shadow spoke, which messages the local message store keeps
 * for each account, and which screen an opened notification starts. Every broadcast goes through
 * one helper that sends it to the application and then drains the main looper, so receivers have
 * run before any assertion. The user id and sound flag saved in shared preferences steer the
 * results. The account saved just before a push decides where it is stored and what
 * MessageActivity lists.
 */
package com.galdarix.rrs.yici.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.bean.Msg;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.db.MessageDao;
import com.galdarix.rrs.yici.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice announcements, the message list, push (JPush's broadcasts as its SDK sends them). */
public class PushVoiceTest extends StubServerTest {

    /**
     * The application's shadow records every broadcast sent and activity started, which soundsSent
     * and the opened-push test read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Delivery is queued on the main looper, and idling runs the receivers now so the caller's
        // next assertion sees their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceSwitchStoresTheFlagAndHomeSpeaksOnlyWhileItIsOn() {
        // setup drives create, start and resume, so Home has created its TextToSpeech and
        // registered its receivers before the broadcasts below.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires the init callback itself with SUCCESS, so Home treats the engine as ready
        // to speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // Only this broadcast carries its words as an extra; the expected list shows that Home
        // supplies a fixed phrase for each of the other three actions.
        broadcast(new Intent(Constants.ACTION_SOUND).putExtra("words", "您有新的运单，请及时处理"));
        broadcast(new Intent(Constants.ACTION_IN_LOAD_ADDR_SOUND));
        broadcast(new Intent(Constants.ACTION_OUT_LOAD_ADDR_SOUND));
        broadcast(new Intent(Constants.ACTION_IN_ACCEPT_ADDR_SOUND));
        // Spoken order matches send order, one utterance per broadcast.
        assertEquals(Arrays.asList("您有新的运单，请及时处理", "您已进入装货地", "您已离开装货地", "您已到达收货地"),
                shadowOf(tts).getSpokenTextList());

        VoiceSetActivity voice = Robolectric.buildActivity(VoiceSetActivity.class).setup().get();
        SwitchButton sw = voice.findViewById(R.id.kaiguan_switch_btn);
        // The switch comes up checked when no flag has been stored, so announcements default to
        // on.
        assertTrue(sw.isChecked());
        // One click both unchecks the view and writes false to the stored sound flag.
        sw.performClick();
        assertFalse(sw.isChecked());
        assertFalse(SharedPreferencesUtils.getSoundFlag(app));
        broadcast(new Intent(Constants.ACTION_SOUND).putExtra("words", "静音时不播报"));
        // Home is still alive, yet the count stays at 4: the broadcast sent while muted was not
        // spoken.
        assertEquals(4, shadowOf(tts).getSpokenTextList().size());

        // A fresh screen reads the stored flag, so the off state survives leaving the settings
        // screen.
        assertFalse(Robolectric.buildActivity(VoiceSetActivity.class).setup().get()
                .<SwitchButton>findViewById(R.id.kaiguan_switch_btn).isChecked());
        home.destroy();
        // Destroying Home shuts its speech engine down.
        assertTrue(shadowOf(tts).isShutdown());
    }

    /**
     * The package name is added as category and the notification id is fixed at 7. The extras
     * string is JSON, and its single key picks what the app does with the push.
     */
    private void push(String action, String title, String alert, String extras) {
        broadcast(new Intent(action).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", alert)
                .putExtra("cn.jpush.android.EXTRA", extras));
    }

    /**
     * Returns the words of every ACTION_SOUND broadcast sent so far, in send order, including the
     * ones the push receiver sent.
     */
    private List<String> soundsSent() {
        List<String> words = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (Constants.ACTION_SOUND.equals(i.getAction())) {
                words.add(i.getStringExtra("words"));
            }
        }
        return words;
    }

    @Test
    public void receivedPushIsStoredForTheLoggedInAccountAndOrderPushesAreAnnounced() {
        String received = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
        // The receiver files incoming pushes under the account id saved here.
        SharedPreferencesUtils.setUserId(app, "1002");
        push(received, "新运单", "您有新的运单T1001，请及时处理", "{\"24\":\"T1001\"}");
        push(received, "系统通知", "明日系统维护", "{\"25\":\"1\"}");
        // Only the push with key "24" caused a sound broadcast, carrying its alert as the words;
        // the "25" push was stored silently.
        assertEquals(Collections.singletonList("您有新的运单T1001，请及时处理"), soundsSent());

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.message_list);
        // Both pushes are listed; titles are compared as a set because the list's order is not
        // what is under test.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("新运单", "系统通知")), new HashSet<>(Arrays.asList(
                ((Msg) list.getAdapter().getItem(0)).getTitle(), ((Msg) list.getAdapter().getItem(1)).getTitle())));
        android.view.View row = list.getAdapter().getView(0, null, list);
        // A message stored moments ago shows the "刚刚" text in its date column rather than a clock
        // time.
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.message_list_item_date)).getText().toString());

        SharedPreferencesUtils.setUserId(app, "1001");
        // After switching to account 1001, none of 1002's messages are listed.
        assertEquals(0, Robolectric.buildActivity(MessageActivity.class).setup().get()
                .<ListView>findViewById(R.id.message_list).getAdapter().getCount());
    }

    @Test
    public void openedPushOpensTheScreenItsExtrasName() {
        String opened = "cn.jpush.android.intent.NOTIFICATION_OPENED";
        // Each case is the extras JSON, the activity class it must open and the expected
        // currentTag extra; 0 also matches an intent with no currentTag, because that is
        // getIntExtra's default.
        String[][] cases = {
                {"{\"21\":\"T1\"}", DispatcherOrderActivity.class.getName(), "0"},
                {"{\"24\":\"T1\"}", DriverOrderActivity.class.getName(), "0"},
                {"{\"26\":\"1\"}", MessageActivity.class.getName(), "0"},
                {"{\"28\":\"T1\"}", DriverOrderActivity.class.getName(), "1"},
        };
        for (String[] c : cases) {
            push(opened, "通知", "内容", c[0]);
            // getNextStartedActivity consumes the start, so each iteration sees only the activity
            // its own push opened.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(c[1], started.getComponent().getClassName());
            assertEquals(Integer.parseInt(c[2]), started.getIntExtra("currentTag", 0));
            // The start comes from a receiver rather than an activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK for that.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // An extras key outside the handled ones opens nothing.
        push(opened, "通知", "内容", "{\"99\":\"1\"}");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private static Msg msg(String accountId, String title, String date) {
        Msg m = new Msg();
        m.setAccountId(accountId);
        m.setTitle(title);
        m.setContent(title + "的内容");
        m.setDate(date);
        return m;
    }

    @Test
    public void messagesShowPerAccountWithTheirAgeAndClearEmptiesOnlyThatAccount() throws Exception {
        // Stored as MyReceiver writes dates (24-hour clock); a 12:xx time read on a 12-hour clock came out 12 h older.
        Calendar noon = Calendar.getInstance();
        // Picks today's 12:30 when the hour is already 13 or later, otherwise yesterday's, so the
        // date is always in the past; at 09:00 it uses yesterday 12:30.
        if (noon.get(Calendar.HOUR_OF_DAY) < 13) {
            noon.add(Calendar.DAY_OF_MONTH, -1);
        }
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        MessageDao dao = new MessageDao(app);
        // HH is the 24-hour field, matching how the receiver writes dates.
        dao.insertMsg(msg("1002", "派车通知", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(noon.getTime())));
        // A message under the other account shows both that the list is per account and that
        // clearing is limited to one account.
        dao.insertMsg(msg("1001", "调度通知", "2024-05-06 08:00"));
        SharedPreferencesUtils.setUserId(app, "1002");

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.message_list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("派车通知", ((TextView) row.findViewById(R.id.message_list_item_title)).getText().toString());
        // The expected label comes from the same Utils helper, fed seconds (millis / 1000), so the
        // test follows the helper's wording rather than a fixed string.
        assertEquals(Utils.getStandardDate(String.valueOf(noon.getTimeInMillis() / 1000)),
                ((TextView) row.findViewById(R.id.message_list_item_date)).getText().toString());

        messages.findViewById(R.id.clear_text).performClick();
        // Clearing first asks for confirmation; nothing is deleted until the positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the confirm click before the list and the database are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(Collections.emptyList(), dao.queryMsg("1002"));
        List<Msg> other = dao.queryMsg("1001");
        assertEquals("调度通知", other.get(0).getTitle());
    }
}
