package com.calvonex.sens8CN.http.model;

/**
 * Data of the shop's auto sign-in.
 */
public class WeimobDataModel {
    private String appTicket;

    public String getAppTicket() {
        return appTicket;
    }
}
