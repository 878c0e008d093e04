/*
 * Stand-in for Urban Airship's com.urbanairship.push.PushMessage (push service, not rebuilt
 * here): one push, held as the bundle that the service delivers. receiver/SampleAirshipReceiver
 * reads its "extras" (a JSON object string) and "com.urbanairship.push.ALERT".
 */
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }
}
