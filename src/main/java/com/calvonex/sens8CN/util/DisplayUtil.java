package com.calvonex.sens8CN.util;

import android.content.res.Resources;

public class DisplayUtil {

    /** The screen's density factor, e.g. 2.0 on an xhdpi screen. */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
