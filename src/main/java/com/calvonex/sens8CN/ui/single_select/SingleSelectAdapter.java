/*
 * Feeds a list of selectable models to a ListView with one SingleSelectItemLayout row per model,
 * and redraws each row, new or reused, from its model's current name and selection flag.
 */
package com.calvonex.sens8CN.ui.single_select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectAdapter<T extends SingleSelectBaseModel> extends BaseAdapter {
    private Context mContext;

    //构造方法初始化
    public SingleSelectAdapter(Context context){
        this.mContext = context;
    }
    private List<T> singleSelectList = new ArrayList<>();
    /**
     * Keeps the caller's list itself, not a copy, so later changes to its models show up after
     * notifyDataSetChanged.
     */
    public void setSingleSelectList(List<T> singleSelectList) {
        this.singleSelectList = singleSelectList;
    }

    @Override
    public int getCount() {
        return singleSelectList.size();
    }

    @Override
    public Object getItem(int i) {
        return singleSelectList.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SingleSelectItemLayout mWIfiCateItem;
        // A recycled row is reused and simply refreshed; it can be cast back because this adapter
        // only hands out SingleSelectItemLayout rows.
        if(view == null){
            mWIfiCateItem = new SingleSelectItemLayout(mContext);
        }else {
            mWIfiCateItem = (SingleSelectItemLayout) view;
        }

        mWIfiCateItem.RefreshValue(singleSelectList.get(i));
        return mWIfiCateItem;
    }
}
