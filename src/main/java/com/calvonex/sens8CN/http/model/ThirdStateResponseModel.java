/*
 * A read-only holder apart from setSignalLvl, which lets a caller overwrite the signal level after
 * parsing. The nested ParamBean is reused by SmartLinkStateModel and is Serializable, so the whole
 * state can be serialized.
 */
package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * State of a third-party device (api/v2/third/state): smart link, gas, smoke, SOS or lock.
 * deviceId is the serial number. sensorData is the gas level when param is absent.
 */
public class ThirdStateResponseModel implements Serializable {
    private String deviceId;
    private String deviceName;
    private int deviceType;
    /**
     * A boolean flag read through isIsOnline, kept next to the int onlineState. The two are read
     * through separate getters and nothing here keeps them in step.
     */
    private boolean isOnline;
    private int onlineState;
    private int lockState;
    private int sensorData;
    private int signalLvl;
    private ParamBean param;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getLockState() {
        return lockState;
    }

    public int getSensorData() {
        return sensorData;
    }

    public int getSignalLvl() {
        return signalLvl;
    }

    public void setSignalLvl(int signalLvl) {
        this.signalLvl = signalLvl;
    }

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean implements Serializable {
        /**
         * The reading and its unit are text, so numeric use needs parsing. Both are reached only
         * through param, which can be null.
         */
        private String sensorNo_1_SensorData;
        private String sensorNo_1_Unit;

        public String getSensorNo_1_SensorData() {
            return sensorNo_1_SensorData;
        }

        public String getSensorNo_1_Unit() {
            return sensorNo_1_Unit;
        }
    }
}
