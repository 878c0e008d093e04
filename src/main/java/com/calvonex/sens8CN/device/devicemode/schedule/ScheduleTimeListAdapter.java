/*
 * Supplies ScheduleTiemItemNewLayout rows for a list of intervals. The activity passes in the same
 * list it edits, so changes appear after notifyDataSetChanged, and each row receives the click
 * listener and the current edit flag.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTimeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by assignment in setIntervalsBeanList, so it holds the caller's list object.
     */
    private List<IntervalsBean> intervalsBeanList = new ArrayList<>();
    private ScheduleTimeItemClickListener listener;

    public ScheduleTimeItemClickListener getListener() {
        return listener;
    }

    public void setListener(ScheduleTimeItemClickListener listener) {
        this.listener = listener;
    }

    public ScheduleTimeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<IntervalsBean> getIntervalsBeanList() {
        return intervalsBeanList;
    }

    public void setIntervalsBeanList(List<IntervalsBean> intervalsBeanList) {
        this.intervalsBeanList = intervalsBeanList;
    }

    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getCount() {
        return intervalsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return intervalsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Rows are reused, and the listener is attached only when a row is first built, so a later
        // setListener does not reach existing rows.
        if (null == convertView) {
            convertView =new ScheduleTiemItemNewLayout(mContext);
            ((ScheduleTiemItemNewLayout)convertView).setClickListener(listener);
        }
        convertView.setFocusable(true);
        ((ScheduleTiemItemNewLayout)convertView).RefreshTime(intervalsBeanList.get(position), position, isEdit());
        return convertView;
    }
}
