package com.calvonex.sens8CN.http.model;

/**
 * Feel-like temperature of a device's room (data/devices/{id}/feeling/temperature), in Celsius.
 */
public class HomeTemperatureDataModel {
    private double temperature;

    public double getTemperature() {
        return temperature;
    }
}
