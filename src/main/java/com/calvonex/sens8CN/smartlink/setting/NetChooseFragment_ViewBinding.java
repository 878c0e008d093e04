/*
 * Binds NetChooseFragment's password field and SSID view from a root view, and wires two debounced
 * clicks. A tap on the SSID view opens onSelectSSid, and net_next runs OnNetNext. unbind clears
 * the fields and listeners and throws if called a second time.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class NetChooseFragment_ViewBinding implements Unbinder {
    private NetChooseFragment target;

    private View view2131297707;

    private View view2131297232;

    public NetChooseFragment_ViewBinding(final NetChooseFragment target, View source) {
        this.target = target;

        View view;
        target.passwordET = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordET'", AppCompatEditText.class);
        // The SSID view is both a field and a click target, so one lookup serves the cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.ssid, "field 'ssidTV' and method 'onSelectSSid'");
        target.ssidTV = Utils.castView(view, R.id.ssid, "field 'ssidTV'", TextView.class);
        view2131297707 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectSSid();
            }
        });
        view = Utils.findRequiredView(source, R.id.net_next, "method 'OnNetNext'");
        view2131297232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnNetNext();
            }
        });
    }

    @Override
    public void unbind() {
        NetChooseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared first, then each stored view loses its listener, which drops its
        // captured reference to the fragment.
        target.passwordET = null;
        target.ssidTV = null;

        view2131297707.setOnClickListener(null);
        view2131297707 = null;
        view2131297232.setOnClickListener(null);
        view2131297232 = null;
    }
}
