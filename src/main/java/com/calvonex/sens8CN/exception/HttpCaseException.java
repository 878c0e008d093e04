package com.calvonex.sens8CN.exception;

/**
 * An HTTP failure as subscribers see it: code is the HTTP status, e.g. 401 or 404.
 */
public class HttpCaseException extends RuntimeException {
    public int code;

    public HttpCaseException(Throwable cause, int code) {
        super("HTTP " + code, cause);
        this.code = code;
    }
}
