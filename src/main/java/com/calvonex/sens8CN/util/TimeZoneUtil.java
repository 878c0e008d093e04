/*
 * Formats millisecond time-zone offsets as "GMT±H:MM" and reports the default zone's current
 * offset in minutes and its ID.
 */
package com.calvonex.sens8CN.util;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneUtil {
    private static final int HOURS_1 = 60 * 60 * 1000; // In milli-seconds

    /**
     * Takes an offset in milliseconds; the hour is unpadded and the minutes padded, so −19,800,000
     * gives "GMT-5:30".
     */
    public static String getOffsetAsString(int offset) {
        int hour = Math.abs(offset);
        StringBuilder time = new StringBuilder();
        time.append("GMT");
        if (offset < 0) {
            time.append('-');
        } else {
            time.append('+');
        }

        time.append(hour / HOURS_1);
        time.append(':');
        int min = hour / 60000;
        min = min % 60;
        if (min < 10) {
            time.append('0');
        }
        time.append(min);

        return time.toString();
    }

    /**
     * Returns minutes, not the milliseconds getOffsetAsString expects.
     */
    public static int getCurrentTimeZone() {
        Calendar rightNow = Calendar.getInstance();
        long milliDiff = rightNow.getTimeInMillis();
        milliDiff = TimeZone.getDefault().getOffset(milliDiff);
        return (int)(milliDiff / 60000);
    }

    public static String getCurrentTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
