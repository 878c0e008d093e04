/*
 * Supplies member models to a grid, one FamilyEditMemberItemLayout per position, reusing recycled
 * cells. The adapter owns its list, and setMemberModelList copies the given models in. Neither
 * mutator calls notifyDataSetChanged, so callers must trigger the redraw themselves.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FamilyEditMenberAdapter extends BaseAdapter {

    private Context mContext;
    private List<FamilyMemberModel> memberModelList = new ArrayList<>();

    public FamilyEditMenberAdapter(Context context){
        this.mContext = context;
    }

    public void setMemberModelList(List<FamilyMemberModel> models){
        memberModelList.clear();
        memberModelList.addAll(models);
    }

    public void addMember(FamilyMemberModel model){
        memberModelList.add(model);
    }

    @Override
    public int getCount() {
        return memberModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a member when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is only re-filled, so refreshView has to reset everything the previous
        // model set.
        if(convertView == null){
            convertView = new FamilyEditMemberItemLayout(mContext);
        }
        ((FamilyEditMemberItemLayout)convertView).refreshView(memberModelList.get(position));
        return convertView;
    }
}
