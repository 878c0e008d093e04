/*
 * Binds ReMatchFragment to its inflated layout. The constructor looks up the net-match button, the
 * status text and the image by id, stores them on the fragment's fields, and routes taps on the
 * button to onNetMatch. unbind undoes all of this and may run only once: it clears target first,
 * so a second call throws.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class ReMatchFragment_ViewBinding implements Unbinder {
    private ReMatchFragment target;

    /**
     * Kept here so unbind can still detach the click listener after the fragment's button field
     * has been nulled.
     */
    private View netMatchView;

    @UiThread
    public ReMatchFragment_ViewBinding(final ReMatchFragment target, View source) {
        this.target = target;

        View view0;
        // findRequiredView throws if the id is missing from the layout, so the net-match button is
        // mandatory.
        view0 = Utils.findRequiredView(source, R.id.net_match, "field 'netMatchBtn' and method 'onNetMatch'");
        target.netMatchBtn = Utils.castView(view0, R.id.net_match, "field 'netMatchBtn'", AppCompatButton.class);
        netMatchView = view0;
        // The debouncing listener drops a repeat tap that comes before the next frame, so one
        // quick double tap calls onNetMatch only once.
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNetMatch();
            }
        });
        target.rematchStatusTV = Utils.findRequiredViewAsType(source, R.id.rematch_status, "field 'rematchStatusTV'", TextView.class);
        target.matchImg = Utils.findRequiredViewAsType(source, R.id.match_img, "field 'matchImg'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReMatchFragment t = this.target;
        // Reaching here with target already null means unbind was called twice.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        t.netMatchBtn = null;
        t.rematchStatusTV = null;
        t.matchImg = null;

        netMatchView.setOnClickListener(null);
        netMatchView = null;

    }
}
