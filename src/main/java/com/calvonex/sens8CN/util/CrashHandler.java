package com.calvonex.sens8CN.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception and then hands it to the handler that was in place before (on a
 * device, the platform's, which ends the process). Without one, the stack trace is printed as the
 * runtime would.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second application instance (as in tests) must not stack handlers.
        if (previous instanceof CrashHandler) {
            previous = ((CrashHandler) previous).defaultHandler;
        }
        this.defaultHandler = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + " (" + context.getPackageName() + ")", throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            throwable.printStackTrace();
        }
    }
}
