/*
 * Shows a dialog with a progress layout and an optional message. The message is set through
 * chained setContent calls and must be set before show to appear. Each show call builds a new
 * AlertDialog and stores it in mDialog, so isShowing and dismiss act only on the dialog from the
 * most recent show.
 */
package com.calvonex.sens8CN.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class ProgressDialog {
    private static final String TAG = "ConfirmDialog ";
    private Context mContext;
    private String mContent;
    private TextView mContentTV;
    private AlertDialog mDialog;

    public ProgressDialog(Context context) {
        this.mContext = context;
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

    /**
     * Resolves the string right away. A later setContent(String) replaces it, because both
     * overloads write the same field.
     */
    public ProgressDialog setContent(int resId) {
        mContent = mContext.getString(resId);
        return this;
    }

    public ProgressDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public void show(boolean canceledOnTouchOutside) {
        // A new dialog is created on every call and replaces the stored one, so dismiss reaches
        // only this latest instance.
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The dialog is shown before its window content is swapped, so AlertDialog's own layout
        // does not replace the custom one.
        mDialog.show();
        final Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_progress);
        final TextView progressTV = (TextView) window.findViewById(R.id.content);
        // Only null keeps the layout's text. An empty string clears it, whereas the two-argument
        // show also skips empty content.
        if (mContent != null) {
            progressTV.setText(mContent);
        }
    }

    public void show(boolean canceledOnTouchOutside, boolean showTitle) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.show();
        final Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_progress);
        final TextView progressTV = (TextView) window.findViewById(R.id.content);
        final View progressTitle = window.findViewById(R.id.title);
        // GONE removes the title from the layout entirely, rather than leaving blank space.
        progressTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mContent)) {
            progressTV.setText(mContent);
        }
    }
}
