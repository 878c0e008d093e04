/*
 * Pairs one IntervalsBean with a list index and an operation code from the five OPTION_ constants
 * (0 to 4). setStatu sets all three fields in one call.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

public class ScheduleSaveItem {
    public final static int OPTION_NORMAL = 0;
    public final static int OPTION_ADD = 1;
    public final static int OPTION_SWITCH = 2;
    public final static int OPTION_UPDATE = 3;
    public final static int OPTION_DEL = 4;


    private IntervalsBean model;
    private int index;
    /**
     * Starts as OPTION_NORMAL (0) until set.
     */
    private int option = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public IntervalsBean getModel() {
        return model;
    }

    public void setModel(IntervalsBean model) {
        this.model = model;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setStatu(int index, IntervalsBean model, int option) {
        this.index = index;
        this.model = model;
        this.option = option;
    }
}
