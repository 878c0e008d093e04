/*
 * Asks the user to pick a reason from a radio group and passes the checked button's text to the
 * SOSClick listener. The listener must be set through setSosClick before the SOS button is
 * pressed, or the press does nothing. The close button only dismisses.
 */
package com.calvonex.sens8CN.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.UtilSens8;

public class DialogReason extends DialogFragmentBase {

    private RadioGroup radioGroup;

    public static final String TAG = "DialogReason";

    private DialogReason.SOSClick sosClick;

    public void setSosClick(DialogReason.SOSClick sosClick) {
        this.sosClick = sosClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_security_reason, container);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // Preselect the init button so a reason is checked even if the user picks none.
        radioGroup.check(R.id.init);


        view.findViewById(R.id.error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogReason.this.dismiss();
            }
        });
        final ImageButton sosBtn = (ImageButton) view.findViewById(R.id.sos);
        sosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sosClick == null)
                    return;
                // Limits repeat taps before the reason is sent on.
                UtilSens8.limitButtonClickForAwhile(sosBtn);
                int id = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) view.findViewById(id);
                if (rb != null) {
                    DebugLog.d(TAG + rb.getText());
                }
                // Dismiss first, then call onReason, which in SecurityFragment opens DialogSending
                // on the same fragment manager.
                dismiss();
                sosClick.onReason(rb.getText().toString());
            }
        });
        return view;
    }

    public interface SOSClick {
        void onReason(String reason);
    }
}
