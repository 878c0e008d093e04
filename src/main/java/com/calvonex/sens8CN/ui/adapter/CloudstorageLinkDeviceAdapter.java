/*
 * Lists devices to pick for a cloud-storage link, each showing its name and a status icon or
 * spinner chosen by the entity's state code. The adapter holds the caller's list itself, not a
 * copy, so state changes made on tap are visible to the caller. When the target is not Dropbox, a
 * device whose firmware lacks Google support gets the other name color and a help icon, and
 * binding forces its state to 5. A tap toggles state between 0 and 1, reports the position to
 * DeviceClick and redraws; a state-5 row only reports.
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
import com.calvonex.sens8CN.entity.LinkDeviceEntity;

import java.util.ArrayList;

public class CloudstorageLinkDeviceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * True for Dropbox. False turns on the Google firmware checks that pick the name color and
     * apply the state-5 override.
     */
    private Boolean isDropBox;
    private DeviceClick deviceClick;

    private ArrayList<LinkDeviceEntity> deviceEntities;

    public CloudstorageLinkDeviceAdapter(Context context, ArrayList<LinkDeviceEntity> entities, DeviceClick deviceClick , boolean isDropBox){
        mContext = context;
        deviceEntities = entities;
        this.deviceClick = deviceClick;
        this.isDropBox = isDropBox;
    }

    @Override
    public int getCount() {
        return deviceEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position , View convertView, ViewGroup parent) {
        final LinkDeviceEntity entity = deviceEntities.get(position);

        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_device_storage_link_device,null);
            viewHolder.deviceNameUpload = (TextView) view.findViewById(R.id.device_name_upload);
            viewHolder.deviceBar = (ProgressBar) view.findViewById(R.id.device_progress);
            viewHolder.deviceIcon = (ImageView) view.findViewById(R.id.device_status_icon);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Non-Dropbox rows pick their name color from Google firmware support.
        if (!isDropBox) {
            if (entity.isFwSupportedGoogle()) {
                viewHolder.deviceNameUpload.setTextColor(mContext.getResources().getColor(R.color.link_status_device_name));
            } else {
                viewHolder.deviceNameUpload.setTextColor(mContext.getResources().getColor(R.color.link_status_device_email));
            }
        }

        viewHolder.deviceNameUpload.setText(entity.getDeviceName());

        // Visibility is reset on every bind because a recycled row may still show the spinner from
        // a loading state.
        viewHolder.deviceBar.setVisibility(View.GONE);
        viewHolder.deviceIcon.setVisibility(View.VISIBLE);

        // 0: unselected, 1: selected, 2: loading, 4: error
        switch (entity.getState()) {
            case 0:
                viewHolder.deviceIcon.setImageResource(R.mipmap.icon_device_unelected);

                break;
            case 1:
                viewHolder.deviceIcon.setImageResource(R.mipmap.icon_device_selected);

                break;
            case 2:
                viewHolder.deviceIcon.setVisibility(View.GONE);
                viewHolder.deviceBar.setVisibility(View.VISIBLE);

                break;
            case 4:
                viewHolder.deviceIcon.setImageResource(R.mipmap.icon_device_error);

                break;
        }

        // Runs after the switch, so the help icon replaces whatever the state chose. Writing 5
        // into the entity also changes how its taps are handled.
        if (!isDropBox){
            if (!entity.isFwSupportedGoogle()){
                // 5: firmware does not support Google Drive
                entity.setState(5);
                viewHolder.deviceIcon.setImageResource(R.mipmap.ic_help);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A state-5 row skips the toggle and the redraw and only reports its position.
                if (entity.getState() == 5) {
                    deviceClick.onDeviceClick(position);
                    return;
                }

                if (deviceClick != null) {
                    // Only 0 and 1 flip; a loading (2) or error (4) row is reported unchanged.
                    if (entity.getState() == 1) {
                        entity.setState(0);
                    }
                    else if (entity.getState() == 0) {
                        entity.setState(1);
                    }
                    deviceClick.onDeviceClick(position);

                    // Redraws so the new state's icon shows.
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView deviceNameUpload;
        ProgressBar deviceBar;
        ImageView deviceIcon;
    }

    public interface DeviceClick {
        void onDeviceClick(int position);
    }
}
