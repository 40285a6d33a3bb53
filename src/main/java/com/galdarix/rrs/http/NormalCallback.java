package com.galdarix.rrs.http;

import com.yanzhenjie.kalle.simple.Callback;

import java.lang.reflect.Type;

/**
 * Kalle callback whose failure value is a String; only onResponse is left to the caller.
 */
public abstract class NormalCallback<S> extends Callback<S, String> {

	@Override
	public Type getFailed() {
		return String.class;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onException(Exception e) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onEnd() {
	}
}
