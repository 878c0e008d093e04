/*
 * Feeds family member records to a list view. It keeps its own list of records, and getView
 * creates a FamilyMemberItemLayout row or reuses one, then fills it through RefreshView.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberListAdapter extends BaseAdapter {
    private List<LockFamilyMemberModel.DataBean> familyMemberModels = new ArrayList<>();
    private Context mContext;

    public FamilyMemberListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given items into the internal list instead of keeping the caller's list. This
     * method does not call notifyDataSetChanged, so the list view is not told to redraw.
     */
    public void setFamilyMemberModels(List<LockFamilyMemberModel.DataBean> familyMemberModels) {
        this.familyMemberModels.clear();
        this.familyMemberModels.addAll(familyMemberModels);
    }

    /**
     * Returns the internal list itself, so changes to it change what the adapter serves.
     */
    public List<LockFamilyMemberModel.DataBean> getFamilyMemberModels() {
        return familyMemberModels;
    }

    @Override
    public int getCount() {
        return familyMemberModels.size();
    }

    @Override
    public Object getItem(int i) {
        return familyMemberModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A reused view is cast without a check; this adapter only ever creates
        // FamilyMemberItemLayout rows.
        if (view == null) {
            view = new FamilyMemberItemLayout(mContext);
        }
        ((FamilyMemberItemLayout) view).RefreshView(familyMemberModels.get(i));
        return view;
    }
}
