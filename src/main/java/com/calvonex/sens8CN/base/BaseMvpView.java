/*
 * Declares the view operations every screen offers its presenter: a progress dialog shown by
 * string resource id and dismissed, and toasts with optional highlighted text.
 */
package com.calvonex.sens8CN.base;

import android.text.SpannableStringBuilder;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface BaseMvpView extends MvpView {

    void showProgressDialog(int id,boolean cancelAble);
    void dissProgressDialog();
    void toastMessage(int content);
    void toastMessage(String content);
    void toastMessage(String content, String colorText);
    void toastMessageWithColor( SpannableStringBuilder spannableStringBuilder);
}
