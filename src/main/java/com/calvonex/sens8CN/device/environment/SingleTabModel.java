/*
 * Pairs a tab's label with whether it is selected; the label is fixed at construction, while
 * setSelect can flip the flag.
 */
package com.calvonex.sens8CN.device.environment;

/**
 * One tab of the environment screen.
 */
public class SingleTabModel {
    private String tabName;
    private boolean select;

    public SingleTabModel(String tabName, boolean select) {
        this.tabName = tabName;
        this.select = select;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
