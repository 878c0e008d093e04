package com.calvonex.sens8CN;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast.makeText gives a toast without a view. On a phone, an app that targets SDK
 * 29 or lower (this one targets 28) gets the text toast's view from makeText on every release, and
 * the app's base screens read it (mToast.getView()). This shadow, set in robolectric.properties,
 * adds the framework's own text-toast view; the rest is Robolectric's ShadowToast.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }
}
