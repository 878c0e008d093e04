/*
 * Lets the user pick between a 4K and a 16K voice option in a custom dialog with a title, an icon
 * and one or two buttons. Callers set texts, the icon, listeners and the initial choice through
 * chained setters, then call showTwoButton or showOneButton, which builds a new AlertDialog into
 * mDialog. Two boolean flags carry the choice into each show. Listeners on the radio buttons keep
 * the flags in step and never leave both checked. is16KVoice reads the live button, so it needs a
 * prior show.
 */
package com.calvonex.sens8CN.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class VoiceFreqDialog {
    private static final String TAG = "VoiceFreqDialog ";
    private Context mContext;
    private String mTitle;
    private String mContent;
    private SpannableStringBuilder mContentBuilder;
    private int mIconTitle;
    private RadioButton radio4KBtn;
    private RadioButton radio16KButton;
    /**
     * setIs16KVoice seeds these flags, showTwoButton copies them into the buttons, and the check
     * listeners write them back.
     */
    private boolean radio4kisCheck;
    private boolean radio16kisCheck;

    private String mOK;
    private String mOK2;
    private AlertDialog mDialog;

    /**
     * The default only dismisses. setOKListener replaces it, so a custom listener must dismiss the
     * dialog itself if that is wanted.
     */
    private View.OnClickListener mOKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    private View.OnClickListener mOK2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    /**
     * mDialog is assigned only by a show method. This must therefore be called after showing,
     * since mDialog is null before that.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDialog.setOnDismissListener(dismissListener);
    }

    DialogInterface.OnDismissListener dismissListener;

    public VoiceFreqDialog(Context context) {
        this.mContext = context;
    }

    public VoiceFreqDialog setTitle(int resId) {
        mTitle = mContext.getString(resId);
        return this;
    }

    public VoiceFreqDialog setContent(int resId) {
        mContent = mContext.getString(resId);
        return this;
    }

    public VoiceFreqDialog setContent(SpannableStringBuilder contentBuilder) {
        mContentBuilder = contentBuilder;
        return this;
    }

    public VoiceFreqDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public VoiceFreqDialog setIcon(int resId) {
        mIconTitle = resId;
        return this;
    }

    public VoiceFreqDialog setOKText(int resId) {
        mOK = mContext.getString(resId);
        return this;
    }

    /**
     * A null argument is ignored and keeps the current listener.
     */
    public VoiceFreqDialog setOKListener(View.OnClickListener OKListener) {
        if (OKListener != null) {
            this.mOKListener = OKListener;
        }
        return this;
    }

    public VoiceFreqDialog setOK2Text(int resId) {
        mOK2 = mContext.getString(resId);
        return this;
    }

    public VoiceFreqDialog setOK2Listener(View.OnClickListener OK2Listener) {
        if (OK2Listener != null) {
            this.mOK2Listener = OK2Listener;
        }
        return this;
    }

    public boolean isShowing() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showTwoButton(boolean canceledOnTouchOutside) {
        // Shown before setContentView so the custom layout is not replaced by AlertDialog's own
        // content.
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.show();
        final Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_voice_freq);
        final TextView titleTV = (TextView) window.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)) {
            titleTV.setText(mTitle);
        } else {
            titleTV.setVisibility(View.GONE);
        }
        radio4KBtn = (RadioButton) window.findViewById(R.id.voice_4_btn);
        // Initial states are set before the listeners are attached, so no listener runs for the
        // seeded values.
        radio4KBtn.setChecked(radio4kisCheck);
        radio16KButton = (RadioButton) window.findViewById(R.id.voice_16_btn);
        radio16KButton.setChecked(radio16kisCheck);
        // Checking one button clears the other button and its flag, but unchecking never checks
        // the other. For example, with 4K checked, checking 16K sets radio16kisCheck true and
        // unchecks 4K. The 4K listener then gets false and only sets radio4kisCheck false.
        radio4KBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                radio4kisCheck = b;
                if (radio4kisCheck) {
                    radio16kisCheck = false;
                    radio16KButton.setChecked(false);
                }
            }
        });
        radio16KButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                radio16kisCheck = b;
                if (radio16kisCheck) {
                    radio4kisCheck = false;
                    radio4KBtn.setChecked(false);
                }
            }
        });
        final ImageView iconIV = (ImageView) window.findViewById(R.id.title_icon);
        // Zero means no icon was set, so the layout's own background stays.
        if (mIconTitle != 0) {
            iconIV.setBackgroundResource(mIconTitle);
        }
        // ok button
        final TextView okTV = (TextView) window.findViewById(R.id.ok);
        if (!TextUtils.isEmpty(mOK)) {
            okTV.setText(mOK);
        }
        // The listener is attached whether or not custom text was given.
        okTV.setOnClickListener(mOKListener);
        // second button
        final TextView ok2TV = (TextView) window.findViewById(R.id.ok2);
        if (!TextUtils.isEmpty(mOK2)) {
            ok2TV.setText(mOK2);
        }
        ok2TV.setOnClickListener(mOK2Listener);
    }

    /**
     * Builds the full two-button dialog first, then hides the second button and its divider.
     */
    public void showOneButton(boolean canceledOnTouchOutside) {
        showTwoButton(canceledOnTouchOutside);
        final Window window = mDialog.getWindow();
        final View view = window.findViewById(R.id.divider_two_btn);
        view.setVisibility(View.GONE);
        final TextView ok2TV = (TextView) window.findViewById(R.id.ok2);
        ok2TV.setVisibility(View.GONE);
    }

    /**
     * Only the flags change. Buttons already on screen are not updated, so the choice takes effect
     * at the next show.
     */
    public void setIs16KVoice(boolean is16K) {
        radio4kisCheck = !is16K;
        radio16kisCheck = is16K;
    }

    /**
     * Reads the button from the last show instead of the flag, so a show call must have happened
     * first.
     */
    public boolean is16KVoice() {
        return radio16KButton.isChecked();
    }
}
