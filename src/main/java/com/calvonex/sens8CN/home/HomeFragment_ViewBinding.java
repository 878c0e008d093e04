/*
 * Wires HomeFragment to its layout. The constructor looks up the swipe layout, the device list and
 * the empty view and assigns them to the fragment's fields. It then attaches click listeners to
 * four cards, each calling one of the fragment's add handlers. Each clicked view is kept in a
 * field so that unbind can detach its listener.
 */
package com.calvonex.sens8CN.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131624221;

  private View view2131624222;

  private View view2131624224;

  private View view2131624225;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail with the quoted field or method description if the id is
    // missing from source, so any layout edit must keep these ids.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mDevicesList = Utils.findRequiredViewAsType(source, R.id.devices_list, "field 'mDevicesList'", ListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.card_indoor, "method 'onIndoorAdd'");
    view2131624221 = view;
    // A debouncing listener suppresses rapid repeat clicks, so one tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndoorAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_outdoor, "method 'onOutdoorAdd'");
    view2131624222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutdoorAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_card, "method 'gasCard'");
    view2131624224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gasCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.smoke_add, "method 'smokeAdd'");
    view2131624225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smokeAdd();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.mDevicesList = null;
    target.mEmptyView = null;

    // Listeners are removed so these views no longer reference the fragment through the anonymous
    // listener classes.
    view2131624221.setOnClickListener(null);
    view2131624221 = null;
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
    view2131624224.setOnClickListener(null);
    view2131624224 = null;
    view2131624225.setOnClickListener(null);
    view2131624225 = null;
  }
}
