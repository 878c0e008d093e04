/*
 * Backs a ListView of families with the adapter's own list of FamilyListModel entries. Each row is
 * a FamilyItemLayout that is created once, reused through convertView, and refilled from the model
 * at that position. Callers replace or edit the list through the setters, and getOwnerHomeId scans
 * it for the system-created family of a given owner.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FamilyListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FamilyListModel> homeList;
    public FamilyListAdapter(Context context){
        mContext = context;
        homeList = new ArrayList<FamilyListModel>();
    }
    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes to the argument don't change the rows; nothing here calls
     * notifyDataSetChanged, so the caller has to.
     */
    public void setHomeList(List<FamilyListModel> homeList) {
        this.homeList.clear();
        this.homeList.addAll(homeList);
    }
    /**
     * Returns the live internal list, so edits made through it change what the adapter shows.
     */
    public List<FamilyListModel> getHomeList() {
        return homeList;
    }

    public void addHomeModel(FamilyListModel homeModel){
        homeList.add(homeModel);
    }
    public void removeHomeByIndex(int index){
        homeList.remove(index);
    }

    /**
     * Returns the id of the last system-created family whose owner id equals uid, or -1 when none
     * match; e.g. entries (sysCreate, owner 5, id 10) and (not sysCreate, owner 5, id 11) give 10
     * for uid 5.
     */
    public int getOwnerHomeId(int uid){
        int id=-1;
        for (FamilyListModel model :
                homeList) {
            if(model.isSysCreate()) {
                if (uid == model.getOwnerId()) {
                    id = model.getId();
                }
            }
        }
        return id;
    }

    @Override
    public int getCount() {
        return homeList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeList.get(position);
    }

    /**
     * The position doubles as the row id, so ids shift when entries are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = new FamilyItemLayout(mContext);
        }
        ((FamilyItemLayout) convertView).refreshView(homeList.get(position));
        return convertView;
    }
}
