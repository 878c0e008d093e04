package com.calvonex.sens8CN.smoke.add;

import android.support.v4.app.Fragment;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.sos_device.add.SOSDeviceScanFragment;

import rx.Observable;

/**
 * First step of adding a smoke alarm: the SOS button's scan step with the smoke alarm's icon,
 * title and check, handing the ID to SmokeAddActivity before the map step SmokeNameFragment.
 */
public class SmokeScanFragment extends SOSDeviceScanFragment {

    @Override
    protected int iconRes() {
        return R.mipmap.icon_smoke;
    }

    @Override
    protected int titleRes() {
        return R.string.smoke_add_title;
    }

    @Override
    protected int checkFailedRes() {
        return R.string.smoke_scan_check_failed;
    }

    @Override
    protected void setQrCode(String code) {
        ((SmokeAddActivity) getActivity()).setQrCode(code);
    }

    @Override
    protected Observable<ThirdCheckResponseModel> check(String code) {
        return ManagerProvider.providerDeviceManager().checkSmoke(code);
    }

    @Override
    protected Fragment nameFragment() {
        return new SmokeNameFragment();
    }
}
