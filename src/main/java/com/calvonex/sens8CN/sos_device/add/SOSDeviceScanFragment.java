package com.calvonex.sens8CN.sos_device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseFragment;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.smartlink.add.ScanActivity;
import com.calvonex.sens8CN.util.UtilSens8;

import rx.Observable;
import rx.Subscription;

/**
 * First step of adding an SOS button: the ID is typed or scanned from its QR code, checked with
 * the server, handed to SOSDeviceAddActivity, and the map step SOSDeviceNameFragment follows. It
 * uses the smart link scan layout. The smoke alarm's scan step is this one with its own device.
 */
public class SOSDeviceScanFragment extends BaseFragment {
    private static final int REQ_SCAN = 1000;

    private TextView idET;
    private Subscription subscription;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_scan;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        idET = (TextView) view.findViewById(R.id.device_id);
        ((ImageView) view.findViewById(R.id.device_icon)).setImageResource(iconRes());
        view.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), REQ_SCAN);
            }
        });
        view.findViewById(R.id.add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddDevice();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(titleRes());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * A cancelled scan leaves the field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra(ScanActivity.EXTRA_SCAN);
            setQrCode(code);
            idET.setText(code);
        }
    }

    private void onAddDevice() {
        final String code = idET.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            t(getString(R.string.sl_id_error));
            return;
        }
        if (!UtilSens8.isNetworkConnected(getActivity())) {
            t(getString(R.string.network_unavailable));
            return;
        }
        subscription = check(code)
                .subscribe(new RxHttpSubscriber<ThirdCheckResponseModel>() {
                    @Override
                    public void onNext(ThirdCheckResponseModel model) {
                        super.onNext(model);
                        if (!isAdded()) {
                            return;
                        }
                        // The name fragment binds the code the activity holds; Back returns here.
                        setQrCode(code);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_out, R.anim.push_right_in)
                                .replace(R.id.view_base_content, nameFragment())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        if (!isAdded()) {
                            return;
                        }
                        // 404 and 409 carry the server's reason, as on the smart link scan.
                        if ((errCode == 404 || errCode == 409) && !TextUtils.isEmpty(errMsg)) {
                            t(errMsg);
                        } else {
                            t(getString(checkFailedRes()));
                        }
                    }
                });
    }

    protected int iconRes() {
        return R.mipmap.sos_device_on;
    }

    protected int titleRes() {
        return R.string.sos_add_title;
    }

    protected int checkFailedRes() {
        return R.string.sos_scan_check_failed;
    }

    protected void setQrCode(String code) {
        ((SOSDeviceAddActivity) getActivity()).setQrCode(code);
    }

    protected Observable<ThirdCheckResponseModel> check(String code) {
        return ManagerProvider.providerDeviceManager().checkSOSDeviceLink(code);
    }

    protected Fragment nameFragment() {
        return new SOSDeviceNameFragment();
    }
}
