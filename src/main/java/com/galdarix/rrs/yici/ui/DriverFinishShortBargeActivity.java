/*
 * Shows the detail of one finished short-haul order for a driver. It reads the bill id from the
 * launching Intent, posts it with the stored token, account and vehicle ids to the order-detail
 * endpoint, and fills the text views from the parsed TruckBillModel. The success handler stores
 * that model in mTruckBillModel, and the three action buttons read it to open the image screen,
 * the node dialog or the evaluation dialog, so they do nothing until a successful response has
 * arrived. The progress dialog is shown only when the request is actually queued, and either
 * callback cancels it.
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
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.EvaluationDialog;
import com.galdarix.rrs.yici.view.NodeDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverFinishShortBargeActivity extends MyBaseActivity implements View.OnClickListener {

	private ImageButton short_barge_node_btn;
	private Button query_upload_btn, pj_btn, add_driver_back_btn;

	private TextView short_barge_hbdh_tv,

	short_barge_count_text, short_barge_volume_text, short_barge_weight_text, short_barge_date_text, short_barge_start_name_text, short_barge_start_addr_text, short_barge_zcer_text, short_barge_zc_phone_text,

	short_barge_end_name_text, short_barge_end_addr_text, short_barge_xher_text, short_barge_xc_phone_text,

	short_barge_truck_type_text;

	private ProgressDialog mProgressDialog;

	/**
	 * Bill id taken from the launching Intent's "truckBillId" extra; it is sent unchanged as the
	 * request's bill id.
	 */
	private String truckBillId;

	/**
	 * Null until a successful detail response is parsed; every click action except back checks it
	 * before use.
	 */
	private TruckBillModel mTruckBillModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_finished_short_barge);

		truckBillId = getIntent().getStringExtra("truckBillId");

		// initView must run first, because getOrderDetail shows mProgressDialog and its callbacks
		// write into the text views that initView looks up.
		initView();
		getOrderDetail();
	}

	private void initView() {
		add_driver_back_btn = (Button) findViewById(R.id.back_btn);

		query_upload_btn = (Button) findViewById(R.id.query_upload_btn);
		pj_btn = (Button) findViewById(R.id.pj_btn);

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

		short_barge_truck_type_text = (TextView) findViewById(R.id.short_barge_truck_type_text);

		add_driver_back_btn.setOnClickListener(this);

		query_upload_btn.setOnClickListener(this);
		pj_btn.setOnClickListener(this);
		short_barge_node_btn.setOnClickListener(this);

		mProgressDialog = new ProgressDialog(this);

	}

	private void getOrderDetail() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
			jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("vehicleId", SharedPreferencesUtils.getVehicleId(this));
			jsonRequest.put("truckBillId", truckBillId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogUtils.d("订单详情参数", jsonRequest.toString());

		RequestQueue volleyQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest myReq = new JsonObjectRequest("https://api.example/liip/rest/truck/order/getOrderDetail", jsonRequest, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtils.i("订单详情", response.toString());
				// The dialog is cancelled before parsing, so it closes even if reading the
				// response throws below.
				mProgressDialog.cancel();
				try {
					boolean isSuccess = response.getBoolean("success");
					if (isSuccess) {
						JSONObject jsonObj = response.getJSONObject("result");
						// Assigning the model here is what lets the upload, node and evaluation
						// buttons act.
						mTruckBillModel = Gson2Json.getBean(jsonObj.toString(), TruckBillModel.class);

						short_barge_hbdh_tv.setText(mTruckBillModel.getHbdh());
						// Appending an empty string turns the value into text, so setText gets a
						// CharSequence rather than a number it could read as a resource id.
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
						short_barge_truck_type_text.setText(mTruckBillModel.getSigni());

					} else {
						// On a failed result the server's "errorMessages" text is shown; the model
						// stays null and the view stays empty.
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
				// A network or server error only logs and closes the dialog; no message reaches
				// the user.
				mProgressDialog.cancel();
			}
		});

		// Add the request to the RequestQueue.
		if (Utils.isOnline(this)) {
			volleyQueue.add(myReq);
			// The dialog is shown only after the request is queued, so in the offline branch it
			// never appears and needs no cancel.
			mProgressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.query_upload_btn:
			// the order detail may not have loaded yet
			if (mTruckBillModel == null) {
				break;
			}
			Intent intent = new Intent(this, OrderImageActivity.class);
			// The image screen receives only the bill number from the loaded model, not the id
			// passed in the Intent.
			intent.putExtra("hbdh", mTruckBillModel.getHbdh());
			startActivity(intent);
			break;
		case R.id.short_barge_node_btn:
			if (mTruckBillModel == null) {
				break;
			}
			// The numeric bill id is turned into a string for the node dialog, while the
			// evaluation dialog below takes it as is.
			NodeDialog nodeDialog = new NodeDialog(this, R.style.dialog, mTruckBillModel.getTruckBillId() + "");
			nodeDialog.show();
			break;
		case R.id.pj_btn:
			if (mTruckBillModel == null) {
				break;
			}
			new EvaluationDialog(this, R.style.dialog, mTruckBillModel.getTruckBillId()).show();
			break;

		default:
			break;
		}

	}
}
