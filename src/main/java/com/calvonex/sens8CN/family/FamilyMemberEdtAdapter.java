/*
 * Backs the member ListView with its own copy of FamilyMemberModel entries and renders each as a
 * FamilyMemberEdtItemLayout, passing the fixed edit flag so each row decides whether it can be
 * swiped. The delete listener is attached to each row when the row is first created, so
 * setMemberDelListener must be called before the list is shown. deleteMember removes one entry by
 * id and refreshes the list.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberEdtAdapter extends BaseAdapter {
    private Context context;
    private List<FamilyMemberModel> models;
    private boolean isEdit;
    private FamilyMemberEdtItemLayout.FamilyMemberDelListener memberDelListener;

    public FamilyMemberEdtAdapter(Context context,boolean isEdit){
        models = new ArrayList<>();
        this.context = context;
        this.isEdit = isEdit;
    }
    public void setModels(List<FamilyMemberModel> models){
        this.models.clear();
        // no member json was passed in, keep the list empty
        if(models!=null){
            this.models.addAll(models);
        }
    }

    public void setMemberDelListener(FamilyMemberEdtItemLayout.FamilyMemberDelListener memberDelListener) {
        this.memberDelListener = memberDelListener;
    }

    /**
     * Matches on id rather than on object identity, and removes only the first match; with no
     * match the list just refreshes unchanged.
     */
    public void deleteMember(FamilyMemberModel member){
        int i = 0;
        for(;i<models.size();i++){
            if(member.getId()==models.get(i).getId()){
                models.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    /**
     * The position doubles as the row id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The listener is set only on newly created rows, and reused rows keep the listener they
        // were created with.
        if(convertView==null){
            convertView = new FamilyMemberEdtItemLayout(context);
            ((FamilyMemberEdtItemLayout) convertView).setListener(memberDelListener);
        }
        ((FamilyMemberEdtItemLayout) convertView).refreshView(models.get(i),isEdit);
        return convertView;
    }
}
