/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which can't be had here: the failure that
 * RequestCallBack.onFailure receives.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status of the answer, or 0 when none came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
