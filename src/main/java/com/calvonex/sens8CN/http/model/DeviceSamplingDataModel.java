/*
 * Read-only holder of one device's latest readings. It has only getters, so every field stays 0 or
 * null unless the reply fills it.
 */
package com.calvonex.sens8CN.http.model;

/**
 * Latest sampled values of one device (data/devices/{id}), the same readings as one HistoryBean.
 * capacity is the storage text "used/total".
 */
public class DeviceSamplingDataModel {
    /**
     * The readings are doubles that default to 0.0 when absent, so a missing reading cannot be
     * told apart from a real zero.
     */
    private double temperature;
    private double humidity;
    private double light;
    private double sound;
    private long last;
    /**
     * Text, not numbers: a caller must split at the slash, e.g. "12/32" gives 12 used of 32 total.
     * It is null when the reply has none.
     */
    private String capacity;
    private int temperatureSensorState;
    private int humiditySensorState;
    private int lightSensorState;
    private int soundSensorState;

    public double getTemperature() {
        return temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getLight() {
        return light;
    }

    public double getSound() {
        return sound;
    }

    public long getLast() {
        return last;
    }

    public String getCapacity() {
        return capacity;
    }

    public int getTemperatureSensorState() {
        return temperatureSensorState;
    }

    public int getHumiditySensorState() {
        return humiditySensorState;
    }

    public int getLightSensorState() {
        return lightSensorState;
    }

    public int getSoundSensorState() {
        return soundSensorState;
    }
}
