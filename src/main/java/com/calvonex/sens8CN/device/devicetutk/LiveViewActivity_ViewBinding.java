/*
 * Fills four view fields of LiveViewActivity from its layout and sets them to null again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup fails at once
 * if its id is absent or the view is of another type.
 */
package com.calvonex.sens8CN.device.devicetutk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class LiveViewActivity_ViewBinding implements Unbinder {
    private LiveViewActivity target;

    public LiveViewActivity_ViewBinding(LiveViewActivity target) {
        // Binding through the decor view only finds the views after the activity has set its
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public LiveViewActivity_ViewBinding(LiveViewActivity target, View source) {
        this.target = target;

        target.mosaiceImg = Utils.findRequiredViewAsType(source, R.id.mosaice_img, "field 'mosaiceImg'", ImageView.class);
        target.mosaiceLayout = Utils.findRequiredViewAsType(source, R.id.mosaice_layout, "field 'mosaiceLayout'", LinearLayout.class);
        target.radiusSeekbar = Utils.findRequiredViewAsType(source, R.id.radius_seekbar, "field 'radiusSeekbar'", SeekBar.class);
        target.samplingSeekbar = Utils.findRequiredViewAsType(source, R.id.sampling_seekbar, "field 'samplingSeekbar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        LiveViewActivity target = this.target;
        // Clearing target first makes unbind single-use: a second call finds null and throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mosaiceImg = null;
        target.mosaiceLayout = null;
        target.radiusSeekbar = null;
        target.samplingSeekbar = null;
    }
}
