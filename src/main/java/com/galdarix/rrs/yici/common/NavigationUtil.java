/*
 * Starts navigation to a destination through whichever of three map apps is installed, or through
 * a web navigation page in WebViewActivity when none is. toNav checks each package with
 * isInstallPackage, offers the installed ones in an XPopup list and passes the chosen label to the
 * matching launcher. Each launcher builds an app-specific URI and sends an intent restricted to
 * that app's package. The Baidu launcher first converts the coordinates with gaoDeToBaidu, while
 * the AMap and Tencent launchers pass them unchanged. Only the web fallback uses the start
 * coordinates.
 */
package com.galdarix.rrs.yici.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.ui.WebViewActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class NavigationUtil {

    /**
     * lat1/lon1 are the start point and lat2/lon2 the destination, and endAddress becomes the
     * destination's label.
     */
    public static void toNav(Context ctx,String endAddress,double lat1,double lon1,double lat2,double lon2){
        List<String> list = new ArrayList<>();
        if(isInstallPackage(ctx,"com.autonavi.minimap")){
            list.add("高德地图");
        }
        if(isInstallPackage(ctx,"com.baidu.BaiduMap")){
            list.add("百度地图");
        }
        if(isInstallPackage(ctx,"com.tencent.map")){
            list.add("腾讯地图");
        }
        // The list is copied into an array because asCenterList takes a String[], and the check
        // order above fixes the menu order.
        String[] strings = new String[list.size()];
        for (int i=0; i<strings.length; i++){
            strings[i] = list.get(i);
        }
        if(strings.length == 0){
            //打开第三方网页导航
            String naviWebUrl = getNaviWebUrl(lat1,lon1,endAddress,lat2,lon2);

            Intent intent = new Intent(ctx, WebViewActivity.class);
            intent.putExtra("url", naviWebUrl);
            ctx.startActivity(intent);
        }else{
            new XPopup.Builder(ctx)
            .asCenterList("请选择地图", strings,
            new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    // Dispatch goes by label text, so any label other than the first two, which
                    // can only be the third, reaches the Tencent launcher in "drive" mode.
                    if(text.equals("高德地图")){
                        goToGaodeNaviActivity(ctx,endAddress,lat2,lon2);
                    }else if(text.equals("百度地图")){
                        goToBaiduNaviActivity(ctx,lat2,lon2);
                    }else{
                        goToTenCentNaviActivity(ctx,"drive",endAddress,lat2,lon2);
                    }
                }
            }).show();
        }
    }

    /**
     * 起点为当前位置，终点为指定坐标
     * */
    public static void goToGaodeNaviActivity(Context context, String poiname, double lat, double lon) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=")
                .append(context.getString(R.string.app_name));
        // dname is URL-encoded so spaces and non-ASCII place names survive in the query string.
        stringBuffer.append("&dlat=").append(lat)
                .append("&dlon=").append(lon)
                .append("&dname=").append(Uri.encode(poiname))
                .append("&dev=0")
                .append("&t=2");
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(stringBuffer.toString()));
        // Restricting the intent to the package makes startActivity throw
        // ActivityNotFoundException rather than open another app when the package is missing;
        // toNav calls this only after checking installation.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static void goToBaiduNaviActivity(Context context,double lat,double lon) {
        // The conversion takes (lon, lat) and returns [lon, lat], so the URI writes bd[1] then
        // bd[0] to give latitude,longitude.
        double[] bd = gaoDeToBaidu(lon,lat);
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("baidumap://map/direction?destination="+bd[1]+","+bd[0]));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    /**mode 为出行方式
     * */
    public static void goToTenCentNaviActivity(Context context,String mode,String endAddress,double lat,double lon) {
        // endAddress is encoded but mode is inserted raw, so callers must pass a URI-safe mode
        // such as "drive".
        String geoUri = "qqmap://map/routeplan?type="+mode+"&to="+Uri.encode(endAddress)+"&tocoord="+lat+","+lon;
        System.out.println("tencent-location:"+geoUri);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(geoUri));
        intent.setPackage("com.tencent.map");
        context.startActivity(intent);

    }
    /**百度坐标转高德坐标，返回值为[经度,纬度] */
    public static double[] bdToGaoDe(double bdLat, double bdLon) {
        double gg_lat;
        double gg_lon;
        // Reverses gaoDeToBaidu by removing the fixed offsets first and then perturbing radius and
        // angle the other way; note that the arguments are (lat, lon) but the result is [lon,
        // lat].
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
        return new double[]{gg_lon,gg_lat};
    }

    /**高德坐标转百度坐标，返回值为[经度,纬度] */
    public static double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        double bd_lat;
        double bd_lon;
        // Converts to polar form, nudges the radius and the angle by small sine and cosine terms,
        // then adds the fixed offsets; the arguments here are in (lon, lat) order.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lon,bd_lat};
    }
    public static String getNaviWebUrl(double slat,double slng,String address,double endLat,double endLng){
        // The start point is written longitude first and has an empty name; only the destination
        // carries the encoded address.
        return new StringBuffer()
                .append("http://uri.amap.com/navigation?")
                .append("from=").append(slng).append(",").append(slat).append(",").append("")
                .append("&to=").append(endLng).append(",").append(endLat).append(",").append(Uri.encode(address))
                .toString();
    }

    public static  boolean isInstallPackage(Context ctx,String packageName) {
        boolean installed = false;
        // Asks the package manager: other apps' data directories are hidden from this process.
        try {
            // Flag 0 requests no extra package details, because only whether the call throws
            // matters.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
