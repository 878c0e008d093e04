/*
 * A text-entry dialog: refreshConfig shows both buttons, the centre image and the edit field. The
 * title stays hidden until a non-empty title is set, and callers read the trimmed input with
 * getEditContent.
 */
package com.calvonex.sens8CN.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;

public class EditDialog extends CustomBaseDialog {

    public EditDialog(Context context) {
        super(context);
    }


    @Override
    void refreshConfig() {
        getBtnLayout().setVisibility(View.VISIBLE);
        getBtnLayoutLeftBtn().setVisibility(View.VISIBLE);
        getBtnLayoutRightBtn().setVisibility(View.VISIBLE);
        getBtnLayoutCenterImg().setVisibility(View.VISIBLE);
        getEditText().setVisibility(View.VISIBLE);
    }

   public void setDialogTitle( String content){
        super.setDialogTitle(content);
    }

    public void setLeftBtnTitle(String content){
        super.setDialogLeftBtnStr(content);
    }

    public void setRightBtnTitle(String content){
        super.setDialogRightBtnStr(content);
    }

    /**
     * Replaces the default listener that dismissed on click, so this listener must close the
     * dialog itself.
     */
    public void setRightClickListener(View.OnClickListener onClickListener){
        setRightBtnClickListener(onClickListener);
    }

    public void setEdtLengthLimit(int limit){
        // Replaces any existing filters with one length cap; with limit 10, typing stops at the
        // tenth character.
        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    public void setEdtHint(String  hint){
        getEditText().setHint(hint);
    }

    public String getEditContent(){
        // Trims surrounding whitespace, so "  abc " returns "abc" and blank input returns an empty
        // string.
        return getEditText().getText().toString().trim();
    }

    public void cleanContent(){
        getEditText().setText("");
    }


}
