/*
 * Stand-in for the Kalle HTTP client's response, which no registry here serves: the body of a 2xx
 * response as succeed, any other body as failed.
 */
package com.yanzhenjie.kalle.simple;

public final class SimpleResponse<S, F> {

    private final S mSucceed;
    private final F mFailed;

    public SimpleResponse(S succeed, F failed) {
        mSucceed = succeed;
        mFailed = failed;
    }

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
