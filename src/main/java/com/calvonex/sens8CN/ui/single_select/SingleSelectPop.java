/*
 * Shows a full-screen popup with a title, a list, and cancel and confirm buttons. A row tap goes
 * to the SingleItemSelectListener and is kept as a pending index. Only confirm commits it,
 * reporting the chosen item's name and index to the SingleSelectListener before closing. Cancel
 * closes without reporting anything. An adapter must be set through SetListAdapter before confirm
 * is pressed, because confirm reads items from the list's adapter.
 */
package com.calvonex.sens8CN.ui.single_select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class SingleSelectPop<T extends SingleSelectBaseModel> extends PopupWindow {

    private Button cancelBtn;
    private Button confirmBtn;
    private ListView wifiListView;
    private TextView popTitleText;
    private Context mContext;
    /**
     * Committed index, copied from the pending one when confirm is pressed.
     */
    private int selectInt = -1;

    private SingleSelectListener singleSelectListener;
    public void setSingleSelectListener(SingleSelectListener singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }
    private SingleItemSelectListener singleItemSelectListener;
    public void setSingleItemSelectListener(SingleItemSelectListener singleItemSelectListener) {
        this.singleItemSelectListener = singleItemSelectListener;
    }

    public SingleSelectPop(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Pending index from the last recorded tap. It starts at 0, so confirming without a tap
     * reports the first item if the list is not empty.
     */
    private int tempSelect;
    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.single_select_pop_layout, null);
        wifiListView = (ListView) v.findViewById(R.id.single_select_list);
        wifiListView.setOnItemClickListener(itemClickListener);

        popTitleText = (TextView) v.findViewById(R.id.single_select_title_text);

        cancelBtn = (Button) v.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmBtn = (Button) v.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectInt = tempSelect;
                // The bound check skips the callback for an empty list: with a count of 0, index 0
                // fails 0 < 0.
                if(singleSelectListener != null && selectInt < wifiListView.getAdapter().getCount()){
                    T temp = (T) wifiListView.getAdapter().getItem(selectInt);
                    singleSelectListener.SingleSelect(temp.getSelectName(), selectInt);
                }
                dismiss();
            }
        });

        // Alpha 204 of 255 gives a black backdrop about 80% opaque.
        ColorDrawable dw = new ColorDrawable(Color.argb(204, 0, 0, 0));
        this.setBackgroundDrawable(dw);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A focusable popup receives key events, so the back key reaches it while it is shown.
        this.setFocusable(true);
        this.setContentView(v);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The pending index is recorded only when a row listener is registered; without one,
            // taps leave it unchanged.
            if(singleItemSelectListener != null){
                singleItemSelectListener.ItemSelect(i);
                tempSelect = i;
            }
        }
    };

    public void ShowSigninSuccessPop(View view) {
        // With no gravity and offset 0,0 the popup is anchored at the top-left of the given view's
        // window, and its match-parent size covers that window.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    public void SetListAdapter(BaseAdapter adapter){
        wifiListView.setAdapter(adapter);
    }

    public interface SingleSelectListener {
        void SingleSelect(String cateName, int cateIndex);
    }
    public interface SingleItemSelectListener {
        void ItemSelect(int cateIndex);
    }

    public void SetPopTitle(String name) {
        popTitleText.setText(name);
    }
}
