/*
 * Finds the three panel layouts and the skip and add buttons in SolutionActivity's view tree. It
 * stores the panels in the activity's fields and wires each of the five views to one of the
 * activity's click methods through DebouncingOnClickListener. Each wired view is kept in a field
 * so unbind can clear its listener, and unbind may run only once.
 */
package com.calvonex.sens8CN;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SolutionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; null marks the bindings as already released.
   */
  private SolutionActivity target;

  private View view2131296994;

  private View view2131296988;

  private View view2131296983;

  private View view2131297677;

  private View view2131297676;

  @UiThread
  public SolutionActivity_ViewBinding(SolutionActivity target) {
    // Looks the views up under the window's decor view, so the activity's content must already be
    // set for them to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolutionActivity_ViewBinding(final SolutionActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id cannot be
    // found.
    view = Utils.findRequiredView(source, R.id.layout_top, "field 'topLayout' and method 'outdoorUrlClick'");
    target.topLayout = Utils.castView(view, R.id.layout_top, "field 'topLayout'", ConstraintLayout.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outdoorUrlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_middle, "field 'middleLayout' and method 'indoorUrlClick'");
    target.middleLayout = Utils.castView(view, R.id.layout_middle, "field 'middleLayout'", ConstraintLayout.class);
    view2131296988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indoorUrlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'bottomLayout' and method 'kitchenUrlClick'");
    target.bottomLayout = Utils.castView(view, R.id.layout_bottom, "field 'bottomLayout'", ConstraintLayout.class);
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kitchenUrlClick();
      }
    });
    // The skip and add buttons are kept only for unbinding; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.sol_pass, "method 'passClick'");
    view2131297677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sol_add, "method 'addClick'");
    view2131297676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.middleLayout = null;
    target.bottomLayout = null;

    // Clearing each listener drops the click handlers, which hold a reference to the activity.
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296988.setOnClickListener(null);
    view2131296988 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131297677.setOnClickListener(null);
    view2131297677 = null;
    view2131297676.setOnClickListener(null);
    view2131297676 = null;
  }
}
