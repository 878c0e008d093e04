/*
 * Adapter that shows APDeviceModel entries as APWifiItemLayout rows and returns the ScanResult
 * behind a chosen row. setAddevicesArray supplies the list, and getView and GetSelectAPModel both
 * index into it by position.
 */
package com.calvonex.sens8CN.device.ap_wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class APDeviceListAdapter extends BaseAdapter {

	/**
	 * setAddevicesArray swaps in the caller's list reference, so later changes to that list show
	 * here.
	 */
	private List<APDeviceModel> addevicesArray = new ArrayList<>();

	private Context mContext;

	public APDeviceListAdapter(Context context) {
		this.mContext = context;
	}

	public void setAddevicesArray(List<APDeviceModel> devices) {
		this.addevicesArray = devices;
	}

	public ScanResult GetSelectAPModel(int position) {
		// A null or empty list gives null; otherwise a position out of range throws from List.get.
		if (addevicesArray == null || addevicesArray.size() == 0) {
			return null;
		}
		return addevicesArray.get(position).getScanResult();
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		APWifiItemLayout apWifiItemLayout;

		// A recycled row is reused; only a null convertView creates a new layout, which is then
		// bound the same way.
		if (convertView == null) {
			apWifiItemLayout = new APWifiItemLayout(mContext);
			convertView = apWifiItemLayout;
		}
		apWifiItemLayout = (APWifiItemLayout) convertView;
		apWifiItemLayout.RefreshAPWifi(addevicesArray.get(position));
		return convertView;
	}
}
