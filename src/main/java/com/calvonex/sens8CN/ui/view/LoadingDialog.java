package com.calvonex.sens8CN.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

/**
 * A small dialog with a spinner and the loading text, shown while a request runs. One instance
 * keeps one dialog, so isShowing() and dismiss() reach the one that ShowLoading showed.
 */
public class LoadingDialog {
    private Context mContext;
    private Dialog mDialog;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    /**
     * cancelable lets Back or a tap outside close the dialog. A call while it shows only changes
     * that flag; a finishing activity shows nothing.
     */
    public void ShowLoading(boolean cancelable) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(buildContent());
        }
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    private LinearLayout buildContent() {
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(mContext));
        TextView textView = new TextView(mContext);
        textView.setText(R.string.loading);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);
        return layout;
    }
}
