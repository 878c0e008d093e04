/*
 * Wires TrusteeshipActivity to its layout. Each annotated field is looked up as a required view of
 * the expected type, and the save, cancel, back and zone-selection views get click listeners that
 * call the matching Activity method. unbind reverses this once by nulling the fields and removing
 * the four listeners; a second call throws IllegalStateException.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class TrusteeshipActivity_ViewBinding implements Unbinder {
  private TrusteeshipActivity target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View trusteeshipSaveView;
  private View trusteeshipCancelView;
  private View backView;
  private View mustZoomSelectView;

  public TrusteeshipActivity_ViewBinding(TrusteeshipActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TrusteeshipActivity_ViewBinding(final TrusteeshipActivity target, View source) {
    this.target = target;

    View view;
    target.telPersonKeyText = Utils.findRequiredViewAsType(source, R.id.tel_person_key_text1, "field 'telPersonKeyText'", TextView.class);
    target.mustNameEdit = Utils.findRequiredViewAsType(source, R.id.must_name_value_edt, "field 'mustNameEdit'", EditText.class);
    target.mustZoomText = Utils.findRequiredViewAsType(source, R.id.must_zoom_value_text, "field 'mustZoomText'", TextView.class);
    target.zhuangEdit = Utils.findRequiredViewAsType(source, R.id.room_zhuang_edit, "field 'zhuangEdit'", EditText.class);
    target.shiEdit = Utils.findRequiredViewAsType(source, R.id.room_shi_edit, "field 'shiEdit'", EditText.class);
    target.unitEdit = Utils.findRequiredViewAsType(source, R.id.room_unit_edit, "field 'unitEdit'", EditText.class);
    target.telPersonName1Edit = Utils.findRequiredViewAsType(source, R.id.tel_person_name1, "field 'telPersonName1Edit'", EditText.class);
    target.telPersonPhone1Edit = Utils.findRequiredViewAsType(source, R.id.tel_person_tel, "field 'telPersonPhone1Edit'", EditText.class);
    target.telPersonName2Edit = Utils.findRequiredViewAsType(source, R.id.tel_person_name2, "field 'telPersonName2Edit'", EditText.class);
    target.telPersonPhone2Edit = Utils.findRequiredViewAsType(source, R.id.tel_person_tel2, "field 'telPersonPhone2Edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.trusteeship_save, "field 'saveOrModifyBtn' and method 'TusteeshipSave'");
    // The save view is both a field and a click target: it is looked up once, cast to Button for
    // the field and reused for the listener.
    target.saveOrModifyBtn = Utils.castView(view, R.id.trusteeship_save, "field 'saveOrModifyBtn'", Button.class);
    trusteeshipSaveView = view;
    // DebouncingOnClickListener ignores a click that follows another before it re-enables, so a
    // fast double tap does not send the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TusteeshipSave();
      }
    });
    // Views bound only for clicks are not stored on the Activity; the description string names the
    // method in the missing-view error.
    view = Utils.findRequiredView(source, R.id.trusteeship_cancel, "method 'TrusteeshipCancel'");
    trusteeshipCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TrusteeshipCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // Opens LocationSelectActivity through mustZoomSelectShow.
    view = Utils.findRequiredView(source, R.id.must_zoom_select_layout, "method 'mustZoomSelectShow'");
    mustZoomSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mustZoomSelectShow();
      }
    });
  }

  @Override
  public void unbind() {
    TrusteeshipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.telPersonKeyText = null;
    target.mustNameEdit = null;
    target.mustZoomText = null;
    target.zhuangEdit = null;
    target.shiEdit = null;
    target.unitEdit = null;
    target.telPersonName1Edit = null;
    target.telPersonPhone1Edit = null;
    target.telPersonName2Edit = null;
    target.telPersonPhone2Edit = null;
    target.saveOrModifyBtn = null;

    // Listeners are removed so the views no longer reference the Activity after unbinding.
    trusteeshipSaveView.setOnClickListener(null);
    trusteeshipSaveView = null;
    trusteeshipCancelView.setOnClickListener(null);
    trusteeshipCancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    mustZoomSelectView.setOnClickListener(null);
    mustZoomSelectView = null;
  }
}
