/*
 * Binds ResetDeviceActivity to its layout with Butter Knife. The constructor finds each required
 * view in the source view, assigns it to the activity's package-visible fields and sends clicks on
 * the next button to DoNext. unbind clears those fields and the click listener, and it throws if
 * called a second time.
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

public class ResetDeviceActivity_ViewBinding implements Unbinder {
  private ResetDeviceActivity target;

  private View view7f090034;

  public ResetDeviceActivity_ViewBinding(ResetDeviceActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetDeviceActivity_ViewBinding(final ResetDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    target.resetText = Utils.findRequiredViewAsType(source, R.id.reset_text, "field 'resetText'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "field 'nextBtn' and method 'DoNext'");
    target.nextBtn = Utils.castView(view, R.id.adddevice_next_btn, "field 'nextBtn'", Button.class);
    // The button is kept so that unbind can detach its listener.
    view7f090034 = view;
    // The debouncing listener ignores rapid repeat taps, so DoNext cannot start the next screen
    // twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoNext();
      }
    });
  }

  @Override
  public void unbind() {
    ResetDeviceActivity target = this.target;
    // A null target means unbind already ran, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRootLayout = null;
    target.imgView = null;
    target.contextView = null;
    target.resetText = null;
    target.mVideoView = null;
    target.mMediaController = null;
    target.mBottomLayout = null;
    target.nextBtn = null;

    view7f090034.setOnClickListener(null);
    view7f090034 = null;
  }
}
