/* Stand-in for Kalle's simple.SimpleBodyRequest: a POST with a body sent over HttpURLConnection on a worker thread, converted by the configured Converter, with every Callback event delivered on the main thread and cancel by tag, because no registry serves Kalle. */
package com.yanzhenjie.kalle.simple;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.RequestBody;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.ResponseBody;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class SimpleBodyRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Kalle");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final List<Call<?, ?>> RUNNING = new ArrayList<>();

    private SimpleBodyRequest() {
    }

    /** Cancels every request in flight whose tag equals the given one (see Kalle.cancel). */
    public static void cancel(Object tag) {
        List<Call<?, ?>> calls;
        synchronized (RUNNING) {
            calls = new ArrayList<>(RUNNING);
        }
        for (Call<?, ?> call : calls) {
            if (tag != null && tag.equals(call.mTag)) {
                call.cancel();
            }
        }
    }

    public static final class Api {
        private final String mUrl;
        private Object mTag;
        private RequestBody mBody;

        public Api(String url) {
            mUrl = url;
        }

        public Api tag(Object tag) {
            mTag = tag;
            return this;
        }

        public Api body(RequestBody body) {
            mBody = body;
            return this;
        }

        public <S, F> Canceller perform(final Callback<S, F> callback) {
            final Call<S, F> call = new Call<>(mUrl, mTag, mBody, callback);
            synchronized (RUNNING) {
                RUNNING.add(call);
            }
            call.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
            EXECUTOR.execute(call);
            return call;
        }
    }

    private static final class Call<S, F> implements Runnable, Canceller {
        private final String mUrl;
        private final Object mTag;
        private final RequestBody mBody;
        private final Callback<S, F> mCallback;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private volatile boolean mCanceled;
        private volatile HttpURLConnection mConnection;

        Call(String url, Object tag, RequestBody body, Callback<S, F> callback) {
            mUrl = url;
            mTag = tag;
            mBody = body;
            mCallback = callback;
        }

        @Override
        public void cancel() {
            mCanceled = true;
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            SimpleResponse<S, F> response = null;
            Exception error = null;
            try {
                if (!mCanceled) {
                    KalleConfig config = Kalle.getConfig();
                    Response raw = execute(config);
                    // fromCache is always false, and the answer always comes from the network,
                    // because this stub reads no cache. Kalle passes true when the answer came
                    // from its cache store under a cache mode.
                    response = config.getConverter().convert(mCallback.getSucceed(), mCallback.getFailed(), raw, false);
                }
            } catch (Exception e) {
                error = e;
            } finally {
                synchronized (RUNNING) {
                    RUNNING.remove(this);
                }
            }
            final SimpleResponse<S, F> result = response;
            final Exception exception = error;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCanceled) {
                        mCallback.onCancel();
                    } else if (exception != null) {
                        mCallback.onException(exception);
                    } else {
                        mCallback.onResponse(result);
                    }
                    mCallback.onEnd();
                }
            });
        }

        private Response execute(KalleConfig config) throws Exception {
            URL url = new URL(mUrl);
            URI uri = url.toURI();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            mConnection = connection;
            try {
                connection.setConnectTimeout(config.getConnectTimeout());
                connection.setReadTimeout(config.getReadTimeout());
                // The method is fixed to POST here, whatever built the Api. In Kalle the same body
                // request class also serves put, patch and delete.
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                DBCookieStore cookieStore = config.getCookieStore();
                if (cookieStore != null) {
                    for (Map.Entry<String, List<String>> header : cookieStore.get(uri).entrySet()) {
                        for (String value : header.getValue()) {
                            connection.addRequestProperty(header.getKey(), value);
                        }
                    }
                }
                if (mBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", mBody.contentType());
                    connection.setFixedLengthStreamingMode(mBody.length());
                    OutputStream out = connection.getOutputStream();
                    try {
                        mBody.writeTo(out);
                    } finally {
                        out.close();
                    }
                }
                int code = connection.getResponseCode();
                if (cookieStore != null) {
                    cookieStore.put(uri, connection.getHeaderFields());
                }
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                }
                ResponseBody body = new ResponseBody(bytes.toByteArray(), charset(connection.getContentType()));
                for (LoggerInterceptor interceptor : config.getInterceptors()) {
                    interceptor.log(mUrl, code, body.string());
                }
                return new Response(code, body);
            } finally {
                connection.disconnect();
            }
        }

        private static Charset charset(String contentType) {
            if (contentType != null) {
                for (String part : contentType.split(";")) {
                    part = part.trim();
                    if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    }
                }
            }
            return StandardCharsets.UTF_8;
        }
    }
}
