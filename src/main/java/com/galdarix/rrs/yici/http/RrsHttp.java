/*
 * Builds a POST request with Kalle. The constructor opens it for a URL, and the addParam calls
 * collect key-value pairs in a map. body() serializes that map to JSON and attaches it, and
 * perform sends the request to a callback. Adding a key twice keeps only the last value, because
 * the map replaces it.
 */
package com.galdarix.rrs.yici.http;

import android.support.v4.util.ArrayMap;

import com.galdarix.rrs.utils.FastJsonUtil;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RrsHttp {
    private ArrayMap<String, Object> postData = new ArrayMap<>();
    /**
     * The request being built, created once in the constructor and then configured by each chained
     * call.
     */
    SimpleBodyRequest.Api api;

    public RrsHttp(String url) {
        Logger.d(url);
        api = Kalle.post(url);
    }

    /**
     * 设置请求对应的tag
     */
    public RrsHttp setTag(String tag) {
        api.tag(tag);
        return this;
    }

    /**
     * Pairs reach the request only when this runs, so call it after the last addParam and before
     * perform.
     */
    public RrsHttp body() {
        api.body(getJsonBody());
        return this;
    }

    public RrsHttp addParam(String key, int value) {
        postData.put(key, value);
        return this;
    }

    public RrsHttp addParam(String key, float value) {
        postData.put(key, value);
        return this;
    }

    public RrsHttp addParam(String key, double value) {
        postData.put(key, value);
        return this;
    }


    public RrsHttp addParam(String key, Object value) {
        postData.put(key, value);
        return this;
    }

    public RrsHttp addParam(String key, JSONObject value) {
        postData.put(key, value);
        return this;
    }

    public RrsHttp addParam(String key, Date value) {
        postData.put(key, value);
        return this;
    }

    public RrsHttp addParam(String key, JSONArray value) {
        postData.put(key, value);
        return this;
    }

    private JsonBody getJsonBody() {
        // The whole map is serialized at once, so every value must be something FastJsonUtil can
        // write.
        String json = FastJsonUtil.toJson(postData);
        // The same JSON is logged twice, once as plain text and once pretty-printed.
        Logger.d(json);
        Logger.json(json);
        return new JsonBody(json);
    }

    public <S, F> Canceller perform(final Callback<S, F> callback) {


        // The returned Canceller lets the caller stop the request after it has been sent.
        return api.perform(callback);
    }
}
