/*
 * Shows one truck bill and lets the user report three steps on it. onCreate reads the bill id from
 * the launching Intent and posts it, with the stored account and vehicle ids, to the order-detail
 * endpoint. A successful reply fills the TextViews and is kept in mTruckBillModel. Each of the
 * three action buttons only opens a CommonDialog, and that dialog's confirm callback builds a
 * second JSON request from the stored model, so every action relies on the detail call having
 * succeeded first. All four requests share one ProgressDialog: it is shown when a request is
 * queued and cancelled when the reply or error arrives.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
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
import com.galdarix.rrs.yici.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 散货物流
 * 
 */
public class ScatteredDetailActivity extends MyBaseActivity implements
		View.OnClickListener
{

	private Button back_btn, sfddd_btn, mdddd_btn, lsqs_btn;
	private ProgressDialog mProgressDialog;
	private TextView scattered_date_text, scattered_count_text,
			scattered_volume_text, scattered_weight_text,scattered_truck_type_text;
	private TextView scattered_start_name_text, scattered_start_addr_text,
			scattered_zcer_text, scattered_zc_phone_text;
	private TextView scattered_end_name_text, scattered_end_addr_text,
			scattered_xher_text, scattered_xc_phone_text;
	private TextView scattered_hbdh_tv;

	/**
	 * Set from the launching Intent in onCreate; getStringExtra yields null when the extra is
	 * missing, and that null replaces this empty default.
	 */
	private String truckBillId = "";
	/**
	 * Stays null until the detail request succeeds. The three action methods check it and close
	 * the screen when it is null, because their request bodies are built from it.
	 */
	private TruckBillModel mTruckBillModel;

	/**
	 * Confirmation dialogs are built once in initView and reused on every tap; only their confirm
	 * callback sends a request.
	 */
	private CommonDialog sfddd_d;
	private CommonDialog mdddd_d;
	private CommonDialog lsqs_d;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scattered_detail);
		truckBillId = this.getIntent().getStringExtra("truckBillId");
		// initView must run first, because the detail response writes into the views and the
		// ProgressDialog that it creates.
		initView();
		getOrderDetail();
	}

	private void initView()
	{
		back_btn = (Button) findViewById(R.id.back_btn);
		scattered_date_text = (TextView) findViewById(R.id.scattered_date_text);
		scattered_hbdh_tv = (TextView) findViewById(R.id.scattered_detail_hbdh_tv);
		scattered_count_text = (TextView) findViewById(R.id.scattered_count_text);
		scattered_volume_text = (TextView) findViewById(R.id.scattered_volume_text);
		scattered_weight_text = (TextView) findViewById(R.id.scattered_weight_text);
		scattered_start_name_text = (TextView) findViewById(R.id.scattered_start_name_text);
		scattered_start_addr_text = (TextView) findViewById(R.id.scattered_start_addr_text);
		scattered_zcer_text = (TextView) findViewById(R.id.scattered_zcer_text);
		scattered_zc_phone_text = (TextView) findViewById(R.id.scattered_zc_phone_text);
		scattered_end_name_text = (TextView) findViewById(R.id.scattered_end_name_text);
		scattered_end_addr_text = (TextView) findViewById(R.id.scattered_end_addr_text);
		scattered_xher_text = (TextView) findViewById(R.id.scattered_xher_text);
		scattered_xc_phone_text = (TextView) findViewById(R.id.scattered_xc_phone_text);
		scattered_truck_type_text=(TextView) findViewById(R.id.scattered_truck_type_text);
		sfddd_btn = (Button) findViewById(R.id.sfddd_btn);
		mdddd_btn = (Button) findViewById(R.id.mdddd_btn);
		lsqs_btn = (Button) findViewById(R.id.lsqs_btn);

		back_btn.setOnClickListener(this);
		sfddd_btn.setOnClickListener(this);
		mdddd_btn.setOnClickListener(this);
		lsqs_btn.setOnClickListener(this);

		// Shared by all four request methods, which show it after queuing and cancel it in their
		// callbacks.
		mProgressDialog = new ProgressDialog(this);

		sfddd_d = new CommonDialog(this, R.style.dialog, "是否确定已经到达始发地？");
		sfddd_d.setClicklistener(new CommonDialog.ClickListenerInterface()
		{

			@Override
			public void doConfirm()
			{
				sfddd();
			}

			// Cancelling only dismisses the dialog; no request is sent.
			@Override
			public void doCancel()
			{
			}
		});

		mdddd_d = new CommonDialog(this, R.style.dialog, "是否确定已经到达目的地？");
		mdddd_d.setClicklistener(new CommonDialog.ClickListenerInterface()
		{

			@Override
			public void doConfirm()
			{
				mdddd();
			}

			@Override
			public void doCancel()
			{
			}
		});

		lsqs_d = new CommonDialog(this, R.style.dialog, "是否确定签收？");
		lsqs_d.setClicklistener(new CommonDialog.ClickListenerInterface()
		{

			@Override
			public void doConfirm()
			{
				lsqs();
			}

			@Override
			public void doCancel()
			{
			}
		});
	}

	// 获取订单详情
	private void getOrderDetail()
	{
		// A JSONException from put is only printed, so the request still goes out with whichever
		// fields were added before it.
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("accountId", SharedPreferencesUtils.getUserId(ScatteredDetailActivity.this));
			jo.put("vehicleId",SharedPreferencesUtils.getVehicleId(ScatteredDetailActivity.this));
			jo.put("truckBillId", truckBillId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		LogUtils.d("订单详情参数", jo.toString());
		// token is added after logging so it never reaches the log
		try
		{
			jo.put("token", SharedPreferencesUtils.getToken(ScatteredDetailActivity.this));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Unlike the three action requests, this one keeps Volley's default retry policy.
		RequestQueue mQueue = VolleyUtil.getInstance(ScatteredDetailActivity.this);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://logistics.example/liip/rest/truck/order/getOrderDetail", jo,
				new Response.Listener<JSONObject>()
				{

					@Override
					public void onResponse(JSONObject response)
					{
						LogUtils.i("订单详情", response.toString());
						// The dialog is cancelled before parsing, so it closes even when the body
						// lacks the expected fields and the catch below swallows the exception.
						if (mProgressDialog.isShowing())
							mProgressDialog.cancel();
						try
						{
							if (response.getBoolean("success"))
							{
								// The result object is turned into the model by Gson2Json and kept
								// for the action methods; if anything here throws, the views stay
								// empty.
								mTruckBillModel = Gson2Json.getBean(response.getJSONObject("result").toString(), TruckBillModel.class);

								scattered_hbdh_tv
										.setText(mTruckBillModel.getHbdh());
								// Appending an empty string turns each value into text, so a
								// numeric getter never reaches TextView.setText(int), which would
								// read the number as a string resource id.
								scattered_count_text.setText(mTruckBillModel
										.getLfimg() + "");
								scattered_volume_text.setText(mTruckBillModel
										.getVolum() + "");
								scattered_weight_text.setText(mTruckBillModel
										.getNtgew() + "");

								// The departure value is formatted by Utils.dateToYMDHM before
								// display.
								scattered_date_text.setText(Utils.dateToYMDHM(mTruckBillModel.getDptbg()));

								scattered_start_name_text.setText(mTruckBillModel.getTruckStartName());
								scattered_start_addr_text.setText(mTruckBillModel.getTruckStartAddress());
								scattered_zcer_text.setText(mTruckBillModel.getTruckStartContact());
								scattered_zc_phone_text.setText(mTruckBillModel.getTruckStartPhone());

								scattered_end_name_text.setText(mTruckBillModel.getName1());
								scattered_end_addr_text.setText(mTruckBillModel.getStras());
								scattered_xher_text.setText(mTruckBillModel.getName2());
								scattered_xc_phone_text.setText(mTruckBillModel.getTelf1());
								
								scattered_truck_type_text.setText(mTruckBillModel.getSigni());
							}
							else
							{
								// When the success flag is false, the server's errorMessages
								// string is shown as is. The model stays null, so any later action
								// closes the screen.
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						LogUtils.e("订单详情", error.toString());
						// A network or HTTP error also leaves mTruckBillModel null, so a later tap
						// on any action button closes the activity.
						mProgressDialog.cancel();
					}
				});
		// When offline, nothing is queued and the progress dialog is not shown; the model stays
		// null.
		if (Utils.isOnline(ScatteredDetailActivity.this))
		{
			mQueue.add(jsonObjectRequest);
			// Shown after queuing; Volley delivers replies on the main thread, so the callback
			// cannot run before this line returns.
			mProgressDialog.show();
		}
		else
		{
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v)
	{
		// The three action buttons only open their confirmation dialog; the request itself runs
		// from doConfirm.
		switch (v.getId())
		{
		case R.id.back_btn:
			finish();
			break;
		case R.id.sfddd_btn:
			sfddd_d.show();
			break;
		case R.id.mdddd_btn:
			mdddd_d.show();
			break;
		case R.id.lsqs_btn:
			lsqs_d.show();
			break;
		}
	}

	// 始发地到达
	private void sfddd()
	{
		// Guards against acting before the detail reply arrived or after it failed: the activity
		// finishes instead of sending a request built from no model.
		if (mTruckBillModel == null)
		{
			Toast.makeText(getApplicationContext(), "没有获取到订单详细，请重试",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		JSONObject jo = new JSONObject();
		try
		{
			jo.put("accountId", SharedPreferencesUtils.getUserId(ScatteredDetailActivity.this));
			// Uses the bill id returned by the server in the model, not the truckBillId extra.
			jo.put("truckBillId", mTruckBillModel.getTruckBillId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		LogUtils.d("始发地到达参数", jo.toString());
		// token is added after logging so it never reaches the log
		try
		{
			jo.put("token", SharedPreferencesUtils.getToken(ScatteredDetailActivity.this));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(ScatteredDetailActivity.this);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://logistics.example/liip/rest/truck/order/updateStartArrivalDate", jo,
				new Response.Listener<JSONObject>()
				{

					@Override
					public void onResponse(JSONObject response)
					{
						LogUtils.i("始发地到达", response.toString());
						if (mProgressDialog.isShowing())
							mProgressDialog.cancel();
						try
						{
							if (response.getBoolean("success"))
							{
								// Success only shows a toast; the details are not reloaded and the
								// screen stays open.
								Toast.makeText(getApplicationContext(),
										"操作成功", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						LogUtils.e("始发地到达", error.toString());
						mProgressDialog.cancel();
					}
				});
		// Sets a 20 000 ms first timeout, one retry and a backoff multiplier of 1.0. Volley grows
		// the timeout to 20 000 + 20 000 × 1.0 = 40 000 ms for the retry, so about 60 s can pass
		// before the error listener runs.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1,
				1.0f));
		if (Utils.isOnline(ScatteredDetailActivity.this))
		{
			mQueue.add(jsonObjectRequest);
			mProgressDialog.show();
		}
		else
		{
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}

	// 目的地到达
	private void mdddd()
	{
		// Same guard as in sfddd; apart from the endpoint and log tags, this method matches that
		// one.
		if (mTruckBillModel == null)
		{
			Toast.makeText(getApplicationContext(), "没有获取到订单详细，请重试",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		JSONObject jo = new JSONObject();
		try
		{
			jo.put("accountId", SharedPreferencesUtils.getUserId(ScatteredDetailActivity.this));
			jo.put("truckBillId", mTruckBillModel.getTruckBillId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		LogUtils.d("目的地到达参数", jo.toString());
		// token is added after logging so it never reaches the log
		try
		{
			jo.put("token", SharedPreferencesUtils.getToken(ScatteredDetailActivity.this));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(ScatteredDetailActivity.this);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://logistics.example/liip/rest/truck/order/updateEndArrivalDate", jo,
				new Response.Listener<JSONObject>()
				{

					@Override
					public void onResponse(JSONObject response)
					{
						LogUtils.i("目的地到达", response.toString());
						if (mProgressDialog.isShowing())
							mProgressDialog.cancel();
						try
						{
							if (response.getBoolean("success"))
							{
								Toast.makeText(getApplicationContext(),
										"操作成功", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						LogUtils.e("目的地到达", error.toString());
						mProgressDialog.cancel();
					}
				});
		// Same retry settings as in sfddd: two attempts, about 60 s at most.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1,
				1.0f));
		if (Utils.isOnline(ScatteredDetailActivity.this))
		{
			mQueue.add(jsonObjectRequest);
			mProgressDialog.show();
		}
		else
		{
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}

	// 签收
	private void lsqs()
	{
		if (mTruckBillModel == null)
		{
			Toast.makeText(getApplicationContext(), "没有获取到订单详细，请重试",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		JSONObject jo = new JSONObject();
		try
		{
			jo.put("accountId", SharedPreferencesUtils.getUserId(ScatteredDetailActivity.this));
			// Of the three action requests, only this one also sends the model's hbdh value.
			jo.put("hbdh", mTruckBillModel.getHbdh());
			jo.put("truckBillId", mTruckBillModel.getTruckBillId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		LogUtils.d("签收参数", jo.toString());
		// token is added after logging so it never reaches the log
		try
		{
			jo.put("token", SharedPreferencesUtils.getToken(ScatteredDetailActivity.this));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(ScatteredDetailActivity.this);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://logistics.example/liip/rest/truck/order/updateOrderSign", jo,
				new Response.Listener<JSONObject>()
				{

					@Override
					public void onResponse(JSONObject response)
					{
						LogUtils.i("签收", response.toString());
						if (mProgressDialog.isShowing())
							mProgressDialog.cancel();
						try
						{
							if (response.getBoolean("success"))
							{
								Toast.makeText(getApplicationContext(),
										"签收成功", Toast.LENGTH_SHORT).show();
								// Broadcasts Constants.ACTION_SGIN_ORDER to any registered
								// receiver and then closes this screen, whereas the other two
								// actions leave it open.
								sendBroadcast(new Intent(Constants.ACTION_SGIN_ORDER));
								finish();
							}
							else
							{
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							// 解析失败
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						LogUtils.e("签收", error.toString());
						mProgressDialog.cancel();
					}
				});
		// Same 20 s / one retry / 1.0 policy as the other two actions.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1,
				1.0f));
		if (Utils.isOnline(ScatteredDetailActivity.this))
		{
			mQueue.add(jsonObjectRequest);
			mProgressDialog.show();
		}
		else
		{
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}

	}
}
