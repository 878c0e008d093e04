// Stand-in for LiteSuits's TelephoneUtil (not served here), written from this app's calls.
package com.litesuits.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for LiteSuits' TelephoneUtil (not served here): the phone's IMEI from the
 * TelephonyManager.
 */
public class TelephoneUtil {
    /**
     * The device id, or null when there is no phone service or the app may not read it (it needs
     * READ_PHONE_STATE, and newer systems refuse it to ordinary apps).
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
