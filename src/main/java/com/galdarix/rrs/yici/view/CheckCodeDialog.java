/*
 * Asks for a verification code and, when the typed text equals the code passed in at construction,
 * posts a sign-off for the given truck bill. The OK button checks the input locally first, so no
 * request is sent for an empty or wrong code. After a match, signByCode queues the request and the
 * dialog closes at once. The response is handled later through the stored context, which shows
 * toasts and, on success, sends two broadcasts. A separate progress dialog covers the wait and is
 * cancelled in both the success and the error listener.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button ok_btn;
    private EditText editText;
    private String truckBillId;
    private ProgressDialog progressDialog;
    private String code;

    public CheckCodeDialog(Context context, int themeResId, String truckBillId, String code) {
        super(context, themeResId);
        this.context = context;
        this.truckBillId = truckBillId;
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkcode);
        initView();

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the display width in pixels. For example, 720 px gives 576 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.check_code_et);
        ok_btn = (Button) findViewById(R.id.check_code_ok_btn);
        ok_btn.setOnClickListener(this);
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.check_code_ok_btn){
            // The checks run in order: empty input first, then an exact, case-sensitive
            // String.equals against code. So "ab12" is rejected when code is "AB12".
            if (editText.getText().toString().length() == 0){
                Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
            }else if (!editText.getText().toString().equals(code)){
                Toast.makeText(context, "请填写正确的验证码", Toast.LENGTH_SHORT).show();
            }else {
                signByCode();
                // signByCode has already copied the typed code into the request parameters before
                // this dismiss, and its listeners use only context and progressDialog.
                CheckCodeDialog.this.dismiss();
            }
        }
    }

    private void signByCode(){
        JSONObject params  = new JSONObject();
        try {
            params.put("accountId", SharedPreferencesUtils.getUserId(context));
            params.put("truckBillId", truckBillId);
            params.put("code", editText.getText().toString());
            params.put("token", SharedPreferencesUtils.getToken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the token is kept out of the log
        JSONObject logParams = new JSONObject();
        try {
            // The parameters are deep-copied through their string form, so removing the token
            // changes only the logged copy and not the params that are sent.
            logParams = new JSONObject(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logParams.remove("token");
        LogUtils.d("验证码签收", logParams.toString());
        RequestQueue queue = VolleyUtil.getInstance(context);
        JsonObjectRequest request = new JsonObjectRequest("https://app.example/liip/rest/truck/order/updateSignLing", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.cancel();
                LogUtils.i("验证码签收", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(context, "签收成功", Toast.LENGTH_SHORT).show();
                        // On success, both actions are broadcast through the context so that
                        // receivers registered elsewhere can react to the sign-off.
                        context.sendBroadcast(new Intent(Constants.ACTION_ASSIGN_ORDER));
                        context.sendBroadcast(new Intent(Constants.ACTION_CLOSE_ZERO));
                    } else {
                        Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                LogUtils.e("获取验证码", error.toString());
                Toast.makeText(context, "签收，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
        // The progress dialog is shown only when the request is actually queued, so when offline
        // no spinner is left waiting for a listener that will never run.
        if (Utils.isOnline(context)){
            queue.add(request);
            progressDialog.show();
        }else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
