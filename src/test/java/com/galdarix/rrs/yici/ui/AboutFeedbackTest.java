/*
 * Covers the About screen with its share dialog, the feedback form and the WeChat entry activity,
 * using the stub server and Robolectric shadows. toastAfter clears old toasts, runs an action and
 * waits for the next toast, so each test can read the message a click produces. share and choose
 * drive the dialogs by item click. The feedback test walks the form's checks in order, then reads
 * the stored record back from the stub Store.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.view.ChooseDialog;
import com.galdarix.rrs.yici.view.ShareDialog;
import com.galdarix.rrs.yici.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us and share, feedback, the WeChat callback screen. */
public class AboutFeedbackTest extends StubServerTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reset first, so a toast from an earlier step cannot end the wait.
     */
    private static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String share(AboutUsActivity about, int item) throws Exception {
        about.findViewById(R.id.share_btn).performClick();
        // Takes the most recently shown dialog; a ClassCastException here means some other dialog
        // was opened last.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.share_grid);
        // The item view comes from the adapter, because performItemClick needs a view and the grid
        // may not have laid one out.
        String toast = toastAfter(() -> grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item));
        assertFalse(dialog.isShowing());
        return toast;
    }

    @Test
    public void aboutShowsVersionAndServicePhoneOpensHelpAndSharesToWechat() throws Exception {
        LoginTest.login("13800000002", "Driver123");
        final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("示例物流\t\t1.0", text(about, R.id.version_text));
        // The service phone arrives from the server after setup.
        idleUntil(() -> text(about, R.id.yunwei_phone_tv).equals("400-000-0000"));

        about.findViewById(R.id.tx1).performClick();
        // The intent each link starts is replayed into the activity it names; both screens are
        // TxtActivity.
        TxtActivity help = Robolectric.buildActivity(ProblemActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("使用帮助", text(help, R.id.txt_title));
        about.findViewById(R.id.tx2).performClick();
        TxtActivity service = Robolectric.buildActivity(RRSActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.agreement_text), text(service, R.id.txt_content));

        // No app on the device answers the send intent, so the first share fails.
        assertEquals("分享失败WeChat is not installed", share(about, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Registering an activity for a text send aimed at that package lets the package manager
        // resolve it, so the next share succeeds.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, wechat);
        assertEquals("微信分享成功", share(about, 0));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text ends with the stored share URL.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(SharedPreferencesUtils.getShareUrl(app)));
        assertTrue(SharedPreferencesUtils.getShareUrl(app).startsWith("https://updates.example:9003/apk/"));
        // Item 1 succeeds too, with its own message.
        assertEquals("朋友圈分享成功", share(about, 1));
    }

    private static void choose(TextView field, int item) {
        field.performClick();
        ChooseDialog dialog = (ChooseDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.reason_list);
        // Clicks the item by position through the dialog's list, then idles so the field shows the
        // choice.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackNeedsTextTypeAndBaseAndIsStoredForTheAccount() throws Exception {
        LoginTest.login("13800000002", "Driver123");
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final Runnable submit = () -> feedback.findViewById(R.id.feedback_submit_btn).performClick();
        // The checks run in order: text, type, base, then the text once more. Three spaces pass
        // the first check but are refused once type and base are chosen.
        assertEquals("请输入您宝贵的意见", toastAfter(submit));
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("   ");
        assertEquals("请选择一个大类", toastAfter(submit));
        choose((TextView) feedback.findViewById(R.id.reason_type_tv), 2);
        assertEquals("系统问题", text(feedback, R.id.reason_type_tv));
        assertEquals("请选择一个基地", toastAfter(submit));
        choose((TextView) feedback.findViewById(R.id.jidi_tv), 4);
        assertEquals("青岛基地", text(feedback, R.id.jidi_tv));
        assertEquals("请输入反馈内容", toastAfter(submit));
        // None of the refused submits stored anything.
        assertEquals(0, Store.array("feedback").size());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("装货等待时间太长");
        String token = SharedPreferencesUtils.getToken(feedback);
        // The server refuses an altered token, which shows as the expired-login toast; with the
        // token restored, the same submit succeeds.
        SharedPreferencesUtils.setToken(feedback, token + "x");
        assertEquals("登录已失效，请重新登录", toastAfter(submit));
        SharedPreferencesUtils.setToken(feedback, token);
        assertEquals("提交成功！", toastAfter(submit));
        // A successful submit closes the form.
        assertTrue(feedback.isFinishing());
        JsonArray stored = Store.array("feedback");
        assertEquals(1, stored.size());
        JsonObject fb = stored.get(0).getAsJsonObject();
        // The record holds the account id, the codes for type item 2 and base item 4, and the
        // platform.
        assertEquals("1002", Store.str(fb, "accountId"));
        assertEquals("装货等待时间太长", Store.str(fb, "content"));
        assertEquals("ONCE.YJ.0003", Store.str(fb, "opinionClass"));
        assertEquals("QD10", Store.str(fb, "jidi"));
        assertEquals("android", Store.str(fb, "sys"));
    }

    @Test
    public void wechatOpensTheAppOrShowsTheMessagesInfo() throws Exception {
        // Command type 3 opens MainActivity and closes the entry screen.
        Intent get = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("_wxapi_command_type", 3);
        WXEntryActivity fromWechat = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(fromWechat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromWechat.isFinishing());

        // Type 4 with an app-extend object shows its extInfo as a toast.
        Intent show = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 4)
                .putExtra("_wxobject_identifier_", "com.tencent.mm.opensdk.modelmsg.WXAppExtendObject")
                .putExtra("_wxappextendobject_extInfo", "运单 T1001");
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        assertEquals("运单 T1001", ShadowToast.getTextOfLatestToast());
    }
}
