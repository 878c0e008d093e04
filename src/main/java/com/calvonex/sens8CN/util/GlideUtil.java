package com.calvonex.sens8CN.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide. model is whatever Glide loads: a URL or file path string, a
 * resource id, a File or a Uri.
 */
public class GlideUtil {

    public static void loadImageView(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadImageViewFitCenter(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).apply(new RequestOptions().fitCenter()).into(imageView);
    }

    public static void loadImageViewGif(Context context, Object model, ImageView imageView) {
        Glide.with(context).asGif().load(model).into(imageView);
    }

    /** Loads the image scaled to width x height pixels. */
    public static void loadImageViewSize(Context context, Object model, int width, int height, ImageView imageView) {
        Glide.with(context).load(model).apply(new RequestOptions().override(width, height)).into(imageView);
    }

    /** As above, showing holderRes while loading and when the load fails. */
    public static void loadImageViewSize(Context context, Object model, int width, int height, ImageView imageView, int holderRes) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().override(width, height).placeholder(holderRes).error(holderRes))
                .into(imageView);
    }

    public static void loadImageViewWithHolder(Context context, Object model, ImageView imageView, int holderRes) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(holderRes).error(holderRes))
                .into(imageView);
    }

    /** Loads the image cropped to a circle, with holderRes while loading and on failure. */
    public static void loadRoundImageViewWithHolder(Context context, Object model, ImageView imageView, int holderRes) {
        Glide.with(context).load(model)
                .apply(RequestOptions.circleCropTransform().placeholder(holderRes).error(holderRes))
                .into(imageView);
    }

    /** Shows the resource itself cropped to a circle. */
    public static void loadRoundImageViewWithHolder(Context context, ImageView imageView, int res) {
        Glide.with(context).load(res).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
