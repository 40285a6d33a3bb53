/*
 * Runs as a background Android service that keeps a location client reporting fixes and stores the
 * latest accepted fix in shared preferences, where all upload and fence code reads it. One Timer
 * drives three periodic tasks. One runs at the stored upload interval: it sends the current fix to
 * two endpoints and checks the login token. One runs every ten minutes: it sends a flagged fix and
 * resends fixes buffered in two local DAOs after earlier uploads failed. One runs every two
 * minutes: it compares the fix with the loaded station list and reports fence entries and exits. A
 * broadcast receiver reloads stations and restarts the upload task on login.
 */
package com.galdarix.rrs.yici.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.CTGpsModel;
import com.galdarix.rrs.yici.bean.GPSTrack;
import com.galdarix.rrs.yici.bean.TruckBillFence;
import com.galdarix.rrs.yici.bean.TruckStation;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.db.CTGpsDao;
import com.galdarix.rrs.yici.db.GPSDao;
import com.galdarix.rrs.yici.ui.LoginActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own Volley listener and error listener for the uploadGps requests of sendGpsByOne
 * and sendGpsByTen; every other request carries its own anonymous listeners.
 */
public class GpsService extends Service implements AMapLocationListener,
		Listener<JSONObject>, ErrorListener {

	private static final int NOTIFY_FAKEPLAYER_ID = 1339;
	/**
	 * Buffer of fixes whose uploadGps request failed; onErrorResponse fills it and sendGpsList
	 * drains it.
	 */
	private GPSDao dao;
	/**
	 * Second buffer, for fixes whose gateway request in sendCT failed; sendCTByFU drains it.
	 */
	private CTGpsDao ct_dao;
	/**
	 * Shared Volley queue used by the uploaders and updateTruckFence; it is set before init so it
	 * exists when the timer tasks first run.
	 */
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel = new NotificationChannel(
					"40", "App Service",
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(notificationChannel);
			Notification notification = new NotificationCompat.Builder(this, "40")
					.build();
			// Only on Android O and later does the service go to the foreground, with a bare
			// notification on channel "40"; on older versions no notification is shown.
			startForeground(2, notification);
		}

		// Relaxes StrictMode for the creating thread so that disk or network work done on it is
		// neither flagged nor blocked by the thread policy.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		dao = new GPSDao(getApplicationContext());
		ct_dao = new CTGpsDao(this);

		// The filter includes connectivity changes and the geofence action, but onReceive has
		// branches only for login, logout and the sound action, so the first two arrive without
		// effect.
		mGeoFenceReceiver = new GpsReceiver();
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction(GEOFENCE_BROADCAST_ACTION);
		mFilter.addAction(Constants.ACTION_LOGIN);
		mFilter.addAction(Constants.ACTION_LOGOUT);
		mFilter.addAction(Constants.ACTION_BE_SENT_SOUND);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerReceiver(mGeoFenceReceiver, mFilter);

		requestQueue = VolleyUtil.getInstance(this);

		// Kept last because the timer tasks started by init read dao, ct_dao and requestQueue,
		// which are all set above.
		init();
	}

	/**
	 * Body of the latest token check; rebuilt on every call.
	 */
	private JSONObject tokenParamJson;

	/**
	 * 验证token
	 */
	private void checkToken() {
		// Called on every upload tick. Only a response whose success field is false triggers
		// logout; network errors and a response without a success field are ignored, so an outage
		// never logs the user out.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		RequestQueue myQueue = VolleyUtil.getInstance(this);
		tokenParamJson = new JSONObject();
		try {
			tokenParamJson.put("accountId",
					SharedPreferencesUtils.getUserId(this));
			tokenParamJson
					.put("token", SharedPreferencesUtils.getToken(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The anonymous listeners mean this request never reaches the service's own
		// onErrorResponse, so a failed check buffers nothing.
		JsonObjectRequest tokenRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/account/checkToken", tokenParamJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						LogUtils.i("token验证", jsonObject.toString());
						try {
							boolean success = jsonObject.getBoolean("success");
							if (!success) {
								logout();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		myQueue.add(tokenRequest);
	}

	/**
	 * token失效后退出登录
	 */
	private void logout() {
		// Clears the login flag first, so every timer task that checks it stops sending, then
		// empties the stored identity fields. The stored coordinates and fix data are left as they
		// are.
		JPushInterface.stopPush(getApplicationContext());
		SharedPreferencesUtils.setLoading(getApplicationContext(), false);
		SharedPreferencesUtils.setCity(getApplicationContext(), "");
		SharedPreferencesUtils.setUserName(getApplicationContext(), "");
		SharedPreferencesUtils.setUserId(getApplicationContext(), "");
		SharedPreferencesUtils.setMotorcade(getApplicationContext(), "");
		SharedPreferencesUtils.setToken(getApplicationContext(), "");
		SharedPreferencesUtils.setItmsToken(getApplicationContext(), "");
		SharedPreferencesUtils.setTrkNO(getApplicationContext(), "");
		SharedPreferencesUtils.setVehicleId(getApplicationContext(), "");
		// Stopping the service leads to onDestroy, which cancels the timer and releases the
		// location client. The login screen then opens as a new task with the stack cleared above
		// it.
		stopSelf();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		sendLogoutNotification();
	}

	private void sendLogoutNotification() {
		// Uses notification id 1, which differs from the foreground id 2, so this notice does not
		// replace the foreground notification.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("物流助手")
				.setContentText("您的账号在别处登录，如有需要，请重新登录");
		notificationManager.notify(1, builder.build());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start request reloads stations while logged in with role type 2. START_STICKY asks
		// the system to recreate the service after it is killed, and that runs onCreate and init
		// again.
		if (SharedPreferencesUtils.getLoading(getApplicationContext())
				&& SharedPreferencesUtils.getRoleType(getApplicationContext()) == 2) {
			getAllStations();
		}
		return START_STICKY;
	}

	/**
	 * Created in init and destroyed in onDestroy, which also nulls both fields.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	/**
	 * 初始化
	 */
	private void init() {
		// 初始化client
		locationClient = new AMapLocationClient(getApplicationContext());
		// Starts continuous location with the options built below, then puts three tasks on the
		// one shared timer. Each task first runs ten seconds after start. TenTask repeats every
		// 600000 ms, which is ten minutes, and GeoFenceTask every 120000 ms.
		locationOption = getDefaultOption();
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// From here fixes arrive in onLocationChanged, about every 5 s as set in the options.
		locationClient.startLocation();

		// 十分钟uploadGpsTrack
		timer.schedule(new TenTask(), 10 * 1000, 10 * 60 * 1000);
		// 用户设置的间隔 uploadGps

		scheduleUpload();
		// 两分钟地理围栏
		timer.schedule(new GeoFenceTask(), 10 * 1000, 2 * 60 * 1000);

	}

	/**
	 * java.util.Timer runs all its tasks on one background thread, so TenTask, OneTask and
	 * GeoFenceTask never overlap each other. They do run alongside the location and Volley
	 * callbacks on the main thread. A cancelled Timer accepts no new tasks, so scheduleUpload must
	 * not run after onDestroy.
	 */
	private final Timer timer = new Timer();
	/**
	 * The upload task currently on the timer, kept so a reschedule can cancel it.
	 */
	private OneTask oneTask;

	/** (Re)starts the upload task at the interval stored now: the one the server gave at login. */
	private void scheduleUpload() {
		// Cancelling the old task first keeps a single upload task on the timer; without it each
		// login would add another, and uploads would multiply.
		if (oneTask != null) {
			oneTask.cancel();
		}
		oneTask = new OneTask();
		// The stored interval is in seconds: 30 gives a 30000 ms period. Timer rejects a period of
		// zero or less, so a stored interval of 0 makes this call throw.
		timer.schedule(oneTask, 10 * 1000,
				SharedPreferencesUtils.getUploadInterval(getApplicationContext()) * 1000);
	}

	/**
	 * Ten-minute task: sends the current fix with flag 10, resends the uploadGps buffer, then the
	 * gateway buffer. The three requests are queued independently, so their responses can arrive
	 * in any order.
	 */
	private class TenTask extends TimerTask {
		public void run() {
			sendGpsByTen();
			sendGpsList();
			// 10分钟上传一次超图轨迹
			sendCTByFU();
		}
	}

	/**
	 * Formatter cached only for formatUTC; each call of that method re-applies its pattern.
	 */
	private SimpleDateFormat sdf = null;

	private GpsReceiver mGeoFenceReceiver;

	/**
	 * Included in the receiver's filter but not handled in onReceive.
	 */
	public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";

	private class GpsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread. On login it reloads stations for role type 2 and restarts
			// the upload task, so the interval now stored takes effect. The sound action only
			// reloads stations. Logout and the other actions do nothing.
			if (intent.getAction().equals(Constants.ACTION_LOGIN)) {
				if (SharedPreferencesUtils
						.getLoading(getApplicationContext())) {
					// 登录后获取站点
					if (SharedPreferencesUtils
							.getRoleType(getApplicationContext()) == 2) {
						getAllStations();
					}
					scheduleUpload();
				}
			} else if (intent.getAction().equals(Constants.ACTION_LOGOUT)) {
				// 退出时不处理
			} else if (intent.getAction()
					.equals(Constants.ACTION_BE_SENT_SOUND)) {
				if (SharedPreferencesUtils
						.getLoading(getApplicationContext())) {
					// 开启服务
					if (SharedPreferencesUtils
							.getRoleType(getApplicationContext()) == 2) {
						getAllStations();
					}
				}
			}
		}
	}

	/**
	 * Runs at the stored interval: the uploadGps fix first, then the gateway fix, then the token
	 * check. Each step has its own guards, so one step can send while another skips.
	 */
	private class OneTask extends TimerTask {

		@Override
		public void run() {
			sendGpsByOne();
			sendCT();
			checkToken();
		}
	}

	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		mOption.setGpsFirst(true);// 设置gps优先，只在高精度模式下有效
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间为30秒
		mOption.setInterval(5000);// 设置定位间隔为5秒
		mOption.setNeedAddress(true);// 返回逆地理地址信息
		mOption.setOnceLocation(false);// 持续定位
		mOption.setOnceLocationLatest(false);// 不等待wifi刷新
		// setLocationProtocol is a static call, so it sets the protocol process-wide rather than
		// only on this option object.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 网络请求使用HTTP协议
		mOption.setSensorEnable(false);// 不使用传感器
		mOption.setWifiScan(true); // 开启wifi扫描
		mOption.setLocationCacheEnable(false); // 不使用缓存定位
		return mOption;
	}

	/**
	 * Stations loaded by getAllStations. The fence task reads it on the timer thread, and the main
	 * thread replaces it when a response arrives. On each entry, add2 holds the last state
	 * reported successfully: "1" inside, "2" outside. A reload takes add2 values from the server
	 * again.
	 */
	List<TruckStation> mTruckStations = new ArrayList<TruckStation>();

	private void getAllStations() {
		// Needs login and a user id; otherwise the current list is kept. On a true success the
		// list is replaced by the parsed result. A false success leaves it unchanged, and network
		// errors are ignored.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		if ("".equals(SharedPreferencesUtils.getUserId(this))) {
			return;
		}

		JSONObject getStationsJSON = new JSONObject();
		try {
			getStationsJSON.put("token",
					SharedPreferencesUtils.getToken(this));
			getStationsJSON.put("accountId",
					SharedPreferencesUtils.getUserId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The token is masked in the log while the request still carries the real value.
		LogUtils.d("获取用户所有涉及到的站点信息参数", maskSecret(getStationsJSON, "token"));

		RequestQueue myQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest getStationsRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/order/getAllStations", getStationsJSON,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						LogUtils.i("获取用户所有涉及到的站点信息", jsonObject.toString());
						try {
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								if (mTruckStations != null) {
									mTruckStations.clear();
								}
								Type type = new TypeToken<List<TruckStation>>() {
								}.getType();
								Gson gson = new Gson();
								mTruckStations = gson.fromJson(jsonObject
										.getJSONArray("result").toString(), type);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		// The request is queued only when online. Offline, a toast is shown and nothing is
		// retried, so stations reload only on the next start command, login or sound broadcast.
		if (Utils.isOnline(this)) {
			myQueue.add(getStationsRequest);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 日志中隐藏密钥字段
	 */
	private String maskSecret(JSONObject json, String key) {
		// Masks a parsed copy, so the caller's object is left unchanged. For example,
		// {"token":"abc","accountId":"7"} logs as {"token":"***","accountId":"7"}, possibly in
		// another key order. If the copy cannot be made, it returns an empty string.
		try {
			JSONObject copy = new JSONObject(json.toString());
			if (copy.has(key)) {
				copy.put(key, "***");
			}
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Body of the latest gateway upload; rebuilt on every call.
	 */
	private JSONObject ctparamJson;

	private void sendCT() {
		// Sends the single stored fix to the gateway as a one-element gpsData list. It needs
		// login, stored coordinates other than "0", and a user id. If the request still fails
		// after its retry, the error listener saves the fix in ct_dao so sendCTByFU can resend it.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		if (SharedPreferencesUtils.getLat(getApplicationContext()).equals("0")
				|| SharedPreferencesUtils.getLng(getApplicationContext())
						.equals("0")) {
			return;
		}
		if ("".equals(SharedPreferencesUtils.getUserId(this))) {
			return;
		}
		RequestQueue ctQueue = VolleyUtil.getInstance(this);

		ctparamJson = null;
		ctparamJson = new JSONObject();
		Gson gson = new Gson();

		List<CTGpsModel> ctGpsModels = new ArrayList<CTGpsModel>();
		try {
			CTGpsModel ctModel = new CTGpsModel();
			// Two stamps go into the model: the send time now, and the stored fix time. Both use
			// yyyy-MM-dd HH:mm:ss in the default time zone.
			Date newTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String dateString = formatter.format(newTime);
			ctModel.setH(dateString);

			Date date = new Date(SharedPreferencesUtils.getGpsTime(getApplicationContext()));
			SimpleDateFormat gpsSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String datetime = gpsSimpleDateFormat.format(date);
			ctModel.setB(datetime);

			ctModel.setE(SharedPreferencesUtils.getGpsBearing(this));
			ctModel.setC(SharedPreferencesUtils.getLng(this));
			ctModel.setD(SharedPreferencesUtils.getLat(this));
			ctModel.setJ(SharedPreferencesUtils.getGpsSignal(this));
			ctModel.setF(SharedPreferencesUtils.getGpsSpeed(this));
			// Uses a fixed 200 m threshold: an accuracy of 250 gives "9" and 35 gives "0". The
			// buffered copy in the error listener compares against the configured collect
			// precision instead.
			float accuracy = Float.parseFloat(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext()));
			if (accuracy > 200f) {
				ctModel.setG("9");
			} else {
				ctModel.setG("0");
			}
			ctGpsModels.add(ctModel);
			// The model list is serialized with Gson and re-parsed as a JSONArray, so gpsData is
			// nested as a JSON array rather than as a string.
			ctparamJson.put("a", SharedPreferencesUtils.getUserId(this));
			ctparamJson.put("m", SharedPreferencesUtils.getIMEI(this));
			ctparamJson.put("t", SharedPreferencesUtils.getToken(this));
			ctparamJson.put("gpsData",
					new JSONArray(gson.toJson(ctGpsModels)));

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.d("上传超图轨迹", maskSecret(ctparamJson, "t"));

		JsonObjectRequest mJsonRequest = new JsonObjectRequest(
				"https://gps.example:7777/egispgw/terminal/sendprimaryshortgps", ctparamJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						LogUtils.i("超图返回", jsonObject.toString());
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtils.e("超图返回", volleyError.toString());
						// Built from preferences at the moment the error arrives, which may
						// already hold a newer fix than the one sent. commSignal is joined as
						// accuracy|provider, the form sendCTByFU splits on "|".
						GPSTrack entity = new GPSTrack();
						entity.setLocationdesc(SharedPreferencesUtils
								.getGpsLocation(getApplicationContext()));
						float accuracy = Float.parseFloat(SharedPreferencesUtils
								.getGpsAccuracy(getApplicationContext()));
						if (accuracy > SharedPreferencesUtils
								.getCollectPrecision(getApplicationContext())) {
							entity.setFlag("9");
						} else {
							entity.setFlag("0");
						}
						entity.setGpsDataTime(convertToTime(SharedPreferencesUtils
								.getGpsTime(getApplicationContext())));
						entity.setGpsLng(SharedPreferencesUtils
								.getLng(getApplicationContext()));
						entity.setGpsLat(SharedPreferencesUtils
								.getLat(getApplicationContext()));
						entity.setVelocity(SharedPreferencesUtils
								.getGpsSpeed(getApplicationContext()));
						entity.setDirection(SharedPreferencesUtils
								.getGpsBearing(getApplicationContext()));
						entity.setCommSignal(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext())
								+ "|" + SharedPreferencesUtils.getGpsSignal(getApplicationContext()));
						ct_dao.insert(entity);
					}
				});
		// 20 s timeout with one retry and a backoff multiplier of 1, so the retry also gets 20 s,
		// about 40 s in all before the error listener runs.
		mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		ctQueue.add(mJsonRequest);
	}

	/**
	 * Body of the latest resend of buffered gateway fixes; rebuilt on every call.
	 */
	private JSONObject ctparamFUJson;

	/**
	 * 上传补传数据
	 */
	private void sendCTByFU() {
		// Resends every fix buffered in ct_dao in one request, even when the buffer is empty and
		// gpsData is an empty list. Each record keeps its own fix time, while the send stamp is
		// taken now.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		if (SharedPreferencesUtils.getLat(getApplicationContext()).equals("0")
				|| SharedPreferencesUtils.getLng(getApplicationContext())
						.equals("0")) {
			return;
		}
		if ("".equals(SharedPreferencesUtils.getUserId(this))) {
			return;
		}

		RequestQueue ctQueue = VolleyUtil.getInstance(this);

		ctparamFUJson = null;
		ctparamFUJson = new JSONObject();
		Gson gson = new Gson();

		List<CTGpsModel> ctGpsModels = new ArrayList<CTGpsModel>();
		// Final so the success callback can pass the number of records read here to ct_dao.delete.
		final List<GPSTrack> gpsTracks = ct_dao.query();
		try {
			for (GPSTrack gpsTrack : gpsTracks) {
				CTGpsModel ctModel = new CTGpsModel();
				Date newTime = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dateString = formatter.format(newTime);
				ctModel.setH(dateString);
				ctModel.setB(gpsTrack.getGpsDataTime());
				ctModel.setE(gpsTrack.getDirection());
				ctModel.setC(gpsTrack.getGpsLng());
				ctModel.setD(gpsTrack.getGpsLat());
				// Takes the part after "|" and appends "_1": a stored commSignal of "35.0|gps"
				// yields "gps_1".
				ctModel.setJ(gpsTrack.getCommSignal().split("\\|")[1] + "_1");
				ctModel.setF(gpsTrack.getVelocity());
				ctModel.setG(gpsTrack.getFlag());
				ctGpsModels.add(ctModel);
			}
			ctparamFUJson.put("a", SharedPreferencesUtils.getUserId(this));
			ctparamFUJson.put("m", SharedPreferencesUtils.getIMEI(this));
			ctparamFUJson.put("t", SharedPreferencesUtils.getToken(this));
			ctparamFUJson.put("gpsData",
					new JSONArray(gson.toJson(ctGpsModels)));

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.d("上传超图轨迹(补传)", maskSecret(ctparamFUJson, "t"));

		JsonObjectRequest mJsonRequest = new JsonObjectRequest(
				"https://gps.example:7777/egispgw/terminal/sendprimaryshortgps", ctparamFUJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						LogUtils.i("超图返回(补传)", jsonObject.toString());
						try {
							boolean isUpload = jsonObject.getBoolean("success");
							if (isUpload) {
								// The count passed is the number of records read before sending;
								// records buffered while the request was in flight are not part of
								// this batch.
								ct_dao.delete(gpsTracks.size());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtils.e("超图返回(补传)", volleyError.toString());
					}
				});
		mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		ctQueue.add(mJsonRequest);
	}

	private class GeoFenceTask extends TimerTask {
		@Override
		public void run() {
			checkGeoFence();
		}
	}

	private void checkGeoFence() {
		// For each station, measures the straight-line distance in meters from the stored fix and
		// compares it with the station's truckDistance. Only a change of side is reported: inside
		// with add2 not "1" reports entry (1), and outside with add2 "1" reports exit (2). For
		// example, with a radius of 500, a distance of 320 and add2 "2", state 1 is sent.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		if (SharedPreferencesUtils.getLat(getApplicationContext()).equals("0")
				|| SharedPreferencesUtils.getLng(getApplicationContext())
						.equals("0")) {
			return;
		}
		if ("".equals(SharedPreferencesUtils.getUserId(this))) {
			return;
		}
		try {
			for (int i = 0; i < mTruckStations.size(); i++) {
				float mDistance = AMapUtils
						.calculateLineDistance(
								new LatLng(Double.parseDouble(SharedPreferencesUtils
										.getLat(this)), Double
										.parseDouble(SharedPreferencesUtils
												.getLng(this))),
								new LatLng(mTruckStations.get(i)
										.getTruckStationLatitude().doubleValue(),
										mTruckStations.get(i)
												.getTruckStationLongitude().doubleValue()));
				// add2 changes only when the report succeeds, so until then each two-minute tick
				// reports the same change again.
				if (mDistance <= mTruckStations.get(i).getTruckDistance().intValue()) {
					if (!"1".equals(mTruckStations.get(i).getAdd2())) {
						updateTruckFence(i, 1);
					}
				} else {
					if ("1".equals(mTruckStations.get(i).getAdd2())) {
						updateTruckFence(i, 2);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入或离开园区，中心 电子围栏提报接口
	 * 
	 * @param index
	 *            站点下标
	 * @param state
	 *            1进入，2离开
	 */
	private void updateTruckFence(final int index, final int state) {
		// Posts an entry or exit. The response's add1 and truckFenceFlag pick the broadcast. add1
		// "1" with flag "1" or "2" sends the in or out load-address sound. Otherwise only flag "1"
		// sends the accept-address sound. add2 takes the sent state only on a true success.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		JSONObject finishJson = new JSONObject();
		try {
			finishJson.put("token", SharedPreferencesUtils.getToken(this));
			finishJson.put("accountId",
					SharedPreferencesUtils.getUserId(this));
			finishJson.put("vehicleId",
					SharedPreferencesUtils.getVehicleId(this));
			finishJson.put("code", mTruckStations.get(index)
					.getTruckStationCode());
			finishJson.put("state", state);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		LogUtils.d("进入或离开基地（园区，中心）电子围栏参数",
				maskSecret(finishJson, "token"));

		JsonObjectRequest finishRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/order/updateTruckFence", finishJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						LogUtils.i("进入或离开基地（园区，中心）电子围栏信息", jsonObject.toString());
						try {
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								TruckBillFence bean = Gson2Json
										.getBean(jsonObject.getJSONObject("result")
												.toString(), TruckBillFence.class);
								if ("1".equals(bean.getAdd1())) {// 站点是否开启了电子围栏功能
									if ("1".equals(bean.getTruckFenceFlag())) {
										GpsService.this.sendBroadcast(new Intent(
												Constants.ACTION_IN_LOAD_ADDR_SOUND));
									} else if ("2".equals(bean.getTruckFenceFlag())) {
										GpsService.this.sendBroadcast(new Intent(
												Constants.ACTION_OUT_LOAD_ADDR_SOUND));
									}
								} else {
									if ("1".equals(bean.getTruckFenceFlag())) {
										GpsService.this.sendBroadcast(new Intent(
												Constants.ACTION_IN_ACCEPT_ADDR_SOUND));
									}
								}
								mTruckStations.get(index).setAdd2(state + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtils.e("进入或离开基地（园区，中心）电子围栏信息", volleyError.toString());
					}
				});
		finishRequest
				.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		// Queued only when online; offline, only a toast is shown, and the next fence tick reports
		// again because add2 is unchanged.
		if (Utils.isOnline(this)) {
			requestQueue.add(finishRequest);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops all three periodic tasks. The receiver registered in onCreate
		// is removed, the location client is released, and the foreground notification is removed.
		super.onDestroy();
		timer.cancel();
		GpsService.this.unregisterReceiver(mGeoFenceReceiver);
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; the service runs only through start requests.
		return null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Builds a text summary of the fix, then filters it. Fixes of location type 6 and fixes
		// with a zero latitude or longitude are dropped before anything is stored.
		if (amapLocation != null) {
			StringBuffer sb = new StringBuffer();
			if (amapLocation.getErrorCode() == 0) {
				sb.append("定位成功" + "\n");
				sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
				sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
				sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
				sb.append("精    度    : " + amapLocation.getAccuracy() + "米"
						+ "\n");
				sb.append("提供者    : " + amapLocation.getProvider() + "\n");
				sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒"
						+ "\n");
				sb.append("角    度    : " + amapLocation.getBearing() + "\n");
				sb.append("星    数    : " + amapLocation.getSatellites() + "\n");
				sb.append("国    家    : " + amapLocation.getCountry() + "\n");
				sb.append("省            : " + amapLocation.getProvince() + "\n");
				sb.append("市            : " + amapLocation.getCity() + "\n");
				sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
				sb.append("区            : " + amapLocation.getDistrict() + "\n");
				sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
				sb.append("地    址    : " + amapLocation.getAddress() + "\n");
				sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");
				// 定位完成的时间
				sb.append("定位时间: "
						+ formatUTC(amapLocation.getTime(), "yyyy-MM-dd HH:mm:ss")
						+ "\n");
			} else {
				// 定位失败
				sb.append("定位失败" + "\n");
				sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
				sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
				sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
			}
			sb.append("回调时间: "
					+ formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
					+ "\n");
			String resultString = sb.toString();
			if (amapLocation.getLocationType() == 6) {
				return;
			}
			if (amapLocation.getLatitude() == 0.0
					|| amapLocation.getLongitude() == 0.0) {
				// 无效坐标
				return;
			}
			// The first fix, when the stored coordinates are still "0", goes straight to the else
			// branch. Both branches store the same fields; only this branch applies the drift and
			// duplicate checks.
			if (!SharedPreferencesUtils.getLat(getApplicationContext()).equals("0")
					&& !SharedPreferencesUtils.getLng(getApplicationContext())
							.equals("0")) {
				long timeInterval = amapLocation.getTime()
						- SharedPreferencesUtils.getGpsTime(getApplicationContext());
				double distanceInterval = AMapUtils
						.calculateLineDistance(
								new LatLng(amapLocation.getLatitude(),
										amapLocation.getLongitude()),
								new LatLng(Double.parseDouble(SharedPreferencesUtils
										.getLat(getApplicationContext())), Double
										.parseDouble(SharedPreferencesUtils
												.getLng(getApplicationContext()))));
				// Drops jumps that are too fast: a fix 30 s after the stored one and 3 km away is
				// dropped, while one 90 s after it and 3 km away is stored. Dropped fixes leave
				// the stored time unchanged, so after a minute a far fix is accepted.
				if (timeInterval < 60 * 1000 && distanceInterval > 2 * 1000) {
					// drift
					return;
				}
				// Compares the text forms written by setLat and setLng below, so an unchanged
				// position is skipped, and the stored fix time stays at the fix that set it.
				if (SharedPreferencesUtils.getLat(getApplicationContext())
						.equals(amapLocation.getLatitude() + "")
						&& SharedPreferencesUtils
								.getLng(getApplicationContext()).equals(
										amapLocation.getLongitude() + "")) {
					return;
				}
				SharedPreferencesUtils.setLat(getApplicationContext(),
						amapLocation.getLatitude() + "");
				SharedPreferencesUtils.setLng(getApplicationContext(),
						amapLocation.getLongitude() + "");
				SharedPreferencesUtils.setGpsTime(getApplicationContext(),
						amapLocation.getTime());
				SharedPreferencesUtils.setGpsLocation(getApplicationContext(),
						amapLocation.getAddress());
				SharedPreferencesUtils.setGpsSpeed(getApplicationContext(),
						amapLocation.getSpeed() + "");
				SharedPreferencesUtils.setGpsBearing(getApplicationContext(),
						amapLocation.getBearing() + "");
				SharedPreferencesUtils.setGpsSignal(getApplicationContext(),
						amapLocation.getProvider() + "");
				SharedPreferencesUtils.setGpsAccuracy(getApplicationContext(),
						amapLocation.getAccuracy() + "");
				SharedPreferencesUtils.setCity(getApplicationContext(),
						amapLocation.getCity());
			} else {
				SharedPreferencesUtils.setLat(getApplicationContext(),
						amapLocation.getLatitude() + "");
				SharedPreferencesUtils.setLng(getApplicationContext(),
						amapLocation.getLongitude() + "");
				SharedPreferencesUtils.setGpsTime(getApplicationContext(),
						amapLocation.getTime());
				SharedPreferencesUtils.setGpsLocation(getApplicationContext(),
						amapLocation.getAddress());
				SharedPreferencesUtils.setGpsSpeed(getApplicationContext(),
						amapLocation.getSpeed() + "");
				SharedPreferencesUtils.setGpsBearing(getApplicationContext(),
						amapLocation.getBearing() + "");
				SharedPreferencesUtils.setGpsSignal(getApplicationContext(),
						amapLocation.getProvider() + "");
				SharedPreferencesUtils.setGpsAccuracy(getApplicationContext(),
						amapLocation.getAccuracy() + "");
				SharedPreferencesUtils.setCity(getApplicationContext(),
						amapLocation.getCity());
			}
		}
	}

	public String formatUTC(long l, String strPattern) {
		// An empty pattern falls back to yyyy-MM-dd HH:mm:ss. The cached formatter uses
		// Locale.CHINA and the default time zone. If it cannot be built, the method returns
		// "NULL".
		if (TextUtils.isEmpty(strPattern)) {
			strPattern = "yyyy-MM-dd HH:mm:ss";
		}
		if (sdf == null) {
			try {
				sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
			} catch (Throwable e) {

			}
		} else {
			sdf.applyPattern(strPattern);
		}
		return sdf == null ? "NULL" : sdf.format(l);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Error listener for both uploadGps requests: saves the stored fix into dao for
		// sendGpsList. flag is set to "9" only when accuracy exceeds the collect precision;
		// otherwise it is left unset. commSignal uses the accuracy|provider form.
		LogUtils.e("error", volleyError.toString());
		GPSTrack entity = new GPSTrack();
		entity.setLocationdesc(SharedPreferencesUtils
				.getGpsLocation(getApplicationContext()));
		float accuracy = Float.parseFloat(SharedPreferencesUtils
				.getGpsAccuracy(getApplicationContext()));
		if (accuracy > SharedPreferencesUtils
				.getCollectPrecision(getApplicationContext())) {
			entity.setFlag("9");
		}
		entity.setGpsDataTime(convertToTime(SharedPreferencesUtils
				.getGpsTime(getApplicationContext())));
		entity.setGpsLng(SharedPreferencesUtils.getLng(getApplicationContext()));
		entity.setGpsLat(SharedPreferencesUtils.getLat(getApplicationContext()));
		entity.setVelocity(SharedPreferencesUtils
				.getGpsSpeed(getApplicationContext()));
		entity.setDirection(SharedPreferencesUtils
				.getGpsBearing(getApplicationContext()));
		entity.setCommSignal(SharedPreferencesUtils.getGpsAccuracy(getApplicationContext())
				+ "|" + SharedPreferencesUtils.getGpsSignal(getApplicationContext()));
		dao.insert(entity);
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		// Only logs, so a response with success false is not buffered; only request errors reach
		// dao.
		LogUtils.i("交互平台", jsonObject.toString());
	}

	private void sendGpsByOne() {
		// Needs login, stored coordinates other than "0", and a user id. commSignal is joined with
		// "," here, while buffered records use "|".
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		if (SharedPreferencesUtils.getLat(getApplicationContext()).equals("0")
				|| SharedPreferencesUtils.getLng(getApplicationContext())
						.equals("0")) {
			return;
		}
		if (SharedPreferencesUtils.getUserId(getApplicationContext()).equals("")) {
			return;
		}
		JSONObject uploadLocationJson = new JSONObject();
		try {
			uploadLocationJson.put("accountId",
					SharedPreferencesUtils.getUserId(getApplicationContext()));
			uploadLocationJson.put("gpsLng",
					SharedPreferencesUtils.getLng(getApplicationContext()));
			uploadLocationJson.put("gpsLat",
					SharedPreferencesUtils.getLat(getApplicationContext()));
			uploadLocationJson.put("velocity",
					SharedPreferencesUtils.getGpsSpeed(getApplicationContext()));
			uploadLocationJson.put(
					"gpsDataTime",
					convertToTime(SharedPreferencesUtils
							.getGpsTime(getApplicationContext())));
			uploadLocationJson.put("token",
					SharedPreferencesUtils.getToken(getApplicationContext()));
			uploadLocationJson.put("locationdesc",
					SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
			
			uploadLocationJson.put("direction", SharedPreferencesUtils.getGpsBearing(getApplicationContext()));
			uploadLocationJson.put("commSignal", SharedPreferencesUtils.getGpsAccuracy(getApplicationContext()) + "," +
					SharedPreferencesUtils.getGpsSignal(getApplicationContext()));
			// The inner catch means an accuracy that is not a number only leaves out the flag; the
			// other fields are still sent.
			try{
			float accuracy = Float.parseFloat(SharedPreferencesUtils
					.getGpsAccuracy(getApplicationContext()));
			if (accuracy > SharedPreferencesUtils
					.getCollectPrecision(getApplicationContext())) {
				uploadLocationJson.put("flag", "9");
			}
			}catch(Exception ex){}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest locationRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/account/uploadGps", uploadLocationJson, this, this);
		requestQueue.add(locationRequest);
	}

	private void sendGpsByTen() {
		// Sends the same core fields as sendGpsByOne, without direction and commSignal, and with
		// flag fixed at 10.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		if (SharedPreferencesUtils.getUserId(getApplicationContext()).equals("")) {
			return;
		}
		if (SharedPreferencesUtils.getLat(getApplicationContext()).equals("0")
				|| SharedPreferencesUtils.getLng(getApplicationContext())
						.equals("0")) {
			return;
		}
		JSONObject uploadLocationJson = new JSONObject();
		try {
			uploadLocationJson.put("accountId",
					SharedPreferencesUtils.getUserId(getApplicationContext()));
			uploadLocationJson.put("gpsLng",
					SharedPreferencesUtils.getLng(getApplicationContext()));
			uploadLocationJson.put("gpsLat",
					SharedPreferencesUtils.getLat(getApplicationContext()));
			uploadLocationJson.put("velocity",
					SharedPreferencesUtils.getGpsSpeed(getApplicationContext()));
			uploadLocationJson
					.put("gpsDataTime", convertToTime(SharedPreferencesUtils
							.getGpsTime(getApplicationContext())));
			uploadLocationJson.put("token",
					SharedPreferencesUtils.getToken(getApplicationContext()));
			uploadLocationJson.put("flag", 10);
			uploadLocationJson.put("locationdesc",
					SharedPreferencesUtils.getGpsLocation(getApplicationContext())); // 地址描述
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest locationRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/account/uploadGps", uploadLocationJson, this, this);
		requestQueue.add(locationRequest);
	}

	private void sendGpsList() {
		// Sends the whole dao buffer. Unlike the other uploaders it does not check for stored
		// coordinates, and it sends even an empty list. optBoolean treats a missing success field
		// as false, so the buffer is kept. Request errors also keep it for the next ten-minute
		// run.
		if (!SharedPreferencesUtils.getLoading(this)) {
			return;
		}
		if (SharedPreferencesUtils.getUserId(getApplicationContext()).equals("")) {
			return;
		}
		final List<GPSTrack> gpsTracks = dao.query();

		JSONObject uploadLocationsJson = new JSONObject();
		Gson gson = new Gson();
		try {
			uploadLocationsJson.put("accountId",
					SharedPreferencesUtils.getUserId(getApplicationContext()));
			uploadLocationsJson.put("token",
					SharedPreferencesUtils.getToken(getApplicationContext()));
			uploadLocationsJson.put("gpsTracks",
					new JSONArray(gson.toJson(gpsTracks)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest locationRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/account/uploadGpsTrack", uploadLocationsJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						if (jsonObject.optBoolean("success")) {
							// Passes the number of records read before sending; records added
							// while the request was in flight are not part of this batch.
							dao.delete(gpsTracks.size());
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		requestQueue.add(locationRequest);
	}

	private String convertToTime(long time) {
		// Creates a new formatter on each call, so timer-thread callers share no formatter state
		// with formatUTC. It uses the default time zone: 0 gives 1970-01-01 08:00:00 in a UTC+8
		// zone.
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

}
