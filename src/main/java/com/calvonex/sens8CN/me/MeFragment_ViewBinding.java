/*
 * Connects MeFragment to its layout. The constructor looks up each required view in the given
 * root, stores five of them in the fragment's fields, and attaches debounced click listeners that
 * call the matching fragment method. Each clicked view is also kept in a field of this object so
 * that unbind can detach its listener. unbind clears the fragment's fields and every listener, and
 * a second call throws. Both log_out and logout_layout lead to the same logOut dialog.
 */
package com.calvonex.sens8CN.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind clears it and uses its null value to detect a repeated unbind.
   */
  private MeFragment target;

  /**
   * Each of these view fields holds one clicked view from the constructor, only so that unbind can
   * remove its listener and drop the reference.
   */
  private View view2131297365;

  private View view2131296768;

  private View view2131296603;

  private View view2131297368;

  private View view2131297363;

  private View view2131297151;

  private View view2131297086;

  private View view2131297097;

  private View view2131297158;

  private View view2131297152;

  private View view2131297155;

  private View view2131297154;

  private View view2131297157;

  private View view2131297153;

  private View view2131297159;

  private View view2131297156;

  /**
   * findRequiredView and its typed variants fail with the given description string when an id is
   * missing, so every listed id must exist in the layout passed as source.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // These two text views are bound as fields only, with no click handler.
    target.profileEmail = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'profileEmail'", TextView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    // The avatar view is both a field and clickable, so it is found once without a type and then
    // cast, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.profile_img, "field 'profileImg' and method 'showUserIcon'");
    target.profileImg = Utils.castView(view, R.id.profile_img, "field 'profileImg'", ImageView.class);
    view2131297365 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.family_manager, "field 'familyItemLayout' and method 'familyClick'");
    target.familyItemLayout = Utils.castView(view, R.id.family_manager, "field 'familyItemLayout'", DeviceSetItemTextValueLayout.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.familyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_manager, "field 'deviceItemLayout' and method 'deviceClick'");
    target.deviceItemLayout = Utils.castView(view, R.id.device_manager, "field 'deviceItemLayout'", DeviceSetItemTextValueLayout.class);
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick();
      }
    });
    // From here on, the views are only click targets; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.profile_member, "method 'memberImgClick'");
    view2131297368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberImgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_edit, "method 'profileEdit'");
    view2131297363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_aboutus, "method 'toAboutUs'");
    view2131297151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAboutUs();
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
    // A second view also routes to logOut, so a tap on either one shows the same confirmation
    // dialog.
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'logOut'");
    view2131297097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_share, "method 'ShareDevice'");
    view2131297158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_account, "method 'accountClick'");
    view2131297152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_member, "method 'memberClick'");
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_helpcenter, "method 'helpClick'");
    view2131297154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_setting, "method 'settingClick'");
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_cloudstorage, "method 'CloudStorage'");
    view2131297153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CloudStorage();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_store, "method 'amazonStore'");
    view2131297159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.amazonStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_orders, "method 'toOrderList'");
    view2131297156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderList();
      }
    });
  }

  /**
   * Reverses the constructor: it sets the fragment's fields to null first, then detaches each
   * listener and drops the view reference.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of working on
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the null checks in MeFragment's bus handlers make them skip their view updates.
    target.profileEmail = null;
    target.profileName = null;
    target.profileImg = null;
    target.familyItemLayout = null;
    target.deviceItemLayout = null;

    view2131297365.setOnClickListener(null);
    view2131297365 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131297368.setOnClickListener(null);
    view2131297368 = null;
    view2131297363.setOnClickListener(null);
    view2131297363 = null;
    view2131297151.setOnClickListener(null);
    view2131297151 = null;
    view2131297086.setOnClickListener(null);
    view2131297086 = null;
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131297158.setOnClickListener(null);
    view2131297158 = null;
    view2131297152.setOnClickListener(null);
    view2131297152 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131297153.setOnClickListener(null);
    view2131297153 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
    view2131297156.setOnClickListener(null);
    view2131297156 = null;
  }
}
