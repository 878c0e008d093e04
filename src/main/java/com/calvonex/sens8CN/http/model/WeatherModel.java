/*
 * Gson fills the weather text, icon number and temperature from the service's capitalized keys.
 * The temperature is nested twice, Temperature and then Metric or Imperial, and each of those is a
 * ValueBean holding a number and its unit.
 */
package com.calvonex.sens8CN.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Current conditions from the weather service. Keys follow that service.
 */
public class WeatherModel {
    @SerializedName("WeatherText")
    private String weatherText;
    @SerializedName("WeatherIcon")
    private int weatherIcon;
    @SerializedName("Temperature")
    private TemperatureBean temperature;

    public String getWeatherText() {
        return weatherText;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public TemperatureBean getTemperature() {
        return temperature;
    }

    /**
     * Both units come in the same reply, so no conversion is done here. Either side is null if its
     * key is missing.
     */
    public static class TemperatureBean {
        @SerializedName("Metric")
        private ValueBean metric;
        @SerializedName("Imperial")
        private ValueBean imperial;

        public ValueBean getMetric() {
            return metric;
        }

        public ValueBean getImperial() {
            return imperial;
        }
    }

    public static class ValueBean {
        @SerializedName("Value")
        private double value;
        @SerializedName("Unit")
        private String unit;

        public double getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }
}
