/*
 * Tests for logging in, the token-error rebind dialog, password reset and the agreement and
 * privacy texts, run under Robolectric against the stub server. Each test drives the real screens
 * by typing into fields and clicking buttons. It reads the SMS codes and tokens the server holds
 * straight from the Store's accounts, and it calls the server's REST endpoints directly through
 * post to see which tokens and codes are accepted. tapLogin and login are static and
 * package-visible, so tests in the same package can also log in this way. toastAfter resets the
 * toast record before each action, so only the toast raised by that action is returned.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.bean.AD;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.view.LoginDialog;
import com.galdarix.rrs.yici.view.YinsiDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (with the token-error rebind), reset password, agreement and privacy texts. */
public class LoginTest extends StubServerTest {

    /** Types phone and password into LoginActivity and taps the login button. */
    static LoginActivity tapLogin(String phone, String pwd) {
        // Builds a fresh LoginActivity on every call and does not wait. Checks the screen makes
        // before any request can therefore be asserted right after the click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText(pwd);
        login.findViewById(R.id.login_ok_btn).performClick();
        return login;
    }

    /** Logs in through LoginActivity as a user does; returns the intent that opens Home. */
    static Intent login(String phone, String pwd) throws Exception {
        LoginActivity login = tapLogin(phone, pwd);
        // Peeks first so the polling does not consume the intent, then takes it with
        // getNextStartedActivity.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private static String toastAfter(Runnable action) throws Exception {
        // Without the reset, a toast left by an earlier step would satisfy the wait at once.
        ShadowToast.reset();
        action.run();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String smsCode(String phone) {
        // The code the server generated and stored for that phone, which the tests type in as a
        // user would after receiving the SMS.
        return Store.str(Store.find("accounts", "phoneNum", phone), "identifyCode");
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes next return the whole response body. A non-2xx status throws
        // from getInputStream instead of returning JSON.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    @Test
    public void loginStoresTheSessionBringsBackHomeLoggedInAndRetiresTheOldToken() throws Exception {
        // Home is opened first with a one-item ad list, so that the later login can be shown to
        // bring back this same instance with its ads.
        Intent start = new Intent().putExtra("ads", (java.io.Serializable) java.util.Collections.singletonList(new AD()));
        ActivityController<HomeActivity> open = Robolectric.buildActivity(HomeActivity.class, start).setup();
        // Driver 13800000002 maps to account 1002, role type 2 and vehicle 2001 with its plate.
        Intent home = login("13800000002", "Driver123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("login", home.getAction());
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(SharedPreferencesUtils.getLoading(ctx));
        assertEquals("1002", SharedPreferencesUtils.getUserId(ctx));
        assertEquals(2, SharedPreferencesUtils.getRoleType(ctx));
        assertEquals("2001", SharedPreferencesUtils.getVehicleId(ctx));
        assertEquals("鲁B12345", SharedPreferencesUtils.getTrkNo(ctx));
        // CLEAR_TOP with Home's launch mode brings the open Home back, with the ads it was handed.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, ctx.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        // Pausing, delivering the new intent and resuming is how Robolectric models a single-top
        // activity receiving CLEAR_TOP. The one ad shows that the original instance was kept.
        HomeActivity shown = open.pause().newIntent(home).resume().get();
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.home_ads)).getAdapter().getCount());
        assertEquals("已登录：李师傅", ((TextView) shown.findViewById(R.id.home_login_state)).getText().toString());

        String oldToken = SharedPreferencesUtils.getToken(ctx);
        // A second login issues a new token. The server then rejects the old one in checkToken and
        // accepts the new one.
        login("13800000002", "Driver123");
        String newToken = SharedPreferencesUtils.getToken(ctx);
        assertNotEquals(oldToken, newToken);
        String check = "https://app.example/liip/rest/truck/account/checkToken";
        JSONObject body = new JSONObject().put("accountId", "1002").put("token", oldToken);
        assertFalse(post(check, body).getBoolean("success"));
        assertTrue(post(check, body.put("token", newToken)).getBoolean("success"));
    }

