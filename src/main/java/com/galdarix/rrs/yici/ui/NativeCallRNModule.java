/*
 * Exposes native helpers to JavaScript under the module name NativeCallRNModule: user session
 * values and stored coordinates read from shared preferences, closing the host activity, and two
 * dialogs. A bind code reaches JavaScript as a "bindCode" device event, sent either when the edit
 * dialog is confirmed or when the scanner activity, started with request code 1920, returns a
 * barCode extra. The activity listener registered in the constructor makes that second path work.
 * Dialog methods resolve their promises right away; the results arrive only as events.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.view.EditDialog;
import com.galdarix.rrs.yici.view.OneCommitDialog;

public class NativeCallRNModule extends ReactContextBaseJavaModule {

    /**
     * 原生向RN发送消息
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        // Events are dropped rather than emitted when no context is available.
        if (reactContext == null) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Receives results of activities started from the current React activity; only request code
     * 1920, the code goScan uses, is handled.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case 1920:
                    // scanner closed without returning a result
                    if (data == null) {
                        break;
                    }
                    WritableMap params = Arguments.createMap();
                    // The JavaScript listener receives the same "bindCode" event and data key as
                    // from a dialog confirm.
                    params.putString("data", data.getStringExtra("barCode"));
                    sendEvent(getReactApplicationContext(), "bindCode", params);
                    break;
            }
        }
    };

    public NativeCallRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registered at construction so scanner results are delivered for the whole life of the
        // module.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "NativeCallRNModule";
    }

    @ReactMethod
    public void getUser(Promise promise) {
        try {
            WritableMap params = Arguments.createMap();
            params.putString("phone", SharedPreferencesUtils.getPhoneNum(getCurrentActivity()));
            params.putInt("roleType",SharedPreferencesUtils.getRoleType(getCurrentActivity()));
            params.putString("token",SharedPreferencesUtils.getToken(getCurrentActivity()));
            params.putString("itmsToken",SharedPreferencesUtils.getItmsToken(getCurrentActivity()));
            params.putString("accountId",SharedPreferencesUtils.getUserId(getCurrentActivity()));
            promise.resolve(params);
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
            promise.reject("ERROR", e);
        }
    }

    @ReactMethod
    public void latLng(Promise promise) {
        try {
            WritableMap params = Arguments.createMap();
            params.putString("lat", SharedPreferencesUtils.getLat(getCurrentActivity()));
            params.putString("lng", SharedPreferencesUtils.getLng(getCurrentActivity()));
            promise.resolve(params);
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
            promise.reject("ERROR", e);
        }
    }

    @ReactMethod
    public void close(Promise promise){
        // The promise resolves before the activity finishes, so JavaScript receives the reply
        // first.
        promise.resolve("关闭成功");
        getCurrentActivity().finish();
    }

    @ReactMethod
    public void showBindDialog(final Promise promise) {
        final EditDialog editDialog=new EditDialog(getCurrentActivity(),R.style.dialog);
        editDialog.show();
        editDialog.setClicklistener(new EditDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                WritableMap params = Arguments.createMap();
                // Reads the code held by the dialog when confirm is pressed.
                params.putString("data",editDialog.code);
                sendEvent(getReactApplicationContext(), "bindCode", params);
            }
            @Override
            public void goScan() {
                // Request code 1920 must match the case in mActivityEventListener, or the scan
                // result is ignored.
                getCurrentActivity().startActivityForResult(new Intent(getCurrentActivity(), ScanActivity.class),1920);
            }
        });
        promise.resolve("成功");
    }

    @ReactMethod
    public void showSearchDialog(String data,final Promise promise) {
        OneCommitDialog dialog=new OneCommitDialog(getCurrentActivity(),R.style.dialog,data);
        dialog.show();
        dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
            }
        });
        promise.resolve("成功");
    }
}
