/*
 * Connects CameraSecretSettingActivity to its layout. It looks up the quality row, the blur switch
 * and the root view, stores them in the activity's fields, and wires a debounced click on the
 * quality row to showQualityPop. unbind reverses this once, clearing the fields and the click
 * listener.
 */
package com.calvonex.sens8CN.device.devicesetting.camerasecret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class CameraSecretSettingActivity_ViewBinding implements Unbinder {
    private CameraSecretSettingActivity target;

    private View qualityLayoutView;

    @UiThread
    public CameraSecretSettingActivity_ViewBinding(CameraSecretSettingActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraSecretSettingActivity_ViewBinding(final CameraSecretSettingActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at once if the id is missing, and the description text names the
        // field and method affected.
        view = Utils.findRequiredView(source, R.id.camerasecret_quality_layout, "field 'qualityLayout' and method 'showQualityPop'");
        target.qualityLayout = Utils.castView(view, R.id.camerasecret_quality_layout, "field 'qualityLayout'", DeviceSetItemTextValueLayout.class);
        qualityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showQualityPop();
            }
        });
        target.cameraSecretSwitch = Utils.findRequiredViewAsType(source, R.id.camerasecret_switch, "field 'cameraSecretSwitch'", DeviceSetItemSwitchValueLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraSecretSettingActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qualityLayout = null;
        target.cameraSecretSwitch = null;
        target.rootView = null;

        // The row view is kept in its own field so its listener can still be removed here after
        // the activity's fields are cleared.
        qualityLayoutView.setOnClickListener(null);
        qualityLayoutView = null;
    }
}
