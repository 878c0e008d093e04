package com.calvonex.sens8CN.http.model;

/**
 * Work mode of a device (customer/safe).
 */
public class SafeModeModel {
    private int safeMode;

    public int getSafeMode() {
        return safeMode;
    }
}
