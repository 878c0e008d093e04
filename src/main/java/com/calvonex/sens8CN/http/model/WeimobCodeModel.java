package com.calvonex.sens8CN.http.model;

/**
 * Result code of a shop call: errcode 0 means success.
 */
public class WeimobCodeModel {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
