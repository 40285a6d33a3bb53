/*
 * Shows a short-haul truck bill that a dispatcher has not finished, with buttons to view its
 * uploaded images, open its node dialog, or reassign it to another vehicle. onCreate reads the
 * bill id, binds the views and posts a detail request; a success response is parsed into
 * mTruckBillModel and written into the text views. The image and node buttons act only once that
 * model is loaded. The resend button picks a vehicle from MyParkingLot under request code 1000.
 * onActivityResult forwards the returned vehicleId to assignOrder, which broadcasts
 * ACTION_ASSIGN_ORDER and finishes on success. Both requests share mProgressDialog.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBillModel;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.NodeDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未完成订单详情-短驳（调度端）
 */
public class DispatcherUnfinishedOrderShortBargeDetailActivity extends MyBaseActivity implements View.OnClickListener {
    private Button back_btn;
    private Button query_upload_btn;
    private Button resend_btn;
    private ImageButton short_barge_node_btn;
    private TextView short_barge_hbdh_tv;
    private TextView short_barge_count_text;
    private TextView short_barge_volume_text;
    private TextView short_barge_weight_text;
    private TextView short_barge_date_text;
    private TextView short_barge_start_name_text;
    private TextView short_barge_start_addr_text;
    private TextView short_barge_zcer_text;
    private TextView short_barge_zc_phone_text;
    private TextView short_barge_end_name_text;
    private TextView short_barge_end_addr_text;
    private TextView short_barge_xher_text;
    private TextView short_barge_xc_phone_text;
    private TextView short_barge_truck_type_text_text;

    /**
     * Bill id from the "truckBillId" extra of the launching Intent, used as the key of both
     * requests; null when the extra is absent.
     */
    private String truckBillId;
    /**
     * Filled by a successful detail response; the node and image buttons depend on it.
     */
    private TruckBillModel mTruckBillModel;

    /**
     * Shared dialog created in initView; each request shows it after queueing, and both callbacks
     * cancel it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatcher_unfinished_short_barge);
        truckBillId = getIntent().getStringExtra("truckBillId");

        // The views and the dialog must exist before getOrderDetail runs, because its callbacks
        // write into them.
        initView();
        getOrderDetail();
    }

    /**
     * Binds all widgets, registers this activity on the four buttons and builds the progress
     * dialog.
     */
    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        query_upload_btn = (Button) findViewById(R.id.query_upload_btn);
        resend_btn = (Button) findViewById(R.id.resend_btn);
        short_barge_hbdh_tv = (TextView) findViewById(R.id.short_barge_hbdh_tv);
        short_barge_count_text = (TextView) findViewById(R.id.short_barge_count_text);
        short_barge_volume_text = (TextView) findViewById(R.id.short_barge_volume_text);
        short_barge_weight_text = (TextView) findViewById(R.id.short_barge_weight_text);
        short_barge_date_text = (TextView) findViewById(R.id.short_barge_date_text);
        short_barge_node_btn = (ImageButton) findViewById(R.id.short_barge_node_btn);
        short_barge_start_name_text = (TextView) findViewById(R.id.short_barge_start_name_text);
        short_barge_start_addr_text = (TextView) findViewById(R.id.short_barge_start_addr_text);
        short_barge_zcer_text = (TextView) findViewById(R.id.short_barge_zcer_text);
        short_barge_zc_phone_text = (TextView) findViewById(R.id.short_barge_zc_phone_text);
        short_barge_end_name_text = (TextView) findViewById(R.id.short_barge_end_name_text);
        short_barge_end_addr_text = (TextView) findViewById(R.id.short_barge_end_addr_text);
        short_barge_xher_text = (TextView) findViewById(R.id.short_barge_xher_text);
        short_barge_xc_phone_text = (TextView) findViewById(R.id.short_barge_xc_phone_text);
        short_barge_truck_type_text_text = (TextView) findViewById(R.id.short_barge_truck_type_text_text);

