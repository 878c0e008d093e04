/*
 * Writes debug messages to logcat under one shared tag, but only while
 * DevelopmentEnvironment.Support_Log is true; otherwise every call does nothing.
 */
package com.calvonex.sens8CN.util;

import android.util.Log;

import com.calvonex.sens8CN.DevelopmentEnvironment;

/**
 * Logcat output that is switched off as a whole by DevelopmentEnvironment.Support_Log.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void d(String msg) {
        if (DevelopmentEnvironment.Support_Log) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (DevelopmentEnvironment.Support_Log) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DevelopmentEnvironment.Support_Log) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
