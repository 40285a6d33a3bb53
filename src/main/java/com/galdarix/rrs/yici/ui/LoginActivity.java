/*
 * Drives phone-and-password sign-in: it checks the typed account and password, may first warn
 * about location apps on a server-supplied blocklist, and then posts the credentials with the
 * device IMEI and app version. A successful reply is copied field by field into
 * SharedPreferencesUtils, the GPS service is started, and the home screen replaces this one. The
 * ProgressDialog field is shown after each request is queued and cancelled in that request's
 * response and error callbacks. The login button reads the static Constants.IS_USED_ILLEGAL_APP
 * flag, which in this file is only ever cleared, by the blocklist check, so that flag decides
 * whether a tap logs in or warns first.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.IllegalLocationApp;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.PasswordUtil;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.LoginDialog;
import com.galdarix.rrs.yici.view.OneCommitDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private Button back_btn;
	private EditText account_ed;
	private EditText pwd_ed;
	private Button login_btn;
	private TextView forget_pwd_tv;
	private CheckBox auto_login_cb;
	/**
	 * One progress dialog is shared by both network calls; local variables named dialog elsewhere
	 * in the class hide it only inside their own blocks.
	 */
	private ProgressDialog dialog;
	private TextView tvYh,tvYs;
	/**
	 * The IMEI is read at the start of loginMethod and kept here, so the success callback stores
	 * the same value that was sent in the request.
	 */
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView(){
		back_btn = (Button)findViewById(R.id.login_back_btn);
		account_ed = (EditText)findViewById(R.id.login_name_edit);
		pwd_ed = (EditText)findViewById(R.id.login_pwd_edit);
		auto_login_cb = (CheckBox)findViewById(R.id.auto_login_checkbox);
		forget_pwd_tv = (TextView)findViewById(R.id.forget_pwd_text);
		login_btn = (Button)findViewById(R.id.login_ok_btn);
		tvYh = (TextView)findViewById(R.id.tv_yonghu);
		tvYs = (TextView)findViewById(R.id.tv_yinsi);
		tvYh.setOnClickListener(this);
		tvYs.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
		auto_login_cb.setOnCheckedChangeListener(this);

		// The listener is attached before the saved state is restored, so setChecked fires
		// onCheckedChanged only when the stored value differs from the layout default, and then it
		// just writes that same value back.
		auto_login_cb.setChecked(SharedPreferencesUtils.getAutoLoginState(getApplicationContext()));
		dialog = new ProgressDialog(this);
		forget_pwd_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		forget_pwd_tv.getPaint().setAntiAlias(true);//抗锯齿
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from the forgot-password screen replaces
		// whatever was typed with the saved phone number and password. Both are saved on a
		// successful login, and the phone number is also saved on a token error.
		account_ed.setText(SharedPreferencesUtils.getPhoneNum(getApplicationContext()));
		pwd_ed.setText(SharedPreferencesUtils.getPwd(getApplicationContext()));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()){
			case R.id.login_back_btn:
				finish();
				break;
			case R.id.login_ok_btn:
				// Only the length is checked. Any 11-character input passes, while 10 or 12
				// characters are rejected before the password checks run.
				if(account_ed.getText().toString().length() != 11){
					Toast.makeText(getApplicationContext(), "请输入正确的账号", Toast.LENGTH_SHORT).show();
				} else if(pwd_ed.getText().toString().length() == 0){
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (!PasswordUtil.isValidPassword(pwd_ed.getText().toString())) {
					Toast.makeText(this, "密码格式不符合规范，请在【忘记密码】中重新设置",Toast.LENGTH_SHORT).show();
				} else{
					// While the static flag is set, a tap only shows the warning. Confirming the
					// warning fetches the blocklist, which may clear the flag, and the user must
					// then tap login again to reach loginMethod.
					if(Constants.IS_USED_ILLEGAL_APP){
						showIllegalAPPDialog();
					}else {
						loginMethod();
					}
				}
				break;
			case R.id.forget_pwd_text:// 忘记密码
				intent.setClass(this, ForgetPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_yonghu://用户协议
				intent.setClass(this, TxtActivity.class);
				// TxtActivity is told which text to show through the "key" extra: 1 here, and 2
				// for the privacy entry below.
				intent.putExtra("key",1);
				startActivity(intent);
				break;
			case R.id.tv_yinsi://协议
				intent.setClass(this, TxtActivity.class);
				intent.putExtra("key",2);
				startActivity(intent);
				break;
		}
	}
	private void showIllegalAPPDialog(){
		OneCommitDialog dialog = new OneCommitDialog(this, R.style.dialog, "检查发现有疑似虚拟定位类软件，请卸载后登陆！如果已经卸载，请无视此警告！");
		dialog.show();
		dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				getAppBlacklist();
			}
		});
	}
	/**
	 * 获取非法APP列表url
	 */
	private void getAppBlacklist(){
		// Passing a non-null JSON body, here an empty object, makes Volley send the request as a
		// POST.
		JSONObject httpObject = new JSONObject();
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.yici.example/liip/rest/truck/meta/getAppBlacklist", httpObject,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.i("获取非法应用列表", response.toString());
				dialog.cancel();
				try {
					// A false success flag leaves the flag untouched. A missing "success" key or
					// "result" array makes getBoolean or getJSONArray throw JSONException, which
					// is only printed.
					boolean success = response.getBoolean("success");
					if(success){
						List<IllegalLocationApp> list = new ArrayList<>();
						Type listType = new TypeToken<List<IllegalLocationApp>>() {}.getType();
						Gson googleJson = new Gson();
						// Gson maps each element of the "result" array onto IllegalLocationApp.
						// Only its getMetaValue() is used afterwards, and it is compared with
						// package names.
						list = googleJson.fromJson(response.getJSONArray("result").toString(), listType);
						checkLocationApp(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtils.w("获取非法应用列表", error.toString());
					dialog.cancel();
				}
			});
		// 判断网络是否可用，判断手机当前的网络环境
		if (!Utils.isOnline(this)) {
			Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		} else {
			// The request is queued and the progress dialog shown only when online. When offline,
			// nothing is sent and the dialog stays hidden.
			mQueue.add(jsonObjectRequest); // 发送请求
			// Volley delivers its callbacks on the main thread, so this show() runs before either
			// callback's cancel().
			dialog.show();
		}
	}

	/**
	 * 判断是否存在非法APP
	 * @param list
	 */
	private void checkLocationApp(List<IllegalLocationApp> list){
		 /*检测非法应用列表*/
		PackageManager pm = getPackageManager();// 获得PackageManager对象
		// 获取系统中安装的所有软件信息
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		// getInstalledPackages(0) asks for no extra package details, and only the package names
		// are collected.
		List<String> packageNames = new ArrayList<String>();
		if(packages != null){
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				String packageName = packageInfo.packageName;
				packageNames.add(packageName);
			}
		}
		String str = "";
		// Every installed name is compared with every blocklist entry, and each exact match is
		// appended with a trailing comma. For example, installed [a.b, c.d] with blocklist [c.d]
		// gives "c.d,".
		for(int i=0;i<packageNames.size();i++){
			for(int j=0;j<list.size();j++){
				if(list.get(j).getMetaValue().equals(packageNames.get(i))){
					str += list.get(j).getMetaValue() + ",";
				}
			}
		}

		// Only an empty match string clears the flag. Any match leaves the previous value in
		// place, so the next login tap shows the warning again.
		if(str.equals("")){//非法应用列表APP都未安装
			Constants.IS_USED_ILLEGAL_APP = false;
		}
	}

	private void loginMethod(){
		imei = Utils.getIMEI();

	  // versionName stays null if this app's own package is not found, and that null still goes
	  // into the "version" parameter.
	  String name = null;
    try {
      name = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(),
        0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
		Map<String, String> params = new HashMap<>();
		params.put("phoneNum", account_ed.getText().toString());
		params.put("passWord", pwd_ed.getText().toString());
		params.put("version", name);
		params.put("IMEI", imei);
		JSONObject httpObject = new JSONObject(params);
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.yici.example/liip/rest/truck/account/loginByPhoneToken", httpObject, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dialog.cancel();
						// 响应中含有令牌，只记录是否成功
						LogUtils.i("登陆response",String.valueOf(response.optBoolean("success")));
					    try {
					    	// There are three outcomes. Success stores the session and moves to
					    	// the home screen, a token warning opens the re-login dialog, and
					    	// anything else shows errorMessages in a toast.
					    	if(response.getBoolean("success")){ // 请求成功
					    		JSONObject result = response.getJSONObject("result");
					    		// getString and getInt throw when a key is absent, which jumps to
					    		// the catch. Preferences written before that key stay written, and
					    		// the broadcast, service start and navigation below are skipped.
					    		SharedPreferencesUtils.setIMEI(getApplicationContext(), imei);
					    		SharedPreferencesUtils.setUserName(getApplicationContext(), result.getString("userName"));
					    		SharedPreferencesUtils.setUserId(getApplicationContext(), result.getString("accountId"));
					    		SharedPreferencesUtils.setPhoneNum(getApplicationContext(), account_ed.getText().toString());
					    		SharedPreferencesUtils.setPwd(getApplicationContext(), pwd_ed.getText().toString());
					    		SharedPreferencesUtils.setToken(getApplicationContext(), result.getString("token"));
					    		SharedPreferencesUtils.setItmsToken(getApplicationContext(), result.getString("itms_token"));
					    		SharedPreferencesUtils.setVehicleId(getApplicationContext(), result.getString("vehicleId"));
					    		SharedPreferencesUtils.setTrkNO(getApplicationContext(), result.getString("carno"));
					    		SharedPreferencesUtils.setRoleType(getApplicationContext(), result.getInt("roleTyp"));
					    		SharedPreferencesUtils.setMotorcade(getApplicationContext(), result.getString("name1"));
					    		SharedPreferencesUtils.setCollectInterval(getApplicationContext(), result.getInt("collectInterval"));
								SharedPreferencesUtils.setUploadInterval(getApplicationContext(), result.getInt("uploadInterval"));
								SharedPreferencesUtils.setCollectPrecision(getApplicationContext(), result.getInt("collectPrecision"));
					    		SharedPreferencesUtils.setLoading(getApplicationContext(),true);
					    		// share_url and imgPath are optional. When a key is absent,
					    		// whatever value was stored earlier is kept.
					    		if(result.has("share_url")){
					    			SharedPreferencesUtils.setShareUrl(getApplicationContext(), result.getString("share_url"));
					    		}
								if(result.has("imgPath")){
									SharedPreferencesUtils.setUserHeadUrl(getApplicationContext(),result.getString("imgPath"));
								}

								// Registered receivers hear about the login before the GPS service
								// starts and the home screen opens.
								sendBroadcast(new Intent(Constants.ACTION_LOGIN));
								startService(new Intent(getApplicationContext(), com.galdarix.rrs.yici.service.GpsService.class));
					    		Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
								// CLEAR_TOP with NEW_TASK brings an existing HomeActivity forward
								// with the activities above it removed, and the finish below also
								// drops this screen.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("login");
					    		startActivity(intent);
					    		LoginActivity.this.finish();
					    	}else if("[\"TOKENERROR\"]".equals(response.getString("warningMessages"))){ //过期
								SharedPreferencesUtils.setPhoneNum(getApplicationContext(), account_ed.getText().toString());
								LoginDialog dialog = new LoginDialog(LoginActivity.this, R.style.dialog);
								dialog.setCancelable(false);
								dialog.show();
							}else{ // 其它错误
					    		Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
					    	}
				        } catch (JSONException e) {
				            e.printStackTrace();
				        }
					}
				}, new Response.ErrorListener() {  
			        @Override  
			        public void onErrorResponse(VolleyError error) {  
			            // A timeout is recognised only because the error's text contains
			            // "TimeoutError". Every other failure gets the generic message.
			            if (error.toString().contains("TimeoutError")) {  
			            	Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
			            } else {
			            	Toast.makeText(getApplicationContext(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
			            }
			            dialog.cancel();
			        }
			    });
		// 判断网络是否可用，判断手机当前的网络环境
				if (!Utils.isOnline(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
				} else {
					mQueue.add(jsonObjectRequest); // 发送请求
					dialog.show();
				}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The choice is saved on every toggle, not at login, so it is kept even if no login ever
		// succeeds.
		SharedPreferencesUtils.setAutoLoginState(getApplicationContext(), isChecked);
	}
}
