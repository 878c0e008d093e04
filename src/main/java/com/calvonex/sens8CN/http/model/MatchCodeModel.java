package com.calvonex.sens8CN.http.model;

/**
 * Match code for pairing a device (api/v2/device/setup/matchCode/{type}); id names the pairing.
 */
public class MatchCodeModel {
    private String id;
    private String matchCode;

    public String getId() {
        return id;
    }

    public String getMatchCode() {
        return matchCode;
    }
}
