package com.calvonex.sens8CN.device.duolin;

/**
 * Reply of changing how long a lock member may open the lock: data is the new expiry time in
 * seconds when statusCode is 200.
 */
public class DurationResponseModle {
    private int statusCode;
    private String message;
    private long data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public long getData() {
        return data;
    }
}
