package com.calvonex.sens8CN.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times for the event filters and lists. Methods named get...Time return seconds since the epoch;
 * the getSDF... variants return the same moment as "yyyy-MM-dd HH:mm" text for display.
 */
public class DateUtil {
    private static final String FILTER_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String EVENT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static String format(long millis) {
        return new SimpleDateFormat(FILTER_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    private static long morningMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Now, in seconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getSDFCurrentTime() {
        return format(System.currentTimeMillis());
    }

    /** Today at 00:00 local time, in seconds. */
    public static long getCurrentMorningTime() {
        return morningMillis() / 1000;
    }

    public static String getSDFCurrentMorningTime() {
        return format(morningMillis());
    }

    /** The moment agoMillis milliseconds before now, in seconds. */
    public static long getTimeAgo(long agoMillis) {
        return (System.currentTimeMillis() - agoMillis) / 1000;
    }

    public static String getSDFTimeAgo(long agoMillis) {
        return format(System.currentTimeMillis() - agoMillis);
    }

    /** A time picked in the filter (milliseconds) as text. */
    public static String getSDFFilterTime(long millis) {
        return format(millis);
    }

    /** A filter start in seconds moved back to the start of its minute, e.g. 10:15:42 to 10:15:00. */
    public static long getZeroMinutes(long seconds) {
        return seconds - seconds % 60;
    }

    /** A filter end in seconds moved to the start of the next minute, so the picked minute is included. */
    public static long getOneMinutesMore(long seconds) {
        return seconds - seconds % 60 + 60;
    }

    /** An event time in seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getEventTime(long seconds, Locale locale) {
        return new SimpleDateFormat(EVENT_PATTERN, locale).format(new Date(seconds * 1000L));
    }

    /** How long ago millis was, in the platform's localized words, e.g. "5 minutes ago". */
    public static String getIntervalTime(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
