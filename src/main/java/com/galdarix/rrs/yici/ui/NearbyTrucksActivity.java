/*
 * Shows a map centred on a truck station passed in through the launching intent, draws the station
 * marker and a shaded circle around it, then asks a GPS web service for vehicles inside that
 * circle and adds one marker per vehicle. onCreate sets up the map first (listeners, camera,
 * station overlay) and then starts the network request. The Volley response handler fills the
 * shared vehicle list, writes a count into a text view and calls addMarker. Marker clicks store
 * the clicked marker in currentMarker so that a later touch on the map can hide its info window,
 * which getInfoWindow builds from the marker's title and snippet.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckStation;
import com.galdarix.rrs.yici.bean.VehicleOnline;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyTrucksActivity extends MyBaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener {
    private MapView mapView;
    private AMap aMap;
    private Button back_btn;
    private TextView online_num_text,total_num_text,outline_num_text;
    private TruckStation mTruckStation;
    /**
     * Last marker the user clicked; stays null until the first click, and onTouch checks for null
     * before using it.
     */
    private Marker currentMarker;
    private ProgressDialog progDialog  = null;
    /**
     * Replaced as a whole by each successful response, then read by addMarker; it starts empty, so
     * addMarker draws nothing before data arrives.
     */
    private List<VehicleOnline> mVehicleOnlines = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_trucks);
        // The station must be present: setUpMap and getTrucksInfo both read its coordinates and
        // distance without a null check.
        mTruckStation = (TruckStation) getIntent().getSerializableExtra("truckStation");
        total_num_text = findViewById(R.id.total_num_text);
        online_num_text = findViewById(R.id.online_num_text);
        outline_num_text = findViewById(R.id.outline_num_text);
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive the activity's onCreate before getMap is called in init, or the map
        // is not ready.
        mapView.onCreate(savedInstanceState);
        // init runs before getTrucksInfo so that aMap exists before the response handler can call
        // addMarker on it.
        init();
        getTrucksInfo();
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard keeps listeners and the station overlay from being added a second time if init
        // is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        back_btn = (Button) findViewById(R.id.nearby_trucks_back_btn);
        back_btn.setOnClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
        // The CameraPosition arguments are target, zoom, tilt and bearing, so the view opens on
        // the station at zoom 12, no tilt, rotated 30 degrees.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new com.amap.api.maps2d.model.CameraPosition(
                new com.amap.api.maps2d.model.LatLng(mTruckStation.getTruckStationLatitude(),mTruckStation.getTruckStationLongitude()),12,0,30)));
        // 地图自定义marker
        MarkerOptions options = new MarkerOptions();
        // Marker设置自定义的覆盖物
        options.position(new com.amap.api.maps2d.model.LatLng(mTruckStation.getTruckStationLatitude(),mTruckStation.getTruckStationLongitude()));
        options.draggable(true);
        options.title(mTruckStation.getName1());
        options.snippet(mTruckStation.getStras());
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.jidi)));
        aMap.addMarker(options);
        // The circle radius is the station's truck distance truncated to an int, so 5000.7 draws a
        // 5000 m circle; the request below sends the untruncated value as its search radius.
        aMap.addCircle(new CircleOptions().center(new com.amap.api.maps2d.model.LatLng(mTruckStation.getTruckStationLatitude(),mTruckStation.getTruckStationLongitude()))
                .radius(mTruckStation.getTruckDistance().intValue()).fillColor(Color.argb(50, 1, 1, 1))
                .strokeColor(Color.argb(50, 1, 1, 1)).strokeWidth(8));
    }
    @Override
    protected void onResume() {
        // MapView needs each lifecycle call forwarded from the host activity; each override here
        // passes its event on after the superclass handles it.
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    /**
     * 获取周边车辆信息
     */
    private void getTrucksInfo() {
        JSONObject object = new JSONObject();
        try {
            // A JSONException here is only printed, so the request still goes out with whatever
            // fields were already put.
            object.put("gpsLng", mTruckStation.getTruckStationLongitude());//gpsLng
            object.put("gpsLat", mTruckStation.getTruckStationLatitude());
            object.put("radius", mTruckStation.getTruckDistance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("周边车辆参数",object.toString());
        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        // The parameters are appended to the query string as the JSON object's text, and the null
        // body makes Volley send a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://gps.example:7777/GPSTrackWeb/gps/search/appnearonline?param=" + object, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dissmissProgressDialog();
                LogUtils.i("周边车辆",response.toString());
                try {
                    // The server signals success with a boolean field; when it is false, its msg
                    // field is shown instead of reading any result.
                    if(response.getBoolean("success")){
                        Type listType = new TypeToken<List<VehicleOnline>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Gson needs the TypeToken to keep the List<VehicleOnline> element type,
                        // which erasure would otherwise lose.
                        mVehicleOnlines = gson.fromJson(response.getJSONArray("result").toString(),listType);
                        if (mVehicleOnlines.size()==0){
                            Toast.makeText(getApplicationContext(),"附近没有车辆",Toast.LENGTH_SHORT).show();
                        }else {
                            // Counts vehicles whose status is anything other than "0"; for
                            // statuses "0", "1", "2" the text shows 2. The same "0" test picks the
                            // icon in addMarker.
                            int s=0;
                            for (int i=0;i<mVehicleOnlines.size();i++){
                                if(!mVehicleOnlines.get(i).getStatus().equals("0")){
                                    s++;
                                }
                            }
                            total_num_text.setText("共在线"+s+"辆");
                            addMarker();
                        }
                    }else {
                      Toast.makeText(getApplicationContext(),response.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed and the error is only logged;
                // the map keeps just the station overlay.
                dissmissProgressDialog();
                LogUtils.e("周边车辆",error.toString());
            }
        });
        // The dialog is shown only when a request is really queued, so the offline branch never
        // leaves a spinner that nothing would dismiss.
        if(Utils.isOnline(this)){
            requestQueue.add(jsonObjectRequest);
            showProgressDialog();
        }else {
            Toast.makeText(this,"网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 往地图上添加marker
     */
    protected void addMarker() {

        LatLng latLng = null;
        for (int i=0;i<mVehicleOnlines.size();i++){
            // The vehicle's y coordinate is passed as latitude and x as longitude, matching
            // LatLng's (latitude, longitude) order.
            latLng = new LatLng(mVehicleOnlines.get(i).getCurrentSmy(),mVehicleOnlines.get(i).getCurrentSmx());
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.draggable(true);
            options.title(mVehicleOnlines.get(i).getPlateNumber());
            options.snippet(mVehicleOnlines.get(i).getDriverMobile());
            // Status "0" gets one drawable and every other status gets the other, the same split
            // used by the count in onResponse.
            if (mVehicleOnlines.get(i).getStatus().equals("0")){
                options.icon(BitmapDescriptorFactory.
                        fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.outche)));
            }else {
                options.icon(BitmapDescriptorFactory.
                        fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.che)));
            }
            aMap.addMarker(options);
        }
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused; its settings are applied again on each show, and
        // setCancelable(false) keeps it open until a response or error arrives.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }
    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        // Does nothing when the dialog was never created, for example if a callback runs before
        // any show.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nearby_trucks_back_btn:
                this.finish();
                break;
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only the first touch-down hides the info window of the last clicked marker; moves and
        // lifts are ignored.
        if (motionEvent.getAction()==MotionEvent.ACTION_DOWN&&currentMarker!=null){
            currentMarker.hideInfoWindow();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a view here replaces the whole default info window, for the station marker and
        // the vehicle markers alike.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.poikeywordsearch_uri, null);
        TextView title = ((TextView) infoWindow.findViewById(R.id.title));
        title.setText(marker.getTitle());

        TextView snippet = ((TextView) infoWindow.findViewById(R.id.snippet));
        snippet.setText(marker.getSnippet());
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null is fine because getInfoWindow already returns a full view, so the map
        // never needs content from this method.
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        this.currentMarker=marker;
        marker.showInfoWindow();
        // Returning false leaves the map's default marker-click handling in place after the info
        // window is shown.
        return false;
    }
}
