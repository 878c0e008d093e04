/*
 * Connects a DuolinLockMenberActivity to its layout: it looks up two tab labels, their underline
 * images and a NoScrollViewPager, stores them in the activity's fields, and routes taps on each
 * label to the activity's tab-click methods. The constructor does every lookup at once, and a
 * missing id fails there with the quoted field or method name. unbind undoes the work and may run
 * only once.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.NoScrollViewPager;
import com.calvonex.sens8CN.R;

public class DuolinLockMenberActivity_ViewBinding implements Unbinder {
  private DuolinLockMenberActivity target;

  private View familyTabTxtClickView;

  private View unknowTabTxtClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public DuolinLockMenberActivity_ViewBinding(DuolinLockMenberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DuolinLockMenberActivity_ViewBinding(final DuolinLockMenberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.family_tab_txt, "field 'familyTabTxt' and method 'FamilyTabClick'");
    target.familyTabTxt = Utils.castView(view, R.id.family_tab_txt, "field 'familyTabTxt'", TextView.class);
    familyTabTxtClickView = view;
    // A debounced listener, so a rapid double tap runs FamilyTabClick once; the view is kept in
    // familyTabTxtClickView so unbind can detach it later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.FamilyTabClick();
      }
    });
    target.familyTabLine = Utils.findRequiredViewAsType(source, R.id.family_tab_line, "field 'familyTabLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unknow_tab_txt, "field 'unknowTabTxt' and method 'UnKnowTabClick'");
    target.unknowTabTxt = Utils.castView(view, R.id.unknow_tab_txt, "field 'unknowTabTxt'", TextView.class);
    unknowTabTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UnKnowTabClick();
      }
    });
    target.unknowTabLine = Utils.findRequiredViewAsType(source, R.id.unknow_tab_line, "field 'unknowTabLine'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.sleep_viewpager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    DuolinLockMenberActivity target = this.target;
    // A second call finds target already cleared and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyTabTxt = null;
    target.familyTabLine = null;
    target.unknowTabTxt = null;
    target.unknowTabLine = null;
    target.viewPager = null;

    familyTabTxtClickView.setOnClickListener(null);
    familyTabTxtClickView = null;
    unknowTabTxtClickView.setOnClickListener(null);
    unknowTabTxtClickView = null;
  }
}
