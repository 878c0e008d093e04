/*
 * Binds ScanActivity's barcode view by id into its field and clears it again on unbind; a missing
 * or mistyped view makes the constructor throw.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.calvonex.sens8CN.R;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target, View source) {
        this.target = target;

        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.view_barcode_scanner, "field 'barcodeView'", CompoundBarcodeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ScanActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeView = null;
    }
}
