/*
 * Serializable holder for one DeviceModel list; the setter keeps the caller's reference and the
 * getter returns null until it is set.
 */
package com.calvonex.sens8CN.model;

import com.calvonex.sens8CN.http.model.DeviceModel;

import java.io.Serializable;
import java.util.List;

public class RxBeanListDevice implements Serializable {

    private List<DeviceModel> mModelList;

    public List<DeviceModel> getModelList() {
        return mModelList;
    }

    public void setModelList(List<DeviceModel> modelList) {
        mModelList = modelList;
    }
}
