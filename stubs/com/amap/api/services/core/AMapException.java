package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's AMapException (com.amap.api.services.core): the result
 * codes that searches report. 1000 is success (the app also checks it by number); the others
 * are the stand-in's own.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /**
     * The geocoding service could not be reached, or no service URL is set.
     */
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1802;
    /**
     * The service answered with an error status or a body that is not an address.
     */
    public static final int CODE_AMAP_CLIENT_INVALID_RESPONSE = 1803;

    public AMapException(String message) {
        super(message);
    }
}
