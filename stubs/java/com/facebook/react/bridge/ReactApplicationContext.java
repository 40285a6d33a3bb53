// Stand-in for React Native's ReactApplicationContext: the ReactContext over the application context that native modules get, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

	public ReactApplicationContext(Context context) {
		super(context.getApplicationContext());
	}
}
