/*
 * A two-button dialog that turns on the button row, both buttons and the centre image, then
 * re-exposes the base setters. The setter overrides only call super; most widen protected access
 * to public, which Java allows, so code outside this package can set title, content, image, cancel
 * flag, and button text and color.
 */
package com.calvonex.sens8CN.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

public class TwoBtnDialog extends CustomBaseDialog {

    public TwoBtnDialog(Context context) {
        super(context);
    }

    @Override
    void refreshConfig() {
        getBtnLayout().setVisibility(View.VISIBLE);
        // The edit field stays hidden as the base constructor left it, unlike in EditDialog.
        getBtnLayoutLeftBtn().setVisibility(View.VISIBLE);
        getBtnLayoutRightBtn().setVisibility(View.VISIBLE);
        getBtnLayoutCenterImg().setVisibility(View.VISIBLE);
    }

    /**
     * Left protected, unlike the other overrides, so only this package and subclasses can set a
     * String title.
     */
    @Override
    protected void setDialogTitle(String str) {
        super.setDialogTitle(str);
    }

    @Override
    public void setDialogTitle(int strId) {
        super.setDialogTitle(strId);
    }

    @Override
    public void setDialogTitle(SpannableStringBuilder spannableStringBuilder) {
        super.setDialogTitle(spannableStringBuilder);
    }

    @Override
    public void setDialogContent(String content) {
        super.setDialogContent(content);
    }

    @Override
    public void setDialogContent(int strId) {
        super.setDialogContent(strId);
    }

    @Override
    public void setDialogContent(SpannableStringBuilder spannableStringBuilder) {
        super.setDialogContent(spannableStringBuilder);
    }

    /**
     * Passing 0 hides the title image; the image is drawn as the view's background.
     */
    @Override
    public void setDialogTitleImgRes(int resId) {
        super.setDialogTitleImgRes(resId);
    }

    @Override
    public void setDialogCanCancel(boolean dialogCanCancel) {
        super.setDialogCanCancel(dialogCanCancel);
    }

    /**
     * Button setters change text only; clicks still dismiss until setLeftBtnClickListener or
     * setRightBtnClickListener replaces the default listener.
     */
    @Override
    public void setDialogLeftBtnStr(String str) {
        super.setDialogLeftBtnStr(str);
    }

    @Override
    public void setDialogLeftBtnStrId(int strId) {
        super.setDialogLeftBtnStrId(strId);
    }

    @Override
    public void setDialogLeftBtnStrBySpannable(SpannableStringBuilder spannableStringBuilder) {
        super.setDialogLeftBtnStrBySpannable(spannableStringBuilder);
    }

    @Override
    public void setDialogLeftBtnTxtColor(int color) {
        super.setDialogLeftBtnTxtColor(color);
    }

    @Override
    public void setDialogRightBtnTxtColor(int color) {
        super.setDialogRightBtnTxtColor(color);
    }

    @Override
    public void setDialogRightBtnStr(String str) {
        super.setDialogRightBtnStr(str);
    }

    @Override
    public void setDialogRightBtnStrId(int strId) {
        super.setDialogRightBtnStrId(strId);
    }

    @Override
    public void setDialogRightBtnStrBySpannable(SpannableStringBuilder spannableStringBuilder) {
        super.setDialogRightBtnStrBySpannable(spannableStringBuilder);
    }
}
