/*
 * Fills DuolinSettingPermissionActivity's four view fields from the layout by id, using required
 * lookups that fail when a view is absent. unbind clears those fields again.
 */
package com.calvonex.sens8CN.device.duolin;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DuolinSettingPermissionActivity_ViewBinding implements Unbinder {
  private DuolinSettingPermissionActivity target;

  public DuolinSettingPermissionActivity_ViewBinding(DuolinSettingPermissionActivity target) {
    // Searches from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DuolinSettingPermissionActivity_ViewBinding(DuolinSettingPermissionActivity target,
      View source) {
    this.target = target;

    target.settinghintTV = Utils.findRequiredViewAsType(source, R.id.setting_hint, "field 'settinghintTV'", TextView.class);
    target.permissionIcon = Utils.findRequiredViewAsType(source, R.id.permission_icon, "field 'permissionIcon'", ImageView.class);
    target.levelBtn = Utils.findRequiredViewAsType(source, R.id.setting_level_btn, "field 'levelBtn'", AppCompatButton.class);
    target.cardHintTV = Utils.findRequiredViewAsType(source, R.id.card_hint, "field 'cardHintTV'", TextView.class);
  }

  @Override
  public void unbind() {
    DuolinSettingPermissionActivity target = this.target;
    // unbind works once; a repeat call throws IllegalStateException rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settinghintTV = null;
    target.permissionIcon = null;
    target.levelBtn = null;
    target.cardHintTV = null;
  }
}
