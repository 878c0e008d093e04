/*
 * A one-button message dialog. refreshConfig shows the button row and the right button, and gives
 * the left button a fixed color and a dismissing listener. setOnlyBtnTxt then swaps to the left
 * button alone, and the title and content setters choose which text shows.
 */
package com.calvonex.sens8CN.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class SingleBtnDialog extends CustomBaseDialog {

    public SingleBtnDialog(Context context) {
        super(context);
    }

    @Override
    void refreshConfig() {
        getBtnLayout().setVisibility(View.VISIBLE);
        getBtnLayoutRightBtn().setVisibility(View.VISIBLE);
        setDialogLeftBtnTxtColor(Color.parseColor("#489BFF"));
        // Goes through dismissDialog rather than the base default, so the soft keyboard is hidden
        // as well.
        setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void setDialogTitleOnle(int strId){
        // setDialogTitle runs after this and hides the title again when strId is 0 or msg is
        // empty, so both texts can end up hidden.
        getDialogTitleTxt().setVisibility(View.VISIBLE);
        getDialogContentTxt().setVisibility(View.GONE);
        setDialogTitle(strId);
    }

    public void setDialogTitleOnle(String msg){
        getDialogTitleTxt().setVisibility(View.VISIBLE);
        getDialogContentTxt().setVisibility(View.GONE);
        setDialogTitle(msg);
    }

    public void setDialogContentOnly(int strId){
        getDialogTitleTxt().setVisibility(View.GONE);
        getDialogContentTxt().setVisibility(View.VISIBLE);
        setDialogContent(strId);
    }

    public void setDialogContentOnly(String msg){
        getDialogTitleTxt().setVisibility(View.GONE);
        getDialogContentTxt().setVisibility(View.VISIBLE);
        setDialogContent(msg);
    }

    /**
     * Each part is shown or hidden on its own; for example ("Title", "") shows only the title.
     */
    public void setDialogInfo(String title ,String content){
        setDialogTitle(title);
        setDialogContent(content);
    }


    public void setOnlyBtnTxt(int strId){
        // Hides the right button that refreshConfig showed, so only the left, dismissing button
        // remains.
        getBtnLayoutRightBtn().setVisibility(View.GONE);
        getBtnLayoutLeftBtn().setVisibility(View.VISIBLE);
        setDialogLeftBtnStrId(strId);
    }

    public void setOnlyBtnTxt(String msg){
        getBtnLayoutRightBtn().setVisibility(View.GONE);
        getBtnLayoutLeftBtn().setVisibility(View.VISIBLE);
        setDialogLeftBtnStr(msg);
    }


}
