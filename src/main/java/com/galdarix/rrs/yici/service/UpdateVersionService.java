/*
 * Downloads an APK update in a started service, shows its progress in a custom status-bar
 * notification and reports progress and completion through broadcasts. onStartCommand reads the
 * URL and file name from the intent extras, and the xUtils callbacks edit the one shared
 * notification and post it again on each event. When the download completes, or the server answers
 * 416, the service stops itself, collapses the status bar and opens the installer for the
 * downloaded file.
 */
package com.galdarix.rrs.yici.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.ApkUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.reflect.Method;

public class UpdateVersionService extends Service {

	private Notification notification;
	private NotificationManager nm;
	/**
	 * Notification id; it stays 0, so the literal 0 passed to notify in the success and failure
	 * callbacks targets the same notification that onDestroy cancels.
	 */
	private int titleId;
	private HttpUtils httpUtils;
	private String fileName;
	/**
	 * Total size from the first onLoading call; it stays the percentage denominator when later
	 * calls report a different total.
	 */
	private long initTotal;
	private File updateFile;
	/**
	 * Static so getHandler can return the current download without binding to the service; each
	 * downLoadFile call replaces it.
	 */
	private static HttpHandler<File> httpHandler;

	public UpdateVersionService() {
		super();
		titleId = 0;
		initTotal = 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 兼容8.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8.0 the service runs in the foreground with a plain notification on its
			// own channel, while the progress notification is posted separately through nm.
			NotificationManager mManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel mChannel = new NotificationChannel("40",
					"App Service", NotificationManager.IMPORTANCE_DEFAULT);
			mManager.createNotificationChannel(mChannel);
			Notification notification = new NotificationCompat.Builder(this,
					"40").build();
			startForeground(2, notification);
		}

		httpUtils = new HttpUtils();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;// 设定statusbar的图标
		notification.tickerText = "开始下载";
		notification.when = System.currentTimeMillis();
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.notifycation);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		String downloadUrl = bundle.getString("downloadUrl");
		fileName = bundle.getString("fileName");
		// Named from the fileName extra: fileName "2.1" gives YICI/UPDATE/yiCi_release_2.1.apk
		// under external storage, and both install paths use this same file.
		updateFile = new File(Environment.getExternalStorageDirectory() + "/YICI/UPDATE/yiCi_release_"+fileName+".apk");
		nm.notify(titleId, notification);
		downLoadFile(downloadUrl);
		// restarted after a kill, it gets this intent again (never null) and resumes the download
		return START_REDELIVER_INTENT;
	}

	public void downLoadFile(String url) {
		// The two flags ask xUtils to resume an existing partial file and to keep this target name
		// rather than renaming it from the response.
		httpHandler = httpUtils.download(url, updateFile.getAbsolutePath(),
				true, false, new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						if (initTotal == 0) {
							initTotal = total;
						}
						// Example: the first call reports total 1000, so initTotal is 1000; a
						// later call with total 600 and current 300 still divides by 1000, giving
						// 30%.
						long currentT = total;
						if (initTotal != total) {
							currentT = initTotal;
						}
						long progress = current * 100 / currentT;

						notification.contentView.setTextViewText(R.id.msg,
								"正在下载：" + "货运助手");
						notification.contentView.setTextViewText(R.id.bartext,
								progress + "%");
						notification.contentView.setProgressBar(
								R.id.progressBar1, 100, (int) progress, false);
						nm.notify(titleId, notification);

						// update_on receivers get the same whole-number percent, 0 to 100, that
						// the notification shows.
						Intent intent = new Intent();
						intent.setAction("update_on");
						intent.putExtra("progress", (int) progress);
						sendBroadcast(intent);
					}

					@Override
					public void onStart() {
						notification.contentView.setTextViewText(R.id.msg,
								"开始下载：" + "货运助手");
						nm.notify(titleId, notification);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						notification.contentView
								.setTextViewText(R.id.msg, "下载完成!点击安装");
						nm.notify(0, notification);

						// The installer intent comes from ApkUtils for updateFile, and update_off
						// tells listeners that the download has ended.
						UpdateVersionService.this.stopSelf();
						collapseStatusBar(UpdateVersionService.this);
						Intent i = ApkUtils.getInstallIntent(updateFile);
						startActivity(i);
						Intent intent = new Intent();
						intent.setAction("update_off");
						sendBroadcast(intent);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						// Code 0 is shown as a network problem and 416 is the HTTP status for an
						// unsatisfiable range; any other code keeps the current text and only
						// posts the notification again.
						if (error.getExceptionCode() == 0) {
							notification.contentView.setTextViewText(R.id.msg,
									"网络异常！请检查网络设置！");
						} else if (error.getExceptionCode() == 416) {
							// 文件已完整下载过
							notification.contentView.setTextViewText(R.id.msg,
									"货运助手");
							notification.contentView
									.setTextViewText(R.id.bartext,
											"检测到新版本已经下载完成，点击即安装!");
							notification.contentView.setViewVisibility(
									R.id.progressBar1, View.GONE);
							// The installer opens right away, and the notification also becomes
							// tappable to open it and clears itself when tapped.
							Intent i = ApkUtils.getInstallIntent(updateFile);
							// 安装
							PendingIntent pIntent = PendingIntent
									.getActivity(UpdateVersionService.this, 0,
											i, 0);
							notification.flags = Notification.FLAG_AUTO_CANCEL;// 设置点击后自动清除
							notification.contentIntent = pIntent;
							UpdateVersionService.this.stopSelf();
							collapseStatusBar(UpdateVersionService.this);
							Intent ins = ApkUtils.getInstallIntent(updateFile);
							startActivity(ins);
							Intent intent = new Intent();
							intent.setAction("update_off");
							sendBroadcast(intent);
						}
						nm.notify(0, notification);
					}
				});
	}

	public static HttpHandler<File> getHandler() {
		return httpHandler;
	}

	@Override
	public void onDestroy() {
		nm.cancel(titleId);
		System.out.println("UpdateVersionService----onDestroy");
		super.onDestroy();
	}

	/** 兼容版本伸缩 **/
	public void collapseStatusBar(Context context) {
		// Collapses the status bar by reflection on the statusbar system service, calling collapse
		// up to Jelly Bean and collapsePanels after that; any failure, such as a missing method,
		// is printed and ignored.
		try {
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapse;

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				collapse = statusBarManager.getClass().getMethod("collapse");
			} else {
				collapse = statusBarManager.getClass().getMethod(
						"collapsePanels");
			}
			collapse.invoke(statusBarManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
