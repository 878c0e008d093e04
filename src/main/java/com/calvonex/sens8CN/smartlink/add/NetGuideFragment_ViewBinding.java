/*
 * Connects NetGuideFragment to its inflated layout: the constructor looks up five views by id into
 * the fragment's fields and routes clicks on the next button to onNext. unbind reverses this and
 * may run only once. A missing id or a view of the wrong type makes the constructor throw, naming
 * the field it was binding.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class NetGuideFragment_ViewBinding implements Unbinder {
    private NetGuideFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View nextView;

    @UiThread
    public NetGuideFragment_ViewBinding(final NetGuideFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.root_scroll, "field 'scrollView'", ScrollView.class);
        target.guideImageOne = Utils.findRequiredViewAsType(source, R.id.guide_image_1, "field 'guideImageOne'", AppCompatImageView.class);
        target.guideImageTwo = Utils.findRequiredViewAsType(source, R.id.guide_image_2, "field 'guideImageTwo'", AppCompatImageView.class);
        target.guideTvOne = Utils.findRequiredViewAsType(source, R.id.guide_tv_1, "field 'guideTvOne'", TextView.class);
        target.guideTvTwo = Utils.findRequiredViewAsType(source, R.id.guide_tv_2, "field 'guideTvTwo'", TextView.class);
        nextView = Utils.findRequiredView(source, R.id.next, "method 'onNext'");
        // A debouncing listener drops a rapid second click, so a double tap does not run onNext
        // twice.
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NetGuideFragment target = this.target;
        // Calling unbind a second time fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.guideImageOne = null;
        target.guideImageTwo = null;
        target.guideTvOne = null;
        target.guideTvTwo = null;

        // Removing the listener stops the view from keeping a reference to the fragment after
        // unbind.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
