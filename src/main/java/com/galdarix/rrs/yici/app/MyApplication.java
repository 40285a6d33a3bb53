/*
 * Sets up the app process. onCreate stores the static instance, then starts the crash handler,
 * push, update and crash-report libraries and the image loader. The overridden BaseApp hooks
 * configure the Kalle HTTP client, toasts and the Fragmentation library. The class also keeps an
 * activity list that ExitApplication finishes in one pass, and a plain int activity counter that
 * callers move with the plus and minus methods.
 */
package com.galdarix.rrs.yici.app;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.galdarix.rrs.BaseApp;
import com.galdarix.rrs.http.KalleCache;
import com.galdarix.rrs.utils.ToastStyle;
import com.galdarix.rrs.yici.http.OilConverter;
import com.hjq.toast.ToastUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.update.UpdateConfig;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.RealTimeNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.simple.cache.DiskCacheStore;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class MyApplication extends BaseApp {

	public static final int SERVICE_ICON_NOTIFICATION_ID = 19810502;

	/**
	 * Set only in onCreate, so getInstance returns null before the application object has been
	 * created.
	 */
	private static MyApplication instance;
	private List<Activity> activities = new LinkedList<>();
	private int nowActivitysCount = 0;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CrashHandler.getInstance().init(getApplicationContext());
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		UpdateConfig.setDebug(false);
		CrashReport.initCrashReport(getApp(), "YOUR_BUGLY_APP_ID", false);
		initImageLoader(getApplicationContext());
	}

	@Override
	protected void initUmeng() {

	}

	@Override
	protected void initKalle() {
		KalleCache.get(getApp()).initFileDir();
		// Both timeouts are 30 seconds. Cookies persist in a database-backed store, and cached
		// responses go to the PATH_APP_CACHE directory; initFileDir is called first, before that
		// path is handed to the disk cache. Response bodies are turned into objects by
		// OilConverter.
		Kalle.setConfig(KalleConfig.newBuilder()
				.connectionTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.cookieStore(DBCookieStore.newBuilder(getApp()).build())
				.cacheStore(DiskCacheStore.newBuilder(KalleCache.get(getApp()).PATH_APP_CACHE).build())
				.network(new RealTimeNetwork(getApp()))
				.addInterceptor(new LoggerInterceptor("Kalle", false))
				.converter(new OilConverter<>())
				.build());
	}

	@Override
	protected void initToast() {
		ToastUtils.init(getApp(), new ToastStyle(getApp()));
	}

	@Override
	protected void initFragmentation() {
		// No stack view is shown and debug mode is off, and every exception the library reports
		// goes to the handler below instead of propagating.
		Fragmentation.builder()
				.stackViewMode(Fragmentation.NONE)
				.debug(false)
				.handleException(new ExceptionHandler() {
					@Override
					public void onException(Exception e) {
						// exceptions are ignored
					}
				})
				.install();
	}

	/**
	 * Static so it can run without an instance. ImageLoader needs this init before any display or
	 * load call made elsewhere.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// NORM_PRIORITY is 5, so loader threads run at priority 3, below normal threads.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 = 52,428,800 bytes. Cached file names are MD5 hashes of the image URI.
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO loads the most recently queued image first, so images just requested are served
		// before older queued ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * The counter has no bounds. Calling the minus method more often than this one drives it below
	 * zero, and setNowActivitysCount overwrites whatever count was built up.
	 */
	public void NowActivityCountPlus() {
		nowActivitysCount = nowActivitysCount + 1;
	}

	public void NowActivityCountMuil() {
		nowActivitysCount = nowActivitysCount - 1;
	}

	public int getNowActivitysCount() {
		return nowActivitysCount;
	}

	public void setNowActivitysCount(int nowActivitysCount) {
		this.nowActivitysCount = nowActivitysCount;
	}

	// 添加Activity
	public void addActivity(Activity activity) {
		// There is no null or duplicate check. Adding the same activity twice stores it twice, so
		// finish() is called on it twice. Activities destroyed since the last call are dropped
		// first, so a screen that closed is held only until the next one opens.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isDestroyed()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/**
	 * 退出应用
	 */
	public void ExitApplication() {
		// Each finish() sits in its own try, so an exception from one activity is printed and the
		// loop goes on to the rest. The list itself is not emptied here.
		for (int i = 0; i < activities.size(); i++) {
			try {
				activities.get(i).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
