/*
 * Looks up the splash screen's GIF view and root layout, assigns them to the activity, and clears
 * them again on unbind, which may run only once.
 */
package com.calvonex.sens8CN;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so both fields are
        // non-null after construction.
        target.gifImageView = Utils.findRequiredViewAsType(
                source, R.id.view_splash_gif, "field 'gifImageView'", GifImageView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gifImageView = null;
        target.rootView = null;
    }
}
