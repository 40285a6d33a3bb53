package com.galdarix.rrs.model;

import com.galdarix.rrs.utils.ToastUtil;

/**
 * Result of a model call whose failure message is shown as a toast unless onFail is overridden.
 */
public abstract class ToastCallBack<T> extends NoneCallBack<T> {

	@Override
	public void onFail(int code, String msg) {
		ToastUtil.show(msg);
	}
}
