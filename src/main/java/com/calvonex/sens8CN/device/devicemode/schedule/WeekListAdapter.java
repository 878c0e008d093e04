/*
 * Feeds the day list to a grid: each position maps to one WeekModel, and getView draws it with a
 * NewWeekText item.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeekListAdapter extends BaseAdapter {

    private List<WeekModel> weekModelList = new ArrayList<>();

    private Context mContext;

    public WeekListAdapter(Context context) {
        mContext = context;
    }

    public List<WeekModel> getWeekModelList() {
        return weekModelList;
    }

    public void setWeekModelList(List<WeekModel> weekModelList) {
        // Keeps the caller's list itself rather than a copy, so the caller's later edits appear
        // after notifyDataSetChanged.
        this.weekModelList = weekModelList;
    }

    @Override
    public int getCount() {
        return weekModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return weekModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused and only refreshed; any convert view passed in is cast to
        // NewWeekText.
        if (view == null) {
            view = new NewWeekText(mContext);
        }

        ((NewWeekText) view).RefreshValue(weekModelList.get(i));
        return view;
    }
}
