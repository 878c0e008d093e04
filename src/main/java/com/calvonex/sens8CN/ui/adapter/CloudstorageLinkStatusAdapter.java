/*
 * Shows each device's name tagged as owner or guest, its online and link status, and, when linked,
 * the cloud service icon and account. The constructor sorts the caller's list in place so owners
 * come first. Collections.sort is stable, so the order among owners and among guests is kept.
 * Status text and color follow the state only while the device is online. Offline rows show an
 * offline label in the text color the row had when inflated. The link section depends on the state
 * alone, whether or not the device is online.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CloudstorageLinkStatusAdapter extends BaseAdapter {

    private final int STATE_UNLINKED = 0;
    /**
     * Linked state code; other classes can read it because it is public.
     */
    public static final int STATE_LINKED = 4;
    private final int STATE_ERROR = 99;

    /**
     * Values of getType() that pick the service icon; any other value clears it.
     */
    private final int TYPE_DROP_BOX = 1;
    private final int TYPE_GOOGLE_DRIVE = 2;
    private final int TYPE_UNKNOWN = -1;

    private Context mContext;

    private ArrayList<LinkDeviceStatusEntity> deviceEntities;


    public CloudstorageLinkStatusAdapter(Context context , ArrayList<LinkDeviceStatusEntity> entities) {
        mContext = context;

        // The sort below reorders this same list, so the caller's order changes too.
        deviceEntities = entities;

        // owners first
        Collections.sort(deviceEntities, new Comparator<LinkDeviceStatusEntity>() {
            @Override
            public int compare(LinkDeviceStatusEntity entity1, LinkDeviceStatusEntity entity2) {
                boolean isOwner1 = entity1.isOwner();
                boolean isOwner2 = entity2.isOwner();
                // Owners sort before guests; two owners or two guests compare equal and keep their
                // order.
                if (isOwner1 && !isOwner2) {
                    return -1;
                }
                else if (!isOwner1 && isOwner2) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
        });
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final LinkDeviceStatusEntity entity = deviceEntities.get(position);
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_device_storage_link_status, null);
            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
            viewHolder.deviceEmail = (TextView) view.findViewById(R.id.device_email);
            viewHolder.deviceIcon = (ImageView) view.findViewById(R.id.device_icon);
            viewHolder.deviceStatus = (TextView) view.findViewById(R.id.device_status);
            // The layout's own text colors are captured once per inflated row, so offline rows can
            // return to them after online binds recolor the view.
            viewHolder.defaultStatusColors = viewHolder.deviceStatus.getTextColors();
            viewHolder.linkLayout = (LinearLayout) view.findViewById(R.id.link_layout);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Fills the storage_device_own format with the device name and the owner or guest label;
        // the format's placeholders decide how they are joined.
        String deviceNameString = String.format(mContext.getResources().getString(R.string.storage_device_own),
                                        entity.getDeviceName(),
                                        entity.isOwner() ? mContext.getResources().getString(R.string.storage_device_owner) : mContext.getResources().getString(R.string.storage_device_guest));
        viewHolder.deviceName.setText(deviceNameString);
        final ViewHolder finalViewHolder = viewHolder;
        // Posted so adjustViewSize runs after the new text is laid out; the final copy of the
        // holder lets the Runnable capture it.
        viewHolder.deviceName.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(finalViewHolder.deviceName);
            }
        });
        // Guests use the other name color.
        if (!entity.isOwner()) {
            viewHolder.deviceName.setTextColor(mContext.getResources().getColor(R.color.link_status_device_email));
        }
        else {
            viewHolder.deviceName.setTextColor(mContext.getResources().getColor(R.color.link_status_device_name));
        }

        if (entity.isOnline()) {
            // Default shares the unlinked branch, so any unknown online state reads as unlinked.
            // The order of the case labels does not matter because each one breaks.
            switch (entity.getState()) {
                case STATE_LINKED:
                    viewHolder.deviceStatus.setText(mContext.getResources().getString(R.string.storage_device_linked));
                    viewHolder.deviceStatus.setTextColor(mContext.getResources().getColor(R.color.link_linked));
                    break;

                case STATE_UNLINKED:
                default:
                    viewHolder.deviceStatus.setText(mContext.getResources().getString(R.string.storage_device_unlinked));
                    viewHolder.deviceStatus.setTextColor(mContext.getResources().getColor(R.color.link_unlinked));
                    break;

                case STATE_ERROR:
                    viewHolder.deviceStatus.setText(mContext.getResources().getString(R.string.storage_device_link_error));
                    viewHolder.deviceStatus.setTextColor(mContext.getResources().getColor(R.color.link_failed));
                    break;
            }
        }
        else {
            viewHolder.deviceStatus.setText(mContext.getResources().getString(R.string.storage_device_offline));
            viewHolder.deviceStatus.setTextColor(viewHolder.defaultStatusColors);
        }

        // Link details follow the state only, so an offline device in state 4 still shows its
        // service icon and account.
        if (entity.getState() == STATE_LINKED) {
            viewHolder.linkLayout.setVisibility(View.VISIBLE);
            if (entity.getType() == TYPE_DROP_BOX) {
                viewHolder.deviceIcon.setBackgroundResource(R.mipmap.icon_list_dropbox);
            } else if (entity.getType() == TYPE_GOOGLE_DRIVE) {
                viewHolder.deviceIcon.setBackgroundResource(R.mipmap.icon_list_drive);
            } else {
                // Resource 0 removes the background, so a recycled row loses the previous service
                // icon.
                viewHolder.deviceIcon.setBackgroundResource(0);
            }
            viewHolder.deviceEmail.setText(entity.getAccount());
        }
        else {
            viewHolder.linkLayout.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        TextView deviceName;
        TextView deviceEmail;
        ImageView deviceIcon;
        TextView deviceStatus;
        ColorStateList defaultStatusColors;
        LinearLayout linkLayout;
    }
}
