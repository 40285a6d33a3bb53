// Stand-in for React Native's Arguments: the factory for maps sent to JavaScript, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

public class Arguments {

	public static WritableMap createMap() {
		return new JavaOnlyMap();
	}
}
