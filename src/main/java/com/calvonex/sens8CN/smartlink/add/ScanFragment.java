/*
 * Lets the user type or scan a device ID and checks that ID with the server through ScanPresenter.
 * Depending on the device type in the reply, it either moves on to NetGuideFragment or binds the
 * device straight to the current home. After a bind it asks for a device name and then returns to
 * MainActivity. The host must be SmartLinkAddActivity, because the fragment casts to it to share
 * the QR code and gas type with later steps.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.TimeUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends BaseMvpFragment<ScanView, ScanPresenter> implements ScanView {
    public static final String TAG = ScanFragment.class.getSimpleName();
    /**
     * Request code for the scanner activity, matched in onActivityResult so that results from
     * other requests are ignored.
     */
    private static final int REQ_SCAN = 1000;

    @BindView(R.id.device_id)
    TextView idET;
    @BindView(R.id.device_icon)
    AppCompatImageView iconDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sizes are given in dp and converted to pixels with the screen density, then truncated by
        // the int cast; at density 2.0 the image loads at 350 by 160 times 2, that is 320, pixels.
        GlideUtil.loadImageViewSize(SensApp.getContext(), R.mipmap.scan_arm, (int) (175 * getResources().getDisplayMetrics().density), (int) (160 * getResources().getDisplayMetrics().density), iconDevice);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_scan;
    }

    @Override
    public ScanPresenter createPresenter() {
        return new ScanPresenter(ManagerProvider.providerDeviceManager());
    }

    @OnClick(R.id.add_device)
    void onAddDevice() {
        // With an empty ID or no network only a toast is shown and no request is sent.
        if (TextUtils.isEmpty(idET.getText().toString())) {
            t(getString(R.string.sl_id_error));
        } else {
            if (UtilSens8.isNetworkConnected(getActivity())) {
                // The reply comes back through checkSuccess(ThirdCheckResponseModel) or
                // checkFailed.
                presenter.checkGasLink(idET.getText().toString());
            } else {
                t(getResources().getString(R.string.network_unavailable));
            }
        }
    }

    @OnClick(R.id.scan)
    void onScan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ScanActivity.class);
        startActivityForResult(intent, REQ_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan only fills the field and the activity's QR code; the ID is not checked until the
        // user taps add.
        if (requestCode == REQ_SCAN && resultCode == Activity.RESULT_OK) {
            ((SmartLinkAddActivity) getActivity()).setQrCode(data.getStringExtra("scan_result"));
            idET.setText(data.getStringExtra("scan_result"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.sl_add_device);
    }

    /**
     * Reached only through checkSmartLink, which is not called from this fragment. It stores the
     * ID and slides in the network guide, and addToBackStack lets Back return here.
     */
    @Override
    public void checkSuccess() {
        ((SmartLinkAddActivity) getActivity()).setQrCode(idET.getText().toString());
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_out, R.anim.push_right_in)
                .replace(R.id.view_base_content, new NetGuideFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void checkFailed(String msg) {
        toastMessage(msg);
    }

    /**
     * The typed ID is stored as the QR code before the branch. Types 3 and 6 go to the network
     * guide, and type 7 is bound at once. Any other type, or a null model, leaves the user on this
     * screen.
     */
    @Override
    public void checkSuccess(ThirdCheckResponseModel model) {
        ((SmartLinkAddActivity) getActivity()).setQrCode(idET.getText().toString());
        if (model != null) {
            ((SmartLinkAddActivity) getActivity()).setGasType(model.getData().getDeviceType());
            if (model.getData().getDeviceType() == 3 || model.getData().getDeviceType() == 6) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_out, R.anim.push_right_in)
                        .replace(R.id.view_base_content, new NetGuideFragment())
                        .addToBackStack(null)
                        .commit();
            } else if (model.getData().getDeviceType() == 7) {
                // Type 7 is bound directly to the current home instead of going through network setup
                String qrCode = ((SmartLinkAddActivity) getActivity()).getQrCode();
                // The home ID is looked up by the user ID as a string, with 0 as the user ID
                // default.
                presenter.bindThirdLink(qrCode, PrefUtil.getInstance(getActivity()).getHomeId(String.valueOf(PrefUtil.getInstance(getActivity()).getUserid(0))));
            }
        }
    }

    /**
     * Shows a name dialog for the device that was just bound. Only the confirm button, labelled
     * with OK2, gets a listener. An empty name falls back to the hint text. A single DeviceModel
     * with the current time zone is sent, and the dialog closes without waiting for the reply.
     */
    @Override
    public void bindSuccess(int deviceId) {
        final ConfirmEditDialog editNameDialog = new ConfirmEditDialog(getActivity());
        editNameDialog.setTitle(R.string.sl_device_name);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String deviceName = editNameDialog.GetEditText();
                if (UtilSens8.isEmpty(deviceName)) {
                    deviceName = getString(R.string.sl_device_name_hint);
                }

                List<DeviceModel> deviceModels = new ArrayList<>();
                DeviceModel deviceModel = new DeviceModel();
                deviceModel.setId(deviceId);
                deviceModel.setDeviceName(TextUtils.isEmpty(deviceName) ? getString(R.string.sl_device_name_hint) : deviceName);
                deviceModel.setTimeZone(TimeUtil.getCurrentTimeZone());
                deviceModels.add(deviceModel);

                presenter.addDeviceName(deviceModels);
                editNameDialog.dismiss();
            }
        });
        editNameDialog.showTwoButton(false);
        editNameDialog.setHintText(R.string.sl_device_name_hint);
    }

    @Override
    public void renameSuccess() {
        toastMessage(R.string.set_up_succeeded);
        // CLEAR_TOP together with SINGLE_TOP returns to an existing MainActivity and finishes the
        // activities above it, including this add flow, instead of creating a new main screen.
        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
