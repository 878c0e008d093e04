/*
 * Binds an EnvironmentActivity to its layout. The constructor finds, under a root view, the
 * temperature and humidity range seek bars, the sound seek bar and the tab grid. It also finds
 * five add/subtract threshold rows, three content sections, two min/max labels and three
 * alarm-mode rows, and writes each view into the matching activity field. Debounced clicks on all
 * three alarm rows go to the single TemAlarmClick method along with the tapped view, so that
 * method must tell the rows apart by the view it receives. unbind clears every field and listener
 * once and throws if it is called again.
 */
package com.calvonex.sens8CN.device.environment;

import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemAddSubValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;

public class EnvironmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private EnvironmentActivity target;

  /**
   * The three raw alarm-row views are held only so unbind can detach their click listeners.
   */
  private View alarmOffView;

  private View alarmOnlyNotifyView;

  private View alarmNotifySirenView;

  /**
   * Lookups start at the activity window's decor view, so setContentView must already have run.
   */
  public EnvironmentActivity_ViewBinding(EnvironmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnvironmentActivity_ViewBinding(final EnvironmentActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that names the field when the id is absent or the
    // view has another type, so layout ids and field types must stay in step.
    target.temRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.tem_rangseekbar, "field 'temRangeSeekBar'", RangeSeekBar.class);
    target.humRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.hum_rangseekbar, "field 'humRangeSeekBar'", RangeSeekBar.class);
    target.soundSeekBar = Utils.findRequiredViewAsType(source, R.id.sound_seekbar, "field 'soundSeekBar'", SeekBar.class);
    target.tabGridView = Utils.findRequiredViewAsType(source, R.id.tab_gridview, "field 'tabGridView'", GridView.class);
    target.temHThresholdLayout = Utils.findRequiredViewAsType(source, R.id.tem_h_threshold, "field 'temHThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.temLThresholdLayout = Utils.findRequiredViewAsType(source, R.id.tem_l_threshold, "field 'temLThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.humHThresholdLayout = Utils.findRequiredViewAsType(source, R.id.hum_h_threshold, "field 'humHThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.humLThresholdLayout = Utils.findRequiredViewAsType(source, R.id.hum_l_threshold, "field 'humLThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.soundAddSubLayout = Utils.findRequiredViewAsType(source, R.id.sound_addsub_layout, "field 'soundAddSubLayout'", DeviceSetItemAddSubValueLayout.class);
    // The content sections are bound as plain Views with no cast, so any view type placed under
    // these ids will fit.
    target.temContentLayout = Utils.findRequiredView(source, R.id.tem_content_layout, "field 'temContentLayout'");
    target.humContentLayout = Utils.findRequiredView(source, R.id.hum_content_layout, "field 'humContentLayout'");
    target.soundContentLayout = Utils.findRequiredView(source, R.id.sound_content_layout, "field 'soundContentLayout'");
    target.temMinText = Utils.findRequiredViewAsType(source, R.id.tem_l_text, "field 'temMinText'", TextView.class);
    target.temMaxText = Utils.findRequiredViewAsType(source, R.id.tem_h_text, "field 'temMaxText'", TextView.class);
    // The description names both the field and the click method, so a missing alarm_off_layout is
    // reported against both uses.
    view = Utils.findRequiredView(source, R.id.alarm_off_layout, "field 'alarmOffLayout' and method 'TemAlarmClick'");
    target.alarmOffLayout = Utils.castView(view, R.id.alarm_off_layout, "field 'alarmOffLayout'", DeviceSetItemImageValueLayout.class);
    alarmOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the row that was tapped, and passing it along is what lets one handler serve all
        // three alarm rows.
        target.TemAlarmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_notify_layout, "field 'alarmOnlyNotifyLayout' and method 'TemAlarmClick'");
    target.alarmOnlyNotifyLayout = Utils.castView(view, R.id.alarm_notify_layout, "field 'alarmOnlyNotifyLayout'", DeviceSetItemImageValueLayout.class);
    alarmOnlyNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TemAlarmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_notify_siren_layout, "field 'alarmNotifySirenLayout' and method 'TemAlarmClick'");
    target.alarmNotifySirenLayout = Utils.castView(view, R.id.alarm_notify_siren_layout, "field 'alarmNotifySirenLayout'", DeviceSetItemImageValueLayout.class);
    alarmNotifySirenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TemAlarmClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnvironmentActivity target = this.target;
    // A second unbind lands here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temRangeSeekBar = null;
    target.humRangeSeekBar = null;
    target.soundSeekBar = null;
    target.tabGridView = null;
    target.temHThresholdLayout = null;
    target.temLThresholdLayout = null;
    target.humHThresholdLayout = null;
    target.humLThresholdLayout = null;
    target.soundAddSubLayout = null;
    target.temContentLayout = null;
    target.humContentLayout = null;
    target.soundContentLayout = null;
    target.temMinText = null;
    target.temMaxText = null;
    target.alarmOffLayout = null;
    target.alarmOnlyNotifyLayout = null;
    target.alarmNotifySirenLayout = null;

    // Listeners are removed through the kept raw views, because the activity fields for these rows
    // were nulled just above.
    alarmOffView.setOnClickListener(null);
    alarmOffView = null;
    alarmOnlyNotifyView.setOnClickListener(null);
    alarmOnlyNotifyView = null;
    alarmNotifySirenView.setOnClickListener(null);
    alarmNotifySirenView = null;
  }
}
