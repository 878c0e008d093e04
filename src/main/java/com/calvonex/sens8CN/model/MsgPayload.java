package com.calvonex.sens8CN.model;

/**
 * Pairing progress of a device being added, from a SETUP message or from
 * api/v2/device/setup/status/{id}: status is e.g. "START", sn the device's serial number.
 */
public class MsgPayload {
    private String sn;
    private String status;

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }
}
