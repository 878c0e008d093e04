package com.calvonex.sens8CN.http.model;

import java.util.Map;

/**
 * Stored settings of a device of one type (device/shadow/{type}), as text values by key, e.g.
 * "mbAlarm" for type 1 or "soundSetting" for type 15.
 */
public class ShadowModel {
    private Map<String, String> attribute;

    public Map<String, String> getAttribute() {
        return attribute;
    }

    public enum ShadowModelType {
        StrangersBreakIntoDeviceSetting(1);

        private final int value;

        ShadowModelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
