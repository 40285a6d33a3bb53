// Stand-in for React Native's NativeModule: a Java module callable from JavaScript under its name, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

public interface NativeModule {

	String getName();
}
