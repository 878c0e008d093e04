/*
 * Binds DuolinAddActivity's ID field and routes clicks on the scan and add-device buttons to
 * onScan and onAddDevice through debouncing listeners. The clicked views are kept in fields so
 * unbind can remove their listeners, after which they no longer hold the activity. unbind works
 * once; a second call throws because target is already null.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DuolinAddActivity_ViewBinding implements Unbinder {
    private DuolinAddActivity target;

    private View scanView;
    private View addDeviceView;

    public DuolinAddActivity_ViewBinding(DuolinAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DuolinAddActivity_ViewBinding(final DuolinAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the device_id view is missing or is not a TextView, so
        // the field is never left null after binding.
        target.idEt = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'idEt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.scan, "method 'onScan'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScan();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_device, "method 'onAddDevice'");
        addDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDevice();
            }
        });
    }

    @Override
    public void unbind() {
        DuolinAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idEt = null;

        scanView.setOnClickListener(null);
        scanView = null;
        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
    }
}
