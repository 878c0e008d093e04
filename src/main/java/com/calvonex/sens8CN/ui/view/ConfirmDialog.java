/*
 * Builds and shows a custom confirm dialog from settings that the chained setters collect; nothing
 * is drawn until a show method runs. showTwoButton creates a new AlertDialog, shows it, swaps in
 * its own layout, and fills the title, content, icon and two buttons from the stored fields.
 * showOneButton and showSpinnable first call showTwoButton. They then hide the second button and
 * its divider, or reveal a spinner. setOnDismissListener, isShowing and dismiss act on the dialog
 * made by the last show call, so setOnDismissListener only works after a show method has run.
 */
package com.calvonex.sens8CN.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class ConfirmDialog
{
    private static final String TAG = "ConfirmDialog ";
    private Context mContext;
    private AlertDialog mDialog;

    DialogInterface.OnDismissListener dismissListener;

    /**
     * The listener goes straight to the current dialog. Before any show call mDialog is null, so
     * this call throws a NullPointerException.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDialog.setOnDismissListener(dismissListener);
    }

    private String mTitle;
    private String mContent;
    /**
     * Styled content. When it is non-null, showTwoButton uses it in place of the plain content
     * string.
     */
    private SpannableStringBuilder mContentBuilder;
    /**
     * Drawable resource id for the title icon; 0 means no icon is set and the layout's default
     * stays.
     */
    private int mIconTitle;
    private String mOK;
    private String mOK2;

    /**
     * Color int for the first button's text; 0 is treated as not set, and the layout's own color
     * stays.
     */
    private int okColor;
    /**
     * The default action only dismisses. A listener passed to setOKListener replaces it, so a
     * custom listener must dismiss the dialog itself if it should close.
     */
    private View.OnClickListener mOKListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            mDialog.dismiss();
        }
    };

    private View.OnClickListener mOK2Listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            mDialog.dismiss();
        }
    };

    public ConfirmDialog(Context context)
    {
        mContext = context;
    }

    public ConfirmDialog setTitle(int id)
    {
        mTitle = mContext.getString(id);
        return this;
    }

    public ConfirmDialog setContent(int id)
    {
        mContent = mContext.getString(id);
        return this;
    }

    public ConfirmDialog setContent(SpannableStringBuilder contentBuilder)
    {
        mContentBuilder = contentBuilder;
        return this;
    }

    public ConfirmDialog setContent(String content)
    {
        mContent = content;
        return this;
    }

    public ConfirmDialog setIcon(int id)
    {
        mIconTitle = id;
        return this;
    }

    public ConfirmDialog setOKText(int id)
    {
        mOK = mContext.getString(id);
        return this;
    }

    /**
     * A null argument keeps the current listener rather than clearing it.
     */
    public ConfirmDialog setOKListener(View.OnClickListener okListener)
    {
        if (okListener != null)
        {
            mOKListener = okListener;
        }
        return this;
    }

    public ConfirmDialog setOK2Text(int id)
    {
        mOK2 = mContext.getString(id);
        return this;
    }

    public ConfirmDialog setOKColor(int okColor){
        this.okColor=okColor;
        return this;
    }

    public ConfirmDialog setOK2Listener(View.OnClickListener ok2Listener)
    {
        if (ok2Listener != null)
        {
            mOK2Listener = ok2Listener;
        }
        return this;
    }

    public boolean isShowing()
    {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss()
    {
        if (isShowing())
        {
            mDialog.dismiss();
        }
    }

    /**
     * Each call makes a new AlertDialog and overwrites mDialog. show() comes before setContentView
     * because AlertDialog installs its own content when it is first shown, which would replace a
     * layout set earlier.
     */
    public void showTwoButton(boolean cancelOutside)
    {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(cancelOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);

        TextView tvTitle = (TextView) window.findViewById(R.id.title);
        // A null or empty title hides the title view, so it takes no space.
        if (!TextUtils.isEmpty(mTitle))
        {
            tvTitle.setText(mTitle);
        }
        else
        {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) window.findViewById(R.id.content);
        if (!TextUtils.isEmpty(mContent))
        {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(mContent);
        }
        else
        {
            tvContent.setVisibility(View.GONE);
        }

        // The builder is set after the plain text, so it wins when both are given. A builder
        // also makes the content view visible.
        if (mContentBuilder != null)
        {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(mContentBuilder);
        }

        // The icon is applied as a background. With 0 the layout's icon view is left as it is.
        ImageView ivIcon = (ImageView) window.findViewById(R.id.title_icon);
        if (mIconTitle != 0)
        {
            ivIcon.setBackgroundResource(mIconTitle);
        }

        TextView okTV = (TextView) window.findViewById(R.id.ok);
        // Without text, the button keeps the label from the layout.
        if (!TextUtils.isEmpty(mOK))
        {
            okTV.setText(mOK);
        }
        if(okColor != 0){
            okTV.setTextColor(okColor);
        }
        okTV.setOnClickListener(mOKListener);

        TextView ok2TV = (TextView) window.findViewById(R.id.ok2);
        if (!TextUtils.isEmpty(mOK2))
        {
            ok2TV.setText(mOK2);
        }
        ok2TV.setOnClickListener(mOK2Listener);
    }

    /**
     * Shows the full two-button dialog, then hides the second button and its divider. The second
     * listener stays attached but cannot be reached.
     */
    public void showOneButton(boolean cancelOutside)
    {
        showTwoButton(cancelOutside);
        Window window = mDialog.getWindow();
        View twoBtnDivider = window.findViewById(R.id.divider_two_btn);
        twoBtnDivider.setVisibility(View.GONE);
        TextView ok2TV = (TextView) window.findViewById(R.id.ok2);
        ok2TV.setVisibility(View.GONE);
    }

    /**
     * dataSet fills the spinner. The wrapper forwards selections only when a callback is given, so
     * null is allowed.
     */
    public void showSpinnable(boolean cancelOutside, List<String> dataSet, final OnSpinnerItemSelectedListener onSpinnerItemSelectedListener)
    {
        showTwoButton(cancelOutside);
        Window window = mDialog.getWindow();
        // The spinner area is made visible only here, on top of the normal two-button layout.
        ConstraintLayout spinnerLayout = (ConstraintLayout)window.findViewById(R.id.spinner_layout);
        spinnerLayout.setVisibility(View.VISIBLE);
        NiceSpinner spinner = (NiceSpinner)window.findViewById(R.id.spinner);
        spinner.attachDataSource(dataSet);
        spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener()
        {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id)
            {
                if (onSpinnerItemSelectedListener != null){
                    onSpinnerItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }
}
