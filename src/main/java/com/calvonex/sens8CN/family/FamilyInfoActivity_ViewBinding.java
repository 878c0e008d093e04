/*
 * Connects FamilyInfoActivity's views and click handlers through ButterKnife. The constructor
 * finds each required view under the given root, assigns it to the activity's package-private
 * fields and attaches debouncing click listeners. unbind reverses all of it. Both the member count
 * text and the arrow image call toMemberListAct, and the logout button calls toLogoutFamily. A
 * missing view id makes the lookup throw, so the layout must contain every id used here.
 */
package com.calvonex.sens8CN.family;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class FamilyInfoActivity_ViewBinding implements Unbinder {
  private FamilyInfoActivity target;

  private View memberArrowImgView;

  private View memberCountTxtView;

  private View logoutFamilyBtnView;

  /**
   * The one-argument form searches the window's decor view, so it works only after the content
   * view has been set.
   */
  public FamilyInfoActivity_ViewBinding(FamilyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyInfoActivity_ViewBinding(final FamilyInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description strings appear only in the exception message when a view is missing.
    target.familyMemberGridView = Utils.findRequiredViewAsType(source, R.id.family_member_gridview, "field 'familyMemberGridView'", GridView.class);
    // This view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.family_member_txt, "field 'memberCountTxt' and method 'toMemberListAct'");
    target.memberCountTxt = Utils.castView(view, R.id.family_member_txt, "field 'memberCountTxt'", TextView.class);
    memberCountTxtView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a double tap does not launch the member screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemberListAct();
      }
    });
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", DeviceSetItemTextValueLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", DeviceSetItemTextValueLayout.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.help_member_layout, "field 'memberLayout'", DeviceSetItemTextValueLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.help_phone_layout, "field 'phoneLayout'", DeviceSetItemTextValueLayout.class);
    view = Utils.findRequiredView(source, R.id.family_member_arrow_img, "method 'toMemberListAct'");
    memberArrowImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemberListAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_family_btn, "method 'toLogoutFamily'");
    logoutFamilyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogoutFamily();
      }
    });
  }

  @Override
  public void unbind() {
    FamilyInfoActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyMemberGridView = null;
    target.memberCountTxt = null;
    target.nameLayout = null;
    target.addressLayout = null;
    target.memberLayout = null;
    target.phoneLayout = null;

    // The listeners are removed so these views no longer hold the activity through the anonymous
    // classes.
    memberCountTxtView.setOnClickListener(null);
    memberCountTxtView = null;
    memberArrowImgView.setOnClickListener(null);
    memberArrowImgView = null;
    logoutFamilyBtnView.setOnClickListener(null);
    logoutFamilyBtnView = null;
  }
}
