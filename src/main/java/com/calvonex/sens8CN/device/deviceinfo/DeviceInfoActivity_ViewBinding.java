/*
 * Connects DeviceInfoActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's non-private field, and routes clicks to an activity method through a
 * debouncing listener; unbind reverses this. Clickable views also get a private field here so
 * unbind can detach their listeners, while display-only views get none. The device info row is
 * clickable but has no activity field. Four environment tiles share one handler that receives the
 * clicked view.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.suke.widget.SwitchButton;

/**
 * Holds the activity until unbind; null afterwards marks the binding as cleared.
 */
public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  /**
   * Each of the fourteen View fields below keeps a clickable view only so unbind can remove its
   * listener.
   */
  private View mCurImgView;

  private View wifiStatuLayoutView;

  private View eventLayoutView;

  private View healthLayoutView;

  private View outdoorLayoutView;

  private View indoorLayoutView;

  private View humidityLayoutView;

  private View lightLayoutView;

  private View soundLayoutView;

  private View motionLayoutView;

  private View sleepLayoutView;

  private View toiletLayoutView;

  private View securityLayoutView;

  private View deviceInfoLayoutView;

  /**
   * Uses the decor view of the activity's window, so the layout must already be set.
   */
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with
   * IllegalStateException instead of leaving a null field.
   */
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // The current camera image is both a field and the trigger for onPlaying.
    view = Utils.findRequiredView(source, R.id.info_cur_img, "field 'mCurImg' and method 'onPlaying'");
    target.mCurImg = Utils.castView(view, R.id.info_cur_img, "field 'mCurImg'", ImageView.class);
    mCurImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaying();
      }
    });
    // The Wi-Fi status row is cast to DeviceSetItemImageValueLayout, unlike the text-value event
    // and health rows that follow.
    view = Utils.findRequiredView(source, R.id.device_wifistatu_layout, "field 'wifiStatuLayout' and method 'WifiStatuClick'");
    target.wifiStatuLayout = Utils.castView(view, R.id.device_wifistatu_layout, "field 'wifiStatuLayout'", DeviceSetItemImageValueLayout.class);
    wifiStatuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WifiStatuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_event_layout, "field 'eventLayout' and method 'eventLayoutClick'");
    target.eventLayout = Utils.castView(view, R.id.device_event_layout, "field 'eventLayout'", DeviceSetItemTextValueLayout.class);
    eventLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.health_layout, "field 'healthLayout' and method 'healthClick'");
    target.healthLayout = Utils.castView(view, R.id.health_layout, "field 'healthLayout'", DeviceSetItemTextValueLayout.class);
    healthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.healthClick();
      }
    });
    // Bound for display only, with no click handler, like environmentRootLayout,
    // cameraCloseLayout, playImg and cameraCloseSwitch.
    target.feelLikeLayout = Utils.findRequiredViewAsType(source, R.id.feel_like_layout, "field 'feelLikeLayout'", DeviceSetItemTextValueLayout.class);
    // The outdoor tile goes to weatherClick, unlike the other environment tiles, which all open
    // toHistoryChart.
    view = Utils.findRequiredView(source, R.id.enviroument_ourdoor, "field 'outdoorLayout' and method 'weatherClick'");
    target.outdoorLayout = Utils.castView(view, R.id.enviroument_ourdoor, "field 'outdoorLayout'", RealTimeEnvironmentItemLayout.class);
    outdoorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weatherClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.enviroument_indoor, "field 'indoorLayout' and method 'toHistoryChart'");
    target.indoorLayout = Utils.castView(view, R.id.enviroument_indoor, "field 'indoorLayout'", RealTimeEnvironmentItemLayout.class);
    indoorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so toHistoryChart can tell which tile was tapped; the
        // humidity, light and sound tiles do the same.
        target.toHistoryChart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enviroument_humidity, "field 'humidityLayout' and method 'toHistoryChart'");
    target.humidityLayout = Utils.castView(view, R.id.enviroument_humidity, "field 'humidityLayout'", RealTimeEnvironmentItemLayout.class);
    humidityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistoryChart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enviroument_light, "field 'lightLayout' and method 'toHistoryChart'");
    target.lightLayout = Utils.castView(view, R.id.enviroument_light, "field 'lightLayout'", RealTimeEnvironmentItemLayout.class);
    lightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistoryChart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enviroument_sound, "field 'soundLayout' and method 'toHistoryChart'");
    target.soundLayout = Utils.castView(view, R.id.enviroument_sound, "field 'soundLayout'", RealTimeEnvironmentItemLayout.class);
    soundLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistoryChart(p0);
      }
    });
    target.environmentRootLayout = Utils.findRequiredViewAsType(source, R.id.real_time_environment_scroll, "field 'environmentRootLayout'", HorizontalScrollView.class);
    // Motion, sleep and toilet rows are cast to DeviceSetItemBaseLayout and the security row to
    // DeviceSetItemTextValueLayout; each cast type must match the view the layout declares.
    view = Utils.findRequiredView(source, R.id.device_info_motion, "field 'motionLayout' and method 'toMotion'");
    target.motionLayout = Utils.castView(view, R.id.device_info_motion, "field 'motionLayout'", DeviceSetItemBaseLayout.class);
    motionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.deivce_sleep_layout, "field 'sleepLayout' and method 'toSleep'");
    target.sleepLayout = Utils.castView(view, R.id.deivce_sleep_layout, "field 'sleepLayout'", DeviceSetItemBaseLayout.class);
    sleepLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.deivce_toilet_layout, "field 'toiletLayout' and method 'toToilet'");
    target.toiletLayout = Utils.castView(view, R.id.deivce_toilet_layout, "field 'toiletLayout'", DeviceSetItemBaseLayout.class);
    toiletLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toToilet();
      }
    });
    view = Utils.findRequiredView(source, R.id.deivce_security_layout, "field 'securityLayout' and method 'toSecurity'");
    target.securityLayout = Utils.castView(view, R.id.deivce_security_layout, "field 'securityLayout'", DeviceSetItemTextValueLayout.class);
    securityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSecurity();
      }
    });
    // No click is wired for the camera-close layout, the play image or the switch.
    target.cameraCloseLayout = Utils.findRequiredViewAsType(source, R.id.camera_close_layout, "field 'cameraCloseLayout'", LinearLayout.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.play_img, "field 'playImg'", ImageView.class);
    target.cameraCloseSwitch = Utils.findRequiredViewAsType(source, R.id.camera_switch, "field 'cameraCloseSwitch'", SwitchButton.class);
    // Only the listener is kept for the device info row; the activity never receives this view as
    // a field.
    view = Utils.findRequiredView(source, R.id.deivce_info_layout, "method 'DevieInfoClick'");
    deviceInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DevieInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // Calling unbind twice throws, and once cleared the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen view fields of the activity are reset to null, so any use of them after unbind
    // dereferences null.
    target.mCurImg = null;
    target.wifiStatuLayout = null;
    target.eventLayout = null;
    target.healthLayout = null;
    target.feelLikeLayout = null;
    target.outdoorLayout = null;
    target.indoorLayout = null;
    target.humidityLayout = null;
    target.lightLayout = null;
    target.soundLayout = null;
    target.environmentRootLayout = null;
    target.motionLayout = null;
    target.sleepLayout = null;
    target.toiletLayout = null;
    target.securityLayout = null;
    target.cameraCloseLayout = null;
    target.playImg = null;
    target.cameraCloseSwitch = null;

    // Each of the fourteen listeners is removed and its view reference dropped, so no click
    // reaches the activity after unbind.
    mCurImgView.setOnClickListener(null);
    mCurImgView = null;
    wifiStatuLayoutView.setOnClickListener(null);
    wifiStatuLayoutView = null;
    eventLayoutView.setOnClickListener(null);
    eventLayoutView = null;
    healthLayoutView.setOnClickListener(null);
    healthLayoutView = null;
    outdoorLayoutView.setOnClickListener(null);
    outdoorLayoutView = null;
    indoorLayoutView.setOnClickListener(null);
    indoorLayoutView = null;
    humidityLayoutView.setOnClickListener(null);
    humidityLayoutView = null;
    lightLayoutView.setOnClickListener(null);
    lightLayoutView = null;
    soundLayoutView.setOnClickListener(null);
    soundLayoutView = null;
    motionLayoutView.setOnClickListener(null);
    motionLayoutView = null;
    sleepLayoutView.setOnClickListener(null);
    sleepLayoutView = null;
    toiletLayoutView.setOnClickListener(null);
    toiletLayoutView = null;
    securityLayoutView.setOnClickListener(null);
    securityLayoutView = null;
    deviceInfoLayoutView.setOnClickListener(null);
    deviceInfoLayoutView = null;
  }
}
