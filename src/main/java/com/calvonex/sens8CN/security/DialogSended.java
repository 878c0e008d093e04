package com.calvonex.sens8CN.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvonex.sens8CN.R;

/**
 * The last of the SOS dialogs: says that the request for help was sent. The close button and OK
 * both close it.
 */
public class DialogSended extends DialogFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_security_sended, container, false);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It may be shown through showLoss while the host is paused.
                dismissAllowingStateLoss();
            }
        };
        view.findViewById(R.id.sended_close).setOnClickListener(close);
        view.findViewById(R.id.sended_ok).setOnClickListener(close);
        return view;
    }
}
