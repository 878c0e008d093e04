/*
 * Plain data holder pairing a WeimobDataModel payload with a WeimobCodeModel, exposed as public
 * fields and through getters and setters.
 */
package com.calvonex.sens8CN.http.model;

public class WeimobModel {

    public WeimobDataModel data;
    public WeimobCodeModel code;


    public WeimobDataModel getData() {
        return data;
    }

    public void setData(WeimobDataModel data) {
        this.data = data;
    }

    public WeimobCodeModel getCode() {
        return code;
    }

    public void setCode(WeimobCodeModel code) {
        this.code = code;
    }
}
