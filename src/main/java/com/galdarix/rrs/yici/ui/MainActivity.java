/*
 * Splash screen: it registers with the application, starts the GPS service, and after two seconds
 * asks for agreement to the user terms and privacy policy, which is remembered under "xieyi". Once
 * the terms are accepted it requests the home page ads, and each outcome of that request ends by
 * opening HomeActivity and finishing. The ads are attached only when a response arrives. Declining
 * the terms closes the splash without going further. The shortcut methods keep a one-time
 * "yici_shortcut" flag, so the launcher shortcut is requested only once.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.MyApplication;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.AD;
import com.galdarix.rrs.yici.common.SharedPrefsUtil;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.service.GpsService;
import com.galdarix.rrs.yici.view.YinsiDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{

    private MyApplication application = null;
    private List<AD> ads;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        application.addActivity(this);
        // Window features must be requested before setContentView, so the title and full-screen
        // changes come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置为全屏
        setContentView(R.layout.activity_main);
        imageView = (ImageView) findViewById(R.id.iv);
        // From Android 8.0 a service started this way must be launched with startForegroundService
        // and must itself call startForeground. Older versions use a plain start.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            startForegroundService(new Intent(this, GpsService.class));
        }else{
            startService(new Intent(this, GpsService.class));
        }
        // Posting on the image view delays the terms check by 2000 ms, and the guard keeps the
        // dialog off a screen that is already closing.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) { // the user may have left the splash already
                    xieyi();
                }
            }
        }, 2000);
    }

    private void getAD() {
        JSONObject sendJsonObject = new JSONObject();
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        // This is a POST with a null body, and the reply's "result" array is parsed into AD
        // objects.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app.yici.example/liip/rest/truck/meta/getHomepagead", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // ads is reset before parsing. If "result" is missing, the
                            // JSONException leaves an empty list, and HomeActivity still receives
                            // an "ads" extra.
                            ads = new ArrayList<>();
                            Type listType = new TypeToken<List<AD>>() {
                            }.getType();
                            Gson googleJson = new Gson();
                            ads = googleJson.fromJson(jsonObject.getJSONArray("result").toString(), listType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, HomeActivity.class);
                        intent.putExtra("ads", (Serializable) ads);
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors, like the offline branch below, open HomeActivity without an
                // "ads" extra.
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //判断网络
        if (Utils.isOnline(this)) {
            mQueue.add(jsonObjectRequest);
        } else {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 用户协议与隐私政策
     */
    private void xieyi() {
        SharedPrefsUtil sp = SharedPrefsUtil.getInstance();
        // 0 is the default on a fresh install and means the terms have not been accepted.
        // Confirming stores 1, so the dialog appears only until the first acceptance.
        int type = sp.getInt("xieyi", 0);
        if (type == 0) {
            YinsiDialog dialog = new YinsiDialog(this);
            dialog.show();
            dialog.setClicklistener(new YinsiDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                    sp.putInt("xieyi", 1);
                    getAD();
                }

                @Override
                public void doCancel() {
                    // Declining finishes the splash without loading ads or opening the home
                    // screen.
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            getAD();
        }
    }

    public void checkShortCut() {
        SharedPreferences sp = getSharedPreferences("yici_sharepreference",MODE_PRIVATE);
        // This reads false the first time. After the shortcut request is sent the flag is
        // committed synchronously, so later calls return at once.
        boolean mHadAddShortCut = sp.getBoolean("yici_shortcut",false);
        if (mHadAddShortCut) {
            return;
        }
        addShortCut();
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("yici_shortcut",true);
        edit.commit();

    }

    public void addShortCut() {

        // This is the launcher's install-shortcut broadcast. "duplicate" set to false asks for no
        // second icon, and the launch intent points back at this same activity.
        Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,this.getString(R.string.app_name));
        shortCutIntent.putExtra("duplicate", false);

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClassName(this, this.getClass().getName());

        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
        sendBroadcast(shortCutIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDKs get matching resume and pause calls for this screen.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
