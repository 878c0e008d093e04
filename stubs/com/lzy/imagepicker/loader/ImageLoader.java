// Stand-in for ImagePicker (com.lzy)'s ImageLoader (not served here), written from this app's calls.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for ImagePicker's ImageLoader (com.lzy.imagepicker, not served here): how the picker
 * shows a picture file in an ImageView; the app gives it one backed by Glide.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
