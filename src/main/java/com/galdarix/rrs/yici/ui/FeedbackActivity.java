/*
 * Collects a feedback text, a category and a base from the user and posts them to the server along
 * with account and app details. Two ChooseDialog instances are filled from TYPE and JIDI. Their
 * dismiss listeners copy the picked label into a TextView and map it to a server code held in type
 * or jidi_id. Submitting checks the text and both codes in turn. feedback() then builds the JSON
 * body, queues it on the queue from VolleyUtil when the device is online, and closes the screen
 * when the reply reports success.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.ChooseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends MyBaseActivity implements View.OnClickListener {
    private Button back_btn;
    private Button submit_btn;
    private EditText edit;
    private TextView type_tv;
    private TextView jidi_tv;
    private ProgressDialog progressDialog;
    private ChooseDialog chooseDialog1;
    private ChooseDialog chooseDialog2;
    /**
     * Labels offered by the category picker. Each has a matching branch in chooseDialog2's dismiss
     * listener that turns it into a code, so a label added here without a branch never sets type.
     */
    private static final String[] TYPE = {"装货问题", "收货问题", "系统问题",
            "运费问题", "服务问题"};
    /**
     * Labels offered by the base picker. Each one needs its own branch in chooseDialog1's dismiss
     * listener, or picking it leaves jidi_id unchanged.
     */
    private static final String[] JIDI = {"重庆基地", "慈溪基地", "佛山基地", "合肥基地",
            "青岛基地", "沈阳基地", "武汉基地", "遵义基地", "郑州基地", "苏州基地", "深圳基地"};
    /**
     * Server codes for the picked category and base. Both start empty and stay empty until a
     * picker is dismissed with a known label, which is what onClick tests before sending.
     */
    private String type = "";
    private String jidi_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.feedback_back_btn);
        edit = (EditText) findViewById(R.id.feedback_edit);
        submit_btn = (Button) findViewById(R.id.feedback_submit_btn);
        type_tv = (TextView) findViewById(R.id.reason_type_tv);
        jidi_tv = (TextView) findViewById(R.id.jidi_tv);
        back_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        type_tv.setOnClickListener(this);
        jidi_tv.setOnClickListener(this);
        // One ProgressDialog is reused for every request: feedback() shows it after queueing, and
        // both Volley callbacks cancel it.
        progressDialog = new ProgressDialog(this);
        chooseDialog1 = new ChooseDialog(this, R.style.dialog, JIDI);
        chooseDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal. A non-null str that matches none of the labels below
                // still updates jidi_tv but leaves jidi_id as it was, for example still empty if
                // nothing was picked before.
                if (chooseDialog1.str != null) {
                    jidi_tv.setText(chooseDialog1.str);
                    // Maps the shown label to the code sent as jidi. For example, picking the
                    // first JIDI entry sets jidi_id to CQ10.
                    if (chooseDialog1.str.equals("重庆基地")) {
                        jidi_id = "CQ10";
                    } else if (chooseDialog1.str.equals("慈溪基地")) {
                        jidi_id = "CX10";
                    } else if (chooseDialog1.str.equals("佛山基地")) {
                        jidi_id = "FS10";
                    } else if (chooseDialog1.str.equals("合肥基地")) {
                        jidi_id = "HF10";
                    } else if (chooseDialog1.str.equals("青岛基地")) {
                        jidi_id = "QD10";
                    } else if (chooseDialog1.str.equals("沈阳基地")) {
                        jidi_id = "SY10";
                    } else if (chooseDialog1.str.equals("武汉基地")) {
                        jidi_id = "WH10";
                    } else if (chooseDialog1.str.equals("遵义基地")) {
                        jidi_id = "ZY10";
                    } else if (chooseDialog1.str.equals("郑州基地")) {
                        jidi_id = "ZZ10";
                    } else if (chooseDialog1.str.equals("苏州基地")) {
                        jidi_id = "ZS10";
                    } else if (chooseDialog1.str.equals("深圳基地")) {
                        jidi_id = "SZ10";
                    }
                }
            }
        });
        chooseDialog2 = new ChooseDialog(this, R.style.dialog, TYPE);
        chooseDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Same pattern as the base picker: the label goes to type_tv, and its matching
                // ONCE.YJ code goes to type, which feedback() sends as opinionClass.
                if (chooseDialog2.str != null) {
                    type_tv.setText(chooseDialog2.str);
                    if (chooseDialog2.str.equals("装货问题")) {
                        type = "ONCE.YJ.0001";
                    } else if (chooseDialog2.str.equals("收货问题")) {
                        type = "ONCE.YJ.0002";
                    } else if (chooseDialog2.str.equals("系统问题")) {
                        type = "ONCE.YJ.0003";
                    } else if (chooseDialog2.str.equals("运费问题")) {
                        type = "ONCE.YJ.0004";
                    } else if (chooseDialog2.str.equals("服务问题")) {
                        type = "ONCE.YJ.0005";
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back_btn:
                finish();
                break;
            case R.id.feedback_submit_btn:
                // Checks run in this order and stop at the first failure, so an empty text is
                // reported before a missing category or base. feedback() is only reached when all
                // three are present.
                if (edit.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请输入您宝贵的意见", Toast.LENGTH_SHORT).show();
                } else if (type.equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择一个大类", Toast.LENGTH_SHORT)
                            .show();
                } else if (jidi_id.equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择一个基地", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    feedback();
                }
                break;
            case R.id.reason_type_tv:
                // Pickers are only shown here. Their results arrive later through the dismiss
                // listeners set in initView.
                chooseDialog2.show();
                break;
            case R.id.jidi_tv:
                chooseDialog1.show();
                break;
        }

    }

    private void feedback() {
        JSONObject requestJson = new JSONObject();
        try {
            // getPackageInfo can throw, and the catch covers the whole block. A throw here or in
            // any put skips the remaining fields, and the request is still sent with whatever was
            // added before it.
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            requestJson.put("content", edit.getText().toString());
            // Account id and token are read from stored preferences at send time rather than kept
            // in the activity.
            requestJson.put("accountId", SharedPreferencesUtils.getUserId(this));
            requestJson.put("token", SharedPreferencesUtils.getToken(this));
            requestJson.put("sys", "android");
            requestJson.put("version", packageInfo.versionName);
            requestJson.put("opinionClass", type);
            requestJson.put("jidi", jidi_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Log the request without the session token
        try {
            // The log copy is made by reparsing the serialized body, so removing token from it
            // leaves requestJson, which is sent below, untouched.
            JSONObject logJson = new JSONObject(requestJson.toString());
            logJson.remove("token");
            LogUtils.d("意见反馈", logJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        // Volley sends this as a POST because a non-null JSON body is passed. Both listeners run
        // on the main thread, which is why they can touch views and toasts directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                "https://app.freight.example/liip/rest/truck/account/feedback", requestJson, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("意见反馈", response.toString());
                progressDialog.cancel();
                try {
                    // getBoolean throws if success is missing or not a boolean. The catch then
                    // only prints the trace, so the dialog is already gone but the user sees no
                    // message.
                    if (response.getBoolean("success")) {
                        Toast.makeText(getApplicationContext(), "提交成功！",
                                Toast.LENGTH_SHORT).show();
                        // The screen closes only on success. After a server-side rejection the
                        // activity stays open with the entered text intact for another try.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport failure, timeouts included, gets the same generic retry toast
                // here.
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        // The request is built before the connectivity check but only queued when online. The
        // progress dialog is shown after add, so a failed check never opens it.
        if (Utils.isOnline(FeedbackActivity.this)) {
            mQueue.add(jsonObjectRequest);
            progressDialog.show();
        } else {
            Toast.makeText(FeedbackActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
