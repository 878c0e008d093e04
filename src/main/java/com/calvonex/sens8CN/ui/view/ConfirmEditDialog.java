/*
 * Shows a confirm dialog whose body is an editable text field, with a settable character limit.
 * Chained setters store the title, initial text, icon and button labels and listeners.
 * showTwoButton then builds a new AlertDialog, shows it, lets it raise the soft keyboard, and
 * fills a custom layout. contentEdit is assigned only inside showTwoButton, so GetEditText,
 * setEditText and setHintText must come after a show call. setEditSize takes effect only on the
 * next show.
 */
package com.calvonex.sens8CN.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class ConfirmEditDialog
{
    private static final String TAG = "ConfirmDialog ";
    private Context mContext;
    private AlertDialog mDialog;

    private String mTitle;
    private String mContent;
    private int mIconTitle;
    private String mOK;
    private String mOK2;
    private EditText contentEdit;
    /**
     * Maximum number of characters in the field. It is applied as a length filter when a show
     * method runs, so changing it later does not affect a field already shown.
     */
    private int editSize=32;

    /**
     * The default action only dismisses. A replacement listener from setOKListener must dismiss
     * the dialog itself if it should close.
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

    public ConfirmEditDialog(Context context)
    {
        mContext = context;
    }

    public int getEditSize() {
        return editSize;
    }

    public void setEditSize(int editSize) {
        this.editSize = editSize;
    }

    public ConfirmEditDialog setTitle(int id)
    {
        mTitle = mContext.getString(id);
        return this;
    }

    public ConfirmEditDialog setContent(int id)
    {
        mContent = mContext.getString(id);
        return this;
    }


    public ConfirmEditDialog setContent(String content)
    {
        mContent = content;
        return this;
    }

    public ConfirmEditDialog setIcon(int id)
    {
        mIconTitle = id;
        return this;
    }

    public ConfirmEditDialog setOKText(int id)
    {
        mOK = mContext.getString(id);
        return this;
    }

    /**
     * A null argument keeps the current listener.
     */
    public ConfirmEditDialog setOKListener(View.OnClickListener okListener)
    {
        if (okListener != null)
        {
            mOKListener = okListener;
        }
        return this;
    }

    public ConfirmEditDialog setOK2Text(int id)
    {
        mOK2 = mContext.getString(id);
        return this;
    }

    public ConfirmEditDialog setOK2Listener(View.OnClickListener ok2Listener)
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

    public void showTwoButton(boolean cancelOutside)
    {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(cancelOutside);
        // show() runs before the window content is replaced, because AlertDialog sets up its own
        // content on first show.
        mDialog.show();
        //The key code to cancel can-not-editable state
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_edit_confirm);

        TextView tvTitle = (TextView) window.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle))
        {
            tvTitle.setText(mTitle);
        }
        else
        {
            tvTitle.setVisibility(View.GONE);
        }

        contentEdit = (EditText) window.findViewById(R.id.content_edit);
        // setFilters replaces any filters from the layout. Filters also apply to setText, so with
        // editSize 32 a 40-character initial content shows only its first 32 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(editSize)};
        contentEdit.setFilters(filters);
        contentEdit.setFocusable(true);
        if (!TextUtils.isEmpty(mContent))
        {
            contentEdit.setText(mContent);
            //把光标移动到最后
            contentEdit.setSelection(contentEdit.getText().length());
        }

        ImageView ivIcon = (ImageView) window.findViewById(R.id.title_icon);
        if (mIconTitle != 0)
        {
            ivIcon.setBackgroundResource(mIconTitle);
        }

        TextView okTV = (TextView) window.findViewById(R.id.ok);
        if (!TextUtils.isEmpty(mOK))
        {
            okTV.setText(mOK);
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
     * Shows the full two-button dialog, then hides the second button and its divider.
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
     * Leading and trailing whitespace is trimmed, so "  ab " returns "ab".
     */
    public String GetEditText(){
        return this.contentEdit.getText().toString().trim();
    }

    /**
     * Places the cursor at the end of the text that the field keeps.
     */
    public void setEditText(String text){
        this.contentEdit.setText(text);
        this.contentEdit.setSelection(this.contentEdit.getText().length());
    }

    /**
     * Loads the hint from a string resource. It needs contentEdit, which a show call sets.
     */
    public void setHintText(int id){
        this.contentEdit.setHint(mContext.getString(id));
    }

    /**
     * Returns the focused view in the dialog's window, or null when nothing there has focus. It
     * needs a prior show call.
     */
    public View GetCurrentFocus(){
        return this.mDialog.getCurrentFocus();
    }
}
