/*
 * Connects UpdateDeviceStepOneActivity to its layout. It looks up the notes TextView into the
 * activity's updateContetnText field and makes the update and cancel buttons call UpdateDevie and
 * CancelUpdate. unbind undoes all of this and may run only once per binding.
 */
package com.calvonex.sens8CN.device.update;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class UpdateDeviceStepOneActivity_ViewBinding implements Unbinder {
    private UpdateDeviceStepOneActivity target;

    private View updateBtnView;
    private View cancelBtnView;

    public UpdateDeviceStepOneActivity_ViewBinding(UpdateDeviceStepOneActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public UpdateDeviceStepOneActivity_ViewBinding(final UpdateDeviceStepOneActivity target, View source) {
        this.target = target;

        View view;
        target.updateContetnText = Utils.findRequiredViewAsType(source, R.id.update_content_text, "field 'updateContetnText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.updatedevice_update_btn, "method 'UpdateDevie'");
        updateBtnView = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // quick double tap starts step two only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UpdateDevie();
            }
        });
        view = Utils.findRequiredView(source, R.id.updatedevice_cancel_btn, "method 'CancelUpdate'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.CancelUpdate();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateDeviceStepOneActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.updateContetnText = null;

        updateBtnView.setOnClickListener(null);
        updateBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
