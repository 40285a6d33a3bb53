// Stand-in for React Native's JavaOnlyMap: a WritableMap kept in a plain HashMap, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap implements WritableMap {

	private final HashMap<String, Object> entries = new HashMap<String, Object>();

	@Override
	public void putString(String key, String value) {
		entries.put(key, value);
	}

	@Override
	public void putInt(String key, int value) {
		entries.put(key, value);
	}

	@Override
	public HashMap<String, Object> toHashMap() {
		return new HashMap<String, Object>(entries);
	}

	@Override
	public String toString() {
		return entries.toString();
	}
}
