/*
 * Butter Knife binding for the motion test activity. The constructor finds the point-line view and
 * three buttons under the given root and routes their debounced clicks to addNewView, putWebSocket
 * and cleanSocket. unbind nulls the field and detaches the listeners. The one-argument form binds
 * against the window's decor view, so the layout must already be set.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.PointLineView;

public class MotionTestActivity_ViewBinding implements Unbinder {
  private MotionTestActivity target;

  /**
   * These are kept only so unbind can remove their click listeners.
   */
  private View view2131296297;

  private View view2131297413;

  private View view2131296485;

  @UiThread
  public MotionTestActivity_ViewBinding(MotionTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MotionTestActivity_ViewBinding(final MotionTestActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, with the field or method name in the message.
    target.pointLineLayout = Utils.findRequiredViewAsType(source, R.id.pointline_layout, "field 'pointLineLayout'", PointLineView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'addNewView'");
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewView();
      }
    });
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
    MotionTestActivity target = this.target;
    // Because target is cleared first, any later unbind call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointLineLayout = null;

    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    view2131297413.setOnClickListener(null);
    view2131297413 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
  }
}
