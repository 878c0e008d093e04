/*
 * Connects DeviceBuzzerActivity to its layout. The constructor finds the three sound rows by id,
 * stores them in the activity's fields, and gives each one a debouncing click listener that
 * forwards to BuzzerSoundClick. unbind undoes all of this. The one-argument constructor binds
 * against the activity window's decor view.
 */
package com.calvonex.sens8CN.device.devicesetting.buzzer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;

/**
 * 设备设置-报警声音
 */
public class DeviceBuzzerActivity_ViewBinding implements Unbinder {
  private DeviceBuzzerActivity target;

  private View sound1ClickView;
  private View sound2ClickView;
  private View sound3ClickView;

  public DeviceBuzzerActivity_ViewBinding(DeviceBuzzerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceBuzzerActivity_ViewBinding(final DeviceBuzzerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.buzzer_sound1, "field 'sound1Layout' and method 'BuzzerSoundClick'");
    target.sound1Layout = Utils.castView(view, R.id.buzzer_sound1, "field 'sound1Layout'", DeviceSetItemImageValueLayout.class);
    // Kept here so unbind can remove the listener after the activity's field has been cleared.
    sound1ClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which adds to the activity's own
    // clickAble gate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BuzzerSoundClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buzzer_sound2, "field 'sound2Layout' and method 'BuzzerSoundClick'");
    target.sound2Layout = Utils.castView(view, R.id.buzzer_sound2, "field 'sound2Layout'", DeviceSetItemImageValueLayout.class);
    sound2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BuzzerSoundClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buzzer_sound3, "field 'sound3Layout' and method 'BuzzerSoundClick'");
    target.sound3Layout = Utils.castView(view, R.id.buzzer_sound3, "field 'sound3Layout'", DeviceSetItemImageValueLayout.class);
    sound3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BuzzerSoundClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceBuzzerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sound1Layout = null;
    target.sound2Layout = null;
    target.sound3Layout = null;

    sound1ClickView.setOnClickListener(null);
    sound1ClickView = null;
    sound2ClickView.setOnClickListener(null);
    sound2ClickView = null;
    sound3ClickView.setOnClickListener(null);
    sound3ClickView = null;
  }
}
