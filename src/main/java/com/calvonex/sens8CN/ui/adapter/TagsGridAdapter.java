/*
 * Grid of tag names with a single selection: the entry equal to the selected tag is drawn with the
 * checked background and white text, and every other entry with the normal style. The selection
 * starts from the constructor argument, setSelection moves it and redraws, and getSelectedTag
 * reads it back.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

import java.util.ArrayList;
import java.util.List;

public class TagsGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> names;
    private String selectTag;

    public TagsGridAdapter(List<String> list, Context context, String selectTag) {
        this.context = context;
        this.selectTag = selectTag;
        names = new ArrayList<>();
        // The empty-tag label is always appended last, and a preselected tag that is not among the
        // given names is inserted first so it can still be shown selected. For names [A, B] and
        // selectTag "C" the grid holds [C, A, B, empty-tag label]; with selectTag "A" it stays [A,
        // B, empty-tag label].
        names.addAll(list);
        names.add(context.getString(R.string.empty_tag));
        if (!TextUtils.isEmpty(selectTag) && -1 == names.indexOf(selectTag)) {
            names.add(0, selectTag);
        }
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.filter_time_tv, null);
            viewHolder.nameTV = (TextView) view.findViewById(R.id.time_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameTV.setText(names.get(i));
        if (!TextUtils.isEmpty(selectTag) && selectTag.equals(names.get(i))) {

            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.nameTV.setBackgroundResource(R.drawable.tags_checked_bg);
        } else {
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.sleep_times));
            viewHolder.nameTV.setBackgroundResource(R.drawable.tags_normal_bg);
        }
        return view;
    }

    /**
     * Redraws only when the tapped entry differs from the current selection.
     */
    public void setSelection(int i) {
        if (!names.get(i).equals(selectTag)) {
            selectTag = names.get(i);
            notifyDataSetChanged();
        }
    }

    public String getSelectedTag() {
        return selectTag;
    }

    static class ViewHolder {
        TextView nameTV;
    }
}
