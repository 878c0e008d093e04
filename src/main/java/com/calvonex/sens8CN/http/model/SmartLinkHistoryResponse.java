/*
 * Holds a single string, oneDayData, which getValues and setValues read and write under a
 * different name.
 */
package com.calvonex.sens8CN.http.model;

public class SmartLinkHistoryResponse {

    String oneDayData;

    public String getValues() {
        return oneDayData;
    }

    public void setValues(String oneDayData) {
        this.oneDayData = oneDayData;
    }
}
