// Stand-in for React Native's WritableMap: a string-keyed map passed between Java and JavaScript, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {

	void putString(String key, String value);

	void putInt(String key, int value);

	/** A copy of the entries, for the receiving side to read. */
	HashMap<String, Object> toHashMap();
}
