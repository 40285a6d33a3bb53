/*
 * Shows the user's monthly and yearly integral and ranking, fetched once when the screen is
 * created. getMyIntegralInfo posts the token and accountId through the shared Volley queue. On
 * success, the callback copies four fields of result into the text views; both callbacks cancel
 * the progress dialog that was shown when the request was queued.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralRankingActivity extends MyBaseActivity implements View.OnClickListener {
	private Button back_btn;
	private TextView integral_of_the_month_text;
	private TextView integral_of_the_year_text;
	private TextView ranking_of_the_month_text;
	private TextView ranking_of_the_year_text;
	/**
	 * Created in initView and shown only when a request is actually queued.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral_ranking);
		initView();
		// Must run after initView, since the callbacks use the text views and the dialog created
		// there.
		getMyIntegralInfo();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.my_integration_back_btn);
		integral_of_the_month_text = (TextView) findViewById(R.id.integral_of_the_month_text);
		integral_of_the_year_text = (TextView) findViewById(R.id.integral_of_the_year_text);
		ranking_of_the_month_text = (TextView) findViewById(R.id.ranking_of_the_month_text);
		ranking_of_the_year_text = (TextView) findViewById(R.id.ranking_of_the_year_text);
		back_btn.setOnClickListener(this);
		mProgressDialog = new ProgressDialog(this);
	}

	private void getMyIntegralInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
			jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 不记录token
		LogUtils.d("我的积分与排名参数", "accountId=" + jsonObject.optString("accountId"));
		RequestQueue mQueue = VolleyUtil.getInstance(this);

		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
				"https://api.logistics.example/liip/rest/truck/order/getMyTruckIntegralAndRanking", jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						mProgressDialog.cancel();
						LogUtils.i("我的积分与排名", response.toString());
						// Catching Exception covers a missing field: it is only printed, and any
						// text views already set before the failure keep their new values.
						try {
							if (response.getBoolean("success")) {
								integral_of_the_month_text.setText(response.getJSONObject("result").getString("monthIntegral"));
								integral_of_the_year_text.setText(response.getJSONObject("result").getString("yearIntegral"));
								ranking_of_the_month_text.setText(response.getJSONObject("result").getString("monthRanking"));
								ranking_of_the_year_text.setText(response.getJSONObject("result").getString("yearRanking"));
							} else {
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("我的积分与排名", error.toString());
						mProgressDialog.cancel();
					}
				});
		// When offline, no request is made and no dialog is shown, so the text views keep their
		// layout values.
		if (Utils.isOnline(this)) {
			mQueue.add(mJsonObjectRequest);
			mProgressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_integration_back_btn:
				finish();
				break;
			default:
				break;
		}
	}
}
