// Stand-in for AMap Navi SDK's NaviInfo: an empty type named by AMapNaviListener callbacks that the stand-in never fires, because the served navi jar (10.0.800) does not fit the app's listener and needs native code.
package com.amap.api.navi.model;

public class NaviInfo {
}
