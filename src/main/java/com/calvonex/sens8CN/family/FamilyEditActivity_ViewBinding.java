/*
 * Looks up the views of a FamilyEditActivity's layout by resource id, stores them in the
 * activity's fields, and attaches debounced click listeners that call the activity's handlers;
 * unbind reverses all of this. Each lookup is required, so the constructor must run after the
 * activity's content view is set, or a missing id fails the binding. The five view fields keep the
 * clicked views only so that unbind can detach their listeners. unbind may be called once; a
 * second call throws.
 */
package com.calvonex.sens8CN.family;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class FamilyEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private FamilyEditActivity target;

  /**
   * Clicked views, held only so unbind can remove their listeners; each is assigned exactly once,
   * in the constructor.
   */
  private View view2131296773;

  private View view2131296754;

  private View view2131296774;

  private View view2131296752;

  private View view2131296769;

  public FamilyEditActivity_ViewBinding(FamilyEditActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found from there.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyEditActivity_ViewBinding(final FamilyEditActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.family_edt_root, "field 'rootView'", ConstraintLayout.class);
    target.familyMemberGridView = Utils.findRequiredViewAsType(source, R.id.family_member_gridview, "field 'familyMemberGridView'", GridView.class);
    target.familyFaceGridView = Utils.findRequiredViewAsType(source, R.id.family_face_gridview, "field 'familyFaceGridView'", GridView.class);
    // The member-count text is both a bound field and a click target, so it is found once as a
    // plain View, then cast, and that same view receives the listener.
    view = Utils.findRequiredView(source, R.id.family_member_txt, "field 'memberCountTxt' and method 'editMember'");
    target.memberCountTxt = Utils.castView(view, R.id.family_member_txt, "field 'memberCountTxt'", TextView.class);
    view2131296773 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a rapid double
    // tap calls editMember once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMember();
      }
    });
    target.familyNameEdt = Utils.findRequiredViewAsType(source, R.id.family_name_edt, "field 'familyNameEdt'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.family_address_txt, "field 'familyAddressTxt' and method 'toGetAddress'");
    target.familyAddressTxt = Utils.castView(view, R.id.family_address_txt, "field 'familyAddressTxt'", TextView.class);
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGetAddress();
      }
    });
    target.zhuangNumEdt = Utils.findRequiredViewAsType(source, R.id.family_zhuang_edt, "field 'zhuangNumEdt'", EditText.class);
    target.unitNumEdt = Utils.findRequiredViewAsType(source, R.id.family_unit_edt, "field 'unitNumEdt'", EditText.class);
    target.roomNumEdt = Utils.findRequiredViewAsType(source, R.id.family_room_edt, "field 'roomNumEdt'", EditText.class);
    target.helpMemberEdt = Utils.findRequiredViewAsType(source, R.id.family_help_member_edt, "field 'helpMemberEdt'", EditText.class);
    target.helpPhoneEdt = Utils.findRequiredViewAsType(source, R.id.family_help_phone_edt, "field 'helpPhoneEdt'", EditText.class);
    target.familyRoomNumEdt = Utils.findRequiredViewAsType(source, R.id.family_roomnum_edt, "field 'familyRoomNumEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.family_modify_btn, "field 'saveBtn' and method 'modifyFamilyModel'");
    target.saveBtn = Utils.castView(view, R.id.family_modify_btn, "field 'saveBtn'", Button.class);
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyFamilyModel();
      }
    });
    // The address-exception text and the arrow image are click targets only and have no activity
    // field. The arrow shares editMember with the member-count text, so tapping either one runs
    // the same handler.
    view = Utils.findRequiredView(source, R.id.family_address_exception_txt, "method 'showAddressDialog'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddressDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.family_member_arrow_img, "method 'editMember'");
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMember();
      }
    });
  }

  @Override
  public void unbind() {
    FamilyEditActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here, instead of nulling fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity holds no views after unbind.
    target.rootView = null;
    target.familyMemberGridView = null;
    target.familyFaceGridView = null;
    target.memberCountTxt = null;
    target.familyNameEdt = null;
    target.familyAddressTxt = null;
    target.zhuangNumEdt = null;
    target.unitNumEdt = null;
    target.roomNumEdt = null;
    target.helpMemberEdt = null;
    target.helpPhoneEdt = null;
    target.familyRoomNumEdt = null;
    target.saveBtn = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the activity.
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
  }
}
