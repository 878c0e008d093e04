/*
 * Feeds a list of tag strings to a grid and shows each one as a DeviceTagsItemLayout. The last
 * position is always drawn as the add button, and the other cells show a delete button only in
 * edit mode.
 */
package com.calvonex.sens8CN.me.tags;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceTagsAdapter extends BaseAdapter {

    private List<String> tagsList;
    private Context mContext;
    private boolean isEdit;
    private DeviceTagsItemLayout.onTagDeleteListener tagDeleteListener;

    public DeviceTagsAdapter(Context context, boolean isEdit) {
        tagsList = new ArrayList<>();
        mContext = context;
        this.isEdit = isEdit;
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list show only after
     * this is called again; it does not notify the grid.
     */
    public void setTagsList(List<String> tagsList) {
        this.tagsList.clear();
        this.tagsList.addAll(tagsList);
    }

    public void setTagDeleteListener(DeviceTagsItemLayout.onTagDeleteListener tagDeleteListener) {
        this.tagDeleteListener = tagDeleteListener;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagsList.size();
    }

    @Override
    public Object getItem(int i) {
        return tagsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null)
        {
            view = new DeviceTagsItemLayout(mContext);
            // The listener is attached only when a cell is created, so it must be set before the
            // grid first asks for views; recycled cells keep the listener they were given.
            if(tagDeleteListener != null)
                ((DeviceTagsItemLayout)view).setTagDeleteListener(tagDeleteListener);
        }
        ((DeviceTagsItemLayout)view).refreshLayout(tagsList.get(i), i, isEdit,i==tagsList.size()-1);
        return view;
    }
}
