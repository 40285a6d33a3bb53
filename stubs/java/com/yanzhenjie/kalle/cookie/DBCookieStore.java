/* Stand-in for Kalle's cookie.DBCookieStore: keeps cookies the server sets and sends them back, in memory for the life of the process (the library keeps them in a database), because no registry serves Kalle. */
package com.yanzhenjie.kalle.cookie;

import android.content.Context;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DBCookieStore {

    private final CookieManager mManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

    private DBCookieStore() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** The Cookie request headers for this URI. */
    public Map<String, List<String>> get(URI uri) throws IOException {
        return mManager.get(uri, Collections.<String, List<String>>emptyMap());
    }

    /** Stores the Set-Cookie headers of an answer from this URI. */
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        mManager.put(uri, responseHeaders);
    }

    public static final class Builder {
        private Builder() {
        }

        public DBCookieStore build() {
            return new DBCookieStore();
        }
    }
}
