// Stand-in for LiteSuits's PackageUtil (not served here), written from this app's calls.
package com.litesuits.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for LiteSuits' PackageUtil (not served here): a package's PackageInfo from the
 * PackageManager.
 */
public class PackageUtil {
    /**
     * The installed package's info, or null when no such package is installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
