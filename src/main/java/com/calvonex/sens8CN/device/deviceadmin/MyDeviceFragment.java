/*
 * Lists the user's devices on page 0 of the admin screen and opens the matching settings screen
 * when one is tapped. Taps on type-8 devices go through MyDevicePresenter, which fetches the lock
 * state and calls back handleLockState to open DuolinLockSettingActivity. Each resume posts a
 * device-sync event on RxBus and asks the presenter for firmware update info. That info comes back
 * through refreshDeviceUpdateInfo into the adapter. The fragment stays registered on the bus from
 * onCreate to onDestroy, so it also gets home-refresh events.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.duolin.DuolinLockSettingActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.http.model.HomeRefreshMeModel;
import com.calvonex.sens8CN.http.model.LockStateModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.smartlink.setting.SmartLinkInfoActivity;
import com.calvonex.sens8CN.smoke.device.SmockDeviceSettingActivity;
import com.calvonex.sens8CN.ui.adapter.DeviceShareAdapter;
import com.calvonex.sens8CN.ui.view.MyListView;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.List;

public class MyDeviceFragment extends BaseMvpFragment<MyDeviceView, MyDevicePresenter> implements MyDeviceView {
    @BindView(R.id.listview)
    MyListView listView;
    @BindView(R.id.empty_view)
    View mEmptyView;

    private DeviceShareAdapter deviceShareAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the view exists means bus events can arrive while deviceShareAdapter
        // is still null, which is why the subscriber below checks for null.
        RxBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setEmptyView(mEmptyView);
        // The true flag is the only difference from ShareDeviceFragment, which builds the same
        // adapter with false.
        deviceShareAdapter = new DeviceShareAdapter(SensApp.getContext(), true);
        listView.setAdapter(deviceShareAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceModel deviceModel = (DeviceModel) deviceShareAdapter.getItem(position);
                // Device type picks the screen: 1 or 2 opens DeviceSettingNewActivity, 3, 6 or 7
                // opens SmartLinkInfoActivity, 4 or 5 opens SmockDeviceSettingActivity, and 8
                // starts a lock-state request; any other type does nothing. A type-6 device, for
                // example, opens SmartLinkInfoActivity.
                if (deviceModel.getDeviceType() == 2 || deviceModel.getDeviceType() == 1) {
                    DeviceSettingNewActivity.launchForResult(getActivity(), deviceModel);
                } else if (deviceModel.getDeviceType() == 3 || deviceModel.getDeviceType() == 6 || deviceModel.getDeviceType() == 7) {
                    SmartLinkInfoActivity.launch(getActivity(), deviceModel);
                } else if (deviceModel.getDeviceType() == 4 || deviceModel.getDeviceType() == 5) {
                    SmockDeviceSettingActivity.launchForResult(getActivity(), deviceModel);
                } else if (deviceModel.getDeviceType() == 8) {
                    presenter.getLockState(deviceModel);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a settings screen opened above, so the
        // sync post and update request repeat each time.
        RxBusUtil.post("bus_tag_sync_device", "");
        presenter.getDevicesUpdateInfo();
    }

    /**
     * The payload is never read; any event on this tag asks the adapter to refresh, on the main
     * thread.
     */
    @Subscribe(
            tags = {
                    @Tag("bus_tag_homes_devices")
            }, thread = EventThread.MAIN_THREAD)
    public void setLockSettingPermission(HomeRefreshMeModel homeModel) {
        if (null != deviceShareAdapter) {
            deviceShareAdapter.refreshHomesUpdate();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_device;
    }

    @Override
    public MyDevicePresenter createPresenter() {
        return new MyDevicePresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void refreshDeviceUpdateInfo(List<DeviceUpdateListBean> deviceInfos) {
        deviceShareAdapter.refreshDeviceUpdate(deviceInfos);
    }

    @Override
    public void handleLockState(DeviceModel deviceModel, LockStateModel lockStateModel) {
        // Takes the alarm id and password from the lock state's data object, which must be
        // non-null here.
        DuolinLockSettingActivity.Launch(getActivity(), deviceModel.getSerialNumber(), deviceModel.getDeviceName(),
                lockStateModel.getData().getAlarmId(), lockStateModel.getData().getAlarmPwd(), false);
    }

}
