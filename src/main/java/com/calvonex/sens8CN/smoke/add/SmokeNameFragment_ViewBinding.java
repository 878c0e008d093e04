/*
 * Wires SmokeNameFragment to its layout. It finds the map, the continue button and the address
 * text by id and assigns them to the fragment's package-visible fields. It then attaches debounced
 * click listeners that call editName, ShowMapInfo and BackToLL. unbind clears those fields and
 * listeners, and throws if it is called a second time.
 */
package com.calvonex.sens8CN.smoke.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.calvonex.sens8CN.R;

public class SmokeNameFragment_ViewBinding implements Unbinder {
    private SmokeNameFragment target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners.
     */
    private View continueView;
    private View mapInfoTitleView;
    private View backLlView;

    @UiThread
    public SmokeNameFragment_ViewBinding(final SmokeNameFragment target, View source) {
        this.target = target;

        // Every lookup here is required and throws if its id is missing, so the layout must
        // contain all five ids.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        View view0;
        view0 = Utils.findRequiredView(source, R.id.map_continue_btn, "field 'confirmBtn' and method 'editName'");
        target.confirmBtn = Utils.castView(view0, R.id.map_continue_btn, "field 'confirmBtn'", Button.class);
        continueView = view0;
        // Debouncing drops a repeat tap before the next frame, so a quick double tap on continue
        // sends only one bind request.
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.editName();
            }
        });
        target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
        // The info title and the back-to-location image get only click handlers; the fragment
        // keeps no fields for them.
        view0 = Utils.findRequiredView(source, R.id.map_info_title_text, "method 'ShowMapInfo'");
        mapInfoTitleView = view0;
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ShowMapInfo();
            }
        });
        view0 = Utils.findRequiredView(source, R.id.map_back_ll_img, "method 'BackToLL'");
        backLlView = view0;
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.BackToLL();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmokeNameFragment t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the check above.
        target = null;

        t.mapView = null;
        t.confirmBtn = null;
        t.addressText = null;

        // Listeners are detached from the views kept here, since the fragment's own fields are
        // already null.
        continueView.setOnClickListener(null);
        continueView = null;
        mapInfoTitleView.setOnClickListener(null);
        mapInfoTitleView = null;
        backLlView.setOnClickListener(null);
        backLlView = null;

    }
}
