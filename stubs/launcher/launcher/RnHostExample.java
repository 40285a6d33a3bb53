package launcher;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.ui.NativeCallRNPackage;
import com.galdarix.rrs.yici.ui.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native host's part for the app's NativeCallRNPackage, which the JavaScript pages call and which the
 * React Native runtime (not available here) would register: it gives the package a context on a host screen,
 * takes its module and calls each method the way a script does (by name, through its @ReactMethod), printing what
 * each promise resolves and each event the module sends to the script. The user's part in the two dialogs is one
 * typed code and a tap. Run under Robolectric like AppLauncher; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RnHostExample {

    private Activity host;
    private ReactApplicationContext context;
    private NativeModule module;

    @Test
    public void run() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(host);
        context.onHostResume(host);
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                    @Override
                    public void emit(String eventName, Object data) {
                        System.out.println("[rn] event " + eventName + " " + ((WritableMap) data).toHashMap());
                    }
                });
        module = new NativeCallRNPackage().createNativeModules(context).get(0);
        System.out.println("[rn] module " + module.getName());

        call("getUser");
        call("latLng");

        call("showBindDialog");
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.edit)).setText("DEV-0001");
        bind.findViewById(R.id.ok_btn).performClick();

        call("showBindDialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.scan_btn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        System.out.println("[rn] started " + scan.intent.getComponent().getShortClassName() + " for " + scan.requestCode);
        Activity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.scan_code_edit)).setText("DEV-0002");
        scanner.findViewById(R.id.scan_ok_btn).performClick();
        // what the host screen does with every result: hand it to the React context
        context.onActivityResult(host, scan.requestCode, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());

        call("showSearchDialog", "未找到该设备");
        Dialog search = ShadowDialog.getLatestDialog();
        System.out.println("[rn] dialog shows " + ((TextView) search.findViewById(R.id.common_dialog_tv)).getText());
        search.findViewById(R.id.one_commit_dialog_commit_btn).performClick();

        call("close");
        System.out.println("[rn] host screen finishing: " + host.isFinishing());
    }

    /** Calls the module's method by name with the script's arguments and a promise that prints its outcome. */
    private void call(final String name, Object... args) throws Exception {
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                List<Object> all = new ArrayList<>();
                for (Object a : args) {
                    all.add(a);
                }
                all.add(new Promise() {
                    @Override
                    public void resolve(Object value) {
                        Object shown = value instanceof WritableMap ? ((WritableMap) value).toHashMap() : value;
                        System.out.println("[rn] " + name + " resolved " + shown);
                    }

                    @Override
                    public void reject(String code, Throwable throwable) {
                        System.out.println("[rn] " + name + " rejected " + code + " " + throwable);
                    }
                });
                m.invoke(module, all.toArray());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
