/*
 * Joins the adapter and the popup: the constructor plugs the adapter into the popup and registers
 * itself for row taps. Callers fill the list with RefreshSingleSelectList, set a title and a
 * listener, then call ShowPop. Each row tap comes back through ItemSelect, which marks only that
 * model as selected and redraws. The final choice reaches the caller's SingleSelectListener when
 * confirm is pressed.
 */
package com.calvonex.sens8CN.ui.single_select;

import android.content.Context;
import android.view.View;

import java.util.List;

public class SingleSelectController<T extends SingleSelectBaseModel> implements SingleSelectPop.SingleItemSelectListener {
    private SingleSelectAdapter<T> adapter;
    private SingleSelectPop<T> singleSelectPop;
    public SingleSelectController(Context mContext){
        adapter = new SingleSelectAdapter<>(mContext);
        singleSelectPop = new SingleSelectPop<>(mContext);
        singleSelectPop.SetListAdapter(adapter);
        singleSelectPop.setSingleItemSelectListener(this);
    }

    /**
     * 刷新列表
     * @param singleSelectList
     */
    public void RefreshSingleSelectList(List<T> singleSelectList){
        adapter.setSingleSelectList(singleSelectList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置监听器
     * @param singleSelectListener
     */
    public void SetSingleSelectListener(SingleSelectPop.SingleSelectListener singleSelectListener){
        singleSelectPop.setSingleSelectListener(singleSelectListener);
    }

    public void SetPopTitle(String name){
        singleSelectPop.SetPopTitle(name);
    }

    public void ShowPop(View view){
        singleSelectPop.ShowSigninSuccessPop(view);
    }

    @Override
    public void ItemSelect(int index) {
        T temp;
        // Example: with three items and index 1, the flags become false, true, false, so only one
        // row shows the selected image.
        for (int i = 0; i < adapter.getCount(); i++) {
            temp = (T) adapter.getItem(i);
            if(index == i){
                temp.setSelect(true);
            }else {
                temp.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public T getModelByIndex(int index){
        return (T) adapter.getItem(index);
    }
}
