// Stand-in for LiteSuits's NumberUtil (not served here), written from this app's calls.
package com.litesuits.common.utils;

/**
 * Stand-in for LiteSuits' NumberUtil (not served here): number parsing with a fallback value.
 */
public class NumberUtil {
    /**
     * The text as an int, or defaultValue when it is null or not a whole number.
     */
    public static int convertToint(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The text as a long, or defaultValue when it is null or not a whole number.
     */
    public static long convertTolong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
