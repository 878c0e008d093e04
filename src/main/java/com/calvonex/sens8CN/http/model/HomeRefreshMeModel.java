/*
 * Pairs a home count with a device count, both set by the only constructor; the fields are
 * package-private, so classes in this package can read or change them without the setters.
 */
package com.calvonex.sens8CN.http.model;

public class HomeRefreshMeModel {

    int homeNum;

    int deviceNum;

    public HomeRefreshMeModel(int homeNum, int deviceNum) {
        this.homeNum = homeNum;
        this.deviceNum = deviceNum;
    }

    public int getHomeNum() {
        return homeNum;
    }

    public void setHomeNum(int homeNum) {
        this.homeNum = homeNum;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
}
