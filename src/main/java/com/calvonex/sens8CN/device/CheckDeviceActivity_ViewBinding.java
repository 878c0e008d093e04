/*
 * Wires CheckDeviceActivity's annotated fields and handlers to views in the inflated layout. The
 * constructor looks up each required view by id, failing if any is missing or of the wrong type,
 * and assigns it to the activity field. Click handlers for the reset link and Next button go
 * through debounced listeners. The three light-state radio buttons forward checked changes to
 * lightStateChecked. Every view that received a listener is kept in a field so unbind can detach
 * that listener and drop the references, and unbind must be called at most once.
 */
package com.calvonex.sens8CN.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class CheckDeviceActivity_ViewBinding implements Unbinder {
  private CheckDeviceActivity target;

  /**
   * Views that received a listener are kept here so unbind can remove those listeners; the field
   * names are kept as they stand.
   */
  private View view2131297451;

  private View view2131296308;

  private View view2131297030;

  private View view2131297027;

  private View view2131297028;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public CheckDeviceActivity_ViewBinding(CheckDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckDeviceActivity_ViewBinding(final CheckDeviceActivity target, View source) {
    this.target = target;

    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.reset_text, "field 'resetText' and method 'DoReset'");
    target.resetText = Utils.castView(view, R.id.reset_text, "field 'resetText'", TextView.class);
    view2131297451 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables, so a
    // rapid double tap triggers DoReset or DoNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.DoReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "field 'nextBtn' and method 'DoNext'");
    target.nextBtn = Utils.castView(view, R.id.adddevice_next_btn, "field 'nextBtn'", Button.class);
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.DoNext();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.light_state_group, "field 'radioGroup'", RadioGroup.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.light_state_yellow_error, "method 'lightStateChecked'");
    view2131297030 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // castParam checks that the CompoundButton is a RadioButton before lightStateChecked
        // receives it, together with the new checked flag.
        target.lightStateChecked(Utils.castParam(button, "onCheckedChanged", 0, "lightStateChecked", 0, RadioButton.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_state_blue_error, "method 'lightStateChecked'");
    view2131297027 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.lightStateChecked(Utils.castParam(button, "onCheckedChanged", 0, "lightStateChecked", 0, RadioButton.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_state_blue_right, "method 'lightStateChecked'");
    view2131297028 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.lightStateChecked(Utils.castParam(button, "onCheckedChanged", 0, "lightStateChecked", 0, RadioButton.class), isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckDeviceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRootLayout = null;
    target.imgView = null;
    target.contextView = null;
    target.resetText = null;
    target.nextBtn = null;
    target.radioGroup = null;
    target.mVideoView = null;
    target.mMediaController = null;
    target.mBottomLayout = null;

    // Detaching listeners after nulling the fields stops late events from reaching an activity
    // whose views are gone.
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    ((CompoundButton) view2131297030).setOnCheckedChangeListener(null);
    view2131297030 = null;
    ((CompoundButton) view2131297027).setOnCheckedChangeListener(null);
    view2131297027 = null;
    ((CompoundButton) view2131297028).setOnCheckedChangeListener(null);
    view2131297028 = null;
  }
}
