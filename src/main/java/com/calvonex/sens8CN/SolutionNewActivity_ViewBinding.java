/*
 * Wires a SolutionNewActivity to its layout. The constructor looks up five required views and
 * stores three of them in the activity's layout fields. Each of the five gets a click listener
 * that forwards to one activity method. The clicked views are also kept here, so unbind can detach
 * their listeners and clear the activity's fields. Unbind may run once, after the constructor; a
 * second call throws.
 */
package com.calvonex.sens8CN;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SolutionNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SolutionNewActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the two fields below.
   */
  private View topLayoutClickView;
  private View middleLayoutClickView;
  private View bottomLayoutClickView;

  @UiThread
  public SolutionNewActivity_ViewBinding(SolutionNewActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolutionNewActivity_ViewBinding(final SolutionNewActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the layout lacks this id, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.layout_top, "field 'topLayout' and method 'outdoorUrlClick'");
    target.topLayout = Utils.castView(view, R.id.layout_top, "field 'topLayout'", ConstraintLayout.class);
    topLayoutClickView = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outdoorUrlClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.layout_middle, "field 'middleLayout' and method 'indoorUrlClick'");
    target.middleLayout = Utils.castView(view, R.id.layout_middle, "field 'middleLayout'", ConstraintLayout.class);
    middleLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indoorUrlClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'bottomLayout' and method 'kitchenUrlClick'");
    target.bottomLayout = Utils.castView(view, R.id.layout_bottom, "field 'bottomLayout'", ConstraintLayout.class);
    bottomLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kitchenUrlClick();
      }
    });

    // This view and the next are bound only for their click handlers; the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.sol_pass, "method 'passClick'");
    passView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.sol_add, "method 'addClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be nulled first while the activity's views are still
    // cleared through the local.
    SolutionNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.middleLayout = null;
    target.bottomLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that capture the activity.
    topLayoutClickView.setOnClickListener(null);
    topLayoutClickView = null;
    middleLayoutClickView.setOnClickListener(null);
    middleLayoutClickView = null;
    bottomLayoutClickView.setOnClickListener(null);
    bottomLayoutClickView = null;
    passView.setOnClickListener(null);
    passView = null;
    addView.setOnClickListener(null);
    addView = null;
  }

  private View passView;
  private View addView;
}
