/*
 * Counts started activities to tell when the whole app becomes visible or hidden, and notifies the
 * listeners on the 0 to 1 and 1 to 0 changes. The changingConfiguration flag carries a rotation
 * across the stop of the old activity and the start of the new one, so neither change fires for
 * it.
 */
package com.calvonex.sens8CN.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last started activity stops). A stop for a configuration change is not a
 * move to the background.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface AppStatusListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Copy-on-write, so a listener can be added while a notification loop iterates.
     */
    private final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean changingConfiguration;

    public void addListener(AppStatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Rotation example: the old activity stops (count 1 to 0, flag set, no background call),
        // then the new one starts (count 0 to 1, flag set, no foreground call).
        startedCount++;
        if (startedCount == 1 && !changingConfiguration) {
            for (AppStatusListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
        // Cleared on every start, so a flag left by one configuration change cannot hide a later
        // real return to the foreground.
        changingConfiguration = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented even for a configuration change, so the count stays balanced with
        // onActivityStarted.
        startedCount--;
        if (activity.isChangingConfigurations()) {
            changingConfiguration = true;
        } else if (startedCount == 0) {
            for (AppStatusListener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
