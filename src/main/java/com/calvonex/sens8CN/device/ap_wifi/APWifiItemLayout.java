/*
 * RelativeLayout used as one row of the AP list; APDeviceListAdapter builds it with the
 * context-only constructor and passes each row's model to RefreshAPWifi.
 */
package com.calvonex.sens8CN.device.ap_wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class APWifiItemLayout extends RelativeLayout {

	public APWifiItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public APWifiItemLayout(Context context) {
		super(context);
	}

	public void RefreshAPWifi(APDeviceModel model) {
	}
}
