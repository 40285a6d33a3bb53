/*
 * Shows one vehicle's GPS history for a trip on an AMap 2D map, along with online statistics.
 * onCreate reads "hbdh" and "carno" from the intent and passes the saved state to the MapView. It
 * then calls init to bind the views and getGPSHistory to request the track. A successful response
 * fills the online and offline hours, the online rate and two status labels. It then converts the
 * "track" pairs into latLngs and draws start/end markers, a blue polyline and a fitted camera.
 * Finally it adds icon markers with radius circles for the pickup, delivery and "hzlist" points.
 * The lifecycle overrides forward each callback to the MapView.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TPoint;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class TrajectoryActivity extends MyBaseActivity implements View.OnClickListener{

    /**
     * Track points in server order. They are only appended, so a second response would add to the
     * first track instead of replacing it.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * First and last entries of latLngs. zoomToSpan needs both to be non-null.
     */
    protected LatLng startPoint;
    protected LatLng endPoint;
    private AMap aMap;
    private MapView mapView;
    private Button back_btn;
    private ProgressDialog mProgressDialog;
    private TextView zxsj,lxsj,zxl,clzt_tv,dbzt_tv,hbdh_tv,carno_tv;
    private LinearLayout trajectory_right_top_layout;
    /**
     * hbdh is shown in the header and also sent as the request's tripId; carno is only displayed.
     */
    private String hbdh,carno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        hbdh=getIntent().getStringExtra("hbdh");
        carno=getIntent().getStringExtra("carno");
        mapView = (MapView) findViewById(R.id.map);
        // The saved state is passed to the map view before init calls getMap.
        mapView.onCreate(savedInstanceState);
        mProgressDialog= new ProgressDialog(this);
        init();
        // Called only after init, because the response callbacks write to the views and the map
        // that init binds.
        getGPSHistory();
    }
    private void init() {
        // Keeps an existing map instead of fetching it again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        back_btn=(Button)findViewById(R.id.trajectory_back_btn);
        zxsj=(TextView)findViewById(R.id.zxsj_tv);
        lxsj=(TextView)findViewById(R.id.lxsj_tv);
        zxl=(TextView)findViewById(R.id.zxl_tv);
        clzt_tv=(TextView)findViewById(R.id.clzt_tv);
        dbzt_tv=(TextView)findViewById(R.id.dbzt_tv);
        trajectory_right_top_layout=(LinearLayout)findViewById(R.id.trajectory_right_top_layout);
        hbdh_tv=(TextView)findViewById(R.id.hbdh_tv);
        carno_tv=(TextView)findViewById(R.id.carno_tv);
        back_btn.setOnClickListener(this);
        hbdh_tv.setText(hbdh);
        carno_tv.setText(carno);

    }
    //请求gps历史轨迹
    private void getGPSHistory() {
        // Insertion order is kept, so anything iterating the map sees "type" before "tripId".
        LinkedHashMap<String, String> map=new LinkedHashMap<>();
        map.put("type","all");
        map.put("tripId",hbdh);
        String url= Utils.getUrl("http://gps.tracking.example:7777/GPSTrackWeb/gps/search/triptrack",map);
        RequestQueue requestQueue= VolleyUtil.getInstance(this);
        LogUtils.d("历史轨迹url",url);
        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("历史轨迹",response.toString());
                // The dialog is closed before parsing, so it disappears even when parsing fails.
                mProgressDialog.cancel();
                 try {
                     if (response.getBoolean("success")) {
                         // getInt throws if either key is missing. The catch below then skips
                         // every later step, including all the drawing.
                         int running_status=response.getInt("status");
                         int arrive_status =response.getInt("standard");
                         //设置在线时间、离线时间、在线率
                         zxsj.setText(response.getString("online")+"小时");
                         lxsj.setText(response.getString("offline")+"小时");
                         zxl.setText(response.getString("onrate")+"%");

                         //车辆状态 0：离线，1：在线
                         switch (running_status){
                            case 0:
                                clzt_tv.setText("离线");
                                break;
                            case 1:
                                clzt_tv.setText("在线");
                                break;
                        }
                         //达标状态 0：未计算，1：不达标，2：达标
                        switch (arrive_status){
                            case 0:
                                dbzt_tv.setText("未计算");
                                break;
                            case 1:
                                dbzt_tv.setText("不达标");
                                break;
                            case 2:
                                dbzt_tv.setText("达标");
                                break;
                        }
                         //gps轨迹
                        Type type = new TypeToken<Double[][]>(){}.getType();
                        Double [][] track;
                        Double longitude;
                        Double latitude;
                        track= new Gson().fromJson(response.getJSONArray("track").toString(),type);
                        for(Double[] d:track){
                            longitude=d[0];
                            latitude=d[1];
                            LatLng latLng=new LatLng(latitude,longitude);
                            latLngs.add(latLng);
                        }
                        // With no track points, only the toast appears: no start/end marker, line
                        // or camera move. The site markers below are still drawn.
                        if(latLngs.size()>0){
                            startPoint=latLngs.get(0);
                            endPoint=latLngs.get(latLngs.size()-1);
                            addMarker();
                            addPolyline();
                            zoomToSpan();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "还没有轨迹点",Toast.LENGTH_SHORT).show();
                        }
                        //提货点坐标
                        List<TPoint> list;
                        Type type1 = new TypeToken<List<TPoint>>(){}.getType();
                        list= new Gson().fromJson(response.getJSONArray("start").toString(),type1);
                        addTMarkers(list);
                        //配送点坐标
                        Type type2 = new TypeToken<List<TPoint>>(){}.getType();
                        list= new Gson().fromJson(response.getJSONArray("end").toString(),type2);
                        addDMarkers(list);
                        //核准点坐标
                        Type type3 = new TypeToken<List<TPoint>>(){}.getType();
                        list= new Gson().fromJson(response.getJSONArray("hzlist").toString(),type3);
                        addZMarkers(list);

                    } else {
                         Toast.makeText(getApplicationContext(), response.getString("msg"),Toast.LENGTH_SHORT).show();
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("历史轨迹",error.toString());
                mProgressDialog.cancel();
                // Timeouts are recognised by matching the error's string form. Every other failure
                // gets the generic retry message.
                if(error.toString().contains("TimeoutError")){
                    Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                }
                else {
                 Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }            }
         });
        // Volley waits 20 s on the first attempt and allows one retry. With a backoff multiplier
        // of 1, the retry's timeout grows by 100 % to 40 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0F));
        // When offline, nothing is queued and the dialog stays hidden.
        if ( Utils.isOnline(this)) {
            requestQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
    //添加提货点marker
    private void addTMarkers(List<TPoint> list) {
        for(int i=0;i<list.size();i++){
            // The site's smy is used as latitude and smx as longitude.
            LatLng latLng = new LatLng(list.get(i).getSmy(),list.get(i).getSmx());
            aMap.addMarker(new MarkerOptions().position(latLng).
                    title(list.get(i).getSitename()).draggable(false).icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.t_point_icon))));            //圆圈
            // The radius is scaled by 1000 because AMap circle radii are in metres, so a site
            // radius of 0.5 draws a 500 m circle; the extra factor of 1 changes nothing. The fill
            // is the same blue at alpha 20 of 255, nearly transparent.
            CircleOptions circleOptions = new CircleOptions().center(latLng).radius(list.get(i).getRadius()*1000*1).fillColor(Color.argb(20,0,137,236));
            // The outline uses a stronger alpha of 100, so the circle's edge stays visible over
            // the faint fill.
            circleOptions.strokeColor(Color.argb(100, 21,149,238));
            circleOptions.strokeWidth(2);
            aMap.addCircle(circleOptions);
          }
    }
    //添加配送点marker
    private void addDMarkers(List<TPoint> list) {
        // Same drawing as addTMarkers, with the delivery icon in place of the pickup icon.
        for(int i=0;i<list.size();i++){
            LatLng latLng = new LatLng(list.get(i).getSmy(),list.get(i).getSmx());
            aMap.addMarker(new MarkerOptions().position(latLng).
                    title(list.get(i).getSitename()).draggable(false).icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d_point_icon))));
            //圆圈
            CircleOptions circleOptions = new CircleOptions().center(latLng).radius(list.get(i).getRadius()*1000*1).fillColor(Color.argb(20,0,137,236));
            circleOptions.strokeColor(Color.argb(100, 21,149,238));
            circleOptions.strokeWidth(2);
            aMap.addCircle(circleOptions);
           }
    }
     //添加核准点marker
    private void addZMarkers(List<TPoint> list) {
        // Same drawing again, with the hzlist icon. All three groups share the same circle
        // colours.
        for(int i=0;i<list.size();i++){
            LatLng latLng = new LatLng(list.get(i).getSmy(),list.get(i).getSmx());
            aMap.addMarker(new MarkerOptions().position(latLng).
                    title(list.get(i).getSitename()).draggable(false).icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h_point_icon))));
            //圆圈
            CircleOptions circleOptions = new CircleOptions().center(latLng).radius(list.get(i).getRadius()*1000*1).fillColor(Color.argb(20,0,137,236));
            circleOptions.strokeColor(Color.argb(100, 21,149,238));
            circleOptions.strokeWidth(2);
            aMap.addCircle(circleOptions);
          }
    }

    /**
     * Centres the camera on the most recent track point at zoom level 12, and does nothing when
     * the track is empty.
     */
    private void moveToForbiddenCity() {
        if(latLngs.size()>0){
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLngs.get(latLngs.size()-1), 12F);
        aMap.moveCamera(update);
        }
    }

    /**
     * 设置合适的视野，能显示所有的线的两个端点位置
     */
    public void zoomToSpan() {
        // Only runs once a track has set both endpoints. The null check on aMap is a second guard.
        if (startPoint != null&&endPoint !=null) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = getLatLngBounds();
            // Fits the bounds with 50 pixels of padding on each side.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
         }
    }

    /**
     * 根据起点和终点构建视野范围
     */
    protected LatLngBounds getLatLngBounds() {
        // Only the first and last points define the box, so track points lying outside it are not
        // guaranteed to be in view.
        LatLngBounds.Builder b = LatLngBounds.builder();
         b.include(new LatLng(startPoint.latitude, startPoint.longitude));
         b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return b.build();
    }

    /** 往地图上添加marker */
    private void addMarker() {
        // Zero points draw nothing. One point gets a single car icon, and two or more get a start
        // icon on the first point and an end icon on the last.
        int count=latLngs.size();
        if(count!=0){
            if(count!=1){
                MarkerOptions options = new MarkerOptions()
                        .position(latLngs.get(0))
                        .draggable(true).icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.start)));            aMap.addMarker(options);

                MarkerOptions options1 = new MarkerOptions()
                        .position(latLngs.get(latLngs.size()-1))
                        .draggable(true).icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.end)));            aMap.addMarker(options1);
            }
            else {
                MarkerOptions options = new MarkerOptions()
                        .position(latLngs.get(0))
                        .draggable(true).icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.car)));            aMap.addMarker(options);

            }

        }

    }
    /**
     * Joins the points in list order with an 8-pixel blue line. A one-point track yields a line
     * with a single vertex.
     */
    private void addPolyline() {
        PolylineOptions polylineOptions = new PolylineOptions().
                color(Color.BLUE).width(8);
        for(LatLng latLng:latLngs){
            polylineOptions.add(latLng);
        }
        aMap.addPolyline(polylineOptions);
     }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls super first and then forwards the same callback to the map
        // view.
        mapView.onResume();
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle that onCreate later passes back
        // to it.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view together with the activity.
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        switch (v.getId()){
            case R.id.trajectory_back_btn:
                finish();
                break;
        }
    }
}
