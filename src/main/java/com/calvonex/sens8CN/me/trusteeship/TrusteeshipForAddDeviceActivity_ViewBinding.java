/*
 * ButterKnife binding for TrusteeshipForAddDeviceActivity. Creating it finds each required view in
 * the given root and writes it into the activity's package-private fields. It also wires the save,
 * cancel, back and zone-layout clicks to the activity's handlers through debouncing listeners. The
 * clicked views are kept so that unbind can remove their listeners and null every field it set.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class TrusteeshipForAddDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private TrusteeshipForAddDeviceActivity target;

    /**
     * Held only so that unbind can detach each listener. The zone layout has no activity field and
     * is kept only here.
     */
    private View saveClickView;
    private View cancelClickView;
    private View backClickView;
    private View mustZoomSelectView;

    /**
     * Uses the window's decor view as the root, so it must run after the content view is set or
     * the lookups fail.
     */
    public TrusteeshipForAddDeviceActivity_ViewBinding(TrusteeshipForAddDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TrusteeshipForAddDeviceActivity_ViewBinding(final TrusteeshipForAddDeviceActivity target, View source) {
        this.target = target;

        // Fails if the id is missing or the view has another type; the quoted text names the field
        // in the error message.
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
        View view;
        // One lookup serves both the field cast and the click listener.
        view = Utils.findRequiredView(source, R.id.trusteeship_save, "field 'saveOrModifyBtn' and method 'TusteeshipSave'");
        target.saveOrModifyBtn = Utils.castView(view, R.id.trusteeship_save, "field 'saveOrModifyBtn'", Button.class);
        saveClickView = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so quick double taps run TusteeshipSave once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.TusteeshipSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.trusteeship_cancel, "field 'cancelTxt' and method 'TrusteeshipCancel'");
        target.cancelTxt = Utils.castView(view, R.id.trusteeship_cancel, "field 'cancelTxt'", TextView.class);
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.TrusteeshipCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "field 'backImg' and method 'backClick'");
        target.backImg = Utils.castView(view, R.id.back, "field 'backImg'", ImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
        // This view is bound only for its click and has no field on the activity.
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
        // The target is cleared before the fields, so any later unbind call fails at the null
        // check.
        TrusteeshipForAddDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
        target.cancelTxt = null;
        target.backImg = null;

        // Removing the listeners drops the inner classes' references to the activity.
        saveClickView.setOnClickListener(null);
        saveClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        mustZoomSelectView.setOnClickListener(null);
        mustZoomSelectView = null;
    }
}
