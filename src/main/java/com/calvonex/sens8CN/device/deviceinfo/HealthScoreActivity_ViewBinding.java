/*
 * Binds the activity's two layout fields to views by id and clears them again on unbind. A second
 * unbind throws.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.circleprogress.CircleProgress;

public class HealthScoreActivity_ViewBinding implements Unbinder {
  private HealthScoreActivity target;

  public HealthScoreActivity_ViewBinding(HealthScoreActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public HealthScoreActivity_ViewBinding(HealthScoreActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or has the wrong view
    // type.
    target.rulesLayout = Utils.findRequiredViewAsType(source, R.id.view_rule_layout, "field 'rulesLayout'", LinearLayout.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress_bar, "field 'circleProgress'", CircleProgress.class);
  }

  @Override
  public void unbind() {
    HealthScoreActivity target = this.target;
    // Guards against a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulesLayout = null;
    target.circleProgress = null;
  }
}
