/* Stand-in for Kalle's simple.cache.DiskCacheStore: accepted and kept by KalleConfig; this stand-in caches nothing, because no registry serves Kalle and no request here asks for a cache mode. */
package com.yanzhenjie.kalle.simple.cache;

public final class DiskCacheStore {

    private DiskCacheStore() {
    }

    public static Builder newBuilder(String directory) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public DiskCacheStore build() {
            return new DiskCacheStore();
        }
    }
}
