/*
 * Connects FirstProfileActivity to its layout. The constructor looks up nine views by id, fills
 * the activity's five layout fields, and attaches eight click listeners that call the activity's
 * navigation and logout methods. Two different views, log_out and logout_layout, both call logOut,
 * and toMainLayout gets no listener. unbind clears the fields, detaches every listener and drops
 * the stored views, and it may be called only once.
 */
package com.calvonex.sens8CN.account.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class FirstProfileActivity_ViewBinding implements Unbinder {
  /**
   * Not null only between construction and unbind; unbind uses it to detect a second call.
   */
  private FirstProfileActivity target;

  /**
   * Each view field keeps one clicked view so that unbind can remove its listener.
   */
  private View view2131297833;

  private View view2131297366;

  private View view2131296835;

  private View view2131297244;

  private View view2131297097;

  private View view2131296311;

  private View view2131297831;

  private View view2131297086;

  /**
   * Looks up views from the window's decor view, so the activity's content view must be set first.
   */
  public FirstProfileActivity_ViewBinding(FirstProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirstProfileActivity_ViewBinding(final FirstProfileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if profile_img_layout is missing, and castView throws if that view is not a
    // DeviceSetItemImageValueLayout, so the layout and the field types must stay in step.
    view = Utils.findRequiredView(source, R.id.profile_img_layout, "field 'imgLayout' and method 'changeImg'");
    target.imgLayout = Utils.castView(view, R.id.profile_img_layout, "field 'imgLayout'", DeviceSetItemImageValueLayout.class);
    view2131297366 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap starts the picker only
    // once.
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
    view = Utils.findRequiredView(source, R.id.to_main_btn, "field 'toMainBtn' and method 'toMain'");
    target.toMainBtn = Utils.castView(view, R.id.to_main_btn, "field 'toMainBtn'", Button.class);
    view2131297831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMain();
      }
    });
    // This view needs no listener, so only the typed lookup is done and no view is stored for
    // unbind.
    target.toMainLayout = Utils.findRequiredViewAsType(source, R.id.to_main_content, "field 'toMainLayout'", LinearLayout.class);
    // Rows bound only for clicks have no activity field; the local view variable is reused and its
    // value saved in a view field for unbind.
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
    view = Utils.findRequiredView(source, R.id.log_out, "method 'logOut'");
    view2131297086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    // A second view also calls logOut, so a tap on either one shows the same confirmation dialog.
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
  public void unbind() {
    FirstProfileActivity target = this.target;
    // A second call to unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLayout = null;
    target.genderLayout = null;
    target.nicknameLayout = null;
    target.toMainBtn = null;
    target.toMainLayout = null;

    // Listeners are removed because each anonymous listener holds the activity; left in place,
    // they would keep the activity reachable from its views.
    view2131297366.setOnClickListener(null);
    view2131297366 = null;
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131297244.setOnClickListener(null);
    view2131297244 = null;
    view2131297831.setOnClickListener(null);
    view2131297831 = null;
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
