/*
 * Waits for a device that has just been put on the network to come online, then shows the result
 * of adding it. onCreate starts the presenter's polling at once. The presenter then calls back one
 * of two ways. onAddDeviceSuccess with the device list merges it into the device cache and opens
 * the success screen; onCheckDeviceNetFailure opens the failure screen. Both paths finish this
 * screen, and onDestroy stops the polling so no callback arrives after it is gone.
 */
package com.calvonex.sens8CN.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.RxBeanListDevice;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 等待新配网的设备上线,并显示添加结果
 */

public class CheckStatusDeviceActivity extends BaseMvpActivity<CheckStatusDeviceView, CheckStatusDevicePresenter> implements CheckStatusDeviceView {

    private Handler mHandler = new Handler();

    private Runnable autoToNextActivity = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(CheckStatusDeviceActivity.this,AddDeviceFailActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddevice_checkstatus_act_layout);
        setTitle(R.string.device_guide_title_8);
        setShowMenu(false);
        setShowExitDialog(true);

        presenter.startWaveCheckDeviceNet();
    }

    @Override
    public CheckStatusDevicePresenter createPresenter() {
        return new CheckStatusDevicePresenter(this, ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onAddDeviceSuccess(DeviceModel model) {
    }

    @Override
    public void onAddDeviceSuccess() {
    }



    @Override
    public void onAddDeviceSuccess(List<DeviceModel> model) {
        List<DeviceModel>list = new ArrayList<>();
        // With an empty cache every received device is added as is, with no serial-number
        // comparison.
        if(presenter.GetDeviceList().size() <= 0) {
            presenter.addDeviceList(model);
        }else{
            // 已缓存的设备只更新名字,其余的作为新设备加入缓存
            for(int i = 0; i < model.size(); ++i)
            {
                // For example, with cached serials A and B and received B and C, B only gets the
                // new name and C is collected in list for adding.
                DeviceModel deviceModel = model.get(i);
                boolean bFound = false;
                for(int j = 0; j < presenter.GetDeviceList().size(); ++j)
                {
                    if(presenter.GetDeviceList().get(j).getSerialNumber().equals(deviceModel.getSerialNumber())) {
                        presenter.GetDeviceList().get(j).setDeviceName(deviceModel.getDeviceName());
                        bFound = true;
                        break;
                    }
                }
                if(!bFound){
                    list.add(deviceModel);
                }
            }
            presenter.addDeviceList(list);
        }

        // Listeners on this bus tag are told to sync devices only after the cache has been
        // updated.
        RxBusUtil.post("bus_tag_sync_device", "");

        RxBeanListDevice rxBeanListDevice = new RxBeanListDevice();
        // The success screen gets the whole received list, not just the devices that were new to
        // the cache.
        rxBeanListDevice.setModelList(model);
        startActivity(new Intent(CheckStatusDeviceActivity.this, AddDeviceSuccessActivity.class)
                .putExtra("extra_model_list",rxBeanListDevice));
        finish();
    }

    @Override
    public void onAddDeviceFailure() {
    }

    @Override
    public void onCheckDeviceNetFailure() {
        startActivity(new Intent(CheckStatusDeviceActivity.this,AddDeviceFailActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval subscription so polling ends once the screen is destroyed, whether
        // after a result or because the user left.
        presenter.StopSub();
    }
}
