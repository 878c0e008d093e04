/*
 * A dialog fragment whose two buttons are wired up when its view is inflated. The host passes in
 * the callback through setMonitorClick. The field is read only when Continue is tapped, so the
 * callback can be set at any time before that. If no callback has been set, Continue acts like
 * Cancel.
 */
package com.calvonex.sens8CN.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.security.DialogFragmentBase;

/**
 * Asks before the multi-view opens on mobile data. Continue closes the dialog and calls
 * MonitorClick.onExecute; Cancel only closes it.
 */
public class DialogMonitor extends DialogFragmentBase {

    /**
     * Not saved in a Bundle, so after Android recreates the fragment this field is null until it
     * is set again, and Continue then only closes the dialog.
     */
    private MonitorClick monitorClick;

    public void setMonitorClick(MonitorClick monitorClick) {
        this.monitorClick = monitorClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_monitor, container, false);
        view.findViewById(R.id.monitor_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.monitor_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then runs the callback, so the callback runs while the
                // dialog is already closing.
                dismiss();
                if (monitorClick != null) {
                    monitorClick.onExecute();
                }
            }
        });
        return view;
    }

    public interface MonitorClick {
        void onExecute();
    }
}
