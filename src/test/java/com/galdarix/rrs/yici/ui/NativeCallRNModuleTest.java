/*
 * Tests the single native module from NativeCallRNPackage by calling it as a script would. A bare
 * host activity is wrapped in a ReactApplicationContext. A fake Promise records what each call
 * hands back, and a fake device event emitter records what the module sends. The looper is paused,
 * so UI work the module posts runs only when a test idles the main looper. The tests cover reading
 * the session and position from SharedPreferences, closing the host, the bind dialog that forwards
 * typed or scanned codes, and a search dialog that shows text from the script.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module NativeCallRNPackage gives a React Native host, called as a script calls it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NativeCallRNModuleTest {

    /**
     * Holds resolve values and rejections in call order, so a test can compare the whole sequence
     * with one assertEquals.
     */
    private final List<Object> resolved = new ArrayList<>();
    /**
     * Each entry is the event name, a space, then its data as a map, for example "bindCode
     * {data=DEV-0001}".
     */
    private final List<String> events = new ArrayList<>();
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            // WritableMap values are turned into HashMaps so they compare equal to the plain maps
            // built in the tests.
            resolved.add(value instanceof WritableMap ? ((WritableMap) value).toHashMap() : value);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            // A rejection is stored as the text "rejected " plus its code, so a failing comparison
            // shows which code came back.
            resolved.add("rejected " + code);
        }
    };
    private Activity host;
    private ReactApplicationContext context;
    private NativeCallRNModule module;

    @Before
    public void host() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(host);
        // Makes host the context's current activity, which close and the dialogs act on.
        context.onHostResume(host);
        // Stands in for the script side, so emitted events land in the events list instead of a JS
        // runtime.
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                    @Override
                    public void emit(String eventName, Object data) {
                        events.add(eventName + " " + ((WritableMap) data).toHashMap());
                    }
                });
        List<NativeModule> modules = new NativeCallRNPackage().createNativeModules(context);
        // The package must create exactly one module, which is the one under test.
        assertEquals(1, modules.size());
        module = (NativeCallRNModule) modules.get(0);
    }

    @Test
    public void scriptReadsTheSessionAndPositionAndClosesItsScreen() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setPhoneNum(c, "13800000002");
        SharedPreferencesUtils.setRoleType(c, 2);
        SharedPreferencesUtils.setToken(c, "t1");
        SharedPreferencesUtils.setItmsToken(c, "t2");
        SharedPreferencesUtils.setUserId(c, "1002");
        SharedPreferencesUtils.setLat(c, "36.07");
        SharedPreferencesUtils.setLng(c, "120.38");
        // Module name as the script looks it up.
        assertEquals("NativeCallRNModule", module.getName());
        module.getUser(promise);
        module.latLng(promise);
        Map<String, Object> user = new HashMap<>();
        user.put("phone", "13800000002");
        user.put("roleType", 2);
        user.put("token", "t1");
        user.put("itmsToken", "t2");
        user.put("accountId", "1002");
        Map<String, Object> position = new HashMap<>();
        position.put("lat", "36.07");
        position.put("lng", "120.38");
        // getUser resolves five session keys, with roleType kept as the int 2, and latLng resolves
        // lat and lng as the stored strings; the order follows the call order.
        assertEquals(Arrays.asList(user, position), resolved);
        module.close(promise);
        // close resolves third, after the two reads, and finishes the host.
        assertEquals("关闭成功", resolved.get(2));
        assertTrue(host.isFinishing());
    }

    @Test
    public void bindDialogSendsTheTypedOrScannedCodeToTheScript() {
        // The promise resolves as soon as the dialog opens, before any code is entered.
        module.showBindDialog(promise);
        assertEquals("成功", resolved.get(0));
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.edit)).setText("DEV-0001");
        bind.findViewById(R.id.ok_btn).performClick();
        assertEquals("[bindCode {data=DEV-0001}]", events.toString());

        module.showBindDialog(promise);
        ShadowDialog.getLatestDialog().findViewById(R.id.scan_btn).performClick();
        // The scan button starts ScanActivity for a result from the host, not from the dialog.
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner runs as its own activity with the intent it was started with; its result is
        // then fed back through the context, which hands it to the listeners registered there.
        Activity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.scan_code_edit)).setText("DEV-0002");
        scanner.findViewById(R.id.scan_ok_btn).performClick();
        context.onActivityResult(host, scan.requestCode, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        // the scanner closed without a code: nothing is sent
        context.onActivityResult(host, scan.requestCode, Activity.RESULT_CANCELED, null);
        // Only two events arrive, so the cancelled result with a null intent sent nothing.
        assertEquals("[bindCode {data=DEV-0001}, bindCode {data=DEV-0002}]", events.toString());
    }

    @Test
    public void searchDialogShowsTheScriptsText() {
        module.showSearchDialog("未找到该设备", promise);
        // Runs the UI work the call posted before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未找到该设备", ((TextView) dialog.findViewById(R.id.common_dialog_tv)).getText().toString());
        // The promise resolves when the dialog is shown, not when it is dismissed.
        assertEquals("成功", resolved.get(0));
        dialog.findViewById(R.id.one_commit_dialog_commit_btn).performClick();
        // The commit button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
