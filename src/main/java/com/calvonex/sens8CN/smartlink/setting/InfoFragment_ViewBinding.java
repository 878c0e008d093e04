/*
 * Binds the InfoFragment's views from a root view, stores the found views in the fragment's
 * fields, and sends four click targets to fragment methods. The constructor does all lookups and
 * listener wiring at once. unbind undoes that work and may run only once per binding. The
 * listeners call into the fragment, so unbind must clear them before the fragment is let go.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class InfoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value later marks the bindings as
     * already cleared.
     */
    private InfoFragment target;

    /**
     * Each view field below is kept only so unbind can remove the listener it was given in the
     * constructor.
     */
    private View view2131298070;

    private View view2131296537;

    private View view2131296595;

    private View view2131296574;

    public InfoFragment_ViewBinding(final InfoFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequired helpers throw, naming the field in the quoted text, if the id
        // is absent or the view has another type. A layout without any one of these ids fails at
        // bind time.
        target.deviceNameTV = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameTV'", TextView.class);
        target.deviceIDTV = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceIDTV'", TextView.class);
        target.ownerLayout = Utils.findRequiredViewAsType(source, R.id.owner_text_layout, "field 'ownerLayout'", DeviceSetItemTextValueLayout.class);
        target.guestListView = Utils.findRequiredViewAsType(source, R.id.guest_layout, "field 'guestListView'", MyGridView.class);
        target.settingTV = Utils.findRequiredViewAsType(source, R.id.setting, "field 'settingTV'", TextView.class);
        // wifi_layout is both a field and a click target, so it is found once as a plain View. It
        // is then cast for the field, and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.wifi_layout, "field 'wifiLayout' and method 'onWifiLayout'");
        target.wifiLayout = Utils.castView(view, R.id.wifi_layout, "field 'wifiLayout'", RelativeLayout.class);
        view2131298070 = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // debounced click has finished being handled. Quick double taps reach onWifiLayout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWifiLayout();
            }
        });
        // copy_btn, device_info_layout and delete have no fragment field. Only their click
        // handlers are bound.
        view = Utils.findRequiredView(source, R.id.copy_btn, "method 'copySN'");
        view2131296537 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copySN();
            }
        });
        view = Utils.findRequiredView(source, R.id.device_info_layout, "method 'onDeviceLayout'");
        view2131296595 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeviceLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "method 'onDel'");
        view2131296574 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDel();
            }
        });
    }

    @Override
    public void unbind() {
        InfoFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceNameTV = null;
        target.deviceIDTV = null;
        target.ownerLayout = null;
        target.guestListView = null;
        target.settingTV = null;
        target.wifiLayout = null;

        // Each anonymous listener captures the fragment, so clearing the listeners drops the
        // views' references to it.
        view2131298070.setOnClickListener(null);
        view2131298070 = null;
        view2131296537.setOnClickListener(null);
        view2131296537 = null;
        view2131296595.setOnClickListener(null);
        view2131296595 = null;
        view2131296574.setOnClickListener(null);
        view2131296574 = null;
    }
}
