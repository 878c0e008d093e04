/*
 * Wires a SecurityFragment's view fields and click handlers from an inflated view tree, then
 * releases them. The constructor looks up each required view under the source root by resource id,
 * casts it and stores it on the target. Four clickable views also get a debouncing listener that
 * forwards to a fragment method, and each is kept in a field so unbind can detach it later. unbind
 * is meant to run once after construction; a second call throws.
 */
package com.calvonex.sens8CN.security;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SecurityFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, and that null marks the bindings as
   * already cleared.
   */
  private SecurityFragment target;

  /**
   * Each of these four view fields holds a clickable view so unbind can remove its listener and
   * drop the reference.
   */
  private View view2131558980;

  private View view2131559330;

  private View view2131559331;

  private View view2131559332;

  public SecurityFragment_ViewBinding(final SecurityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted description names the field in that error.
    target.indoorImg = Utils.findRequiredViewAsType(source, R.id.indoor_button, "field 'indoorImg'", ImageView.class);
    target.indoorLoading = Utils.findRequiredViewAsType(source, R.id.indoor_loading, "field 'indoorLoading'", AVLoadingIndicatorView.class);
    target.outdoorImg = Utils.findRequiredViewAsType(source, R.id.outdoor_button, "field 'outdoorImg'", ImageView.class);
    target.outdoorLoading = Utils.findRequiredViewAsType(source, R.id.outdoor_loading, "field 'outdoorLoading'", AVLoadingIndicatorView.class);
    target.smokeImg = Utils.findRequiredViewAsType(source, R.id.smoke_button, "field 'smokeImg'", ImageView.class);
    target.smokeLoading = Utils.findRequiredViewAsType(source, R.id.smoke_loading, "field 'smokeLoading'", AVLoadingIndicatorView.class);
    target.gasImg = Utils.findRequiredViewAsType(source, R.id.gas_button, "field 'gasImg'", ImageView.class);
    target.gasLoading = Utils.findRequiredViewAsType(source, R.id.gas_loading, "field 'gasLoading'", AVLoadingIndicatorView.class);
    target.starImgInner = Utils.findRequiredViewAsType(source, R.id.star_img_inner, "field 'starImgInner'", ImageView.class);
    target.starImgOuter = Utils.findRequiredViewAsType(source, R.id.star_img_outer, "field 'starImgOuter'", ImageView.class);
    target.roadImg = Utils.findRequiredViewAsType(source, R.id.road, "field 'roadImg'", ImageView.class);
    // A view that is both a field and a click target is found once and then cast, so its error
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.one_key_help, "field 'oneKeyHelpBtn' and method 'helpClick'");
    target.oneKeyHelpBtn = Utils.castView(view, R.id.one_key_help, "field 'oneKeyHelpBtn'", ImageButton.class);
    view2131558980 = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not run
    // helpClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.security_privacy, "field 'privacyTV' and method 'privacyClick'");
    target.privacyTV = Utils.castView(view, R.id.security_privacy, "field 'privacyTV'", TextView.class);
    view2131559330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClick();
      }
    });
    // connect_servant and setting bind only a click handler, with no fragment field, so the
    // tracking field is their only reference here.
    view = Utils.findRequiredView(source, R.id.connect_servant, "method 'connectClick'");
    view2131559331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'settingClick'");
    view2131559332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
  }

  @Override
  public void unbind() {
    SecurityFragment target = this.target;
    // Calling unbind again throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind sees the bindings as gone.
    this.target = null;

    // Nulling the fields releases the fragment's references to these views.
    target.indoorImg = null;
    target.indoorLoading = null;
    target.outdoorImg = null;
    target.outdoorLoading = null;
    target.smokeImg = null;
    target.smokeLoading = null;
    target.gasImg = null;
    target.gasLoading = null;
    target.starImgInner = null;
    target.starImgOuter = null;
    target.roadImg = null;
    target.oneKeyHelpBtn = null;
    target.titleTV = null;
    target.privacyTV = null;

    // The listeners capture target, so they are removed as well; a view that outlives this call
    // then no longer calls into the fragment.
    view2131558980.setOnClickListener(null);
    view2131558980 = null;
    view2131559330.setOnClickListener(null);
    view2131559330 = null;
    view2131559331.setOnClickListener(null);
    view2131559331 = null;
    view2131559332.setOnClickListener(null);
    view2131559332 = null;
  }
}
