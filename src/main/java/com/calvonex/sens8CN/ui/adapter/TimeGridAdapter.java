/*
 * Fills a grid with a fixed list of strings, one text cell per entry, copied at construction so
 * later changes to the caller's list do not show in this adapter.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

import java.util.ArrayList;
import java.util.List;

public class TimeGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> names;

    public TimeGridAdapter(List<String> list, Context context) {
        this.context = context;
        names = new ArrayList<>();
        names.addAll(list);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, since the entries carry no id of their own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new cell is inflated only when no recycled view is passed in; otherwise its holder is
        // read back from the view's tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.filter_time_tv, null);
            viewHolder.nameTV = (TextView) view.findViewById(R.id.time_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameTV.setText(names.get(i));
        return view;
    }

    static class ViewHolder {
        TextView nameTV;
    }
}
