/*
 * Full-screen popup that lets the user pick a Wi-Fi network from an adapter supplied through
 * SetListAdapter. Tapping a row marks only that model as selected and stores its index as pending.
 * Confirm copies the pending index into selectInt, reports that item to the listener and closes
 * the popup; cancel closes it without reporting. The adapter must be a SelectWifiListAdapter,
 * because row clicks cast to it.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvonex.sens8CN.R;

public class SelectWifiPop extends PopupWindow {

    private Context mContext;


    /**
     * Starts at -1 and changes only when confirm is pressed.
     */
    private int selectInt = -1;


    /**
     * Defaults to 0, so confirming without a tap reports the first item when the list has one.
     */
    private int tempSelect;

    private ListView wifiListView;


    private Button cancelBtn;

    private Button confirmBtn;

    private WifiSelectListener wifiSelectListener;

    public void setWifiSelectListener(WifiSelectListener wifiSelectListener) {
        this.wifiSelectListener = wifiSelectListener;
    }

    public SelectWifiPop(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mPopView = inflater.inflate(R.layout.selectwifi_pop_layout, null);

        wifiListView = (ListView) mPopView.findViewById(R.id.wifi_list);
        // Not null here: field initializers, including itemClickListener, run before the
        // constructor body calls initView.
        wifiListView.setOnItemClickListener(itemClickListener);

        cancelBtn = (Button) mPopView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectWifiPop.this.dismiss();
            }
        });
        confirmBtn = (Button) mPopView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectInt = tempSelect;
                // Skips the callback when the index is past the end, e.g. an empty list with the
                // default index 0; the popup still closes.
                if (wifiSelectListener != null && selectInt < wifiListView.getAdapter().getCount()) {
                    wifiSelectListener.WifiSelect((SelectWifiModel) wifiListView.getAdapter().getItem(selectInt));
                }
                SelectWifiPop.this.dismiss();
            }
        });

        // 设置SelectWifiPop的View
        this.setContentView(mPopView);
        // 设置SelectWifiPop弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectWifiPop弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectWifiPop弹出窗体可点击
        this.setFocusable(true);
        // Alpha 204 of 255 gives black at about 80% opacity behind the list.
        ColorDrawable dw = new ColorDrawable(Color.argb(204, 0, 0, 0));
        // 设置SelectWifiPop弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public void ShowSigninSuccessPop(View parent, int type, int location1,
                                     int location2) {
        // Shown at gravity 0 with offset 0,0; with MATCH_PARENT width and height it covers the
        // parent's window.
        this.showAtLocation(parent, 0, 0, 0);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Exactly one model ends up selected, the one at the clicked position.
            for (int k = 0; k < ((SelectWifiListAdapter) wifiListView.getAdapter()).getSelectWifiModelList().size(); k++) {
                ((SelectWifiListAdapter) wifiListView.getAdapter()).getSelectWifiModelList().get(k).setSelect(k == i);
                tempSelect = i;
            }
            ((SelectWifiListAdapter) wifiListView.getAdapter()).notifyDataSetChanged();
        }
    };

    /**
     * Must be called before the popup is used, with a SelectWifiListAdapter, or clicks and confirm
     * will fail.
     */
    public void SetListAdapter(BaseAdapter wifiListAdapter) {
        wifiListView.setAdapter(wifiListAdapter);
    }

    public interface WifiSelectListener {
        void WifiSelect(SelectWifiModel wifi);
    }
}
