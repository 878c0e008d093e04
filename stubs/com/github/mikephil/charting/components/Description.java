// Stand-in for MPAndroidChart's Description (not served here), written from this app's calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (not served here): a line of text the chart writes in
 * its bottom right corner (none while the text is empty).
 */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
