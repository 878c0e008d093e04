/*
 * Attaches debouncing click listeners to the back_main_btn and goto_info_btn views; they call
 * BackToMain and GoToInfo on DuolinAddSuccessActivity. It binds no fields; the two views are kept
 * only so unbind can remove their listeners and drop them. Both lookups throw during binding if
 * either id is missing from the layout, and a second unbind throws because target has been
 * cleared.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DuolinAddSuccessActivity_ViewBinding implements Unbinder {
    private DuolinAddSuccessActivity target;

    private View backMainBtnView;
    private View gotoInfoBtnView;

    public DuolinAddSuccessActivity_ViewBinding(DuolinAddSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DuolinAddSuccessActivity_ViewBinding(final DuolinAddSuccessActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_main_btn, "method 'BackToMain'");
        backMainBtnView = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.BackToMain();
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_info_btn, "method 'GoToInfo'");
        gotoInfoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.GoToInfo();
            }
        });
    }

    @Override
    public void unbind() {
        DuolinAddSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backMainBtnView.setOnClickListener(null);
        backMainBtnView = null;
        gotoInfoBtnView.setOnClickListener(null);
        gotoInfoBtnView = null;
    }
}
