// Stand-in for React Native's ViewManager: the type of a package's native views; the app's package provides none, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
