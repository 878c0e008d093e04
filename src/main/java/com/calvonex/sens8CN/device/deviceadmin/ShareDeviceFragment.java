/*
 * Shows page 1 of the admin screen, a device list built with DeviceShareAdapter and the false
 * flag. An empty view takes its place while the adapter has no rows. Unlike MyDeviceFragment, it
 * sets no item click handler and never registers on the bus.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.ui.adapter.DeviceShareAdapter;
import com.calvonex.sens8CN.ui.view.MyListView;

public class ShareDeviceFragment extends BaseMvpFragment<ShareDeviceView, ShareDevicePresenter> implements ShareDeviceView {
    @BindView(R.id.listview)
    MyListView listView;
    @BindView(R.id.empty_view)
    View mEmptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setEmptyView(mEmptyView);
        listView.setAdapter(new DeviceShareAdapter(SensApp.getContext(), false));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_share_device;
    }

    @Override
    public ShareDevicePresenter createPresenter() {
        return new ShareDevicePresenter();
    }

}
