/*
 * Wires DuolinLockInfoActivity to its layout. Each bound view is looked up as required and cast to
 * its field type. The back, temp_code, share and event_log views get debouncing click listeners
 * that call the matching activity methods. unbind clears every field and detaches all four
 * listeners so the views no longer reference the activity.
 */
package com.calvonex.sens8CN.device.duolin;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DuolinLockInfoActivity_ViewBinding implements Unbinder {
  private DuolinLockInfoActivity target;

  /**
   * Each clickable view is kept in its own field only so unbind can remove its listener later.
   */
  private View view2131297767;

  private View view2131296739;

  private View view2131297582;

  private View view2131296365;

  public DuolinLockInfoActivity_ViewBinding(DuolinLockInfoActivity target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public DuolinLockInfoActivity_ViewBinding(final DuolinLockInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarLayout'", RelativeLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'titleTV'", TextView.class);
    // share is both a field and a click target, so it is found once as a plain View, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.share, "field 'settingImg' and method 'settingClick'");
    target.settingImg = Utils.castView(view, R.id.share, "field 'settingImg'", ImageView.class);
    view2131297582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'statusTV'", TextView.class);
    target.batteryTV = Utils.findRequiredViewAsType(source, R.id.lock_battery, "field 'batteryTV'", TextView.class);
    target.signalTV = Utils.findRequiredViewAsType(source, R.id.lock_signal, "field 'signalTV'", TextView.class);
    target.workTV = Utils.findRequiredViewAsType(source, R.id.lock_work, "field 'workTV'", TextView.class);
    // event_log is handled the same way as share: one lookup serves both the logItem field and the
    // eventLogClick listener.
    view = Utils.findRequiredView(source, R.id.event_log, "field 'logItem' and method 'eventLogClick'");
    target.logItem = Utils.castView(view, R.id.event_log, "field 'logItem'", ConstraintLayout.class);
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventLogClick();
      }
    });
    target.eventContentTxt = Utils.findRequiredViewAsType(source, R.id.event_content, "field 'eventContentTxt'", TextView.class);
    target.eventTimeTxt = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'eventTimeTxt'", TextView.class);
    // back and temp_code only trigger methods and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_code, "method 'codeItemClick'");
    view2131297767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    DuolinLockInfoActivity target = this.target;
    // A second unbind throws because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarLayout = null;
    target.titleTV = null;
    target.settingImg = null;
    target.statusTV = null;
    target.batteryTV = null;
    target.signalTV = null;
    target.workTV = null;
    target.logItem = null;
    target.eventContentTxt = null;
    target.eventTimeTxt = null;

    // Listeners are removed through the kept views, since the activity no longer holds back and
    // temp_code.
    view2131297582.setOnClickListener(null);
    view2131297582 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131297767.setOnClickListener(null);
    view2131297767 = null;
  }
}
