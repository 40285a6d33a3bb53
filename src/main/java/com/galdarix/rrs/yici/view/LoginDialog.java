/*
 * Runs a small dialog that takes a verification code and submits a phone-number change to the
 * server. onCreate wires the OK and cancel buttons to onClick, which checks the input and calls
 * changePhone. changePhone combines the typed code with the phone number, IMEI and role type read
 * through SharedPreferencesUtils and posts them as JSON with Volley. A ProgressDialog created in
 * onCreate is shown while the request is queued and is cancelled by whichever listener answers.
 * The dialog closes only on cancel or on a reply whose success flag is true.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener{

    private Button ok_btn;
    private Button cancel_btn;
    private EditText editText;

    private Context context;
    /**
     * Created in onCreate, so changePhone relies on onCreate having run first; both Volley
     * listeners cancel it.
     */
    private ProgressDialog progressDialog;

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_dialog);

        editText = findViewById(R.id.login_code_input_edit);
        ok_btn = findViewById(R.id.login_code_ok_btn);
        cancel_btn = findViewById(R.id.login_code_cancel_btn);
        ok_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        progressDialog = new ProgressDialog(context);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_code_ok_btn:
                // Only an empty field is refused; a code made of spaces still has a length above
                // zero and is sent.
                if (editText.getText().toString().length() > 0) {
                    changePhone();
                }else{
                    Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_code_cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void changePhone() {
        final JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever keys
        // were added before it.
        try {
            jsonObject.put("code", editText.getText().toString());
            jsonObject.put("phoneNum", SharedPreferencesUtils.getPhoneNum(context));
            jsonObject.put("IMEI", SharedPreferencesUtils.getIMEI(context));
            jsonObject.put("roleTyp", SharedPreferencesUtils.getRoleType(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = VolleyUtil.getInstance(context);
        // Volley's JsonObjectRequest with a non-null body uses POST, and its listeners run on the
        // main thread, so they may touch views and show toasts directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.freight.example/liip/rest/truck/account/changePhone", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cancelled before parsing so the spinner disappears even if the reply lacks the
                // expected keys.
                progressDialog.cancel();
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(context, response.getString("successMessage"), Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        // On failure the dialog stays open so the user can correct the code and
                        // tap OK again.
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
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        if (Utils.isOnline(context)) {//判断是否有网络
            requestQueue.add(jsonObjectRequest);
            // Shown only after the request is queued; when offline neither happens, so no spinner
            // is left waiting for a listener.
            progressDialog.show();
        } else {
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
