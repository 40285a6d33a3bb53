/*
 * Obtains the device's position through the AMap location SDK and reports latitude, longitude and
 * an address to one registered LocationListener. getLocation starts a client whose callback stores
 * the coordinates in the lat and lng fields. It then either reports the SDK's own address or, when
 * that is empty, starts an asynchronous reverse-geocode query whose listener reads those same
 * fields to report the formatted address. Set the listener before calling getLocation, since each
 * callback checks it only when it fires and drops the result if it is null. An SDK error, a null
 * location or a failed geocode ends in LocationFail instead.
 */
package com.galdarix.rrs.yici.common;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class LocationUtil {
    Context ctx;
    private LocationListener locationListener;
    public LocationUtil(Context context){
        this.ctx = context;
    }

    /**
     * Each call builds a new client, so repeated calls run separate requests, and each client
     * stops itself inside its first callback whatever the outcome.
     */
    public void getLocation(){
        AMapLocationClient mLocationClient = new AMapLocationClient(ctx);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if(aMapLocation != null){
                    // Error code 0 is the only case treated as success, and lat and lng are
                    // written only here, so after a failure they keep the values from any earlier
                    // success.
                    if (aMapLocation.getErrorCode() == 0){
                        String address = aMapLocation.getAddress();
                        lat=String.valueOf(aMapLocation.getLatitude());
                        lng=String.valueOf(aMapLocation.getLongitude());
                        if(!TextUtils.isEmpty(address)){
                            if(locationListener != null){
                                locationListener.LocationSuc(lat,lng,address);
                            }
                        }else{
                            //定位未返回地址,用Geocode获取地址
                            GeocodeSearch locSearch = new GeocodeSearch(ctx);
                            //设置回调监听
                            locSearch.setOnGeocodeSearchListener(locSearchListener);
                            // Reverse-geocodes the same coordinates with a search radius of 200 in
                            // the AMap coordinate system; the answer arrives later in
                            // locSearchListener, which reports it with the lat and lng fields set
                            // just above.
                            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude()), 200,GeocodeSearch.AMAP);
                            //异步查询
                            locSearch.getFromLocationAsyn(query);
                        }
                    }else{
                        if(locationListener != null){
                            locationListener.LocationFail();
                        }
                    }
                }else{
                    if(locationListener != null){
                        locationListener.LocationFail();
                    }
                }
                // Stopping after the first callback ends the repeating updates that
                // setOnceLocation(false) and setInterval(1000) below would otherwise keep
                // delivering; a pending geocode request still completes.
                mLocationClient.stopLocation();
            }
        });
        //实例化定位客户端配置属性
        AMapLocationClientOption locationOption  = new AMapLocationClientOption();

        // High-accuracy mode with GPS preferred; the 4000 ms HTTP timeout bounds the network part
        // of each request.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //是否单次定位
        locationOption.setOnceLocation(false);
        //是否等待wifi刷新
        locationOption.setWifiActiveScan(false);
        //是否使用模拟位置
        locationOption.setMockEnable(false);
        //定位请求间隔
        locationOption.setInterval(1000);
        //设置网络请求超时时间
        locationOption.setHttpTimeOut(4000);
        //是否优先使用GPS定位
        locationOption.setGpsFirst(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(locationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /** 地址编码监听
     */
    private GeocodeSearch.OnGeocodeSearchListener locSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // Any code but AMap's search success code, or a missing formatted address, is reported
            // as failure.
            if(rCode == AMapException.CODE_AMAP_SUCCESS){
                if(regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null){
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    if(locationListener != null){
                        // Reports the lat and lng fields last written by the location callback,
                        // not coordinates taken from the geocode result.
                        locationListener.LocationSuc(lat,lng,formatAddress);
                    }
                }else{
                    if(locationListener != null){
                        locationListener.LocationFail();
                    }
                }
            }else{
                if(locationListener != null){
                    locationListener.LocationFail();
                }
            }
        }

        // Forward geocoding is never requested through this listener, so this callback has nothing
        // to do.
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    /**
     * Shared between the location callback, which writes them as decimal strings, and the geocode
     * listener, which reads them; they stay null until the first successful fix.
     */
    String lat;
    String lng;

    /**
     * Returns this so setup can be chained, as in new
     * LocationUtil(ctx).setLocationListener(l).getLocation(); replacing the listener while a
     * request is pending redirects its result.
     */
    public LocationUtil setLocationListener(LocationListener locationListener){
        this.locationListener = locationListener;
        return this;
    }

    /**
     * Each location callback leads to exactly one of these two calls, except that a successful fix
     * with an empty address defers the call until the geocode result arrives.
     */
    public interface LocationListener{
        /**
         * 定位成功
         * @param lat 纬度
         * @param lng 经度
         * @param address 地址
         */
        void LocationSuc(String lat,String lng,String address);

        /**定位失败*/
        void LocationFail();
    }
}
