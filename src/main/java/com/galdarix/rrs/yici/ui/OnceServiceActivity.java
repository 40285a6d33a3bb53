/*
 * Acts as a service menu: it shows the live weather for the saved city and opens a different
 * screen for each tapped entry. onCreate first creates the weather search and registers this
 * activity as its listener, then binds the views and click handlers, and only then starts the
 * asynchronous live-weather query. The result comes back through onWeatherLiveSearched, which
 * fills the city and report text and uses getWeatherResouce to pick an image for the weather
 * description. The oil entry opens its screen only after a location permission grant, while every
 * other entry starts its activity directly.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.galdarix.rrs.utils.PermissionUtil;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.oil.ui.OilActivity;
import com.galdarix.rrs.yici.oil.ui.OilListActivity;
import com.yanzhenjie.permission.runtime.Permission;

public class OnceServiceActivity extends MyBaseActivity implements View.OnClickListener,WeatherSearch.OnWeatherSearchListener {
    private Button back_btn;
    private TextView along_weather_btn,locaiton_tv,report_tv,gas_staticon_btn,illegal_inquiry_btn,nearby_speed_btn,mileage_calculation_btn,one_key_navi_btn;
    private ImageView weather_img;
    /**
     * Created in init and reused for each query; the query started in onCreate reports back to
     * this activity through the listener.
     */
    private WeatherSearch mweathersearch;
    private TextView tvOil;
    private TextView tvOilList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_once_service);
        // This order matters: the listener must be registered and the views bound before
        // searchliveweather starts, because the async callback writes into those views.
        init();//初始化天气
        initView();//初始化view
        searchliveweather();//获取天气
    }

    private void init(){
        mweathersearch = new WeatherSearch(this);//初始化查天气的实例
        mweathersearch.setOnWeatherSearchListener(this);//注册监听
    }

    private void initView(){
        back_btn=(Button)findViewById(R.id.once_service_back_btn);
        along_weather_btn=(TextView)findViewById(R.id.along_weather_btn);
        gas_staticon_btn=(TextView)findViewById(R.id.gas_staticon_btn);
        illegal_inquiry_btn=(TextView)findViewById(R.id.illegal_inquiry_btn);
        nearby_speed_btn=(TextView)findViewById(R.id.nearby_speed_btn);
        mileage_calculation_btn=(TextView)findViewById(R.id.mileage_calculation_btn);
        weather_img=(ImageView)findViewById(R.id.weather_img);
        locaiton_tv=(TextView)findViewById(R.id.weather_location_text);
        report_tv=(TextView)findViewById(R.id.weather_report_text);
        one_key_navi_btn=(TextView)findViewById(R.id.one_key_navi_btn);
        tvOil=(TextView)findViewById(R.id.tv_oil);
        tvOilList=(TextView)findViewById(R.id.tv_oil_list);

        back_btn.setOnClickListener(this);
        along_weather_btn.setOnClickListener(this);
        gas_staticon_btn.setOnClickListener(this);
        illegal_inquiry_btn.setOnClickListener(this);
        nearby_speed_btn.setOnClickListener(this);
        mileage_calculation_btn.setOnClickListener(this);
        one_key_navi_btn.setOnClickListener(this);
        tvOil.setOnClickListener(this);
        tvOilList.setOnClickListener(this);
    }

    /**
     * 实时天气查询
     */
    private void searchliveweather() {
        // The city stored in shared preferences is the query target, and WEATHER_TYPE_LIVE asks
        // for current conditions only, so the forecast callback is never the one that gets the
        // result.
        WeatherSearchQuery mquery = new WeatherSearchQuery(SharedPreferencesUtils.getCity(getApplicationContext()), WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        mweathersearch.setQuery(mquery);//设置查询参数
        mweathersearch.searchWeatherAsyn(); //异步查询天气
    }

    @Override
    public void onClick(View view) {
        // One Intent per click is reused by whichever branch runs; the anonymous permission
        // callback can capture it because it is never reassigned.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.once_service_back_btn:
                finish();
                break;
            case R.id.tv_oil:
                // The oil screen opens only from onGranted, after the location permission group is
                // granted; if it is not granted, no activity starts.
                new PermissionUtil(this).setCallBack(new PermissionUtil.CallBack() {
                    @Override
                    public void onGranted() {
                        intent.setClass(OnceServiceActivity.this,OilActivity.class);
                        startActivity(intent);
                    }
                }).showPermission(Permission.Group.LOCATION);
                break;
            case R.id.tv_oil_list:
                intent.setClass(OnceServiceActivity.this,OilListActivity.class);
                startActivity(intent);
                break;
            case R.id.along_weather_btn:
                intent.setClass(OnceServiceActivity.this,AlongWeatherActivity.class);
                startActivity(intent);
                break;
            case R.id.gas_staticon_btn:
                intent.setClass(OnceServiceActivity.this,GasStationAndGarageActivity.class);
                startActivity(intent);
                break;
            case R.id.illegal_inquiry_btn:
                intent.setClass(OnceServiceActivity.this,NearbyEntertainmentActivity.class);
                startActivity(intent);
                break;
            case R.id.nearby_speed_btn:
                intent.setClass(OnceServiceActivity.this,NearbySpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.mileage_calculation_btn:
                intent.setClass(OnceServiceActivity.this,MileageCalculationActivity.class);
                startActivity(intent);
                break;
            case R.id.one_key_navi_btn:
                intent.setClass(OnceServiceActivity.this,OneKeyNaviActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Matches the weather description text exactly against a fixed list of strings and returns the
     * matching drawable id. Any string not in the list, including null (equals on a literal
     * returns false for null), falls back to the same drawable as the first case, so the image
     * view always gets a valid resource.
     */
    private int getWeatherResouce(String weather){
        if ("晴".equals(weather)){
            return R.drawable.qing;
        }else if ("多云".equals(weather)){
            return R.drawable.duoyun;
        }else if ("阴".equals(weather)){
            return R.drawable.yin;
        }else if ("阵雨".equals(weather)){
            return R.drawable.zhenyu;
        }else if ("雷阵雨".equals(weather)){
            return R.drawable.leizhenyu;
        }else if ("雷阵雨并伴有冰雹".equals(weather)){
            return R.drawable.leizhenyubanyoubingbao;
        }else if ("雨夹雪".equals(weather)){
            return R.drawable.yujiaxue;
        }else if ("小雨".equals(weather)){
            return R.drawable.xiaoyu;
        }else if ("中雨".equals(weather)){
            return R.drawable.zhongyu;
        }else if ("大雨".equals(weather)){
            return R.drawable.dayu;
        }else if ("暴雨".equals(weather)){
            return R.drawable.baoyu;
        }else if ("大暴雨".equals(weather)){
            return R.drawable.dabaoyu;
        }else if ("特大暴雨".equals(weather)){
            return R.drawable.tedabaoyu;
        }else if ("阵雪".equals(weather)){
            return R.drawable.zhenxue;
        }else if ("小雪".equals(weather)){
            return R.drawable.xiaoxue;
        }else if ("中雪".equals(weather)){
            return R.drawable.zhongxue;
        }else if ("大雪".equals(weather)){
            return R.drawable.daxue;
        }else if ("暴雪".equals(weather)){
            return R.drawable.baoxue;
        }else if ("雾".equals(weather)){
            return R.drawable.wu;
        }else if ("冻雨".equals(weather)){
            return R.drawable.dongyu;
        }else if ("沙尘暴".equals(weather)){
            return R.drawable.shachenbao;
        }else if ("小雨-中雨".equals(weather)){
            return R.drawable.xiaoyuzhuanzhongy;
        }else if ("中雨-大雨".equals(weather)){
            return R.drawable.zhongyzhuanday;
        }else if ("大雨-暴雨".equals(weather)){
            return R.drawable.dayudaobaoy;
        }else if ("暴雨-大暴雨".equals(weather)){
            return R.drawable.baoyuzhuantdby;
        }else if ("大暴雨-特大暴雨".equals(weather)){
            return R.drawable.dabaopuzhuantedabaoy;
        }else if ("小雪-中雪".equals(weather)){
            return R.drawable.xiaoxuezhuanzhongxue;
        }else if ("中雪-大雪".equals(weather)){
            return R.drawable.zhongxuezhuandaxue;
        }else if ("大雪-暴雪".equals(weather)){
            return R.drawable.daxuezhuanbaoxue;
        }else if ("浮尘".equals(weather)){
            return R.drawable.fuchen;
        }else if ("扬沙".equals(weather)){
            return R.drawable.yangsha;
        }else if ("强沙尘暴".equals(weather)){
            return R.drawable.qiangshachebao;
        }else if ("飑".equals(weather)){
            return R.drawable.biao;
        }else if ("龙卷风".equals(weather)){
            return R.drawable.longjuanfeng;
        }else if ("弱高吹雪".equals(weather)){
            return R.drawable.ruogaochuixue;
        }else if ("轻霾".equals(weather)){
            return R.drawable.qingmai;
        }else if ("霾".equals(weather)){
            return R.drawable.mai;
        }else {
            return R.drawable.qing;
        }


    }
    /**
     * 实时天气查询回调
     * @param localWeatherLiveResult
     * @param resCode
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int resCode) {
        // Only the success result code leads to reading the result; any other code shows a generic
        // failure toast and leaves the placeholder views unchanged.
        if (resCode == AMapException.CODE_AMAP_SUCCESS) {
            if (localWeatherLiveResult!=null&&localWeatherLiveResult.getLiveResult()!=null){
                LocalWeatherLive weatherlive = localWeatherLiveResult.getLiveResult();
                locaiton_tv.setText(weatherlive.getCity());//设置城市
                // Weather text and temperature are joined directly with a degree sign appended, so
                // weather "W" with temperature "25" shows "W25℃".
                report_tv.setText(weatherlive.getWeather()+weatherlive.getTemperature()+"℃");
                weather_img.setBackgroundResource(getWeatherResouce(weatherlive.getWeather()));//设置天气对应图片
            }else {
                Toast.makeText(getApplicationContext(),"无结果",Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),"获取失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }
}
