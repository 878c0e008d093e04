/*
 * Holds a function key together with an sn string. Both are set at construction and can be changed
 * through the setters, and neither value is checked.
 */
package com.calvonex.sens8CN.device.environment;

public class EnvironmentWebSocketModel {


    public EnvironmentWebSocketModel(String functionKey, String sn) {
        this.functionKey = functionKey;
        this.sn = sn;
    }

    private String functionKey;
    private String sn;

    public String getFunctionKey() {
        return functionKey;
    }

    public void setFunctionKey(String functionKey) {
        this.functionKey = functionKey;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
