package com.calvonex.sens8CN.http.model;

/**
 * Body of device/confirmAddFailed: the match code of the pairing that failed.
 */
public class AddFailedRequest {
    private String matchCode;

    public AddFailedRequest(String matchCode) {
        this.matchCode = matchCode;
    }
}
