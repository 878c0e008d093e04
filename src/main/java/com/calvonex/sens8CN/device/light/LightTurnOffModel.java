/*
 * Pairs a delay's label with its selected flag; LightTurnoffAdapter reads both on every draw, and
 * only the flag can change after construction.
 */
package com.calvonex.sens8CN.device.light;

/**
 * One choice of how long the light stays on.
 */
public class LightTurnOffModel {
    private String name;
    private boolean select;

    public LightTurnOffModel(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
