/* Stand-in for Kalle's simple.Converter: turns an HTTP answer into a SimpleResponse; DEFAULT gives the body text as succeed for 2xx and as failed otherwise, because no registry serves Kalle. */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Response;

import java.lang.reflect.Type;

public interface Converter {

    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception;

    Converter DEFAULT = new Converter() {
        @SuppressWarnings("unchecked")
        @Override
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) {
            String body = response.body().string();
            if (response.code() >= 200 && response.code() < 300) {
                return new SimpleResponse<>((S) body, null);
            }
            return new SimpleResponse<>(null, (F) body);
        }
    };
}
