/*
 * Backs a list view with zone entries, showing each as a ZoneItemLayout and reusing recycled rows
 * when the list hands one back.
 */
package com.calvonex.sens8CN.logic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvonex.sens8CN.me.trusteeship.ZoneInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ZoneListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before any list is set. The setter keeps the caller's
     * list object itself rather than a copy.
     */
    private List<ZoneInfoModel> zoneInfoModelList = new ArrayList<>();
    private Context mContext;

    public ZoneListAdapter(Context context) {
        this.mContext = context;
    }

    public void setZoneInfoModelList(List<ZoneInfoModel> zoneInfoModelList) {
        this.zoneInfoModelList = zoneInfoModelList;
    }

    @Override
    public int getCount() {
        return zoneInfoModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return zoneInfoModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, e.g. the third row has id 2.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is cast to ZoneItemLayout, which holds because this adapter creates
        // every row it returns.
        if (view == null){
            view = new ZoneItemLayout(mContext);
        }
        ((ZoneItemLayout)view).RefreshValue(zoneInfoModelList.get(i));
        return view;
    }
}
