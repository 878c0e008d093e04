/*
 * Shows device names in a grid as toggle cells and keeps a set of selected device ids, not
 * positions. A tap adds or removes the device's id, restyles that one cell at once without a full
 * redraw, and hands the live set to ButtonClick. Because selection is keyed by id, it survives
 * updateData replacing the list; only resetSelectPosSet clears it. getSelectPosSet returns the set
 * itself, not a copy.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.DeviceModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceGridAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceModel>    deviceModels;
    /**
     * Ids from DeviceModel.getId(); as a HashSet, each id appears at most once.
     */
    private Set<Long>    selectPosSet;
    private ButtonClick buttonClick;

    public DeviceGridAdapter(List<DeviceModel> list,Context context,ButtonClick buttonClick) {
        this.context = context;
        // The caller's items are copied in here and by updateData, so the caller's list can change
        // without affecting the grid.
        deviceModels = new ArrayList<>();
        deviceModels.addAll(list);
        selectPosSet = new HashSet<>();
        this.buttonClick = buttonClick;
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

    static class ViewHolder {
        TextView nameTV;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.gridview_item_event, null);
            viewHolder.nameTV = (TextView) view.findViewById(R.id.event_name);
            view.setTag(viewHolder);
        }

        else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Styling is set from the set on every bind, so a recycled cell does not keep another
        // device's selected look.
        if (selectPosSet.contains(deviceModels.get(position).getId())) {
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
            viewHolder.nameTV.setBackgroundResource(R.drawable.checked_bg);
        }
        else {
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
            viewHolder.nameTV.setBackgroundResource(R.drawable.normal_bg);
        }

        viewHolder.nameTV.setText(deviceModels.get(position).getDeviceName());

        // A final alias lets the listener restyle this cell directly.
        final ViewHolder viewHolder1 = viewHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClick != null) {
                    // The device is looked up by position at click time, so the id toggled is
                    // whichever device sits at that index in the current list.
                    if (selectPosSet.contains(deviceModels.get(position).getId())) {
                        selectPosSet.remove(deviceModels.get(position).getId());
                        viewHolder1.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
                        viewHolder1.nameTV.setBackgroundResource(R.drawable.normal_bg);
                    }
                    else {
                        selectPosSet.add(deviceModels.get(position).getId());
                        viewHolder1.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
                        viewHolder1.nameTV.setBackgroundResource(R.drawable.checked_bg);
                    }
                    // Passes the adapter's own set, so the receiver sees later toggles, and any
                    // changes it makes affect the grid.
                    buttonClick.onClickButton(selectPosSet);
                }
            }
        });

        return view;
    }

    /**
     * Selected ids are kept; an id whose device is gone stays in the set until resetSelectPosSet.
     */
    public void updateData(List<DeviceModel> list){
        this.deviceModels.clear();
        this.deviceModels.addAll(list);
        notifyDataSetChanged();
    }

    public void resetSelectPosSet(){
        // The redraw returns every visible cell to the normal style.
        selectPosSet.clear();
        notifyDataSetChanged();
    }

    public interface ButtonClick{
        void onClickButton(Set<Long> set);
    }

    public Set<Long> getSelectPosSet() {
        return this.selectPosSet;
    }
}
