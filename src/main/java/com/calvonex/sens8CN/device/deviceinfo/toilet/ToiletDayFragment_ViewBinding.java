/*
 * Binds the day page's three text views by id from the given root view and clears them again on
 * unbind. Each lookup fails with a message naming the field when the view is missing or of another
 * type.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class ToiletDayFragment_ViewBinding implements Unbinder {
  private ToiletDayFragment target;

  @UiThread
  public ToiletDayFragment_ViewBinding(ToiletDayFragment target, View source) {
    this.target = target;

    target.toiletTimesTV = Utils.findRequiredViewAsType(source, R.id.toilet_times, "field 'toiletTimesTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'dateTV'", TextView.class);
    target.tipsTV = Utils.findRequiredViewAsType(source, R.id.toilet_tips, "field 'tipsTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToiletDayFragment target = this.target;
    // A second unbind throws instead of clearing again; dropping the target first is what marks
    // the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toiletTimesTV = null;
    target.dateTV = null;
    target.tipsTV = null;
  }
}
