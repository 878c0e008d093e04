// Stand-in for MPAndroidChart's Legend (not served here), written from this app's calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (not served here): under the chart, a small mark in each
 * data set's colour (of the chosen form) followed by the set's label.
 */
public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE,
        EMPTY,
        DEFAULT,
        SQUARE,
        CIRCLE,
        LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
