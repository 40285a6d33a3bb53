// Stand-in for React Native's JavaScriptModule: the marker of an interface implemented on the JavaScript side, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
