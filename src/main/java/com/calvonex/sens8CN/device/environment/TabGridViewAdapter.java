/*
 * Supplies a list of SingleTabModel to a grid. getView reuses a recycled EnvironmentTabLayout when
 * one is given and otherwise creates a new one, then refreshes it from the model at that position.
 */
package com.calvonex.sens8CN.device.environment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabGridViewAdapter extends BaseAdapter {

    private List<SingleTabModel> singleTabModels = new ArrayList<>();

    private Context mContext;


    public TabGridViewAdapter(Context context){
        mContext = context;
    }


    /**
     * The list is stored by reference, not copied. Callers must call notifyDataSetChanged for the
     * grid to redraw, and passing null would make getCount throw.
     */
    public void setSingleTabModels(List<SingleTabModel> singleTabModels) {
        this.singleTabModels = singleTabModels;
    }

    @Override
    public int getCount() {
        return singleTabModels.size();
    }

    @Override
    public Object getItem(int position) {
        return singleTabModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = new EnvironmentTabLayout(mContext);
        }
        // This cast holds because every convertView this adapter returns is an
        // EnvironmentTabLayout.
        EnvironmentTabLayout environmentTabLayout = (EnvironmentTabLayout) convertView;
        environmentTabLayout.RefreshValue(singleTabModels.get(position));
        return convertView;
    }
}
