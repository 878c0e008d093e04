/*
 * Abstract base for list items, holding the selection flag the controller toggles; subclasses
 * decide the label returned by getSelectName.
 */
package com.calvonex.sens8CN.ui.single_select;

public abstract class SingleSelectBaseModel {
    private String selectName;
    public void setSelectName(String SelectName) {
        this.selectName = SelectName;
    }

    private boolean isSelect;
    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public abstract String getSelectName();
}
