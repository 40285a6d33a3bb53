/*
 * A full-screen popup with two wheels for picking a province and one of its cities, loaded from
 * the city.json asset. The constructor must keep its order: parse the asset into mJsonObj, build
 * the province array and the province-to-cities map from it, attach the province wheel, then fill
 * the city wheel for the current province. Wheel changes keep mCurrentCityName, the public result
 * callers read, as the province name followed by the city name. The OK button only dismisses.
 */
package com.galdarix.rrs.yici.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.wheelview.ArrayWheelAdapter;
import com.galdarix.rrs.yici.wheelview.OnWheelChangedListener;
import com.galdarix.rrs.yici.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPopupWindow  extends PopupWindow implements OnWheelChangedListener{
    private Context mContext;
    private WheelView mProvince;
    private WheelView mCity;

    private JSONObject mJsonObj;
    private String[] mProvinceDatas;
    /**
     * Keyed by province name. A province whose entry has no "c" array gets no key here.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    private String mCurrentProviceName;
    /**
     * Starting value only. The constructor's updateCities overwrites it with the current province
     * plus its first city.
     */
    public String mCurrentCityName = "北京东城区";
    private Button ok_btn;

    public CityPopupWindow(Context context){
        this.mContext = context;

        initJsonData();
        View view = View.inflate(context, R.layout.city_popup_window, null);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(fadeInAnimation);
        LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.wheel_layout);
        popLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside or the back key close the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.update();

        initDatas();
        initView(view);
        updateCities();
    }

    private void initView(View view){
        mProvince = (WheelView) view.findViewById(R.id.id_province);
        mCity = (WheelView) view.findViewById(R.id.id_city);
        ok_btn = (Button) view.findViewById(R.id.ok_btn);
        mProvince.setAdapter(new ArrayWheelAdapter<String>(mProvinceDatas));
        //添加change事件
        mProvince.addChangingListener(this);
        //添加change事件
        mCity.addChangingListener(this);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initDatas() {
        try {
            // The expected shape is {"citylist":[{"p":province,"c":[{"n":city,"a":[...]}]}]}. Only
            // the "p" and "n" names are kept.
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            mProvinceDatas = new String[jsonArray.length()];
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("p");

                mProvinceDatas[i] = province;

                JSONArray jsonCs = null;
                try {
                    jsonCs = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    // A province without "c" keeps its name in mProvinceDatas but gets no map
                    // entry, a case that updateCities and onChanged both handle.
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.length()];
                for (int j=0; j<jsonCs.length(); j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("n");
                    mCitiesDatas[j] = city;
                    try {
                        jsonCity.getJSONArray("a");
                    } catch (Exception e) {
                        // a city without areas is allowed
                    }
                }
                mCitisDatasMap.put(province, mCitiesDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed tree is released once the names have been copied out, so it is not held for
        // the life of the popup.
        mJsonObj = null;
    }

    private void updateCities() {
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            // A province with no cities gets a single empty entry, so the city wheel is never
            // empty and cities[0] below is always valid.
            cities = new String[] { "" };
        }
        mCity.setAdapter(new ArrayWheelAdapter<String>(cities));
        mCity.setCurrentItem(0);
        // Example: province "北京" whose first city is "东城区" gives "北京东城区". With no cities the
        // result is just the province name.
        mCurrentCityName = mCurrentProviceName + cities[0];

    }
    private void initJsonData() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream is = mContext.getAssets().open("city.json");
            int len = -1;
            byte[] buf = new byte[1024];
            // The asset is copied in 1024-byte chunks until read returns -1.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            is.close();
            // decode the whole file at once so multi-byte characters are not split at buffer ends
            mJsonObj = new JSONObject(new String(out.toByteArray(), "gbk"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            int pCurrent = mProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            int cCurrent = mCity.getCurrentItem();
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            // Example: city wheel index 2 gives the province name plus cities[2]. A province
            // without a map entry gives only its own name.
            mCurrentCityName = mCurrentProviceName + (cities == null ? "" : cities[cCurrent]);
        }
    }
}
