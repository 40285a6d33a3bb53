package com.galdarix.rrs.model;

/**
 * Result of a model call. A failure is ignored unless onFail is overridden.
 */
public abstract class NoneCallBack<T> {

	public abstract void onSuccess(T t);

	public void onFail(int code, String msg) {
	}
}
