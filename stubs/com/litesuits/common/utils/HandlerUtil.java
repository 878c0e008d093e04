// Stand-in for LiteSuits's HandlerUtil (not served here), written from this app's calls.
package com.litesuits.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for LiteSuits' HandlerUtil (not served here): one main-thread Handler that the app
 * posts UI work to.
 */
public class HandlerUtil {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread, posted even when the caller is already on it.
     */
    public static void runOnUiThread(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
