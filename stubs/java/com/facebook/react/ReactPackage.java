// Stand-in for React Native's ReactPackage: a bundle of native modules and view managers a host registers, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {

	List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

	List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
