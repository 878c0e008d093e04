package com.calvonex.sens8CN.util;

public class TemperatureUtil {

    /** The unit sign for the user's temperature flag: 0 is Fahrenheit, anything else Celsius. */
    public static String getTemperatureUnitWithTemperatureFlag(int flag) {
        return flag == 0 ? "\u2109" : "\u2103";
    }
}
