/* Stand-in for Kalle's simple.SimpleResponse: the converted success or failure value of one request, because no registry serves Kalle. */
package com.yanzhenjie.kalle.simple;

public final class SimpleResponse<S, F> {

    private final S mSucceed;
    private final F mFailed;

    public SimpleResponse(S succeed, F failed) {
        mSucceed = succeed;
        mFailed = failed;
    }

    /** True when the converter gave no failure value. */
    public boolean isSucceed() {
        return mFailed == null;
    }

    public S succeed() {
        return mSucceed;
    }

    public F failed() {
        return mFailed;
    }
}
