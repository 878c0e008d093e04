package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.logic.ManagerProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device admin lists: with isMine the devices that the user owns, else the ones shared with
 * the user, each once over all homes (from the device manager's cache). A row shows the name and
 * firmware, and on owned devices a mark when firmware/checkupgrades says a newer firmware exists.
 */
public class DeviceShareAdapter extends BaseAdapter {
    private final Context context;
    private final boolean isMine;
    private final List<DeviceModel> deviceModels = new ArrayList<>();
    /** Ids of the devices with a firmware update. */
    private final Set<Long> updateDeviceIds = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DeviceShareAdapter(Context context, boolean isMine) {
        this.context = context;
        this.isMine = isMine;
        loadDevices();
    }

    private void loadDevices() {
        deviceModels.clear();
        for (DeviceModel deviceModel : ManagerProvider.providerDeviceManager().getDeviceModelsInAll()) {
            // A device in more than one home comes once; models are equal by serial number.
            if ((deviceModel.getIsOwner() == 1) == isMine && !deviceModels.contains(deviceModel)) {
                deviceModels.add(deviceModel);
            }
        }
    }

    /**
     * Reloads the devices after the homes changed.
     */
    public void refreshHomesUpdate() {
        loadDevices();
        notifyDataSetChanged();
    }

    /**
     * Takes the firmware check's answer; it may come on any thread, and the rows change on the
     * main thread.
     */
    public void refreshDeviceUpdate(final List<DeviceUpdateListBean> deviceInfos) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateDeviceIds.clear();
                if (deviceInfos != null) {
                    for (DeviceUpdateListBean bean : deviceInfos) {
                        if (bean.getNeedUpgrade() == 1) {
                            updateDeviceIds.add(bean.getDeviceId());
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return deviceModels.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_share, parent, false);
            holder = new ViewHolder();
            holder.nameTV = (TextView) convertView.findViewById(R.id.device_share_name);
            holder.firmwareTV = (TextView) convertView.findViewById(R.id.device_share_firmware);
            holder.updateTV = convertView.findViewById(R.id.device_share_update);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceModel deviceModel = deviceModels.get(position);
        holder.nameTV.setText(deviceModel.getDeviceName());
        String firmware = deviceModel.getFirmwareVersion();
        holder.firmwareTV.setText(TextUtils.isEmpty(firmware) ? ""
                : context.getString(R.string.device_share_firmware, firmware));
        holder.firmwareTV.setVisibility(TextUtils.isEmpty(firmware) ? View.GONE : View.VISIBLE);
        holder.updateTV.setVisibility(isMine && updateDeviceIds.contains(deviceModel.getId()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView nameTV;
        TextView firmwareTV;
        View updateTV;
    }
}
