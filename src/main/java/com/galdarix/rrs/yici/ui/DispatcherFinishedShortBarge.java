/*
 * Shows the detail of one short-barge truck bill, identified by the truckBillId string extra, and
 * links to its node dialog and its uploaded images. onCreate reads the id and calls initView,
 * which binds the views and creates the progress dialog. It then calls getOrderDetail, which posts
 * the id with the stored login values and fills the text views from the parsed TruckBillModel.
 * Both action buttons depend on that model, so they do nothing until a successful response has
 * arrived. Offline or failed loads leave the fields empty.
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
import com.galdarix.rrs.yici.view.NodeDialog;

import org.json.JSONException;
import org.json.JSONObject;

// 调度已完成订单详情短倒
public class DispatcherFinishedShortBarge extends MyBaseActivity implements
		View.OnClickListener {

	private Button back_btn, query_upload_btn;
	private TextView short_barge_hbdh_tv, short_barge_count_text,
			short_barge_volume_text, short_barge_weight_text,
			short_barge_date_text, short_barge_start_name_text,
			short_barge_start_addr_text, short_barge_zcer_text,
			short_barge_zc_phone_text, short_barge_end_name_text,
			short_barge_end_addr_text, short_barge_xher_text,
			short_barge_xc_phone_text, short_barge_truck_type_text;
	private ImageButton short_barge_node_btn;

	/**
	 * Only this extra is read; the hbdh extra the list also sends is ignored here, and hbdh is
	 * taken from the loaded model instead.
	 */
	private String truckBillId;

	/**
	 * Set only in the success branch of getOrderDetail and never cleared, so once loaded it stays
	 * for the activity's life.
	 */
	private TruckBillModel mTruckBillModel;

	/**
	 * Created in initView and shown only when the request is queued; both response listeners
	 * cancel it, so it never appears when offline.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatcher_finished_short_barge);
		truckBillId = getIntent().getStringExtra("truckBillId");
		// initView must run first: the request's listeners and the show() call use mProgressDialog
		// and the text views that initView assigns.
		initView();
		getOrderDetail();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
		query_upload_btn = (Button) findViewById(R.id.query_upload_btn);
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

		back_btn.setOnClickListener(this);
		query_upload_btn.setOnClickListener(this);
		short_barge_node_btn.setOnClickListener(this);

		mProgressDialog = new ProgressDialog(this);
	}

	private void getOrderDetail() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
			jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonObject.put("vehicleId",
					SharedPreferencesUtils.getVehicleId(this));
			jsonObject.put("truckBillId", truckBillId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("订单详情参数", jsonObject.toString());
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/order/getOrderDetail", jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						LogUtils.i("订单详情", object.toString());
						// The dialog is cancelled before parsing, so it closes even if filling the
						// fields below throws.
						mProgressDialog.cancel();
						try {
							if (object.getBoolean("success")) {
								// The result object is parsed into the model that the button
								// handlers also read.
								mTruckBillModel = Gson2Json.getBean(
										object.getJSONObject("result")
												.toString(),
										TruckBillModel.class);

								short_barge_hbdh_tv.setText(mTruckBillModel
										.getHbdh());
								// Appending "" turns each value into a String, so setText shows it
								// as text whatever the getter's type.
								short_barge_count_text.setText(mTruckBillModel
										.getLfimg() + "");
								short_barge_volume_text.setText(mTruckBillModel
										.getVolum() + "");
								short_barge_weight_text.setText(mTruckBillModel
										.getNtgew() + "");
								short_barge_date_text.setText(Utils
										.dateToYMDHM(mTruckBillModel.getDptbg()));
								// The start columns come from the truckStart fields, while the end
								// columns use name1, stras, name2 and telf1.
								short_barge_start_name_text
										.setText(mTruckBillModel
												.getTruckStartName());
								short_barge_start_addr_text
										.setText(mTruckBillModel
												.getTruckStartAddress());
								short_barge_zcer_text
										.setText(mTruckBillModel
												.getTruckStartContact());
								short_barge_zc_phone_text
										.setText(mTruckBillModel
												.getTruckStartPhone());
								short_barge_end_name_text
										.setText(mTruckBillModel.getName1());
								short_barge_end_addr_text
										.setText(mTruckBillModel.getStras());
								short_barge_xher_text.setText(mTruckBillModel
										.getName2());
								short_barge_xc_phone_text
										.setText(mTruckBillModel.getTelf1());
								short_barge_truck_type_text
										.setText(mTruckBillModel.getSigni());
							} else {
								Toast.makeText(getApplicationContext(),
										object.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Catching Exception means a failure partway through stops filling at
							// that field; fields set before it keep their new values.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("订单详情", error.toString());
						mProgressDialog.cancel();
					}
				});
		if (Utils.isOnline(this)) {
			mQueue.add(jsonObjectRequest);
			// show() follows add(); Volley delivers responses on the main thread, so the dialog is
			// already showing when a listener cancels it.
			mProgressDialog.show();
		} else {
			// Offline, nothing is queued and no dialog appears; the screen stays empty and both
			// buttons stay inert because mTruckBillModel remains null.
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Depends on mTruckBillModel, which is set only after a successful detail load; until then
		// the tap is ignored.
		case R.id.short_barge_node_btn:
			if (mTruckBillModel == null) {
				break;
			}
			NodeDialog mNodeDialog = new NodeDialog(this, R.style.dialog,
					mTruckBillModel.getTruckBillId() + "");
			mNodeDialog.show();
			break;
		// Passes the loaded bill's hbdh, so it also waits for a successful detail load.
		case R.id.query_upload_btn:
			if (mTruckBillModel == null) {
				break;
			}
			Intent orderImageIntent = new Intent(this,
					OrderImageActivity.class);
			orderImageIntent.putExtra("hbdh", mTruckBillModel.getHbdh());
			startActivity(orderImageIntent);
			break;
		}
	}
}
