/*
 * Connects LightChangeDeviceActivity's view fields to the layout and wires its two tap handlers
 * using ButterKnife helpers. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it to the activity. Taps on resetText call DoReset and taps on nextBtn
 * call DoNext, both through debouncing listeners. unbind reverses this by nulling every field and
 * detaching both listeners, and it may run only once.
 */
package com.calvonex.sens8CN.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class LightChangeDeviceActivity_ViewBinding implements Unbinder {
  private LightChangeDeviceActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131297451;

  private View view2131296308;

  @UiThread
  public LightChangeDeviceActivity_ViewBinding(LightChangeDeviceActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightChangeDeviceActivity_ViewBinding(final LightChangeDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, naming the field
    // in the message.
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_text, "field 'resetText' and method 'DoReset'");
    target.resetText = Utils.castView(view, R.id.reset_text, "field 'resetText'", TextView.class);
    view2131297451 = view;
    // Taps on resetText call DoReset, filtered by ButterKnife's debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoReset();
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "field 'nextBtn' and method 'DoNext'");
    target.nextBtn = Utils.castView(view, R.id.adddevice_next_btn, "field 'nextBtn'", Button.class);
    view2131296308 = view;
    // Taps on nextBtn start the location and match-code flow through DoNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LightChangeDeviceActivity target = this.target;
    // A second call throws, because the first call cleared target.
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

    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
