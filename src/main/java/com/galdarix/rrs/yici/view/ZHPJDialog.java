/*
 * Lets the user rate loading for one truck bill by picking one of four radio options and adding a
 * free-text remark, then posts both with Volley. The title shows the model's getBezei value.
 * onCheckedChanged keeps the chosen option in flag, and the submit button calls submitPj. submitPj
 * builds the JSON body, logs a copy without the token, and queues the request only when
 * Utils.isOnline reports a connection. On success the shared TruckBillItemModel gets the new flag
 * and remark, the Handler receives message 1, and the dialog closes; ZHPJShowDialog reads those
 * same model fields.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBillItemModel;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZHPJDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

  private Context context;
  /**
   * Holds the selected rating, 1 to 4. It starts at 1, so submitting without touching the radio
   * group sends 1, which matches rb1.
   */
  private int flag = 1;

  private RadioGroup radioGroup;
  private Button submit_btn;
  private EditText editText;

  private TruckBillItemModel truckBillItemModel;
  private Long truckBillId;
  /**
   * Receives an empty message with what = 1 after a successful submit, so its owner can react to
   * the updated model.
   */
  private Handler handler;

  private ProgressDialog mProgressDialog;
  private TextView zhpj_title_tv;

  public ZHPJDialog(Context context, int themeResId, TruckBillItemModel truckBillItemModel, Long truckBillId,
                    Handler handler) {
    super(context, themeResId);
    this.context = context;
    this.truckBillItemModel = truckBillItemModel;
    this.truckBillId = truckBillId;
    this.handler = handler;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_zhpj);

    initView();

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams m = dialogWindow.getAttributes();
    // The width is 90% of the screen's pixel width, truncated; a 720-pixel screen gives 648.
    m.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9); // 宽度
    dialogWindow.setAttributes(m);

    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  private void initView() {
    radioGroup = (RadioGroup) findViewById(R.id.rg);
    editText = (EditText) findViewById(R.id.edit);
    submit_btn = (Button) findViewById(R.id.submit_btn);
    zhpj_title_tv = (TextView) findViewById(R.id.zhpj_title_tv);

    radioGroup.setOnCheckedChangeListener(this);
    submit_btn.setOnClickListener(this);

    mProgressDialog = new ProgressDialog(context);
    zhpj_title_tv.setText("装货评价（" + truckBillItemModel.getBezei() + "）");
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Ids other than rb1 to rb4 leave flag unchanged.
    switch (checkedId) {
      case R.id.rb1:
        flag = 1;
        break;
      case R.id.rb2:
        flag = 2;
        break;
      case R.id.rb3:
        flag = 3;
        break;
      case R.id.rb4:
        flag = 4;
        break;
    }
  }

  private void submitPj() {
    JSONObject jsonObject = new JSONObject();
    // A JSONException here is only printed, and the request still goes out with whatever keys were
    // put before it.
    try {
      jsonObject.put("token", SharedPreferencesUtils.getToken(context));
      jsonObject.put("accountId", SharedPreferencesUtils.getUserId(context));
      jsonObject.put("truckBillId", truckBillId);
      jsonObject.put("knote", truckBillItemModel.getKnote());
      jsonObject.put("truckLoadEvaluationFlag", flag);
      // Prepending "" makes the remark a plain String, so an empty box sends an empty string.
      jsonObject.put("truckLoadEvaluationRemark", "" + editText.getText().toString());

    } catch (JSONException e) {
      e.printStackTrace();
    }
    // the token is kept out of the log
    JSONObject logged = new JSONObject();
    try {
      // The copy is made by reparsing, so removing the token affects only the logged object and
      // not the body that is sent.
      logged = new JSONObject(jsonObject.toString());
      logged.remove("token");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogUtils.d("装货评价参数", logged.toString());

    RequestQueue queue = VolleyUtil.getInstance(context);
    JsonObjectRequest request = new JsonObjectRequest("https://app.example/liip/rest/truck/order/updateLoadEvaluation",
        jsonObject,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            Log.i("提交评价", response.toString());

            // The progress dialog is shown only after the request is queued, so it is checked
            // before cancelling.
            if (mProgressDialog.isShowing()) mProgressDialog.cancel();
            try {
              if (response.getBoolean("success")) {
                Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();

                // The model changes only after the server reports success, so a failed submit
                // leaves the shown rating as it was.
                truckBillItemModel.setTruckLoadEvaluationFlag("" + flag);
                truckBillItemModel.setTruckLoadEvaluationRemark("" + editText.getText().toString());
                handler.sendEmptyMessage(1);
                dismiss();
              } else {
                // When success is false the dialog stays open so the user can retry; a missing
                // errorMessages key throws, and that exception is only printed.
                Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.e("提交评价", error.toString());
        // After a network error only the progress dialog closes; the user gets no toast and the
        // dialog stays open.
        if (mProgressDialog.isShowing()) mProgressDialog.cancel();
      }
    });
    // When offline, the request is built but never queued, and no progress dialog is shown.
    if (Utils.isOnline(context)) {
      queue.add(request);
      mProgressDialog.show();
    } else {
      Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.submit_btn) {
      submitPj();
    }
  }
}
