/*
 * Binds PowerDeviceActivity's view fields to layout views by id and makes taps on the next button
 * call DoNext. unbind reverses this. Each lookup uses findRequiredView helpers, which throw if a
 * view is missing or has the wrong type.
 */
package com.calvonex.sens8CN.device;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class PowerDeviceActivity_ViewBinding implements Unbinder {
    private PowerDeviceActivity target;
    /**
     * Kept so unbind can detach the click listener.
     */
    private View nextBtnClickView;

    public PowerDeviceActivity_ViewBinding(PowerDeviceActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PowerDeviceActivity_ViewBinding(final PowerDeviceActivity target, View source) {
        this.target = target;

        target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
        target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
        target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
        target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ConstraintLayout.class);
        // The button is looked up once as a plain View. It is then cast for the field and kept for
        // the listener, so both refer to the same view.
        View view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "field 'nextBtn' and method 'DoNext'");
        target.nextBtn = Utils.castView(view, R.id.adddevice_next_btn, "field 'nextBtn'", Button.class);
        nextBtnClickView = view;
        // The debouncing listener drops rapid repeat taps, so DoNext does not start the next
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.DoNext();
            }
        });
    }

    @Override
    public void unbind() {
        PowerDeviceActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoRootLayout = null;
        target.imgView = null;
        target.contextView = null;
        target.mVideoView = null;
        target.mMediaController = null;
        target.mBottomLayout = null;
        target.nextBtn = null;

        // Removes the listener so the button no longer holds a reference to the activity.
        nextBtnClickView.setOnClickListener(null);
        nextBtnClickView = null;
    }
}
