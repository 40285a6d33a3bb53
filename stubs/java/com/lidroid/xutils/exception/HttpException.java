/* Stand-in for xUtils' exception.HttpException: a failed download with its HTTP status code (0 when the network failed), because no registry serves xUtils. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int mExceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }
}