        back_btn.setOnClickListener(this);
        query_upload_btn.setOnClickListener(this);
        short_barge_node_btn.setOnClickListener(this);
        resend_btn.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(this);
    }

    /**
     * 获取订单信息
     */
    private void getOrderDetail() {
        // Detail request body: the session token, account id and the vehicle id stored in
        // SharedPreferencesUtils, plus this bill id. A JSONException is printed and the request is
        // still built.
        JSONObject getOrderDetailParam = new JSONObject();
        try {
            getOrderDetailParam.put("token", SharedPreferencesUtils.getToken(this));
            getOrderDetailParam.put("accountId", SharedPreferencesUtils.getUserId(this));
            getOrderDetailParam.put("vehicleId", SharedPreferencesUtils.getVehicleId(this));
            getOrderDetailParam.put("truckBillId", truckBillId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 参数中含 token，日志中只记录订单号
        LogUtils.d("订单详情参数", "truckBillId=" + truckBillId);
        RequestQueue queue = VolleyUtil.getInstance(this);
        // Volley sends a JsonObjectRequest that has a body as a POST; both callbacks run on the
        // main thread.
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.example/liip/rest/truck/order/getOrderDetail", getOrderDetailParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("订单详情", response.toString());
                // Dismissed before the body is read, so a parse failure cannot leave the dialog
                // up.
                mProgressDialog.cancel();
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // Parsing and all the setText calls share the broad catch below. A failure
                        // part way through only prints a stack trace, and mTruckBillModel stays
                        // null if Gson itself threw, since this is the only place it is assigned.
                        mTruckBillModel = Gson2Json.getBean(response.getJSONObject("result").toString(), TruckBillModel.class);
                        short_barge_hbdh_tv.setText(mTruckBillModel.getHbdh());
                        // Concatenating "" yields a String for setText from each of these three
                        // numeric values.
                        short_barge_count_text.setText(mTruckBillModel.getLfimg() + "");
                        short_barge_volume_text.setText(mTruckBillModel.getVolum() + "");
                        short_barge_weight_text.setText(mTruckBillModel.getNtgew() + "");
                        short_barge_date_text.setText(Utils.dateToYMDHM(mTruckBillModel.getDptbg()));
                        short_barge_start_name_text.setText(mTruckBillModel.getTruckStartName());
                        short_barge_start_addr_text.setText(mTruckBillModel.getTruckStartAddress());
                        short_barge_zcer_text.setText(mTruckBillModel.getTruckStartContact());
                        short_barge_zc_phone_text.setText(mTruckBillModel.getTruckStartPhone());
                        short_barge_end_name_text.setText(mTruckBillModel.getName1());
                        short_barge_end_addr_text.setText(mTruckBillModel.getStras());
                        short_barge_xher_text.setText(mTruckBillModel.getName2());
                        short_barge_xc_phone_text.setText(mTruckBillModel.getTelf1());
                        short_barge_truck_type_text_text.setText(mTruckBillModel.getSigni());
                    } else {
                        // On a false success, the errorMessages string is toasted; a missing key
                        // throws into the catch below.
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("订单详情", error.toString());
                // Errors are only logged, so the screen keeps its previous text and
                // mTruckBillModel remains null.
                mProgressDialog.cancel();
            }
        });

        // Only an online device queues the request and shows the dialog; when offline, a toast
        // replaces both.
        boolean isOnline = Utils.isOnline(this);
        if (isOnline) {
            queue.add(jsonRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent shared by the image and resend branches.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.short_barge_node_btn:
                // 订单详情尚未加载成功时不弹出节点
                if (mTruckBillModel != null) {
                    // getTruckBillId() is converted to a String by appending "" for NodeDialog.
                    new NodeDialog(this, R.style.dialog, mTruckBillModel.getTruckBillId() + "").show();
                }
                break;
            case R.id.query_upload_btn:
                // 订单详情尚未加载成功时无法查看上传图片
                if (mTruckBillModel != null) {
                    intent.setClass(this, OrderImageActivity.class);
                    // OrderImageActivity receives the loaded bill's hbdh value, not truckBillId,
                    // as its "hbdh" extra.
                    intent.putExtra("hbdh", mTruckBillModel.getHbdh());
                    startActivity(intent);
                }
                break;
            case R.id.resend_btn:
                // Reassignment picks a vehicle through MyParkingLot with ACTION_TO_CAR_PARK;
                // request code 1000 ties the result back to onActivityResult.
                intent.setClass(this, MyParkingLot.class);
                intent.setAction(Constants.ACTION_TO_CAR_PARK);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * 调度分派订单
     */
    private void assignOrder(String vehicleId) {
        // The assignment body carries the vehicle chosen in MyParkingLot rather than the stored
        // one, together with the session token, account id and this bill id.
        JSONObject assignOrderParam = new JSONObject();
        try {
            assignOrderParam.put("token", SharedPreferencesUtils.getToken(this));
            assignOrderParam.put("accountId", SharedPreferencesUtils.getUserId(this));
            assignOrderParam.put("vehicleId", vehicleId);
            assignOrderParam.put("truckBillId", truckBillId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.example/liip/rest/truck/order/assignOrder", assignOrderParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed before the success flag is read.
                mProgressDialog.cancel();
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // Success broadcasts ACTION_ASSIGN_ORDER to receivers of that action,
                        // shows a toast and finishes this screen.
                        sendBroadcast(new Intent(Constants.ACTION_ASSIGN_ORDER));
                        Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error only dismisses the dialog, so the dispatcher can press resend
                // again.
                mProgressDialog.cancel();
            }
        });

        // Same connectivity gate as getOrderDetail.
        boolean isOnline = Utils.isOnline(this);
        if (isOnline) {
            queue.add(jsonRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1000 that carry an Intent lead to assignOrder, which
        // receives that Intent's "vehicleId" extra.
        if (requestCode == 1000 && data != null) {
            assignOrder(data.getStringExtra("vehicleId"));
        }
    }
}
