// Stand-in for AMap Navi SDK's AMapNaviListener: exactly the callbacks the app implements, because the served navi jar (10.0.800) adds an abstract onGpsSignalWeak and lacks AMapNaviInfo/TrafficFacilityInfo. The stand-in AMapNavi fires only the route-calculation pair.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener {

	void onInitNaviFailure();

	void onInitNaviSuccess();

	void onStartNavi(int type);

	void onTrafficStatusUpdate();

	void onLocationChange(AMapNaviLocation location);

	void onGetNavigationText(int type, String text);

	void onGetNavigationText(String text);

	void onEndEmulatorNavi();

	void onArriveDestination();

	void onCalculateRouteSuccess(int[] routeIds);

	void onCalculateRouteFailure(int errorInfo);

	void notifyParallelRoad(int parallelRoadType);

	void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

	void OnUpdateTrafficFacility(TrafficFacilityInfo info);

	void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

	void showCross(AMapNaviCross cross);

	void hideCross();

	void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

	void showLaneInfo(AMapLaneInfo laneInfo);

	void hideLaneInfo();

	void onCalculateRouteSuccess(AMapCalcRouteResult result);

	void onCalculateRouteFailure(AMapCalcRouteResult result);

	void showModeCross(AMapModelCross modelCross);

	void hideModeCross();

	void updateAimlessModeStatistics(AimLessModeStat stat);

	void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

	void onNaviInfoUpdated(AMapNaviInfo naviInfo);

	void onNaviInfoUpdate(NaviInfo naviInfo);

	void updateCameraInfo(AMapNaviCameraInfo[] infos);

	void updateIntervalCameraInfo(AMapNaviCameraInfo first, AMapNaviCameraInfo second, int status);

	void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

	void onReCalculateRouteForYaw();

	void onReCalculateRouteForTrafficJam();

	void onArrivedWayPoint(int wayId);

	void onGpsOpenStatus(boolean enabled);

	void onNaviRouteNotify(AMapNaviRouteNotifyData data);

	void onPlayRing(int type);
}
