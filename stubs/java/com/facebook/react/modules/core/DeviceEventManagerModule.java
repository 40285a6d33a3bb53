// Stand-in for React Native's DeviceEventManagerModule: only its RCTDeviceEventEmitter interface, through which native code emits events to JavaScript, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

	public interface RCTDeviceEventEmitter extends JavaScriptModule {
		void emit(String eventName, Object data);
	}
}
