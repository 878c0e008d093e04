/*
 * Serializable holder for one list of DeviceUpdateListBean objects, kept by reference and not
 * copied.
 */
package com.calvonex.sens8CN.model;

import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;

import java.io.Serializable;
import java.util.List;

public class RxUpdateListBean implements Serializable {

    /**
     * Null until setDeviceUpdateListBeanList is called; the getter hands back the same list
     * instance the setter received, so changes made through either side show in both.
     */
    private List<DeviceUpdateListBean> mDeviceUpdateListBeanList;

    public List<DeviceUpdateListBean> getDeviceUpdateListBeanList() {
        return mDeviceUpdateListBeanList;
    }

    public void setDeviceUpdateListBeanList(List<DeviceUpdateListBean> deviceUpdateListBeanList) {
        mDeviceUpdateListBeanList = deviceUpdateListBeanList;
    }
}
