package com.calvonex.sens8CN.family;

/**
 * One home picture to choose from: type is the picture's number.
 */
public class FamilyFaceModel {
    private int type;
    private boolean select;

    public FamilyFaceModel(int type, boolean select) {
        this.type = type;
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
