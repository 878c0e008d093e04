/*
 * Wraps one AlertDialog built from an inflated layout holding a title image, title text, content
 * text, a button row with a centre image and two buttons, and an edit field. The constructor finds
 * these views, hides them all, then calls refreshConfig so each subclass turns on the parts it
 * uses. The protected setters then fill in text and show or hide single parts, and showDialog and
 * dismissDialog open and close that same dialog.
 */
package com.calvonex.sens8CN.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public abstract class CustomBaseDialog {

    /**
     * Created once in the constructor, so every later show, dismiss and cancel setting acts on
     * this same instance.
     */
    private AlertDialog dialog;
    /**
     * Starts true and is applied to the dialog in the constructor; setDialogCanCancel keeps this
     * copy and the dialog in step.
     */
    private boolean dialogCanCancel = true;
    private InputMethodManager mInputMethodManager;
    private Context mContext;
    private ImageView dialogTitleImg;
    private TextView dialogTitleTxt;
    private TextView dialogContentTxt;
    private ConstraintLayout btnLayout;
    private ImageView btnLayoutCenterImg;
    private TextView btnLayoutLeftBtn;
    private TextView btnLayoutRightBtn;
    private EditText editText;

    public CustomBaseDialog(Context context) {
        this.mContext = context;
        // Kept for dismissDialog, which uses it to hide the soft keyboard before closing.
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        dialog.setCancelable(dialogCanCancel);
        dialogTitleImg = view.findViewById(R.id.dialog_title_img);
        dialogTitleTxt = view.findViewById(R.id.dialog_title_txt);
        dialogContentTxt = view.findViewById(R.id.dialog_content_txt);
        btnLayout = view.findViewById(R.id.dialog_btn_layout);
        btnLayoutCenterImg = view.findViewById(R.id.btn_layout_center_img);
        btnLayoutLeftBtn = view.findViewById(R.id.dialog_left_btn);
        btnLayoutRightBtn = view.findViewById(R.id.dialog_right_btn);

        // Both buttons dismiss by default. setLeftBtnClickListener and setRightBtnClickListener
        // replace these listeners, so a caller's listener must close the dialog itself if it
        // should close.
        btnLayoutLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnLayoutRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        editText= view.findViewById(R.id.dialog_edt);
        // Every part starts hidden so each subclass shows only what it needs in refreshConfig.
        // This must come before the refreshConfig call, or it would overwrite the visibility that
        // call sets.
        dialogTitleImg.setVisibility(View.GONE);
        dialogTitleTxt.setVisibility(View.GONE);
        dialogContentTxt.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
        btnLayoutCenterImg.setVisibility(View.GONE);
        btnLayoutLeftBtn.setVisibility(View.GONE);
        btnLayoutRightBtn.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        // Runs inside this constructor, before a subclass's own field initializers and constructor
        // body, so an implementation must not rely on subclass fields.
        refreshConfig();
    }

    /**
     * Package-private, so only subclasses in this package can implement it. It is called once per
     * instance, at the end of construction.
     */
    abstract void refreshConfig();

    public ImageView getDialogTitleImg() {
        return dialogTitleImg;
    }

    public TextView getDialogTitleTxt() {
        return dialogTitleTxt;
    }

    public TextView getDialogContentTxt() {
        return dialogContentTxt;
    }

    public ConstraintLayout getBtnLayout() {
        return btnLayout;
    }

    public ImageView getBtnLayoutCenterImg() {
        return btnLayoutCenterImg;
    }

    public TextView getBtnLayoutLeftBtn() {
        return btnLayoutLeftBtn;
    }

    public TextView getBtnLayoutRightBtn() {
        return btnLayoutRightBtn;
    }


    public EditText getEditText() {
        return editText;
    }

    /**
     * Null or empty text hides the title instead of showing a blank line; for example "" leaves it
     * GONE and "Saved" shows it.
     */
    protected void setDialogTitle(String title){
        if (!TextUtils.isEmpty(title)){
            dialogTitleTxt.setText(title);
            dialogTitleTxt.setVisibility(View.VISIBLE);
        }else{
            dialogTitleTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Zero counts as no resource and hides the title, since Android never assigns 0 as a resource
     * id.
     */
    protected void setDialogTitle(int strId){
        if (strId != 0){
            dialogTitleTxt.setText(strId);
            dialogTitleTxt.setVisibility(View.VISIBLE);
        }else{
            dialogTitleTxt.setVisibility(View.GONE);
        }
    }

    protected void setDialogTitle(SpannableStringBuilder spannableStringBuilder){
        if (spannableStringBuilder != null){
            dialogTitleTxt.setText(spannableStringBuilder);
            dialogTitleTxt.setVisibility(View.VISIBLE);
        }else{
            dialogTitleTxt.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same show-or-hide rule as the title setters, applied to the content text.
     */
    protected void setDialogContent(String content){
        if (!TextUtils.isEmpty(content)){
            dialogContentTxt.setText(content);
            dialogContentTxt.setVisibility(View.VISIBLE);
        }else{
            dialogContentTxt.setVisibility(View.GONE);
        }
    }

    protected void setDialogContent(int strId){
        if (strId != 0){
            dialogContentTxt.setText(strId);
            dialogContentTxt.setVisibility(View.VISIBLE);
        }else{
            dialogContentTxt.setVisibility(View.GONE);
        }
    }

    protected void setDialogContent(SpannableStringBuilder spannableStringBuilder){
        if (spannableStringBuilder != null){
            dialogContentTxt.setText(spannableStringBuilder);
            dialogContentTxt.setVisibility(View.VISIBLE);
        }else{
            dialogContentTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the image as the view's background rather than its source; 0 hides the view.
     */
    protected void setDialogTitleImgRes(int resId){
        if (resId != 0){
            dialogTitleImg.setBackgroundResource(resId);
            dialogTitleImg.setVisibility(View.VISIBLE);
        }else{
            dialogTitleImg.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the flag to the dialog at once; false stops the back key from cancelling it.
     */
    public void setDialogCanCancel(boolean dialogCanCancel) {
        this.dialogCanCancel = dialogCanCancel;
        dialog.setCancelable(dialogCanCancel);
    }


    /**
     * The button text setters change only text and leave button visibility to refreshConfig and
     * subclasses.
     */
    protected void setDialogLeftBtnStr(String str){
        btnLayoutLeftBtn.setText(str);
    }

    protected void setDialogLeftBtnStrId(int strId){
        btnLayoutLeftBtn.setText(strId);
    }

    protected void setDialogLeftBtnStrBySpannable(SpannableStringBuilder spannableStringBuilder){
        btnLayoutLeftBtn.setText(spannableStringBuilder);
    }

    protected void setDialogLeftBtnTxtColor(int color){
        btnLayoutLeftBtn.setTextColor(color);
    }

    public void setLeftBtnClickListener(View.OnClickListener onClickListener){
        btnLayoutLeftBtn.setOnClickListener(onClickListener);
    }

    protected void setDialogRightBtnTxtColor(int color){
        btnLayoutRightBtn.setTextColor(color);
    }

    protected void setDialogRightBtnStr(String str){
        btnLayoutRightBtn.setText(str);
    }

    /**
     * Resolves the id through the stored context first, while the left-button variant passes the
     * id straight to setText.
     */
    protected void setDialogRightBtnStrId(int strId){
        setDialogRightBtnStr(mContext.getString(strId));
    }

    protected void setDialogRightBtnStrBySpannable(SpannableStringBuilder spannableStringBuilder){
        btnLayoutRightBtn.setText(spannableStringBuilder);
    }

    public void setRightBtnClickListener(View.OnClickListener onClickListener){
        btnLayoutRightBtn.setOnClickListener(onClickListener);
    }

    protected void setEditStr(String str){
        editText.setText(str);
    }

    protected void setEditHintStr(String str){
        editText.setHint(str);
    }

    protected void setEditStrById(int strId){
        editText.setText(strId);
    }

    protected void setEditHintStrById(String str){
        editText.setHint(str);
    }

    public void showDialog(){
        dialog.show();
    }

    public void dismissDialog(){
        // Hides the soft keyboard from the focused view before dismissing. The checks skip the
        // input manager when nothing in the dialog holds focus or the focused view has no window
        // token.
        if (dialog.getCurrentFocus() != null && dialog.getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 2);
        }
        dialog.dismiss();
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

}
