/*
 * Binds views of the monitor screen's layout to fields of MonitorActivity and wires their taps to
 * its handler methods, then undoes both in unbind. The constructor handles each id in turn: it
 * finds the view, casts it and stores it in the target's field. For clickable views it also keeps
 * the view here and attaches a debounced listener that calls the matching target method. unbind
 * nulls the target's fields and detaches those listeners, and it may run only once per binding.
 */
package com.calvonex.sens8CN.monitor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class MonitorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MonitorActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the two frame layouts get no listener, so
   * no view is kept for them.
   */
  private View nextBtnView;
  private View preBtnView;
  private View backBtnView;
  private View fullImg1View;
  private View fullImg2View;
  private View fullImg3View;
  private View fullImg4View;

  public MonitorActivity_ViewBinding(MonitorActivity activity) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // window.
    this(activity, activity.getWindow().getDecorView());
  }

  public MonitorActivity_ViewBinding(final MonitorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string is what appears in
    // that error.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'nextClick'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", ImageButton.class);
    nextBtnView = view;
    // The debouncing listener ignores a tap that arrives right after another, so a double tap
    // calls nextClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_btn, "field 'preBtn' and method 'preClick'");
    target.preBtn = Utils.castView(view, R.id.pre_btn, "field 'preBtn'", ImageButton.class);
    preBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'backClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.full_fragment_1, "field 'fullImg1' and method 'fullImg1'");
    target.fullImg1 = Utils.castView(view, R.id.full_fragment_1, "field 'fullImg1'", ImageView.class);
    fullImg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fullImg1();
      }
    });
    view = Utils.findRequiredView(source, R.id.full_fragment_2, "field 'fullImg2' and method 'fullImg2'");
    target.fullImg2 = Utils.castView(view, R.id.full_fragment_2, "field 'fullImg2'", ImageView.class);
    fullImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fullImg2();
      }
    });
    view = Utils.findRequiredView(source, R.id.full_fragment_3, "field 'fullImg3' and method 'fullImg3'");
    target.fullImg3 = Utils.castView(view, R.id.full_fragment_3, "field 'fullImg3'", ImageView.class);
    fullImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fullImg3();
      }
    });
    view = Utils.findRequiredView(source, R.id.full_fragment_4, "field 'fullImg4' and method 'fullImg4'");
    target.fullImg4 = Utils.castView(view, R.id.full_fragment_4, "field 'fullImg4'", ImageView.class);
    fullImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fullImg4();
      }
    });
    // These containers are bound as typed fields only, with no click handling.
    target.frameLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_container_1, "field 'frameLayout1'", FrameLayout.class);
    target.frameLayout3 = Utils.findRequiredViewAsType(source, R.id.layout_container_3, "field 'frameLayout3'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MonitorActivity target = this.target;
    // A second call fails loudly instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.nextBtn = null;
    target.preBtn = null;
    target.backBtn = null;
    target.fullImg1 = null;
    target.fullImg2 = null;
    target.fullImg3 = null;
    target.fullImg4 = null;
    target.frameLayout1 = null;
    target.frameLayout3 = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity referenced.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    preBtnView.setOnClickListener(null);
    preBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    fullImg1View.setOnClickListener(null);
    fullImg1View = null;
    fullImg2View.setOnClickListener(null);
    fullImg2View = null;
    fullImg3View.setOnClickListener(null);
    fullImg3View = null;
    fullImg4View.setOnClickListener(null);
    fullImg4View = null;
  }
}
