/*
 * Collects title, content, image, button text and click handlers through chained setters that each
 * return this. show then builds and displays an AlertDialog with a custom layout. Nothing is drawn
 * until show runs, and it reads the fields as they are at that moment. Each show creates a new
 * AlertDialog and stores it in mDialog, so isShowing, dismiss and the default handlers all act on
 * the latest one only.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;

public class ErrorInfoDialog {
    private Context mContext;
    private String mTitle;
    private String mContent;
    private int mImage;
    private String mImageType;
    private String mRetryTxt;
    private AlertDialog mDialog;
    /**
     * Default for the next button, which just dismisses. setOKListener replaces it; passing null
     * keeps this default.
     */
    private View.OnClickListener mRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    /**
     * Default for the AP button, used only when show is called with openAP set to true;
     * setAPListener replaces it.
     */
    private View.OnClickListener mAP = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    /**
     * The close icon always uses this handler; no setter replaces it.
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    public ErrorInfoDialog(Context context) {
        mContext = context;
    }

    /**
     * Resolves the string resource immediately, so the Context must be usable when this is called.
     */
    public ErrorInfoDialog setTitle(int title) {
        mTitle = mContext.getString(title);
        return this;
    }

    public ErrorInfoDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ErrorInfoDialog setRetryTxt(String retry) {
        mRetryTxt = retry;
        return this;
    }

    public ErrorInfoDialog setContent(int content) {
        mContent = mContext.getString(content);
        return this;
    }

    public ErrorInfoDialog setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * The first element decides the loader in show: "png" or "gif". Any other string loads no
     * image.
     */
    public ErrorInfoDialog setImage(Pair<String, Integer> pair) {
        mImage = pair.second;
        mImageType = pair.first;
        return this;
    }

    /**
     * Leaves mImageType unchanged. The image appears only if a type was set earlier through the
     * Pair overload.
     */
    public ErrorInfoDialog setImage(int image) {
        mImage = image;
        return this;
    }

    public ErrorInfoDialog setOKListener(View.OnClickListener listener) {
        if (listener != null) {
            mRetry = listener;
        }
        return this;

    }

    public ErrorInfoDialog setAPListener(View.OnClickListener listener) {
        if (listener != null) {
            mAP = listener;
        }
        return this;

    }

    public void show(boolean cancel, boolean openAP) {
        // cancel only controls whether touching outside the dialog closes it.
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(cancel);
        // The dialog is shown before its window gets the custom layout, so every view lookup below
        // runs after show().
        mDialog.show();
        final Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_add_device_error);
        TextView title = window.findViewById(R.id.title);
        // A null or empty title keeps the layout's own text. Content and button text follow the
        // same rule.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

        TextView content = window.findViewById(R.id.content);
        if (!TextUtils.isEmpty(mContent)) {
            content.setText(mContent);
        }

        ImageView imageView = window.findViewById(R.id.image);
        // 0 means no image was set, so the image view is left untouched.
        if (mImage != 0) {
            if ("png".equals(mImageType)) {
                GlideUtil.loadImageView(mContext, mImage, imageView);
            } else if ("gif".equals(mImageType)) {
                GlideUtil.loadImageViewGif(mContext, mImage, imageView);
            }
        }
        Button retry = window.findViewById(R.id.next_btn);
        if (!TextUtils.isEmpty(mRetryTxt)) {
            retry.setText(mRetryTxt);
        }
        retry.setOnClickListener(mRetry);
        // The AP button is made visible only here, and only with the handler held in mAP at this
        // moment.
        if (openAP) {
            Button ap = window.findViewById(R.id.ap_btn);
            if (PrefUtil.getInstance(mContext).getIsWifiUpdate(false)) {
                ap.setText(R.string.wifi_update_fialed_for_outdoor);
            } else {
                ap.setText(R.string.wifi_add_fialed_for_outdoor);
            }
            ap.setVisibility(View.VISIBLE);
            ap.setOnClickListener(mAP);
        }

        ImageView close = window.findViewById(R.id.close);
        close.setOnClickListener(mCloseListener);
    }

    /**
     * Returns false before the first show, because mDialog is still null.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Does nothing if show has not run or the dialog has already been dismissed.
     */
    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }
}
