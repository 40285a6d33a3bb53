package com.galdarix.rrs.utils;

import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Asks for runtime permission groups through AndPermission and calls the callback once all of them are granted.
 * A denial does nothing.
 */
public class PermissionUtil {

	private final Activity activity;
	private CallBack callBack;

	public PermissionUtil(Activity activity) {
		this.activity = activity;
	}

	public PermissionUtil setCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	/**
	 * Each group is one of AndPermission's Permission.Group arrays; every permission in it must be declared in the
	 * manifest.
	 */
	public void showPermission(String[]... groups) {
		AndPermission.with(activity)
				.runtime()
				.permission(groups)
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (callBack != null) {
							callBack.onGranted();
						}
					}
				})
				.start();
	}

	public interface CallBack {
		void onGranted();
	}
}
