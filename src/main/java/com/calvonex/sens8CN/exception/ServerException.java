package com.calvonex.sens8CN.exception;

/**
 * An error that the server reports in the RIP-AS-ERROR-CODE and RIP-AS-ERROR-MSG headers.
 */
public class ServerException extends RuntimeException {
    public int code;
    public String message;

    @Override
    public String getMessage() {
        return message;
    }
}
