/*
 * Wires AddDeviceMapActivity's address text view and four clickable views to the activity:
 * back-to-location, skip, continue and map info. Each click passes through a debouncing listener
 * to the matching method. unbind undoes this once and drops the references, so the activity's
 * handlers are no longer reachable from the views.
 */
package com.calvonex.sens8CN.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class AddDeviceMapActivity_ViewBinding implements Unbinder {
    private AddDeviceMapActivity target;

    private View mapBackLlImg;
    private View mapSkipBtn;
    private View mapContinueBtn;
    private View mapInfoTitleText;

    public AddDeviceMapActivity_ViewBinding(AddDeviceMapActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceMapActivity_ViewBinding(final AddDeviceMapActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message naming the field or method when the id is missing
        // from the layout.
        target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.map_back_ll_img, "method 'BackToLL'");
        mapBackLlImg = view;
        // Butter Knife's debouncing listener drops quick repeat taps before calling BackToLL.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.BackToLL();
            }
        });
        view = Utils.findRequiredView(source, R.id.map_skip_btn, "method 'DoSkip'");
        mapSkipBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DoSkip();
            }
        });
        view = Utils.findRequiredView(source, R.id.map_continue_btn, "method 'DoContinue'");
        mapContinueBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DoContinue();
            }
        });
        view = Utils.findRequiredView(source, R.id.map_info_title_text, "method 'ShowMapInfo'");
        mapInfoTitleText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ShowMapInfo();
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceMapActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addressText = null;

        // Detaches every listener so the views no longer hold the activity through the anonymous
        // click handlers.
        mapBackLlImg.setOnClickListener(null);
        mapBackLlImg = null;
        mapSkipBtn.setOnClickListener(null);
        mapSkipBtn = null;
        mapContinueBtn.setOnClickListener(null);
        mapContinueBtn = null;
        mapInfoTitleText.setOnClickListener(null);
        mapInfoTitleText = null;
    }
}
