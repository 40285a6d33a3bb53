/* Stand-in for Kalle's entry point (Kalle.setConfig/post/cancel): keeps the config, starts POST requests and cancels them by tag, because no registry serves Kalle. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleBodyRequest;

public final class Kalle {

    private static KalleConfig sConfig;

    private Kalle() {
    }

    public static void setConfig(KalleConfig config) {
        sConfig = config;
    }

    public static KalleConfig getConfig() {
        if (sConfig == null) {
            sConfig = KalleConfig.newBuilder().build();
        }
        return sConfig;
    }

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url);
    }

    /** Cancels every request in flight whose tag equals the given one. */
    public static void cancel(Object tag) {
        SimpleBodyRequest.cancel(tag);
    }
}
