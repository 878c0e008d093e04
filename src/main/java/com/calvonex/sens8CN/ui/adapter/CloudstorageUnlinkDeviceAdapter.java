/*
 * Lists linked devices for unlinking, each with its name, linked account, a service icon, and a
 * selection icon or spinner. The adapter shares the caller's list, so toggled selections are
 * visible to the caller. Selection lives in selectState, separate from the link state the status
 * list reads. A tap flips it between 0 and 1, calls DeviceClick, then redraws. The callback
 * carries no position, so the selection must be read from the entities.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.entity.LinkDeviceStatusEntity;

import java.util.ArrayList;

public class CloudstorageUnlinkDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private DeviceClick deviceClick;
    private ArrayList<LinkDeviceStatusEntity> deviceEntities;

    public CloudstorageUnlinkDeviceAdapter(Context context , ArrayList<LinkDeviceStatusEntity> entities, DeviceClick deviceClick) {
        mContext = context;
        deviceEntities = entities;
        this.deviceClick = deviceClick;
    }

    @Override
    public int getCount() {
        return deviceEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        final LinkDeviceStatusEntity entity = deviceEntities.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_device_storage_unlink_device , null);
            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
            viewHolder.deviceBar = (ProgressBar) view.findViewById(R.id.device_progress);
            viewHolder.deviceIcon = (ImageView) view.findViewById(R.id.device_status_icon);
            viewHolder.deviceLinkedImg = (ImageView) view.findViewById(R.id.storage_linked_img);
            viewHolder.deviceLinkdedEmail = (TextView) view.findViewById(R.id.linked_email);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.deviceName.setText(entity.getDeviceName());
        // The account is set on every bind, whatever the state.
        viewHolder.deviceLinkdedEmail.setText(entity.getAccount());

        // Visibility is reset on every bind because a recycled row may still show the spinner from
        // a loading state.
        viewHolder.deviceBar.setVisibility(View.GONE);
        viewHolder.deviceIcon.setVisibility(View.VISIBLE);

        // 0: unselected, 1: selected, 2: loading, 4: error
        switch (entity.getSelectState()) {
            case 0:
                viewHolder.deviceIcon.setBackgroundResource(R.mipmap.icon_device_unelected);

                break;
            case 1:
                viewHolder.deviceIcon.setBackgroundResource(R.mipmap.icon_device_selected);

                break;
            case 2:
                viewHolder.deviceIcon.setVisibility(View.GONE);
                viewHolder.deviceBar.setVisibility(View.VISIBLE);

                break;
            case 4:
                viewHolder.deviceIcon.setBackgroundResource(R.mipmap.icon_device_error);

                break;
        }

        // 1: Dropbox, 2: Google Drive
        switch (entity.getType()) {
            case 1:
                viewHolder.deviceLinkedImg.setBackgroundResource(R.mipmap.icon_list_dropbox);

                break;
            case 2:
                viewHolder.deviceLinkedImg.setBackgroundResource(R.mipmap.icon_list_drive);

                break;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceClick != null) {
                    // Only 0 and 1 flip; a loading (2) or error (4) row still triggers the
                    // callback and the redraw.
                    if (entity.getSelectState() == 1) {
                        entity.setSelectState(0);
                    }
                    else if (entity.getSelectState() == 0) {
                        entity.setSelectState(1);
                    }
                    // Called after the state change, so the listener sees the new selection.
                    deviceClick.onDeviceClick();

                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView deviceName;
        ProgressBar deviceBar;
        ImageView deviceIcon;
        ImageView deviceLinkedImg;
        TextView deviceLinkdedEmail;
    }

    public interface DeviceClick {
        void onDeviceClick();
    }
}
