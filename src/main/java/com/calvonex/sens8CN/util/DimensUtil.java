package com.calvonex.sens8CN.util;

import android.content.Context;

public class DimensUtil {

    /** dp to whole pixels for the context's screen density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
