/*
 * Base for the security dialogs: each one is created frameless with the DialogStyleSecurity theme,
 * and on every resume its window is sized to a share of the screen width with content height.
 * showLoss adds it without the saved-state check.
 */
package com.calvonex.sens8CN.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.calvonex.sens8CN.R;

public class DialogFragmentBase extends DialogFragment {
    /**
     * Example: a 1080 px wide screen gives a 972 px wide dialog.
     */
    private static final float ratio = 0.9f;        //dialog显示的宽度与屏幕宽度的比例


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogStyleSecurity);
    }


    public void showLoss(FragmentManager manager, String tag){
        FragmentTransaction ft =manager.beginTransaction();
        //this对应的要显示的是XXXFragment类型,XXXFrament extends DialogFragment
        ft.add(this,tag);
        // Unlike show, this commit does not throw after the host has saved its state, but the
        // dialog may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getDialog().getWindow().setLayout((int) (dm.widthPixels * ratio),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
