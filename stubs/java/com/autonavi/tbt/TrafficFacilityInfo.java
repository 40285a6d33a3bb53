// Stand-in for AMap Navi SDK's com.autonavi.tbt.TrafficFacilityInfo: an empty type named by an AMapNaviListener callback that the stand-in never fires, because the served navi jar (10.0.800) lacks this class.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
