/*
 * Supplies the rows for a device's guest list. Each row is a DeviceSetItemBaseLayout showing the
 * guest's nick name, a round avatar fetched through the image loader, and a right arrow shown only
 * while isOwner is true. Call setImageLoader and setGuestArray before the list draws, because
 * getView uses both directly.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemBaseLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceGuestAdapter extends BaseAdapter
{
    private Context mContext;
    private boolean isOwner;
    private ImageLoader imageLoader;

    private List<DevicePermissionModel.UserDevicePermissionBean> guestArray = new ArrayList<DevicePermissionModel.UserDevicePermissionBean>();

    public DeviceGuestAdapter(Context context,boolean isOwner) {
        this.mContext = context;
        this.isOwner=isOwner;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setGuestArray(List<DevicePermissionModel.UserDevicePermissionBean> users) {
       // The caller's list is stored as is, not copied, so rows reflect whatever that list holds
       // when they are drawn; a null list makes getCount throw.
       guestArray=users;

    }

    public void setOwner(boolean owner)
    {
        isOwner=owner;
    }


    @Override
    public int getCount() {
        return guestArray.size();
    }

    @Override
    public Object getItem(int i) {
        return guestArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The last row always gets a new layout rather than a recycled one, because only the other
        // rows call RefreshLayoutLine(3), and a reused view could carry that line style into the
        // last row.
        if (view == null || i == (guestArray.size() - 1)) {
            view = new DeviceSetItemBaseLayout(mContext);
        }
        ((DeviceSetItemBaseLayout) view).RefreshLayoutKey(guestArray.get(i).getUser().getNickName());
        ((DeviceSetItemBaseLayout) view).RefreshRightArrowShow(isOwner);
        ((DeviceSetItemBaseLayout) view).setKeyLeftDrawableIsRound(true);

        if (i != (guestArray.size() - 1)) {
            ((DeviceSetItemBaseLayout) view).RefreshLayoutLine(3);
        }

        // The avatar URL goes to the loader with the row layout's own listener, which receives the
        // loaded image for this row's key drawable.
        imageLoader.loadImage(guestArray.get(i).getUser().getUserAvatar(), ((DeviceSetItemBaseLayout) view).getKeyImgLoadingListener());

        return view;
    }
}
