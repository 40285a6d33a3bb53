package com.galdarix.rrs.utils;

import com.hjq.toast.ToastUtils;

/**
 * Shows a toast without a Context, through hjq ToastUtils as set up by the Application. Callable from any thread.
 */
public class ToastUtil {

	public static void show(String msg) {
		ToastUtils.show(msg);
	}
}
