/* Stand-in for Kalle's connect.http.LoggerInterceptor: when enabled, logs each request's URL, status code and answer under its tag, because no registry serves Kalle. */
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

public final class LoggerInterceptor {

    private final String mTag;
    private final boolean mEnable;

    public LoggerInterceptor(String tag, boolean enable) {
        mTag = tag;
        mEnable = enable;
    }

    public void log(String url, int code, String body) {
        if (mEnable) {
            Log.i(mTag, "POST " + url + " -> " + code + "\n" + body);
        }
    }
}
