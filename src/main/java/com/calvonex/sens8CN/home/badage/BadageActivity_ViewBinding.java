/*
 * Butter Knife binding that finds the swipe layout and the list view in the activity's view tree
 * and assigns them to its fields. unbind clears them again.
 */
package com.calvonex.sens8CN.home.badage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class BadageActivity_ViewBinding implements Unbinder {
  private BadageActivity target;

  public BadageActivity_ViewBinding(BadageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BadageActivity_ViewBinding(BadageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBadageListView = Utils.findRequiredViewAsType(source, R.id.message_list_view, "field 'mBadageListView'", ListView.class);
  }

  @Override
  public void unbind() {
    BadageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mBadageListView = null;
  }
}
