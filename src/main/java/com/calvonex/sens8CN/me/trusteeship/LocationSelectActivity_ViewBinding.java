/*
 * Connects LocationSelectActivity's view fields to views in its layout and attaches its two click
 * handlers. The constructor looks up each id, fails if a required view is missing, and assigns the
 * cast view to the matching field. myLocationTxt calls RefreshLocation and searchCancelBtn calls
 * CancelEdtSeatch, both through debouncing listeners that damp repeated taps. unbind reverses
 * this: it clears the fields and listeners.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class LocationSelectActivity_ViewBinding implements Unbinder {
  private LocationSelectActivity target;

  /**
   * Kept so unbind can remove the listener from myLocationTxt.
   */
  private View viewSource;

  /**
   * Kept so unbind can remove the listener from searchCancelBtn.
   */
  private View viewSource1;

  @UiThread
  public LocationSelectActivity_ViewBinding(LocationSelectActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationSelectActivity_ViewBinding(final LocationSelectActivity target, View source) {
    this.target = target;

    View view;
    target.zoneListView = Utils.findRequiredViewAsType(source, R.id.zone_listview, "field 'zoneListView'", ListView.class);
    // The description text is used in the failure message when the id is absent.
    view = Utils.findRequiredView(source, R.id.my_location_text, "field 'myLocationTxt' and method 'RefreshLocation'");
    target.myLocationTxt = Utils.castView(view, R.id.my_location_text, "field 'myLocationTxt'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RefreshLocation();
      }
    });
    target.locationKeyTxt = Utils.findRequiredViewAsType(source, R.id.location_key_txt, "field 'locationKeyTxt'", TextView.class);
    target.zoneListKeyTxt = Utils.findRequiredViewAsType(source, R.id.zonelist_key_txt, "field 'zoneListKeyTxt'", TextView.class);
    target.searchEdtLayout = Utils.findRequiredViewAsType(source, R.id.search_edt_layout, "field 'searchEdtLayout'", ConstraintLayout.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.search_edt_cancel, "field 'searchCancelBtn' and method 'CancelEdtSeatch'");
    target.searchCancelBtn = Utils.castView(view, R.id.search_edt_cancel, "field 'searchCancelBtn'", TextView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CancelEdtSeatch();
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSelectActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoneListView = null;
    target.myLocationTxt = null;
    target.locationKeyTxt = null;
    target.zoneListKeyTxt = null;
    target.searchEdtLayout = null;
    target.searchEdt = null;
    target.searchCancelBtn = null;
    target.errorLayout = null;
    target.errorImg = null;
    target.errorTxt = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
