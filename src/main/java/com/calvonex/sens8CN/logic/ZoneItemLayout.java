/*
 * Shows one zone's full name and full address as a list row. The row inflates its layout into
 * itself and fills its two text views on each RefreshValue call.
 */
package com.calvonex.sens8CN.logic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.me.trusteeship.ZoneInfoModel;

public class ZoneItemLayout extends LinearLayout {
    private TextView nameTxt;
    private TextView addressTxt;

    public ZoneItemLayout(Context context) {
        super(context);
        initView();
    }

    public ZoneItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors end here, so the text views exist before RefreshValue can be called.
     */
    private void initView() {
        inflate(getContext(), R.layout.zone_item_layout, this);
        nameTxt = (TextView) findViewById(R.id.zone_name_text);
        addressTxt = (TextView) findViewById(R.id.zone_address_text);
    }

    public void RefreshValue(ZoneInfoModel zoneInfoModel) {
        nameTxt.setText(zoneInfoModel.getFullName());
        addressTxt.setText(zoneInfoModel.getFullAddress());
    }
}
