/*
 * Shows a list of unidentified lock users, each row giving a three-digit user number, the unlock
 * method and the last open time, with a delete button in a swipe menu. The device list given to
 * the constructor decides, row by row, whether that button appears: it appears only when the row's
 * device serial number matches a device whose owner flag is 1. setDatas replaces the rows, and a
 * delete tap only reports the row's id through EventClick; delUnknownUser is what removes the row
 * from the list.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.model.LockUnknownModel;
import com.calvonex.sens8CN.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class LockUnknownAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LockUnknownModel.DataBean> models;
    private EventClick eventClick;
    private ArrayList<DeviceModel> deviceModels;

    /**
     * The device list is copied into a new ArrayList, so later changes to the caller's list do not
     * change which rows show the delete button; a null list makes addAll throw.
     */
    public LockUnknownAdapter(Context context, List<DeviceModel> list, EventClick eventClick) {
        this.context = context;
        this.eventClick = eventClick;
        this.models = new ArrayList<>();
        this.deviceModels = new ArrayList<>();
        this.deviceModels.addAll(list);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces all rows with the given list and redraws; the list's contents are copied, not the
     * list itself kept.
     */
    public void setDatas(List<LockUnknownModel.DataBean> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_lock_unknown_normal, null);
            viewHolder.swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_layout);
            viewHolder.orderTV = (TextView) view.findViewById(R.id.order);
            viewHolder.permissionsTV = (TextView) view.findViewById(R.id.permission_detail);
            viewHolder.lockTimeTV = (TextView) view.findViewById(R.id.lock_time);
            viewHolder.delButton = (Button) view.findViewById(R.id.event_del);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A recycled row may come back with its swipe menu still open from another item, so the
        // menu is closed before the row is bound.
        viewHolder.swipeMenuLayout.quickClose();
        LockUnknownModel.DataBean dataBean = models.get(i);
        if (dataBean != null) {
            String order = String.format(context.getString(R.string.lock_order), getOrderInThree(dataBean.getLockUserId()));
            viewHolder.orderTV.setText(order);
            viewHolder.permissionsTV.setText(getUserType(context, dataBean.getLockUserType()));
            // The last-open time is multiplied by 1000 as a long before formatting, so a value of
            // 60 is passed on as 60000 and shown in month-day hour:minute:second form.
            String timeString = TimeUtil.getFormat(dataBean.getLastOpenTime() * 1000l, "MM-dd HH:mm:ss");
            viewHolder.lockTimeTV.setText(timeString);
            // Only the owner of the lock may delete unknown users
            viewHolder.delButton.setVisibility(View.GONE);
            if (null != deviceModels) {
                // Every device is checked and the loop never exits early, so if several devices
                // share the serial number, the last one decides visibility; the click listener is
                // attached only when the button is made visible.
                for (DeviceModel deviceModel : deviceModels) {
                    if (deviceModel.getSerialNumber().equals(dataBean.getDeviceSn())) {
                        if (deviceModel.getIsOwner() == 1) {
                            viewHolder.delButton.setVisibility(View.VISIBLE);
                            viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (eventClick != null) {
                                        eventClick.onDelEvent(dataBean.getId());
                                    }
                                }
                            });
                        } else {
                            viewHolder.delButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * Left-pads with zeros to three digits: 7 gives "007", 42 gives "042", and values of 100 or
     * more are left as they are, e.g. 1234 stays "1234".
     */
    private String getOrderInThree(int i) {
        String result;
        if (i < 10) {
            result = "00" + i;
        } else if (i < 100) {
            result = "0" + i;
        } else {
            result = i + "";
        }
        return result;
    }

    /*
     *1-密码
     *2-指纹
     *3-钥匙卡
     * */
    private String getUserType(Context context, int i) {
        // Any code other than 1, 2 or 3 yields an empty string, so the permission text is left
        // blank.
        String result = "";
        switch (i) {
            case 1:
                result = context.getString(R.string.lock_type_password);
                break;
            case 2:
                result = context.getString(R.string.lock_type_finger);
                break;
            case 3:
                result = context.getString(R.string.lock_type_card);
                break;
        }
        return result;
    }

    static class ViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        TextView orderTV;
        TextView permissionsTV;
        TextView lockTimeTV;
        Button delButton;
    }

    /**
     * Removes only the first row with a matching id, then redraws; breaking right after the
     * removal stops the for-each loop before it could advance over the changed list and throw
     * ConcurrentModificationException. With no match, nothing changes and no redraw happens.
     */
    public void delUnknownUser(int id) {
        for (LockUnknownModel.DataBean dataBean : models) {
            if (dataBean.getId() == id) {
                models.remove(dataBean);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public interface EventClick {
        void onDelEvent(int id);
    }
}
