package com.calvonex.sens8CN.exception;

/**
 * A reply whose HTTP status is outside 200 to 299; code is that status.
 */
public class SensHttpException extends RuntimeException {
    public int code;

    @Override
    public String getMessage() {
        return "HTTP " + code;
    }
}
