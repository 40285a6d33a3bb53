/*
 * Collects a rating for one truck bill and posts it to a server as JSON through the shared Volley
 * queue. The radio group keeps flag in step with the chosen option, and the submit button triggers
 * submitPj. A successful response broadcasts the new rating and remark before the dialog closes. A
 * ProgressDialog covers the request and is cancelled by both the success and error callbacks.
 * Nothing is sent when Utils.isOnline reports no connection.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交评价
 */

public class EvaluationDialog extends Dialog implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    private Context context;
    private RadioGroup radioGroup;
    private RadioButton rb1,rb2,rb3,rb4;
    private EditText editText;
    private Button submit_btn;

    /**
     * Identifies the bill being rated; it is sent as truckBillId and stays fixed for the dialog's
     * lifetime.
     */
    private Long truckBillId;
    private int flag=1;//评价选项，对应 rb1~rb4
    private ProgressDialog mProgressDialog;

    public EvaluationDialog(Context context, int themeResId,Long truckBillId) {
        super(context, themeResId);
        this.context=context;
        this.truckBillId=truckBillId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        // Width example: a 720-pixel-wide screen gives (int)(648.0) = 648 pixels.
        params.width = (int) (dm.widthPixels * 0.90);
        dialogWindow.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        radioGroup=(RadioGroup)findViewById(R.id.rg);
        rb1=(RadioButton)findViewById(R.id.rb1);
        rb2=(RadioButton)findViewById(R.id.rb2);
        rb3=(RadioButton)findViewById(R.id.rb3);
        rb4=(RadioButton)findViewById(R.id.rb4);

        editText=(EditText)findViewById(R.id.edit);
        submit_btn=(Button)findViewById(R.id.submit_btn);

        // rb1 is checked before the listener is attached, so onCheckedChanged does not fire
        // here. flag's initial 1 must match this default.
        rb1.setChecked(true);

        radioGroup.setOnCheckedChangeListener(this);
        submit_btn.setOnClickListener(this);

        // Created once per dialog and reused by every submit, so repeated taps show the same
        // indicator.
        mProgressDialog = new ProgressDialog(context);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any id outside rb1 to rb4 leaves flag unchanged.
        switch (checkedId){
            case R.id.rb1:
                flag=1;
                break;
            case R.id.rb2:
                flag=2;
                break;
            case R.id.rb3:
                flag=3;
                break;
            case R.id.rb4:
                flag=4;
                break;
        }
    }
    /**
     * Reads flag and the remark at the moment of the tap, so the request carries the current
     * selection; for example, choosing rb3 sends truckEvaluationFlag 3.
     */
    private void submitPj(){
        JSONObject jsonObject=new JSONObject();
        // A JSONException here is only printed; the request below is still built from whatever
        // fields were put before it.
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(context));
            jsonObject.put("accountId",SharedPreferencesUtils.getUserId(context));
            jsonObject.put("truckBillId",truckBillId);
            jsonObject.put("truckEvaluationFlag",flag);
            jsonObject.put("truckEvaluationRemark",editText.getText().toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestQueue mQueue=VolleyUtil.getInstance(context);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest("https://app.example/liip/rest/truck/order/updateEvaluation",jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.i("提交评价",jsonObject.toString());
                        if(mProgressDialog.isShowing())
                            mProgressDialog.cancel();
                        try {
                            // When success is false, the dialog stays open and shows the server's
                            // errorMessages text so the user can try again.
                            if(jsonObject.getBoolean("success")){
                                Toast.makeText(context,"提交成功！",Toast.LENGTH_SHORT).show();
                                // UPDATE_EVALUATION carries the flag and remark so receivers can
                                // update their display; the remark is read again from the field,
                                // which still holds the sent text unless it was edited in the
                                // meantime.
                                Intent intent =new Intent();
                                intent.setAction("UPDATE_EVALUATION");
                                intent.putExtra("truckEvaluationFlag",flag);
                                intent.putExtra("truckEvaluationRemark",editText.getText().toString());
                                context.sendBroadcast(intent);
                                context.sendBroadcast(new Intent(Constants.ACTION_SGIN_ORDER));
                                // The dialog is dismissed only on success, and only after both
                                // broadcasts are sent.
                                dismiss();
                            }else {
                                Toast.makeText(context,jsonObject.getString("errorMessages"),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("提交评价",volleyError.toString());
                        // On a network or server error the dialog stays open and shows no message
                        // to the user; only the log records the error.
                        if(mProgressDialog.isShowing())
                            mProgressDialog.cancel();
                    }
                });
        // The request is queued before the progress dialog is shown. Volley delivers its callbacks
        // on the main thread, so the cancel in either listener runs after this show.
        if(Utils.isOnline(context)){
            mQueue.add(jsonObjectRequest);
            mProgressDialog.show();
        }else {
            Toast.makeText(context,"网络未连接，请连接网络！",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.submit_btn:
                submitPj();
                break;
        }
    }
}
