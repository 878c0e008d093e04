/*
 * An upgrade prompt dialog built from its arguments bundle: the version, release notes and forced
 * flag decide what it shows. Button taps go out through the UpgradeClick callback, so set the
 * arguments before showing and the callback before any tap.
 */
package com.calvonex.sens8CN;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvonex.sens8CN.security.DialogFragmentBase;

public class DialogUpgrade extends DialogFragmentBase {
    public static final String VERSION = "version";
    public static final String Content = "content";
    public static final String FORCED = "forced";
    public static final String URL = "url";
    private UpgradeClick upgradeClick;

    public void setUpgradeClick(UpgradeClick upgradeClick) {
        this.upgradeClick = upgradeClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_version_upgrade, container);
        TextView upgradeContent = (TextView) view.findViewById(R.id.upgrade_content);
        View errorClose = view.findViewById(R.id.error);
        errorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no callback is set; onClose runs only after the
                // dismissal.
                dismiss();
                if (upgradeClick != null) {
                    upgradeClick.onClose();
                }
            }
        });
        View upgradeBtn = view.findViewById(R.id.upgrade_btn);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upgrade does not dismiss the dialog; the callback decides what happens next.
                if (upgradeClick != null) {
                    upgradeClick.onUpgrade();
                }
            }
        });
        // Arguments are required: with none, the getString call below fails on null.
        Bundle bundle = getArguments();
        TextView upgradeVersion = (TextView) view.findViewById(R.id.upgrade_version);
        String version = bundle.getString(VERSION);
        if (!TextUtils.isEmpty(version)) {
            // For example, version 3.5.0 shows as V3.5.0; an empty or missing version leaves the
            // layout's text unchanged.
            upgradeVersion.setText("V" + bundle.getString(VERSION));
        }
        ((TextView) view.findViewById(R.id.upgrade_content)).setText(bundle.getString(Content));
        ((ImageButton) view.findViewById(R.id.error)).setVisibility(bundle.getBoolean(FORCED) ? View.GONE : View.VISIBLE);
        // Lets long release notes scroll inside the text view.
        upgradeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        return view;
    }

    public interface UpgradeClick {
        void onUpgrade();

        void onClose();
    }
}
