/*
 * Binds the layout's views to the activity's package-private fields and sends success-button
 * clicks to UpdateDeviceStepTwoActivity.UpdateDeviceSuccess, in ButterKnife's binding pattern;
 * unbind clears both again.
 */
package com.calvonex.sens8CN.device.update;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvonex.sens8CN.R;

public class UpdateDeviceStepTwoActivity_ViewBinding implements Unbinder {
    private UpdateDeviceStepTwoActivity target;

    private View updateSuccessBtnView;

    public UpdateDeviceStepTwoActivity_ViewBinding(UpdateDeviceStepTwoActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole content of the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    public UpdateDeviceStepTwoActivity_ViewBinding(final UpdateDeviceStepTwoActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.centerImg = Utils.findRequiredViewAsType(source, R.id.update_img, "field 'centerImg'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source,R.id.round_corner_progress,"field 'progress'",RoundCornerProgressBar.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source,R.id.loading_progress,"field 'loadingProgressBar'",ProgressBar.class);
        target.stepItem1 =  Utils.findRequiredViewAsType(source, R.id.update_step_1, "field 'stepItem1'", UpdateStepItemLayout.class);
        target.stepItem2 =  Utils.findRequiredViewAsType(source, R.id.update_step_2, "field 'stepItem2'", UpdateStepItemLayout.class);
        target.stepItem3 =  Utils.findRequiredViewAsType(source, R.id.update_step_3, "field 'stepItem3'", UpdateStepItemLayout.class);
        target.stepItem4 =  Utils.findRequiredViewAsType(source, R.id.update_step_4, "field 'stepItem4'", UpdateStepItemLayout.class);
        target.updateStatuTxt =  Utils.findRequiredViewAsType(source, R.id.update_statu_text, "field 'updateStatuTxt'", TextView.class);
        target.updateContentTxt =  Utils.findRequiredViewAsType(source, R.id.update_content_text, "field 'updateContentTxt'", TextView.class);
        target.updateSuccessLayout =  Utils.findRequiredViewAsType(source, R.id.update_success_layout, "field 'updateSuccessLayout'", RelativeLayout.class);
        updateSuccessBtnView = Utils.findRequiredView(source, R.id.update_success_btn, "method 'UpdateDeviceSuccess'");
        // The debouncing listener drops rapid repeat clicks, so one burst of taps leaves the
        // screen once.
        updateSuccessBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UpdateDeviceSuccess();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateDeviceStepTwoActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.centerImg = null;
        target.progress = null;
        target.loadingProgressBar = null;
        target.stepItem1 = null;
        target.stepItem2 = null;
        target.stepItem3 = null;
        target.stepItem4 = null;
        target.updateStatuTxt = null;
        target.updateContentTxt = null;
        target.updateSuccessLayout = null;

        // Removing the listener drops its reference to the activity, letting the activity be
        // released.
        updateSuccessBtnView.setOnClickListener(null);
        updateSuccessBtnView = null;
    }
}
