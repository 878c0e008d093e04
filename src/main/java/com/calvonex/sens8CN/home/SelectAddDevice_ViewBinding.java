/*
 * Wires six clickable views in SelectAddDevice's content to its handler methods, and unwires them
 * on unbind. Each view is looked up with Utils.findRequiredView and given a
 * DebouncingOnClickListener that calls one handler. The view is kept in a field so that unbind can
 * clear its listener. unbind may run only once.
 */
package com.calvonex.sens8CN.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class SelectAddDevice_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private SelectAddDevice target;

  private View view2131296441;

  private View view2131296443;

  private View view2131296817;

  private View view2131297649;

  private View view2131297682;

  private View view2131296686;

  /**
   * Binds against the window's decor view, so the ids are searched across the whole activity
   * content.
   */
  public SelectAddDevice_ViewBinding(SelectAddDevice target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddDevice_ViewBinding(final SelectAddDevice target, View source) {
    this.target = target;

    View view;
    // The description string names the handler, so a missing card id fails with a message saying
    // which method it was meant for.
    view = Utils.findRequiredView(source, R.id.card_indoor, "method 'onIndoorAdd'");
    view2131296441 = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap does not start the same add flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndoorAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_outdoor, "method 'onOutdoorAdd'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutdoorAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_card, "method 'gasCard'");
    view2131296817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gasCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.smoke_add, "method 'smokeAdd'");
    view2131297649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smokeAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.sosdevice_add, "method 'SOSDeviceAdd'");
    view2131297682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SOSDeviceAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.duolin_card, "method 'duolinAdd'");
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.duolinAdd();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous listener's reference to the activity as well as
    // this class's own view references.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131297649.setOnClickListener(null);
    view2131297649 = null;
    view2131297682.setOnClickListener(null);
    view2131297682 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
  }
}
