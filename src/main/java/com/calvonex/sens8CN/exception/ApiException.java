package com.calvonex.sens8CN.exception;

/**
 * An error as subscribers see it: the server's error code and message, or one of the
 * ExceptionEngine codes for failures that never reached the server's answer.
 */
public class ApiException extends RuntimeException {
    public int code;
    private final String message;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
