/*
 * Binds the activity's nine sub-layouts to its fields: three step indicators and the voice,
 * connect, connect-error, pair, pair-fail and voice-fail panels. No click handlers are wired.
 * unbind clears every field, and calling it a second time throws.
 */
package com.calvonex.sens8CN.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamConnectError2Layout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamConnectLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamPairFailLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamPairLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamVoiceFailLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamVoiceLayout;
import com.calvonex.sens8CN.device.update.UpdateStepItemLayout;

public class AddLightCamCheckActivity_ViewBinding implements Unbinder {
    private AddLightCamCheckActivity target;

    public AddLightCamCheckActivity_ViewBinding(AddLightCamCheckActivity target) {
        // Looks views up from the window's decor view, so it must run after the content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public AddLightCamCheckActivity_ViewBinding(AddLightCamCheckActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view is not of the
        // expected class.
        target.stepLayout1 = Utils.findRequiredViewAsType(source, R.id.update_step_1, "field 'stepLayout1'", UpdateStepItemLayout.class);
        target.stepLayout2 = Utils.findRequiredViewAsType(source, R.id.update_step_2, "field 'stepLayout2'", UpdateStepItemLayout.class);
        target.stepLayout3 = Utils.findRequiredViewAsType(source, R.id.update_step_3, "field 'stepLayout3'", UpdateStepItemLayout.class);
        target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voiceLayout'", AddLightCamVoiceLayout.class);
        target.connectLayout = Utils.findRequiredViewAsType(source, R.id.connect_layout, "field 'connectLayout'", AddLightCamConnectLayout.class);
        target.connectErrorLayout = Utils.findRequiredViewAsType(source, R.id.connect_error_layout, "field 'connectErrorLayout'", AddLightCamConnectError2Layout.class);
        target.pairLayout = Utils.findRequiredViewAsType(source, R.id.pair_layout, "field 'pairLayout'", AddLightCamPairLayout.class);
        target.pairFailLayout = Utils.findRequiredViewAsType(source, R.id.pair_fail_layout, "field 'pairFailLayout'", AddLightCamPairFailLayout.class);
        target.voiceFailLayout = Utils.findRequiredViewAsType(source, R.id.voice_fail_layout, "field 'voiceFailLayout'", AddLightCamVoiceFailLayout.class);
    }

    @Override
    public void unbind() {
        AddLightCamCheckActivity target = this.target;
        // target doubles as the bound flag: null means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stepLayout1 = null;
        target.stepLayout2 = null;
        target.stepLayout3 = null;
        target.voiceLayout = null;
        target.connectLayout = null;
        target.connectErrorLayout = null;
        target.pairLayout = null;
        target.pairFailLayout = null;
        target.voiceFailLayout = null;
    }
}
