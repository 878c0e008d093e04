/*
 * Binds ModeActivity's views and click handlers from a root view, and undoes both in unbind. The
 * constructor looks up each required view by id and assigns it to the activity's fields. It also
 * attaches a debouncing click listener that forwards taps on the night watch, arm, disarm,
 * schedule, auto, alert and siren views to the matching activity methods. Each view that gets a
 * listener is kept in a field of this binding so unbind can clear its listener later. unbind may
 * run only once; a second call throws.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.warkiz.widget.IndicatorSeekBar;

public class ModeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ModeActivity target;

  /**
   * This field and the six below hold the views that have click listeners, so unbind can detach
   * them; each is null after unbind.
   */
  private View view2131297246;

  private View view2131296351;

  private View view2131296661;

  private View view2131297518;

  private View view2131296361;

  private View view2131296326;

  private View view2131297621;

  @UiThread
  public ModeActivity_ViewBinding(ModeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModeActivity_ViewBinding(final ModeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails if the id is absent from source or the view has another type;
    // the quoted text names the field or method in that failure's message.
    target.mArmImg = Utils.findRequiredViewAsType(source, R.id.arm_select, "field 'mArmImg'", ImageView.class);
    target.mDisarmImg = Utils.findRequiredViewAsType(source, R.id.disarm_select, "field 'mDisarmImg'", ImageView.class);
    target.mScheduleImg = Utils.findRequiredViewAsType(source, R.id.schedule_select, "field 'mScheduleImg'", ImageView.class);
    target.mAutoImg = Utils.findRequiredViewAsType(source, R.id.auto_select, "field 'mAutoImg'", ImageView.class);
    target.mAlertImg = Utils.findRequiredViewAsType(source, R.id.alert_select, "field 'mAlertImg'", ImageView.class);
    target.mSirenImg = Utils.findRequiredViewAsType(source, R.id.siren_select, "field 'mSirenImg'", ImageView.class);
    target.mNuresImg = Utils.findRequiredViewAsType(source, R.id.night_watch_select, "field 'mNuresImg'", ImageView.class);
    target.mLineNight = Utils.findRequiredView(source, R.id.line_night, "field 'mLineNight'");
    // The night watch view is both a field and a click target, so it is looked up once, cast to
    // TextView for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.night_watch, "field 'mNurseIcon' and method 'nightClick'");
    target.mNurseIcon = Utils.castView(view, R.id.night_watch, "field 'mNurseIcon'", TextView.class);
    view2131297246 = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a fast
    // double tap calls nightClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nightClick();
      }
    });
    target.motionLayout = Utils.findRequiredViewAsType(source, R.id.motion_detection_sensitivity_layout, "field 'motionLayout'", LinearLayout.class);
    target.motionSeekbar = Utils.findRequiredViewAsType(source, R.id.motion_seekbar, "field 'motionSeekbar'", IndicatorSeekBar.class);
    // The arm, disarm, schedule, auto, alert and siren views are only click targets, not activity
    // fields, so only this binding keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.arm_tv, "method 'armClick'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.armClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.disarm_tv, "method 'disarmClick'");
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disarmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_tv, "method 'scheduleClick'");
    view2131297518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scheduleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_tv, "method 'autoClick'");
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_tv, "method 'alertClick'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alertClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_tv, "method 'sirenClick'");
    view2131297621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sirenClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target before anything else, so a second unbind throws instead of nulling
    // the fields again.
    ModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mArmImg = null;
    target.mDisarmImg = null;
    target.mScheduleImg = null;
    target.mAutoImg = null;
    target.mAlertImg = null;
    target.mSirenImg = null;
    target.mNuresImg = null;
    target.mLineNight = null;
    target.mNurseIcon = null;
    target.motionLayout = null;
    target.motionSeekbar = null;

    // Removing each listener breaks the link from the view to an anonymous listener that holds the
    // activity.
    view2131297246.setOnClickListener(null);
    view2131297246 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131297518.setOnClickListener(null);
    view2131297518 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131297621.setOnClickListener(null);
    view2131297621 = null;
  }
}
