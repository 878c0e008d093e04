/*
 * Draws each LightTurnOffModel of the given list as one grid cell: its name as text, with blue
 * text on the checked background when selected and the normal colours otherwise. The list starts
 * empty and is replaced through setLightTurnOffModelList. The adapter keeps no selection of its
 * own, so a cell shows a changed flag only after the adapter is notified again.
 */
package com.calvonex.sens8CN.device.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the light's turn-off delays; the selected one is drawn checked.
 */
public class LightTurnoffAdapter extends BaseAdapter {
    private Context context;
    private List<LightTurnOffModel> lightTurnOffModelList = new ArrayList<>();

    public LightTurnoffAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list (its select flags are read on every draw) and redraws.
     */
    public void setLightTurnOffModelList(List<LightTurnOffModel> lightTurnOffModelList) {
        // A null list becomes an empty one, so getCount never reads null.
        this.lightTurnOffModelList = lightTurnOffModelList == null
                ? new ArrayList<LightTurnOffModel>() : lightTurnOffModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lightTurnOffModelList.size();
    }

    @Override
    public LightTurnOffModel getItem(int position) {
        return lightTurnOffModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTV;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_event, parent, false);
            nameTV = (TextView) convertView.findViewById(R.id.event_name);
            // The TextView is kept as the view's tag, so a recycled cell skips findViewById.
            convertView.setTag(nameTV);
        } else {
            nameTV = (TextView) convertView.getTag();
        }
        LightTurnOffModel model = lightTurnOffModelList.get(position);
        nameTV.setText(model.getName());
        // Both branches set colour and background, because a recycled cell may still carry the
        // other state.
        if (model.isSelect()) {
            nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
            nameTV.setBackgroundResource(R.drawable.checked_bg);
        } else {
            nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
            nameTV.setBackgroundResource(R.drawable.normal_bg);
        }
        return convertView;
    }
}
