// Stand-in for LiteSuits's Log (not served here), written from this app's calls.
package com.litesuits.android.log;

/**
 * Stand-in for LiteSuits' Log (not served here): passes the app's log lines to android.util.Log.
 */
public class Log {
    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }
}
