/*
 * Stand-in for Umeng's com.umeng.socialize.media.UMImage (share service, not rebuilt here): an
 * image to share, here a drawable resource of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "image #" + Integer.toHexString(resId);
    }
}
