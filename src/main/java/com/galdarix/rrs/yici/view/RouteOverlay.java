/*
 * Draws a driving route on an AMap 2D map through the library's DrivingRouteOverlay and changes
 * only its look. Points along the path use the car drawable, and the route line is drawn with
 * width 8.
 */
package com.galdarix.rrs.yici.view;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.galdarix.rrs.yici.R;

import java.util.List;

public class RouteOverlay extends DrivingRouteOverlay {
    public RouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
        super(context, amap, drivePath, latLonPoint, latLonPoint1);
    }

    /**
     * Same as the first constructor, but forwards an extra list of points to the base class.
     */
    public RouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1, List<LatLonPoint> list) {
        super(context, amap, drivePath, latLonPoint, latLonPoint1, list);
    }

    @Override
    public void addToMap() {
        // Only delegates; drawing and removal are done by the base overlay.
        super.addToMap();
    }

    @Override
    public void removeFromMap() {
        super.removeFromMap();
    }

    @Override
    protected BitmapDescriptor getPassedByBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.car);
    }

    @Override
    protected float getBuslineWidth() {
        return 8f;
    }
}
