/*
 * Binds the activity's contentView field to the TextView with id voiceconnect_content_text when
 * constructed, and clears it on unbind. Each binding instance can be unbound only once.
 */
package com.calvonex.sens8CN.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class VoiceConnectDeviceActivity_ViewBinding implements Unbinder {

    private VoiceConnectDeviceActivity target;

    public VoiceConnectDeviceActivity_ViewBinding(VoiceConnectDeviceActivity target) {
        // With no source view given, the lookup starts at the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public VoiceConnectDeviceActivity_ViewBinding(VoiceConnectDeviceActivity target, View source) {
        this.target = target;

        target.contentView = Utils.findRequiredViewAsType(source, R.id.voiceconnect_content_text, "field 'contentView'", TextView.class);
    }

    @Override
    public void unbind() {
        VoiceConnectDeviceActivity target = this.target;
        // A second unbind() throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
    }
}
