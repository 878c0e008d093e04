/*
 * Base fragment for Mosby MVP screens that inflates the layout chosen by the subclass and binds
 * its views. It also implements the shared BaseMvpView operations: toasts and a progress dialog.
 * onViewCreated runs the injectDependencies hook, then ButterKnife binding, and only then the
 * superclass, so injected objects and bound views exist before the superclass step. A single Toast
 * is created once and reused for every message, and at most one progress dialog is tracked.
 * PushHandler passes Handler messages to callback through a weak reference, so a pending message
 * does not keep the fragment reachable.
 */
package com.calvonex.sens8CN.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.ui.view.ProgressDialog;
import com.calvonex.sens8CN.util.UtilSens8;

import java.lang.ref.WeakReference;

public abstract class BaseMvpFragment<V extends BaseMvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements BaseMvpView {

    /**
     * Dialog most recently opened by showProgressDialog; set back to null only when
     * dissProgressDialog finds it showing.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false attaches nothing to container here; the fragment machinery adds the
        // returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        injectDependencies();
        // Runs after injectDependencies and before super.onViewCreated; moving it later would
        // leave bound fields null while the superclass step runs.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    protected void injectDependencies() {
    }
    protected abstract int getLayoutRes();
    /**
     * Shared by t and tWithColor and created on first use from SensApp.getContext(), so later
     * messages reuse this one Toast instead of stacking new ones.
     */
    private Toast mToast;
    protected void t(String toastTxt) {
        if (null != mToast) {
            mToast.setText(toastTxt);
            // While the toast is on screen, setText alone updates it; show is called only when its
            // window is not visible, so rapid calls replace the text instead of queueing toasts.
            if (mToast.getView().getWindowVisibility() != View.VISIBLE)
                mToast.show();
        } else {
            mToast = Toast.makeText(SensApp.getContext(), toastTxt, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * Colors highlightWord inside toastTxt with a fixed color through UtilSens8.getColoredString
     * and writes the result into the toast's message TextView. When a toast already exists and is
     * still visible, nothing is changed.
     */
    protected void tWithColor(String toastTxt, String highlightWord) {
        if (null != mToast) {
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                TextView messageTextView = (TextView)mToast.getView().findViewById(android.R.id.message);
                messageTextView.setText(UtilSens8.getColoredString(toastTxt,highlightWord, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        }else {
            mToast = Toast.makeText(SensApp.getContext(), toastTxt, Toast.LENGTH_LONG);
            TextView messageTextView = (TextView)mToast.getView().findViewById(android.R.id.message);
            messageTextView.setText(UtilSens8.getColoredString(toastTxt,highlightWord,Color.parseColor("#FFD57C")));
            mToast.show();
        }
    }

    @Override
    public void toastMessageWithColor(SpannableStringBuilder spannableStringBuilder) {

    }

    @Override
    public void toastMessage(int resId) {
        t(getString(resId));
    }

    @Override
    public void toastMessage(String content) {
        t(content);
    }

    @Override
    public void toastMessage(String content, String colorText) {
        tWithColor(content,colorText);
    }

    @Override
    public void showProgressDialog(int id,boolean cancelAble) {
        // Any dialog already showing is closed first, so repeated calls never leave two dialogs
        // open.
        dissProgressDialog();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setContent(id);
        progressDialog.show(cancelAble);
    }

    @Override
    public void dissProgressDialog() {
        // A dialog that exists but is not showing stays referenced until a later
        // showProgressDialog replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles a message delivered through {@link PushHandler}.
     */
    public void callback(Message msg) {

    }
    public static class PushHandler extends Handler {
        /**
         * Weak, so the Handler alone does not keep the fragment alive.
         */
        WeakReference<BaseMvpFragment> mActivity;

        public PushHandler(BaseMvpFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseMvpFragment theBaseMvpFragment = mActivity.get();
            // The reference is null once the fragment has been collected, and the message is then
            // dropped.
            if (theBaseMvpFragment != null) {
                theBaseMvpFragment.callback(msg);
            }
        }
    }
}
