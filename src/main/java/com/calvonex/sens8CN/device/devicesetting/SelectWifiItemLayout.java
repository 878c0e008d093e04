/*
 * Shows one scanned Wi-Fi network as a list row while a device is being bound. Both constructors
 * inflate the row layout into this view and look up its icon and name views, and RefreshValue then
 * fills them from a SelectWifiModel.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.SelectWifiModel;

/**
 * 绑定设备时，wifi名字条目UI
 */

public class SelectWifiItemLayout extends RelativeLayout {
   ImageView  selectImg;
   TextView nameText;
    public SelectWifiItemLayout(Context context) {
        super(context);
         initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.selectwifi_item_layout,this);
        selectImg = (ImageView)findViewById(R.id.wifi_select_img);
        nameText = (TextView)findViewById(R.id.wifi_name_text);

    }

    public SelectWifiItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * Shows the SSID of the model's scan result, and switches the background icon between selected
     * and unselected by the model's select flag.
     */
    public void RefreshValue(SelectWifiModel model){
        nameText.setText(model.getScanResult().SSID);
        selectImg.setBackgroundResource(model.isSelect()?R.mipmap.wifi_select_img:R.mipmap.wifi_unselect_img);
    }
}
