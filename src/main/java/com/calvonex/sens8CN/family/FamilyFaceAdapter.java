/*
 * Supplies face-choice models to a grid, one FamilyFaceItemLayout per position, reusing recycled
 * cells. The adapter owns its list, but getFaceModelList hands back that same list, so callers can
 * read or change the models the grid draws. No mutator calls notifyDataSetChanged, so callers must
 * trigger the redraw.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FamilyFaceAdapter extends BaseAdapter {

    private Context mContext;
    private List<FamilyFaceModel> faceModelList = new ArrayList<>();

    public FamilyFaceAdapter(Context context){
        this.mContext = context;
    }

    public void setFaceModelList(List<FamilyFaceModel> models){
        faceModelList.clear();
        faceModelList.addAll(models);
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show at the next
     * redraw.
     */
    public List<FamilyFaceModel> getFaceModelList() {
        return faceModelList;
    }

    public void addFaceModel(FamilyFaceModel model){
        faceModelList.add(model);
    }

    @Override
    public int getCount() {
        return faceModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return faceModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is only re-filled. refreshView sets both the face image and the check
        // mark, so nothing from the previous face remains.
        if(convertView == null){
            convertView = new FamilyFaceItemLayout(mContext);
        }
        ((FamilyFaceItemLayout)convertView).refreshView(faceModelList.get(position));

        return convertView;
    }
}
