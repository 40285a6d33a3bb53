package com.galdarix.rrs.http;

import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

/**
 * Kalle converter for JSON answers. A subclass reads the body in setJson and gives the success
 * and failure values; a failure value other than null makes the response a failure. A status
 * outside 2xx with no failure value in the body fails with "HTTP <code>".
 */
public abstract class JsonConverter implements Converter {

	protected abstract void setJson(String json);

	protected abstract Object getSuccess();

	protected abstract Object getFailed();

	@SuppressWarnings("unchecked")
	@Override
	public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
		// One instance is registered for all requests, which run at the same time, and a subclass
		// keeps the values of the last body in fields; so each body is read by a fresh instance.
		JsonConverter converter = getClass().getDeclaredConstructor().newInstance();
		converter.setJson(response.body().string());
		Object failure = converter.getFailed();
		if (failure == null && (response.code() < 200 || response.code() >= 300)) {
			failure = "HTTP " + response.code();
		}
		return new SimpleResponse<>((S) converter.getSuccess(), (F) failure);
	}
}
