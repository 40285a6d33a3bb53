/* Stand-in for Kalle's KalleConfig: timeouts, cookie store, cache store, network, interceptors and the converter, because no registry serves Kalle. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.RealTimeNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.cache.DiskCacheStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class KalleConfig {

    private final int mConnectTimeout;
    private final int mReadTimeout;
    private final DBCookieStore mCookieStore;
    private final DiskCacheStore mCacheStore;
    private final RealTimeNetwork mNetwork;
    private final List<LoggerInterceptor> mInterceptors;
    private final Converter mConverter;

    private KalleConfig(Builder builder) {
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mCookieStore = builder.mCookieStore;
        mCacheStore = builder.mCacheStore;
        mNetwork = builder.mNetwork;
        mInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.mInterceptors));
        mConverter = builder.mConverter == null ? Converter.DEFAULT : builder.mConverter;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Milliseconds. */
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    /** Milliseconds. */
    public int getReadTimeout() {
        return mReadTimeout;
    }

    /** May be null. */
    public DBCookieStore getCookieStore() {
        return mCookieStore;
    }

    public List<LoggerInterceptor> getInterceptors() {
        return mInterceptors;
    }

    public Converter getConverter() {
        return mConverter;
    }

    public static final class Builder {
        private int mConnectTimeout = 10000;
        private int mReadTimeout = 10000;
        private DBCookieStore mCookieStore;
        private DiskCacheStore mCacheStore;
        private RealTimeNetwork mNetwork;
        private final List<LoggerInterceptor> mInterceptors = new ArrayList<>();
        private Converter mConverter;

        private Builder() {
        }

        public Builder connectionTimeout(int timeout, TimeUnit timeUnit) {
            mConnectTimeout = (int) timeUnit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit timeUnit) {
            mReadTimeout = (int) timeUnit.toMillis(timeout);
            return this;
        }

        public Builder cookieStore(DBCookieStore cookieStore) {
            mCookieStore = cookieStore;
            return this;
        }

        /** Kept, not used: responses are not cached. */
        public Builder cacheStore(DiskCacheStore cacheStore) {
            mCacheStore = cacheStore;
            return this;
        }

        /** Kept, not used. */
        public Builder network(RealTimeNetwork network) {
            mNetwork = network;
            return this;
        }

        /**
         * Only LoggerInterceptor is accepted here, and it is not placed in a chain:
         * SimpleBodyRequest.execute asks each one to log after the answer has been read. Kalle's
         * addInterceptor takes any Interceptor, which wraps the call and can change the request or
         * the response.
         */
        public Builder addInterceptor(LoggerInterceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        public Builder converter(Converter converter) {
            mConverter = converter;
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
