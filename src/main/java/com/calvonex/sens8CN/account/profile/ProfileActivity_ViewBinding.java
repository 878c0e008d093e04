/*
 * Connects ProfileActivity to its layout. It finds three typed fields and seven click targets
 * under the given root view and attaches debounced listeners that call the activity's @OnClick
 * methods. unbind reverses all of this exactly once.
 */
package com.calvonex.sens8CN.account.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Each clicked view is kept so that unbind can detach its listener.
   */
  private View view2131297366;

  private View view2131296835;

  private View view2131297244;

  private View view2131297833;

  private View view2131297086;

  private View view2131296311;

  private View view2131297097;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // The view is required: if the id is missing, binding fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.profile_img_layout, "field 'imgLayout' and method 'changeImg'");
    // castView checks that the view is a DeviceSetItemImageValueLayout before it is assigned.
    target.imgLayout = Utils.castView(view, R.id.profile_img_layout, "field 'imgLayout'", DeviceSetItemImageValueLayout.class);
    view2131297366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_layout, "field 'genderLayout' and method 'toGender'");
    target.genderLayout = Utils.castView(view, R.id.gender_layout, "field 'genderLayout'", DeviceSetItemTextValueLayout.class);
    view2131296835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_layout, "field 'nicknameLayout' and method 'toNickName'");
    target.nicknameLayout = Utils.castView(view, R.id.nickname_layout, "field 'nicknameLayout'", DeviceSetItemTextValueLayout.class);
    view2131297244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNickName();
      }
    });
    // The phone and address rows get only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.to_phone_num_layout, "method 'toPhoneNumber'");
    view2131297833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'toHomeAddress'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHomeAddress();
      }
    });
    // log_out and logout_layout are bound separately but both call logOut.
    view = Utils.findRequiredView(source, R.id.log_out, "method 'logOut'");
    view2131297086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'logOut'");
    view2131297097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of detaching again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbind.
    target.imgLayout = null;
    target.genderLayout = null;
    target.nicknameLayout = null;

    view2131297366.setOnClickListener(null);
    view2131297366 = null;
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131297244.setOnClickListener(null);
    view2131297244 = null;
    view2131297833.setOnClickListener(null);
    view2131297833 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131297086.setOnClickListener(null);
    view2131297086 = null;
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
  }
}
