// Stand-in for React Native's ReactContextBaseJavaModule: a native module that keeps its ReactApplicationContext, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {

	private final ReactApplicationContext reactApplicationContext;

	public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
		this.reactApplicationContext = reactContext;
	}

	protected final ReactApplicationContext getReactApplicationContext() {
		return reactApplicationContext;
	}

	protected final Activity getCurrentActivity() {
		return reactApplicationContext.getCurrentActivity();
	}
}
