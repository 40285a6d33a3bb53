package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galdarix.rrs.yici.app.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's plain screens: registers each one with MyApplication so that ExitApplication can
 * finish it, and reports pages to the analytics SDK as the other activities do.
 */
public class MyBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
