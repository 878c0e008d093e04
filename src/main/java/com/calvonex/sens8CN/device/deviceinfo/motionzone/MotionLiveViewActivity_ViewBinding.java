/*
 * Butter Knife binding for the live motion-zone activity. The constructor looks up each view by id
 * under the given root, stores it in the activity's fields and wires three buttons to the
 * activity's handlers. unbind undoes all of this. The one-argument constructor uses the window's
 * decor view as the root, so the content view must already be set. The activity's view fields are
 * valid only between construction and unbind.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.PointLineView;

public class MotionLiveViewActivity_ViewBinding implements Unbinder {
  private MotionLiveViewActivity target;

  /**
   * Views that got click listeners are kept so unbind can detach them. Fields bound to plain views
   * need no such reference.
   */
  private View view2131297202;

  private View view2131297413;

  private View view2131296485;

  @UiThread
  public MotionLiveViewActivity_ViewBinding(MotionLiveViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MotionLiveViewActivity_ViewBinding(final MotionLiveViewActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if the id is missing from the layout, and the message names
    // the field or method.
    target.pointLineLayout = Utils.findRequiredViewAsType(source, R.id.pointline_layout, "field 'pointLineLayout'", PointLineView.class);
    target.bottomFunctionLayout = Utils.findRequiredViewAsType(source, R.id.bottom_function_layout, "field 'bottomFunctionLayout'", ConstraintLayout.class);
    target.motionNameEdt = Utils.findRequiredViewAsType(source, R.id.motion_name_edt, "field 'motionNameEdt'", EditText.class);
    target.historyImg = Utils.findRequiredViewAsType(source, R.id.history_img, "field 'historyImg'", ImageView.class);
    // One lookup serves both the cleanEdtImg field and its cleanMotionEdit handler.
    view = Utils.findRequiredView(source, R.id.motion_edit_clean, "field 'cleanEdtImg' and method 'cleanMotionEdit'");
    target.cleanEdtImg = Utils.castView(view, R.id.motion_edit_clean, "field 'cleanEdtImg'", ImageView.class);
    view2131297202 = view;
    // The debounced listener drops taps that land before the main thread re-enables clicks after
    // the previous tap, so rapid taps do not run cleanMotionEdit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanMotionEdit();
      }
    });
    target.mosicImg = Utils.findRequiredViewAsType(source, R.id.mosic_img, "field 'mosicImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.put_btn, "method 'putWebSocket'");
    view2131297413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.putWebSocket();
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_btn, "method 'cleanSocket'");
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSocket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionLiveViewActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointLineLayout = null;
    target.bottomFunctionLayout = null;
    target.motionNameEdt = null;
    target.historyImg = null;
    target.cleanEdtImg = null;
    target.mosicImg = null;

    view2131297202.setOnClickListener(null);
    view2131297202 = null;
    view2131297413.setOnClickListener(null);
    view2131297413 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
  }
}
