package com.calvonex.sens8CN.http.model;

/**
 * State of a gas hub: isOnline is 1 when online; param holds its first sensor's reading.
 */
public class SmartLinkStateModel {
    private String deviceId;
    private int isOnline;
    private ThirdStateResponseModel.ParamBean param;

    public String getDeviceId() {
        return deviceId;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public ThirdStateResponseModel.ParamBean getParam() {
        return param;
    }
}
