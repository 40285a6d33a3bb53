/*
 * Shows the about screen: the app name and installed version, a support phone number fetched from
 * the server, links to two other screens, and sharing to WeChat friends or Moments. onCreate wires
 * the views, initializes ShareSDK and starts the phone request. The share button opens a
 * ShareDialog, and the item chosen there builds a webpage share for one platform. The activity
 * itself is the ShareSDK listener: each callback only posts a message code to the handler, which
 * turns it into a toast on the thread that created the activity.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.ShareDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends MyBaseActivity implements View.OnClickListener, PlatformActionListener {
    //关于我们 back_btn
    private Button back_btn;
    ShareDialog shareDialog;
    private Button share_btn;
    private TextView yunwei_phone_tv; //运维电话
    private TextView version_tv;
    private TextView tx1; //使用帮助
    private TextView tx2; //服务协议

    /**
     * Message codes: 0 is a finished Moments share, 1 a finished WeChat friend share, 2 a
     * cancelled share, and 3 a failure whose msg.obj holds the error text appended to the toast.
     * Any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        back_btn = (Button) findViewById(R.id.about_us_back_btn);
        share_btn = (Button) findViewById(R.id.share_btn);
        tx1 = (TextView) findViewById(R.id.tx1);
        tx2 = (TextView) findViewById(R.id.tx2);
        version_tv = (TextView) findViewById(R.id.version_text);
        yunwei_phone_tv = (TextView) findViewById(R.id.yunwei_phone_tv);
        back_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        tx1.setOnClickListener(this);
        tx2.setOnClickListener(this);
        // pi stays null if the package lookup fails, so the version falls back to null instead of
        // the exception propagating out of onCreate.
        PackageInfo pi = null;
        try {
            pi = getApplicationContext().getPackageManager().
                    getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pi != null ? pi.versionName : null;
        String name = "示例物流";
        // The name and version are separated by two tab characters, e.g. a versionName of 1.0
        // shows the name, two tabs, then 1.0.
        version_tv.setText(name + "\t\t" + version);
        // ShareSDK is initialized here, before the share button can be tapped, because showShare
        // depends on ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        getTruckAppPhone();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.about_us_back_btn:
                finish();
                break;
            case R.id.share_btn:
                showShare();
                break;
            case R.id.tx1:
                intent.setClass(this, ProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.tx2:
                intent.setClass(this, RRSActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showShare() {
        // A new dialog is built on each tap and kept in shareDialog so that both listeners below
        // can dismiss it.
        shareDialog = new ShareDialog(AboutUsActivity.this);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Each dialog item is a map whose ItemText entry names the target; the two
                        // branches differ only in the platform passed to getPlatform. Any other
                        // text shares nothing, and the dialog is dismissed in every case.
                        HashMap<String, Object> map = (HashMap<String, Object>) parent
                                .getItemAtPosition(position);
                        if (map.get("ItemText").equals("微信好友")) {
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle("【示例物流APP】");
                            sp.setText("我们不为改变，只为一路相伴");
                            // The shared link is read from SharedPreferencesUtils.getShareUrl at
                            // tap time, so it reflects whatever value is stored there then.
                            sp.setUrl(SharedPreferencesUtils.getShareUrl(getApplicationContext()));
                            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                            plat.setPlatformActionListener(AboutUsActivity.this); // 设置分享事件回调
                            // 执行分享
                            plat.share(sp);
                        } else if (map.get("ItemText").equals("微信朋友圈")) {
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle("【示例物流APP】");
                            sp.setText("我们不为改变，只为一路相伴");
                            sp.setUrl(SharedPreferencesUtils.getShareUrl(getApplicationContext()));
                            Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                            plat.setPlatformActionListener(AboutUsActivity.this); // 设置分享事件回调
                            // 执行分享
                            plat.share(sp);
                        }
                        shareDialog.dismiss();
                    }
                });
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Success is told apart by platform name: Wechat posts code 1 and WechatMoments posts code
        // 0, while any other platform posts nothing.
        if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // The throwable's message, which may be null, travels in message.obj to the failure toast.
        Message message = new Message();
        message.what = 3;
        message.obj = throwable.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(2);
    }

    private void getTruckAppPhone() {
        JSONObject params = new JSONObject();
        RequestQueue rq = VolleyUtil.getInstance(this);
        String url = "https://app.example/liip/rest/truck/meta/getTruckAppPhone";
        // Because the JSON body is non-null, Volley's JsonObjectRequest sends this as a POST, and
        // the empty params object gives an empty JSON body.
        JsonObjectRequest jor = new JsonObjectRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("运维电话", response.toString());
                try {
                    // Expects a response shaped like {"result":{"paramValue":...}}; if either key
                    // is missing, the JSONException is printed and the phone text stays as it was.
                    yunwei_phone_tv.setText(response.getJSONObject("result").getString("paramValue"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.w("运维电话", error.toString());
            }
        });
        // The request is queued only when Utils.isOnline reports a connection; otherwise a toast
        // asks the user to connect, and no retry is scheduled.
        if (Utils.isOnline(this))
            rq.add(jor);
        else
            Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }

}
