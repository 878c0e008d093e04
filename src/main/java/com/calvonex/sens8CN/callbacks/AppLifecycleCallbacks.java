/*
 * Adds each activity to AppManager when it is created and removes it when it is destroyed. The
 * list therefore holds every created activity that is not yet destroyed, stopped ones included;
 * the other callbacks do nothing.
 */
package com.calvonex.sens8CN.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvonex.sens8CN.manager.AppManager;

/**
 * Keeps AppManager's list of live activities up to date.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Pairs with the add in onActivityCreated; an activity recreated on rotation is removed
        // and then added again as a new instance.
        AppManager.removeActivity(activity);
    }
}
