// Stand-in for React Native's IllegalViewOperationException: thrown for an invalid view operation, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {

	public IllegalViewOperationException(String message) {
		super(message);
	}
}
