/*
 * Connects a TestActivity to its layout through ButterKnife's Utils. The constructor looks up four
 * views, stores them in the activity's fields, and attaches debounced click listeners that forward
 * two buttons to test() and camera(). unbind() undoes this exactly once, clearing the fields and
 * the listeners.
 */
package com.calvonex.sens8CN;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings were already released.
   */
  private TestActivity target;

  /**
   * The button whose listener calls target.test(), kept so unbind() can detach that listener.
   */
  private View view2131297719;

  private View view2131296420;

  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the view is missing or has
    // another type, so a layout change shows up here at bind time.
    target.versionTV = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTV'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.glide, "field 'imageView'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEventsListView = Utils.findRequiredViewAsType(source, R.id.events_list_view, "field 'mEventsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.stop, "method 'test'");
    view2131297719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "method 'camera'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camera();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second call to unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTV = null;
    target.imageView = null;
    target.mSwipeRefreshLayout = null;
    target.mEventsListView = null;

    view2131297719.setOnClickListener(null);
    view2131297719 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
