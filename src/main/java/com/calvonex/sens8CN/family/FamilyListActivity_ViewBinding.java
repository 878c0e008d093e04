/*
 * Binds the family_list grid to FamilyListActivity.familyList through ButterKnife and clears it on
 * unbind; the lookup throws if the layout lacks that id, and a second unbind throws as well.
 */
package com.calvonex.sens8CN.family;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class FamilyListActivity_ViewBinding implements Unbinder {
  private FamilyListActivity target;

  public FamilyListActivity_ViewBinding(FamilyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyListActivity_ViewBinding(FamilyListActivity target, View source) {
    this.target = target;

    target.familyList = Utils.findRequiredViewAsType(source, R.id.family_list, "field 'familyList'", GridView.class);
  }

  @Override
  public void unbind() {
    FamilyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyList = null;
  }
}
