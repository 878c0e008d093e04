/*
 * Feeds a list of SelectWifiModel rows to a ListView, drawing each row as a SelectWifiItemLayout
 * refreshed from its model on every getView call. Callers replace the whole list with the setter
 * and reach the same list through the getter, so SelectWifiPop can change selection flags in place
 * and then notify the adapter.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvonex.sens8CN.device.devicesetting.SelectWifiItemLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectWifiListAdapter extends BaseAdapter {


    private List<SelectWifiModel> selectWifiModelList = new ArrayList<SelectWifiModel>();

    public void setSelectWifiModelList(List<SelectWifiModel> selectWifiModelList) {
        // The list is stored by reference, so callers must call notifyDataSetChanged after
        // replacing or editing it.
        this.selectWifiModelList = selectWifiModelList;
    }

    public List<SelectWifiModel> getSelectWifiModelList() {
        return selectWifiModelList;
    }

    private Context mContext;

    public SelectWifiListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return selectWifiModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return selectWifiModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new SelectWifiItemLayout(mContext);
            // Set only when a row is first created, so a recycled row keeps the index of the
            // position it was built for.
            convertView.setContentDescription("select_wifi" + i);
        }
        ((SelectWifiItemLayout) convertView).RefreshValue(selectWifiModelList.get(i));
        return convertView;
    }
}
