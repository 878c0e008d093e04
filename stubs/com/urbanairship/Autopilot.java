/*
 * Stand-in for Urban Airship's com.urbanairship.Autopilot (push service, not rebuilt here). The
 * app's subclass (receiver/SampleAutopilot) is named in the manifest's application meta-data
 * "com.urbanairship.autopilot"; automaticTakeOff creates it, takes off with its options and
 * hands it the ready UAirship. UAirship takes off this way on its first use; a run or a test may
 * call automaticTakeOff(application) at start, as the service's own start-up does.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Autopilot {

    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public static synchronized void automaticTakeOff(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (UAirship.isFlying(application)) {
            return;
        }
        Autopilot autopilot = new Autopilot();
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData == null ? null : metaData.getString(AUTOPILOT_MANIFEST_KEY);
            if (name != null) {
                autopilot = (Autopilot) Class.forName(name).newInstance();
            }
        } catch (Exception e) {
            Log.e("Autopilot", "cannot create the autopilot: " + e);
        }
        UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application), autopilot);
    }

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return new AirshipConfigOptions.Builder().build();
    }

    public void onAirshipReady(UAirship airship) {
    }
}
