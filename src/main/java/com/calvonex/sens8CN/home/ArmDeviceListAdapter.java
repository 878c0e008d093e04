/*
 * Supplies rows of ArmDeviceLayout for a list widget. The device list and the state list are set
 * separately. The device list decides the row count and order, and the state list is indexed into
 * deviceStateMap by device id. getView joins the two by looking up each device's serial number in
 * that map and picks a refresh path by device type. A row whose serial has no state entry is
 * returned without a refresh.
 */
package com.calvonex.sens8CN.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArmDeviceListAdapter extends BaseAdapter {
    private List<DeviceModel> armDeviceList = new ArrayList<>();
    private List<ThirdStateResponseModel> armDeviceStateList = new ArrayList<>();
    private Context context;
    /**
     * Keyed by getDeviceId of each state and rebuilt on every setArmDeviceStateList call. A later
     * state with the same id replaces an earlier one.
     */
    private Map<String, ThirdStateResponseModel> deviceStateMap = new HashMap<>();

    public ArmDeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself. As with any BaseAdapter, the list widget shows the change
     * only after notifyDataSetChanged.
     */
    public void setArmDeviceList(List<DeviceModel> armDeviceList) {
        this.armDeviceList = armDeviceList;
    }

    public void setArmDeviceStateList(List<ThirdStateResponseModel> armDeviceStateList) {
        this.armDeviceStateList = armDeviceStateList;
        if (this.deviceStateMap != null) {
            deviceStateMap.clear();
        }else {
            deviceStateMap = new HashMap<>();
        }
        // A null argument throws NullPointerException at this loop.
        for (ThirdStateResponseModel model : armDeviceStateList) {
            deviceStateMap.put(model.getDeviceId(), model);
        }
    }

    @Override
    public int getCount() {
        return this.armDeviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.armDeviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so the ids follow the current order of the list.
        return i;
    }

    /**
     * Scans the stored state list rather than the map. With duplicate ids the last match wins, and
     * null comes back when nothing matches.
     */
    public ThirdStateResponseModel getDeviceState(String sn) {
        ThirdStateResponseModel deviceState = null;
        for (ThirdStateResponseModel model : this.armDeviceStateList) {
            if (sn.equals(model.getDeviceId())) {
                deviceState = model;
            }
        }
        return deviceState;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cast below assumes every convertView passed in was created here as an
        // ArmDeviceLayout.
        if (view == null) {
            view = new ArmDeviceLayout(context);
        }
        DeviceModel deviceModel = this.armDeviceList.get(i);
        if (deviceStateMap != null && deviceStateMap.containsKey(deviceModel.getSerialNumber())) {
            ThirdStateResponseModel state = deviceStateMap.get(deviceModel.getSerialNumber());
            if (state != null) {
                // Types 3, 6 and 7 take the gas path, type 8 takes the lock path, and every other
                // type takes the smoke path.
                if (deviceModel.getDeviceType() == 3
                        || deviceModel.getDeviceType() == 6
                        || deviceModel.getDeviceType() == 7) {
                    ((ArmDeviceLayout) view).RefreshSmartLinkDevice(state, deviceModel.getDeviceType());
                } else if (deviceModel.getDeviceType() == 8) {
                    ((ArmDeviceLayout) view).RefreshLockDevice(state);
                } else {
                    ((ArmDeviceLayout) view).RefreshSmokeDevice(state, deviceModel.getDeviceType(), deviceModel.getDeviceName());
                }
            }
        }
        return view;
    }
}
