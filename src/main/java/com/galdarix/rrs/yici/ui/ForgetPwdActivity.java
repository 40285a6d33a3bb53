/*
 * Resets an account password by phone number in two server calls. The code button posts the phone
 * number to request a verification code, and the modify button posts the phone number, the new
 * password and that code. A successful code request starts a countdown: a Timer task on a
 * background thread messages handler and decrements recLen once a second. handler relabels the
 * button on the main thread and re-enables it when recLen reaches 0. onDestroy cancels the timer,
 * and a successful password update closes the screen.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.PasswordUtil;
import com.galdarix.rrs.yici.common.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends MyBaseActivity implements
		View.OnClickListener {
	private Button pwdmodify_back_btn;
	private EditText phone_edit;
	private Button yanzhengma_btn;
	private EditText pwd_edit;
	private EditText pwd_again_edit;
	private Button modify_btn;
	private EditText yanzhengma_edit;
	/**
	 * Replaced by each buttonOnClickTime call, and cancelled by handler at zero or by onDestroy.
	 */
	private Timer timer;
	/**
	 * Seconds left on the code button. It is written by the timer thread, read by handler, and set
	 * back to 60 when a countdown ends.
	 */
	private int recLen = 60;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_modify);
		initView();
	}

	private void initView() {
		pwdmodify_back_btn = (Button) findViewById(R.id.pwdmodify_back_btn);
		phone_edit = (EditText) findViewById(R.id.update_pwd_phone_edit);
		yanzhengma_btn = (Button) findViewById(R.id.yanzhengma_btn);
		pwd_edit = (EditText) findViewById(R.id.modify_pwd_edit);
		pwd_again_edit = (EditText) findViewById(R.id.modify_pwd_again_edit);
		modify_btn = (Button) findViewById(R.id.modify_pwd_btn);
		yanzhengma_edit = (EditText) findViewById(R.id.yanzhengma_edit);
		pwdmodify_back_btn.setOnClickListener(this);
		yanzhengma_btn.setOnClickListener(this);
		modify_btn.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
	}

	private void getIdentifyCode() {
		JSONObject post = new JSONObject();
		try {
			// onClick only checks that the phone number is non-empty. Its text is sent as entered,
			// without trimming or format checks.
			post.put("phoneNum", phone_edit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.freight.example/liip/rest/truck/account/sendIdentifyCode", post,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						LogUtils.i("验证码", response.toString());
						try {
							// Only a successful reply starts the countdown, so a rejected or
							// failed request leaves the button clickable for an immediate retry.
							if (response.getBoolean("success")) {
								buttonOnClickTime();
							} else {
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.cancel();
						LogUtils.e("验证码", error.toString());
						// Only timeouts get a toast, detected by the error's string form
						// containing the Volley class name. Other failures are logged, and the
						// user only sees the dialog close.
						if (error.toString().contains("TimeoutError")) {
							Toast.makeText(getApplicationContext(),
									"连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
						}
					}
				});
		if (Utils.isOnline(ForgetPwdActivity.this)) {
			mQueue.add(jsonObjectRequest);
			progressDialog.show();
		} else {
			Toast.makeText(ForgetPwdActivity.this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created on the main thread as an activity field, so its messages are handled there. This is
	 * what lets timer ticks change the button label.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				yanzhengma_btn.setText("剩余" + recLen + "秒");
				// Starting from 60 and losing one per tick, recLen reaches 0 after about 60 ticks
				// at one per second. At that point the countdown stops and the button is restored.
				if (recLen == 0) {
					timer.cancel(); // 取消倒计时
					yanzhengma_btn.setText("发送验证码");
					yanzhengma_btn.setClickable(true);
					recLen = 60;
				}
				break;
			}
		}
	};// 创建Handler处理消息

	private void buttonOnClickTime() {
		// Disabling clicks first stops a second code request, and a second Timer, while the
		// countdown runs.
		yanzhengma_btn.setClickable(false);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				recLen -= 1;
			}
		};
		timer = new Timer();
		// The first tick comes after 1000 ms, then one every 1000 ms, on the Timer's own thread.
		// run() therefore only posts a message instead of touching views.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void onDestroy() {
		// timer stays null until the first successful code request. Cancelling it stops further
		// ticks, so handler no longer relabels the button of a destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwdmodify_back_btn:
			finish();
			break;
		case R.id.modify_pwd_btn:
			// Checks stop at the first failure: phone, then equality of the two passwords, then
			// emptiness of password and code, then strength of each password. Two empty passwords
			// pass the equality check and are caught by the next one.
			if (phone_edit.getText().toString().length() == 0) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!pwd_edit.getText().toString()
					.equals(pwd_again_edit.getText().toString())) {
				Toast.makeText(getApplicationContext(), "两次输入密码不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (pwd_edit.getText().toString().length() == 0
					|| pwd_again_edit.getText().toString().length() == 0
					|| yanzhengma_edit.getText().toString().length() == 0) {
				Toast.makeText(this, "密码和验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both entries must pass PasswordUtil.isValidPassword before updateUserPassWd is
			// called.
			if (!PasswordUtil.isValidPassword(pwd_edit.getText().toString())) {
				Toast.makeText(this, "密码过于简单，请重新设置", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!PasswordUtil.isValidPassword(pwd_again_edit.getText()
					.toString())) {
				Toast.makeText(this, "密码过于简单，请重新设置", Toast.LENGTH_SHORT).show();
				return;
			}
			updateUserPassWd();
			break;
		case R.id.yanzhengma_btn:
			// The code request needs a non-empty phone number; anything longer than zero
			// characters is sent.
			if (phone_edit.getText().toString().length() > 0) {
				getIdentifyCode();
			} else {
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		}
	}

	private void updateUserPassWd() {
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("phoneNum", phone_edit.getText().toString());
			requestJson.put("password", pwd_edit.getText().toString());
			requestJson.put("code", yanzhengma_edit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Log the parameters without the new password
		try {
			// Reparsing the serialized body gives an independent copy, so removing password for
			// the log leaves requestJson intact for sending.
			JSONObject logJson = new JSONObject(requestJson.toString());
			logJson.remove("password");
			LogUtils.d("修改密码参数", logJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.freight.example/liip/rest/truck/account/updatePassword", requestJson,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();
						LogUtils.i("修改密码", response.toString());
						try {
							// Success shows a toast and closes the screen. A rejection shows the
							// server's errorMessages and keeps the form filled.
							if (response.getBoolean("success")) {
								Toast.makeText(getApplicationContext(), "修改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(),
										response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Unlike the code request, every failure here, timeouts included, is only
						// logged. The user sees the progress dialog close without a message.
						LogUtils.e("修改密码", error.toString());
						progressDialog.cancel();
					}
				});
		// Queued only when online. The dialog is shown after queueing and cancelled by whichever
		// listener fires.
		if (Utils.isOnline(ForgetPwdActivity.this)) {
			mQueue.add(jsonObjectRequest);
			progressDialog.show();
		} else {
			Toast.makeText(ForgetPwdActivity.this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