    @Test
    public void inputChecksStopBeforeTheServer() throws Exception {
        // Each row holds a phone, a password and the toast expected. The phone has only 10 digits;
        // then come an empty password, an all-digit password and a 5-character password.
        String[][] cases = {
                {"1380000000", "Driver123", "请输入正确的账号"},
                {"13800000002", "", "请输入密码"},
                {"13800000002", "12345678", "密码格式不符合规范，请在【忘记密码】中重新设置"},
                {"13800000002", "Drv12", "密码格式不符合规范，请在【忘记密码】中重新设置"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            LoginActivity login = tapLogin(c[0], c[1]);
            // Asserted with no waiting, so each of these checks must raise its toast before any
            // request is made.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A failed check starts no activity.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        assertFalse(SharedPreferencesUtils.getLoading(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysLoggedOut() throws Exception {
        assertEquals("密码错误", toastAfter(() -> tapLogin("13800000002", "Driver124")));
        assertEquals("账号不存在", toastAfter(() -> tapLogin("13900000009", "Driver123")));
        assertFalse(SharedPreferencesUtils.getLoading(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tokenErrorOpensLoginDialogThatRebindsWithTheSmsCode() throws Exception {
        // Account 13800000003 gets a token error, which opens the rebind dialog instead of Home.
        tapLogin("13800000003", "Rebind456");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        final LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(SharedPreferencesUtils.getLoading(RuntimeEnvironment.getApplication()));
        String code = smsCode("13800000003");
        EditText input = dialog.findViewById(R.id.login_code_input_edit);
        // Makes a wrong code by replacing the first character: a leading '1' becomes '2', and
        // anything else becomes '1'. For example, "1234" turns into "2234".
        input.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        assertEquals("验证码错误", toastAfter(() -> dialog.findViewById(R.id.login_code_ok_btn).performClick()));
        // A wrong code keeps the dialog open, so the right code can be retried in the same dialog.
        assertTrue(dialog.isShowing());
        input.setText(code);
        assertEquals("绑定成功，请重新登录", toastAfter(() -> dialog.findViewById(R.id.login_code_ok_btn).performClick()));
        assertFalse(dialog.isShowing());

        Intent home = login("13800000003", "Rebind456");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void resetPasswordChecksTheTextedCodeAndTheNewPasswordLogsIn() throws Exception {
        final ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(reset, R.id.update_pwd_phone_edit, "13800000002");
        reset.findViewById(R.id.yanzhengma_btn).performClick();
        // The code button stops being clickable once the send request has gone out.
        idleUntil(() -> !reset.findViewById(R.id.yanzhengma_btn).isClickable());
        // the server makes the code: the app neither chooses nor keeps it, and a code in the request is not the one texted
        String known = smsCode("13800000002");
        assertNotEquals(known, SharedPreferencesUtils.getIdentifyCode(reset));
        // Posting a code of our own to the send endpoint still leaves the server choosing a new
        // code that differs from the one posted.
        post("https://app.freight.example/liip/rest/truck/account/sendIdentifyCode",
                new JSONObject().put("phoneNum", "13800000002").put("code", known));
        String code = smsCode("13800000002");
        assertNotEquals(known, code);

        type(reset, R.id.modify_pwd_edit, "newpass");
        type(reset, R.id.modify_pwd_again_edit, "newpass");
        type(reset, R.id.yanzhengma_edit, code);
        // "newpass" is typed in both fields, so the strength check fires before the match check.
        assertEquals("密码过于简单，请重新设置", toastAfter(() -> reset.findViewById(R.id.modify_pwd_btn).performClick()));
        type(reset, R.id.modify_pwd_again_edit, "NewPass99");
        assertEquals("两次输入密码不一致", toastAfter(() -> reset.findViewById(R.id.modify_pwd_btn).performClick()));
        type(reset, R.id.modify_pwd_edit, "NewPass99");
        // With the passwords now valid and matching, the old SMS code is the only error left.
        type(reset, R.id.yanzhengma_edit, known);
        assertEquals("验证码错误", toastAfter(() -> reset.findViewById(R.id.modify_pwd_btn).performClick()));
        type(reset, R.id.yanzhengma_edit, code);
        assertEquals("修改成功", toastAfter(() -> reset.findViewById(R.id.modify_pwd_btn).performClick()));
        // A successful reset finishes the screen. The old password then fails, and the new one
        // logs in.
        assertTrue(reset.isFinishing());

        assertEquals("密码错误", toastAfter(() -> tapLogin("13800000002", "Driver123")));
        assertEquals(HomeActivity.class.getName(), login("13800000002", "NewPass99").getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyOpenFromLoginAndTheConsentDialog() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_yonghu).performClick();
        // Opens the agreement screen from the intent the login screen started when its agreement
        // link was tapped.
        TxtActivity agreement = Robolectric.buildActivity(TxtActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.txt_title)).getText().toString());
        login.findViewById(R.id.tv_yinsi).performClick();
        TxtActivity privacy = Robolectric.buildActivity(TxtActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.txt_title)).getText().toString());
        // The privacy screen shows the app's privacy_text string resource unchanged.
        assertEquals(login.getString(R.string.privacy_text), ((TextView) privacy.findViewById(R.id.txt_content)).getText().toString());

        YinsiDialog consent = new YinsiDialog(login);
        consent.show();
        TextView text = consent.findViewById(R.id.common_dialog_tv);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first clickable span in the consent dialog's text directly. It starts
        // TxtActivity with key 2.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Intent link = shadowOf(login).getNextStartedActivity();
        assertEquals(TxtActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(2, link.getIntExtra("key", 0));
    }
}
