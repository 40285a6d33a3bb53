/*
 * Shows one short-barge truck order to a driver and lets the driver act on it. onCreate reads the
 * truckBillId extra, binds the views in initView and then calls getOrderDetail. That method posts
 * the stored token, account id and vehicle id to the server and, on success, parses the result
 * into mTruckBillModel and fills the text views. mTruckBillModel is the state shared by the click
 * handler and sign(): the abnormal-upload, return-order and node buttons are refused until it is
 * set, and sign() checks it again itself. Signing goes through a yes/no dialog and then a second
 * request, whose success broadcasts Constants.ACTION_SGIN_ORDER and closes the screen.
 */
package com.galdarix.rrs.yici.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class DriverUnfinishedShortBargeDetailActivity extends MyBaseActivity implements View.OnClickListener {
	private Button back_btn;
	private Button abnormal_upload_btn;
	private Button return_order_upload_btn;
	private Button sign_btn;
	private TextView short_barge_hbdh_tv;
	private TextView short_barge_count_text;
	private TextView short_barge_volume_text;
	private TextView short_barge_weight_text;
	private TextView short_barge_date_text;
	private ImageButton short_barge_node_btn;
	private TextView short_barge_start_addr_text;
	private TextView short_barge_zcer_text;
	private TextView short_barge_zc_phone_text;
	private TextView short_barge_end_name_text;
	private TextView short_barge_end_addr_text;
	private TextView short_barge_xher_text;
	private TextView short_barge_xc_phone_text;
	private TextView short_barge_start_name_text;
	private TextView short_barge_truck_type_text;
	
	/**
	 * One progress dialog is shared by both requests. Each request shows it after queueing and
	 * cancels it in both its success and its error listener.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Order id taken from the launching intent. It is only used to build the detail request; later
	 * actions use the id held in mTruckBillModel.
	 */
	private String truckBillId;
	/**订单详细实体类*/
	private TruckBillModel mTruckBillModel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_unfinished_short_brage);
		// This is read before getOrderDetail runs, because the detail request body needs it.
		truckBillId = getIntent().getStringExtra("truckBillId");
		
		initView();
		
		// The order matters here. initView must run first so that mProgressDialog and the text
		// views exist when the request is sent and answered.
		getOrderDetail();
	}
	
	private void initView()
	{
		back_btn = (Button) this.findViewById(R.id.back_btn);
		abnormal_upload_btn = (Button) this.findViewById(R.id.abnormal_upload_btn);
		return_order_upload_btn = (Button) this.findViewById(R.id.return_order_upload_btn);
		sign_btn = (Button) this.findViewById(R.id.sign_btn);
		short_barge_hbdh_tv = (TextView) this.findViewById(R.id.short_barge_hbdh_tv);
		short_barge_count_text = (TextView) this.findViewById(R.id.short_barge_count_text);
		short_barge_volume_text = (TextView) this.findViewById(R.id.short_barge_volume_text);
		short_barge_weight_text = (TextView) this.findViewById(R.id.short_barge_weight_text);
		short_barge_date_text = (TextView) this.findViewById(R.id.short_barge_date_text);
		short_barge_node_btn = (ImageButton) this.findViewById(R.id.short_barge_node_btn);
		short_barge_start_addr_text = (TextView) this.findViewById(R.id.short_barge_start_addr_text);
		short_barge_zcer_text = (TextView) this.findViewById(R.id.short_barge_zcer_text);
		short_barge_zc_phone_text = (TextView) this.findViewById(R.id.short_barge_zc_phone_text);
		short_barge_end_name_text = (TextView) this.findViewById(R.id.short_barge_end_name_text);
		short_barge_end_addr_text = (TextView) this.findViewById(R.id.short_barge_end_addr_text);
		short_barge_xher_text = (TextView) this.findViewById(R.id.short_barge_xher_text);
		short_barge_xc_phone_text = (TextView) this.findViewById(R.id.short_barge_xc_phone_text);
		short_barge_start_name_text = (TextView) this.findViewById(R.id.short_barge_start_name_text);
		short_barge_truck_type_text = (TextView) this.findViewById(R.id.short_barge_truck_type_text);
		
		back_btn.setOnClickListener(this);
		abnormal_upload_btn.setOnClickListener(this);
		return_order_upload_btn.setOnClickListener(this);
		sign_btn.setOnClickListener(this);
		short_barge_node_btn.setOnClickListener(this);
		
		// Created here, before getOrderDetail runs, because both request paths call show and
		// cancel on it.
		mProgressDialog = new ProgressDialog(this);
	}
	
	private void getOrderDetail()
	{
		// The request body holds the token, account id and vehicle id from shared preferences plus
		// the order id. A JSONException is only printed and skips the remaining puts, and the body
		// is sent anyway.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
			jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("vehicleId", SharedPreferencesUtils.getVehicleId(this));
			jsonRequest.put("truckBillId", truckBillId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// the token is left out of the log
		LogUtils.d("订单详情参数", "truckBillId=" + truckBillId);
		
		// Volley delivers both listeners on the main thread, so they can update views directly.
		RequestQueue queue = VolleyUtil.getInstance(this);
		JsonObjectRequest request = new JsonObjectRequest("https://app.truckorders.example/liip/rest/truck/order/getOrderDetail", jsonRequest, 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.i("订单详情", response.toString());
				mProgressDialog.cancel();
				try {
					// getBoolean throws if "success" is missing. The catch below swallows that
					// exception, which leaves the views empty and mTruckBillModel null.
					if(response.getBoolean("success"))
					{
						// Once set, mTruckBillModel unlocks the buttons guarded in onClick. The
						// numeric fields are concatenated with "" so that a value such as a count
						// of 3 reaches setText as the text "3", never as a resource id.
						mTruckBillModel = Gson2Json.getBean(response.getJSONObject("result").toString(), TruckBillModel.class);
						short_barge_hbdh_tv.setText(mTruckBillModel.getHbdh());
						short_barge_count_text.setText(""+mTruckBillModel.getLfimg());
						short_barge_volume_text.setText(""+mTruckBillModel.getVolum());
						short_barge_weight_text.setText(""+mTruckBillModel.getNtgew());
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
					}
					else {
						// A refusal from the server shows its errorMessages text and leaves
						// mTruckBillModel unchanged.
						Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("订单详情", error.toString());
				// Network and HTTP failures only log the error and close the dialog. The user gets
				// no message, and the order stays unloaded.
				mProgressDialog.cancel();
			}
		});
		// When the device is offline, the request is built but never queued. Neither listener
		// runs, and the progress dialog is never shown.
		if (Utils.isOnline(this)) {
			queue.add(request);
			mProgressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Back and sign are allowed before the detail has loaded; sign() makes its own null check
	 * after the confirmation dialog.
	 */
	@Override
	public void onClick(View v) {
		// these buttons need the loaded order detail
		if (mTruckBillModel == null && (v.getId() == R.id.abnormal_upload_btn
				|| v.getId() == R.id.return_order_upload_btn || v.getId() == R.id.short_barge_node_btn)) {
			Toast.makeText(getApplicationContext(), "没有获取到订单详细，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// One Intent is built up front and filled in only by the two upload cases. Both cases pass
		// the order id and hbdh from the loaded model.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.abnormal_upload_btn:
			intent.setClass(this, AbnormalUploadActivity.class);
			intent.putExtra("truckBillId", mTruckBillModel.getTruckBillId());
			intent.putExtra("hbdh", mTruckBillModel.getHbdh());
			startActivity(intent);
			break;
		case R.id.return_order_upload_btn:
			intent.setClass(this, ReturnOrderUploadActivity.class);
			intent.putExtra("truckBillId", mTruckBillModel.getTruckBillId());
			intent.putExtra("hbdh", mTruckBillModel.getHbdh());
			startActivity(intent);
			break;
		case R.id.sign_btn:
			showSignDialog();
			break;
		case R.id.short_barge_node_btn:
			// The order id is turned into text with +"" because NodeDialog receives it as a
			// String.
			NodeDialog dialog = new NodeDialog(this, R.style.dialog,mTruckBillModel.getTruckBillId()+"");
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	private void showSignDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means only the two buttons can close the dialog, and only the "是"
		// button goes on to sign().
		builder.setTitle("提醒").setMessage("是否将本单签收？").setCancelable(false)
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sign();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void sign()
	{
		// This guards the sign button, which onClick lets through without a loaded order. In that
		// case the screen closes instead of staying open.
		if (mTruckBillModel==null) {
			Toast.makeText(getApplicationContext(), "没有获取到订单详细，请重试", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The body uses hbdh and the id from the loaded model, not the truckBillId read from the
		// intent.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
			jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
			jsonRequest.put("hbdh", mTruckBillModel.getHbdh());
			jsonRequest.put("truckBillId", mTruckBillModel.getTruckBillId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// the token is left out of the log
		LogUtils.d("签收参数", "hbdh=" + mTruckBillModel.getHbdh() + ", truckBillId=" + mTruckBillModel.getTruckBillId());
		
		RequestQueue queue = VolleyUtil.getInstance(this);
		JsonObjectRequest request = new JsonObjectRequest("https://app.truckorders.example/liip/rest/truck/order/updateOrderSign", jsonRequest, 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.i("签收", response.toString());
				mProgressDialog.cancel();
				try {
					if(response.getBoolean("success"))
					{
						Toast.makeText(getApplicationContext(), "签收成功", Toast.LENGTH_SHORT).show();
						// Announces the signing with a broadcast of this action before the screen
						// finishes.
						sendBroadcast(new Intent(Constants.ACTION_SGIN_ORDER));
						finish();
						
					}else {
						Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("签收", error.toString());
				mProgressDialog.cancel();
			}
		});
		// Same offline rule as in getOrderDetail: nothing is sent, and the user is told to
		// connect.
		if (Utils.isOnline(this)) {
			queue.add(request);
			mProgressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

}
