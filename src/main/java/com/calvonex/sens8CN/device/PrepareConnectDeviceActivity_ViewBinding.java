/*
 * Binds PrepareConnectDeviceActivity's text, image and button fields by id. A long press on the
 * image goes to showFreqSet, and a tap on the next button goes to DoNext. unbind nulls the fields
 * and removes both listeners. Lookups throw if a required view is missing or has the wrong type.
 */
package com.calvonex.sens8CN.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class PrepareConnectDeviceActivity_ViewBinding implements Unbinder {
    private PrepareConnectDeviceActivity target;
    /**
     * The listener-bearing views are kept separately so unbind can detach them after the fields
     * are nulled.
     */
    private View contentImgClickView;
    private View nextBtnClickView;

    public PrepareConnectDeviceActivity_ViewBinding(PrepareConnectDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrepareConnectDeviceActivity_ViewBinding(final PrepareConnectDeviceActivity target, View source) {
        this.target = target;

        target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.imageView, "field 'contentImg' and method 'showFreqSet'");
        target.contentImg = Utils.castView(view, R.id.imageView, "field 'contentImg'", ImageView.class);
        contentImgClickView = view;
        // A plain long-click listener with no debouncing. showFreqSet's return value decides
        // whether the long press is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.showFreqSet();
            }
        });
        // The local view variable is reused for the button; the image reference is already kept in
        // contentImgClickView.
        view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "field 'nextBtn' and method 'DoNext'");
        target.nextBtn = Utils.castView(view, R.id.adddevice_next_btn, "field 'nextBtn'", Button.class);
        nextBtnClickView = view;
        // Debounced so that repeated quick taps do not launch the next step more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DoNext();
            }
        });
    }

    @Override
    public void unbind() {
        PrepareConnectDeviceActivity target = this.target;
        // Throws on a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentText = null;
        target.contentImg = null;
        target.nextBtn = null;

        // Both listeners are removed so the views stop referencing the activity.
        contentImgClickView.setOnLongClickListener(null);
        contentImgClickView = null;
        nextBtnClickView.setOnClickListener(null);
        nextBtnClickView = null;
    }
}
