/*
 * Shows current weather and a short forecast for the city stored in SharedPreferences, using the
 * AMap weather search service. onCreate registers the activity with MyApplication, tints the
 * status bar and binds the views. It then fires two asynchronous searches, forecast first and live
 * second, and both report back to this activity through the OnWeatherSearchListener callbacks. The
 * live result fills the header and the first slot, while the forecast fills the date line and
 * slots two to five, so the two callbacks write separate views and may arrive in either order.
 * Weather text is mapped to icons by getWeatherResouce, and week numbers are mapped to Chinese day
 * names by getCnString.
 */
package com.galdarix.rrs.yici.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.MyApplication;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlongWeatherActivity extends Activity implements View.OnClickListener,
        WeatherSearch.OnWeatherSearchListener {

    /**
     * Set from getApplication in onCreate, where addActivity registers this screen with the
     * application object.
     */
    private MyApplication application = null;
    /**
     * mquery and mweathersearch are reused by both searches, so after onCreate they refer to the
     * live search; the forecast search has already been started by then and still reports through
     * the listener.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private TextView location_tv;
    private TextView date_tv;
    private TextView tmp_text;
    private TextView report_text;

    /**
     * Weekday labels for slots two to five; today's weekday goes into date_tv instead.
     */
    private TextView two_week_tv;
    private TextView three_week_tv;
    private TextView four_week_tv;
    private TextView five_week_tv;

    /**
     * one_day_night_tmp is filled with the live wind power, while the other four show day/night
     * temperatures from the forecast.
     */
    private TextView one_day_night_tmp;
    private TextView two_day_night_tmp;
    private TextView three_day_night_tmp;
    private TextView four_day_night_tmp;
    private TextView five_day_night_tmp;

    private ImageView one_weather_img;
    private ImageView two_weather_img;
    private ImageView three_weather_img;
    private ImageView four_weather_img;
    private ImageView five_weather_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        application.addActivity(this);
        // initSystemBar runs before setContentView, so the window flags and tint are set before
        // the layout is attached.
        initSystemBar();
        setContentView(R.layout.activity_along_weather);
        // initView must run before the searches, because their callbacks write to these view
        // fields, which would otherwise still be null.
        initView();
        searchforcastsweather();
        searchliveweather();

    }

    /**
     * The translucent flag is set only on KitKat and later, but the tint manager is enabled on
     * every version, with weather_bg_color as the status bar colour.
     */
    private void initSystemBar(){
        // 初始化状态栏为透明状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.weather_bg_color);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Setting ORs the flag into the window flags and clearing ANDs them with its complement,
        // so every other flag bit is left as it was; the change applies only once setAttributes
        // writes the params back.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 天气查询
     */
    private void searchforcastsweather() {
        // The city comes from SharedPreferencesUtils.getCity, and WEATHER_TYPE_FORECAST requests
        // the multi-day forecast delivered to onWeatherForecastSearched.
        mquery = new WeatherSearchQuery(SharedPreferencesUtils.getCity(getApplicationContext()), WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        // searchWeatherAsyn returns at once; the result arrives later through the listener set
        // above.
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    private void searchliveweather() {
        // Same setup as the forecast search but with WEATHER_TYPE_LIVE, whose result arrives in
        // onWeatherLiveSearched; a fresh WeatherSearch is created, so each query has its own
        // searcher.
        mquery = new WeatherSearchQuery(SharedPreferencesUtils.getCity(getApplicationContext()), WeatherSearchQuery.WEATHER_TYPE_LIVE);
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    private void initView() {
        location_tv = (TextView) findViewById(R.id.location_text);
        date_tv = (TextView) findViewById(R.id.date);
        tmp_text = (TextView) findViewById(R.id.tmp_text);
        report_text = (TextView) findViewById(R.id.report_text);

        two_week_tv = (TextView) findViewById(R.id.two_week_text);
        three_week_tv = (TextView) findViewById(R.id.three_week_text);
        four_week_tv = (TextView) findViewById(R.id.four_week_text);
        five_week_tv = (TextView) findViewById(R.id.five_week_text);

        one_day_night_tmp = (TextView) findViewById(R.id.one_day_night_tmp_text);
        two_day_night_tmp = (TextView) findViewById(R.id.two_day_night_tmp_text);
        three_day_night_tmp = (TextView) findViewById(R.id.three_day_night_tmp_text);
        four_day_night_tmp = (TextView) findViewById(R.id.four_day_night_tmp_text);
        five_day_night_tmp = (TextView) findViewById(R.id.five_day_night_tmp_text);

        one_weather_img = (ImageView) findViewById(R.id.one_weather_img);
        two_weather_img = (ImageView) findViewById(R.id.two_weather_img);
        three_weather_img = (ImageView) findViewById(R.id.three_weather_img);
        four_weather_img = (ImageView) findViewById(R.id.four_weather_img);
        five_weather_img = (ImageView) findViewById(R.id.five_weather_img);
    }

    /**
     * Maps an AMap weather description to an icon by exact string match, including range forms
     * such as 小雨-中雨. Anything not listed, including null, falls back to the qing icon, e.g. an
     * unknown phrase shows the same icon as 晴.
     */
    private int getWeatherResouce(String weatherName) {
        if ("晴".equals(weatherName))
            return R.drawable.qing;
        else if ("多云".equals(weatherName))
            return R.drawable.duoyun;
        else if ("阴".equals(weatherName))
            return R.drawable.yin;
        else if ("阵雨".equals(weatherName))
            return R.drawable.zhenyu;
        else if ("雷阵雨".equals(weatherName))
            return R.drawable.leizhenyu;
        else if ("雷阵雨并伴有冰雹".equals(weatherName))
            return R.drawable.leizhenyubanyoubingbao;
        else if ("雨夹雪".equals(weatherName))
            return R.drawable.yujiaxue;
        else if ("小雨".equals(weatherName))
            return R.drawable.xiaoyu;
        else if ("中雨".equals(weatherName))
            return R.drawable.zhongyu;
        else if ("大雨".equals(weatherName))
            return R.drawable.dayu;
        else if ("暴雨".equals(weatherName))
            return R.drawable.baoyu;
        else if ("大暴雨".equals(weatherName))
            return R.drawable.dabaoyu;
        else if ("特大暴雨".equals(weatherName))
            return R.drawable.tedabaoyu;
        else if ("阵雪".equals(weatherName))
            return R.drawable.zhenxue;
        else if ("小雪".equals(weatherName))
            return R.drawable.xiaoxue;
        else if ("中雪".equals(weatherName))
            return R.drawable.zhongxue;
        else if ("大雪".equals(weatherName))
            return R.drawable.daxue;
        else if ("暴雪".equals(weatherName))
            return R.drawable.baoxue;
        else if ("雾".equals(weatherName))
            return R.drawable.wu;
        else if ("冻雨".equals(weatherName))
            return R.drawable.dongyu;
        else if ("沙尘暴".equals(weatherName))
            return R.drawable.shachenbao;
        else if ("小雨-中雨".equals(weatherName))
            return R.drawable.xiaoyuzhuanzhongy;
        else if ("中雨-大雨".equals(weatherName))
            return R.drawable.zhongyzhuanday;
        else if ("大雨-暴雨".equals(weatherName))
            return R.drawable.dayudaobaoy;
        else if ("暴雨-大暴雨".equals(weatherName))
            return R.drawable.baoyuzhuantdby;
        else if ("大暴雨-特大暴雨".equals(weatherName))
            return R.drawable.dabaopuzhuantedabaoy;
        else if ("小雪-中雪".equals(weatherName))
            return R.drawable.xiaoxuezhuanzhongxue;
        else if ("中雪-大雪".equals(weatherName))
            return R.drawable.zhongxuezhuandaxue;
        else if ("大雪-暴雪".equals(weatherName))
            return R.drawable.daxuezhuanbaoxue;
        else if ("浮尘".equals(weatherName))
            return R.drawable.fuchen;
        else if ("扬沙".equals(weatherName))
            return R.drawable.yangsha;
        else if ("强沙尘暴".equals(weatherName))
            return R.drawable.qiangshachebao;
        else if ("飑".equals(weatherName))
            return R.drawable.biao;
        else if ("龙卷风".equals(weatherName))
            return R.drawable.longjuanfeng;
        else if ("弱高吹雪".equals(weatherName))
            return R.drawable.ruogaochuixue;
        else if ("轻霾".equals(weatherName))
            return R.drawable.qingmai;
        else if ("霾".equals(weatherName))
            return R.drawable.mai;
        else
            return R.drawable.qing;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng and JPush session timing are paired with the calls in onPause, so each visit is
        // measured from resume to pause.
        MobclickAgent.onResume(this);
        //JPush 统计时长
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        //JPush 统计时长
        JPushInterface.onPause(this);
    }

    /**
     * Fills only the header views and slot one, so it never overwrites what the forecast callback
     * has written.
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Only CODE_AMAP_SUCCESS counts as success. Any other code shows a failure toast, and an empty
        // result shows a no-result toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // A success code can still carry no live data, so both the result and getLiveResult
            // are checked before any view is touched.
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherlive = localWeatherLiveResult.getLiveResult();
                // The live result drives the header: the temperature with a degree sign, province
                // and city joined by a dot, and the weather text. Slot one gets the wind power,
                // e.g. 3 shows 风力：3级, plus the icon for the current weather.
                tmp_text.setText(weatherlive.getTemperature() + "°");
                location_tv.setText(weatherlive.getProvince() + "•" + weatherlive.getCity());
                report_text.setText(weatherlive.getWeather());
                one_day_night_tmp.setText("风力：" + weatherlive.getWindPower() + "级");
                one_weather_img.setBackgroundResource(getWeatherResouce(weatherlive.getWeather()));
            } else {
                Toast.makeText(getApplicationContext(), "无结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Every level down to a non-empty forecast list must be present; otherwise a no-result
            // toast is shown.
            if (localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null
                    && localWeatherForecastResult.getForecastResult().getWeatherForecast() != null
                    && localWeatherForecastResult.getForecastResult().getWeatherForecast().size() > 0) {
                List<LocalDayWeatherForecast> weatherforecast = localWeatherForecastResult.getForecastResult().getWeatherForecast();
                // Index 0 is today and only updates the date line. Indices 1 to 4 fill slots two
                // to five with the weekday, the day/night temperature and the daytime weather
                // icon, e.g. 25 and 18 show 25/18℃. Entries past index 4 are ignored.
                for (int i = 0; i < weatherforecast.size(); i++) {
                    switch (i) {
                        case 0:
                            // getWeek is parsed as an integer before lookup, so it must hold a
                            // digit string such as "3", which gives 星期三.
                            date_tv.setText(weatherforecast.get(i).getDate() + "   " + "星期" + getCnString(Integer.parseInt(weatherforecast.get(i).getWeek())));
                            break;
                        case 1:
                            two_week_tv.setText("星期" + getCnString(Integer.parseInt(weatherforecast.get(i).getWeek())));
                            two_day_night_tmp.setText(weatherforecast.get(i).getDayTemp() + "/" + weatherforecast.get(i).getNightTemp() + "℃");
                            two_weather_img.setBackgroundResource(getWeatherResouce(weatherforecast.get(i).getDayWeather()));
                            break;
                        case 2:
                            three_week_tv.setText("星期" + getCnString(Integer.parseInt(weatherforecast.get(i).getWeek())));
                            three_day_night_tmp.setText(weatherforecast.get(i).getDayTemp() + "/" + weatherforecast.get(i).getNightTemp() + "℃");
                            three_weather_img.setBackgroundResource(getWeatherResouce(weatherforecast.get(i).getDayWeather()));
                            break;
                        case 3:
                            four_week_tv.setText("星期" + getCnString(Integer.parseInt(weatherforecast.get(i).getWeek())));
                            four_day_night_tmp.setText(weatherforecast.get(i).getDayTemp() + "/" + weatherforecast.get(i).getNightTemp() + "℃");
                            four_weather_img.setBackgroundResource(getWeatherResouce(weatherforecast.get(i).getDayWeather()));
                            break;
                        case 4:
                            five_week_tv.setText("星期" + getCnString(Integer.parseInt(weatherforecast.get(i).getWeek())));
                            five_day_night_tmp.setText(weatherforecast.get(i).getDayTemp() + "/" + weatherforecast.get(i).getNightTemp() + "℃");
                            five_weather_img.setBackgroundResource(getWeatherResouce(weatherforecast.get(i).getDayWeather()));
                            break;
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), "无结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts AMap's week number 1 to 7 into a Chinese day character, with 7 giving 日 for Sunday;
     * any other value yields an empty string, leaving the label as just 星期.
     */
    private String getCnString(int day) {
        String week = "";
        switch (day) {
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            case 7:
                week = "日";
                break;
        }
        return week;
    }

    @Override
    public void onClick(View v) {

    }
}
