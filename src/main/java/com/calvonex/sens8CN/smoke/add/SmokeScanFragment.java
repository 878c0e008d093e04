package com.calvonex.sens8CN.smoke.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import rx.Subscription;

/**
 * First step of adding a smoke alarm: the ID is typed or scanned from its QR code, checked with the
 * server, handed to SmokeAddActivity, and the map step SmokeNameFragment follows. It uses the
 * smart link scan layout.
 */
public class SmokeScanFragment extends BaseFragment {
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
        ((ImageView) view.findViewById(R.id.device_icon)).setImageResource(R.mipmap.icon_smoke);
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
        getActivity().setTitle(R.string.smoke_add_title);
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
            ((SmokeAddActivity) getActivity()).setQrCode(code);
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
        subscription = ManagerProvider.providerDeviceManager().checkSmoke(code)
                .subscribe(new RxHttpSubscriber<ThirdCheckResponseModel>() {
                    @Override
                    public void onNext(ThirdCheckResponseModel model) {
                        super.onNext(model);
                        if (!isAdded()) {
                            return;
                        }
                        // SmokeNameFragment binds the code the activity holds; Back returns here.
                        ((SmokeAddActivity) getActivity()).setQrCode(code);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_out, R.anim.push_right_in)
                                .replace(R.id.view_base_content, new SmokeNameFragment())
                                .addToBackStack(null)
                                .commit();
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
                            t(getString(R.string.smoke_scan_check_failed));
                        }
                    }
                });
    }
}
