/*
 * Connects ConfigWifiDeviceActivity to its layout. The constructor looks up each required view in
 * the source root, stores it in the activity's fields, and attaches click and checked-change
 * listeners that call the activity's handler methods. Views that received a listener are also kept
 * in this object's own fields so that unbind can detach them later. unbind clears the activity's
 * fields and listeners, and can run only once per binding.
 */
package com.calvonex.sens8CN.device;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class ConfigWifiDeviceActivity_ViewBinding implements Unbinder {
  private ConfigWifiDeviceActivity target;

  private View view2131298041;

  private View view2131296510;

  private View view2131296976;

  private View view2131296978;

  private View view2131296308;

  private View view2131296306;

  public ConfigWifiDeviceActivity_ViewBinding(ConfigWifiDeviceActivity target) {
    // Binding from the window's decor view needs the activity's content view to be set first, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ConfigWifiDeviceActivity_ViewBinding(final ConfigWifiDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found or the view has another type; the
    // quoted text names the field in that error.
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.wifi_mode_img, "field 'imageView'", ImageView.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.sign_up_confirm_password_edit, "field 'pwdEdt'", EditText.class);
    // Lookup and cast are split here because the same view also gets a listener, so it is kept in
    // a field for unbind.
    view = Utils.findRequiredView(source, R.id.view_ssid_tv, "field 'wifiNameText' and method 'ShowSelectWifi'");
    target.wifiNameText = Utils.castView(view, R.id.view_ssid_tv, "field 'wifiNameText'", TextView.class);
    view2131298041 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread message, so a double tap runs ShowSelectWifi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowSelectWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_login_close, "field 'pwdImg' and method 'ChangePwdStatu'");
    target.pwdImg = Utils.castView(view, R.id.confirm_login_close, "field 'pwdImg'", ImageView.class);
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ChangePwdStatu();
      }
    });
    target.wifiModeLayout = Utils.findRequiredViewAsType(source, R.id.wifi_mode_layout, "field 'wifiModeLayout'", ConstraintLayout.class);
    target.apModeLayout = Utils.findRequiredViewAsType(source, R.id.ap_mode_layout, "field 'apModeLayout'", RelativeLayout.class);
    target.apWifiListView = Utils.findRequiredViewAsType(source, R.id.ap_wifi_list, "field 'apWifiListView'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.configwifi_scroll, "field 'scrollView'", ScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.language_radio, "field 'radioGroup'", RadioGroup.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ConstraintLayout.class);
    // Only the method is bound for this radio button; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.language_en_radio, "method 'voiceLanguageChecked'");
    view2131296976 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam converts the CompoundButton to RadioButton before the call. The flag p1 is
        // passed too, so the handler also runs when a button is unchecked.
        target.voiceLanguageChecked(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "voiceLanguageChecked", 0, RadioButton.class), p1);
      }
    });
    // This second radio button shares voiceLanguageChecked with the first, so the handler tells
    // them apart by the button passed in.
    view = Utils.findRequiredView(source, R.id.language_zh_radio, "method 'voiceLanguageChecked'");
    view2131296978 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.voiceLanguageChecked(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "voiceLanguageChecked", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'Donext'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Donext();
      }
    });
    view = Utils.findRequiredView(source, R.id.adddevice_continue_btn, "method 'DoContinue'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoContinue();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigWifiDeviceActivity target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used before the fields are released.
    this.target = null;

    target.videoRootLayout = null;
    target.imageView = null;
    target.pwdEdt = null;
    target.wifiNameText = null;
    target.pwdImg = null;
    target.wifiModeLayout = null;
    target.apModeLayout = null;
    target.apWifiListView = null;
    target.scrollView = null;
    target.radioGroup = null;
    target.mVideoView = null;
    target.mMediaController = null;
    target.mBottomLayout = null;

    // Removing the listeners stops them from calling into the released activity; the held views
    // are then dropped too.
    view2131298041.setOnClickListener(null);
    view2131298041 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    ((CompoundButton) view2131296976).setOnCheckedChangeListener(null);
    view2131296976 = null;
    ((CompoundButton) view2131296978).setOnCheckedChangeListener(null);
    view2131296978 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
