/*
 * Grid of names with multiple selection tracked by position: getView colors each cell by whether
 * its position is in the selected set, and a tap toggles that position, restyles the cell at once
 * and passes the whole set to the ButtonClick callback. resetSelectPosSet clears the selection and
 * redraws, and getSelectPosSet exposes the same set.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TypeGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> names;
    /**
     * The same set instance goes to the callback and is returned by getSelectPosSet, so holders of
     * it see every later toggle and reset.
     */
    private Set<Integer> selectPosSet;
    private ButtonClick buttonClick;

    public TypeGridAdapter(List<String> list, Context context, ButtonClick click) {
        this.context = context;
        names = new ArrayList<>();
        names.addAll(list);
        selectPosSet = new HashSet<>();
        this.buttonClick = click;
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.gridview_item_event, null);
            viewHolder.nameTV = (TextView) view.findViewById(R.id.event_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (selectPosSet.contains(position)) {
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
            viewHolder.nameTV.setBackgroundResource(R.drawable.checked_bg);
        } else {
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
            viewHolder.nameTV.setBackgroundResource(R.drawable.normal_bg);
        }
        viewHolder.nameTV.setText(names.get(position));
        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on every bind and captures this bind's position and holder, so
        // a recycled cell toggles its current position; when no callback was given, taps change
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClick != null) {
                    if (selectPosSet.contains(position)) {
                        // Set has only remove(Object), so the int is boxed and the matching value
                        // is removed, not an element at an index.
                        selectPosSet.remove(position);
                        // The cell is restyled directly here, with no notifyDataSetChanged call,
                        // so only this cell changes.
                        finalViewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
                        finalViewHolder.nameTV.setBackgroundResource(R.drawable.normal_bg);
                    } else {
                        selectPosSet.add(position);
                        finalViewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
                        finalViewHolder.nameTV.setBackgroundResource(R.drawable.checked_bg);
                    }
                    buttonClick.onClickButton(selectPosSet);
                }
            }
        });
        return view;
    }

    public void resetSelectPosSet() {
        selectPosSet.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView nameTV;
    }

    public Set<Integer> getSelectPosSet() {
        return selectPosSet;
    }

    public interface ButtonClick {
        void onClickButton(Set<Integer> names);
    }
}
