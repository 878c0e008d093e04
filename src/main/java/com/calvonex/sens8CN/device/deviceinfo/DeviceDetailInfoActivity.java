/*
 * Shows one device's details and offers its firmware upgrade. onCreate takes the DeviceModel from
 * the "device" extra and fills the product, serial and time zone rows. It also asks
 * DeviceDetailInfoPresenter for storage capacity, and onResume asks it for the firmware list each
 * time the screen returns. The presenter answers through onCapacityLoad and setFirewareVersion.
 * The firmware answer sets isLastVersion, lastVersion and currentFirmware, which updateClick reads
 * to choose between a toast and doUpdate. The layout fields are assigned by
 * DeviceDetailInfoActivity_ViewBinding, which must have run before onCreate writes to them.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.update.UpdateDeviceStepOneActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.RxBeanListDevice;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.UtilSens8;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备详细信息界面
 */
public class DeviceDetailInfoActivity extends BaseMvpActivity<DeviceDetailInfoVIew, DeviceDetailInfoPresenter> implements DeviceDetailInfoVIew {
    /**
     * Not private, so DeviceDetailInfoActivity_ViewBinding in the same package can assign them;
     * that binding's unbind sets each back to null.
     */
    DeviceSetItemTextValueLayout productLayout;
    DeviceSetItemTextValueLayout snLayout;
    DeviceSetItemTextValueLayout timezoneLayout;
    DeviceSetItemTextValueLayout storageTotalLayout;
    DeviceSetItemTextValueLayout storageLeftLayout;
    DeviceSetItemTextValueLayout updateLayout;

    /**
     * Read from the "device" extra in onCreate and never null-checked, so the activity must be
     * started with that extra, as launch does.
     */
    private DeviceModel deviceModel;

    private String currentVersion;
    private String lastVersion;
    private FirmwareBeanResponse currentFirmware;
    /**
     * Starts true, so until setFirewareVersion reports an upgrade, a tap on the update row only
     * shows the up-to-date toast.
     */
    private boolean isLastVersion = true;

    /**
     * Runs on a click of the update row. Non-owners (isOwner other than 1) get a toast with the
     * device name coloured. Owners already on the latest version get one with the firmware version
     * coloured. Otherwise the upgrade starts only when the status is null or "1".
     */
    void updateClick() {
        if (deviceModel.getIsOwner() != 1) {
            this.toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        } else {
            if (isLastVersion) {
                this.toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.update_lastversion_toast), deviceModel.getFirmwareVersion()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getFirmwareVersion(), 0, "#70c8ff")));
            } else {
                // Any other non-null status returns with no message to the user.
                if (null != deviceModel.getStatus() && !deviceModel.getStatus().equals("1")) {
                    return;
                }
                doUpdate();
            }

        }
    }

    /**
     * Hands this one device to the upgrade screen, wrapped in a one-element RxBeanListDevice along
     * with the firmware entry and target version from the last check.
     */
    private void doUpdate() {
        Intent intent = new Intent(this, UpdateDeviceStepOneActivity.class);
        ArrayList<DeviceModel> deviceModels = new ArrayList<DeviceModel>();
        // Writes the target version into the same DeviceModel this activity keeps, so later
        // getFirmwareVersion reads here return lastVersion, not the version shown at start.
        deviceModel.setFirmwareVersion(lastVersion);
        deviceModels.add(deviceModel);
        RxBeanListDevice rxBeanListDevice = new RxBeanListDevice();
        rxBeanListDevice.setModelList(deviceModels);
        // These extra keys and value types are the whole hand-off to UpdateDeviceStepOneActivity,
        // so any change must match what that screen reads.
        intent.putExtra("extra_current_is_info",true);
        intent.putExtra("extra_current_firwarebean", currentFirmware);
        intent.putExtra("extra_model_list", rxBeanListDevice);
        intent.putExtra("last_version",lastVersion);
        intent.putExtra("extra_upgrade_main",false);
        startActivity(intent);
    }

    void copySN() {
        UtilSens8.copyToClipboard(deviceModel.getSerialNumber());
        t(getString(R.string.copy_success));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");
        setContentView(R.layout.device_detailinfo_act_layout);
        setTitle(R.string.device_information);

        // Device type 2 shows the outdoor label; any other value shows indoor.
        this.productLayout.SetValueText(getString(deviceModel.getDeviceType() != 2 ? R.string.device_add_indoor : R.string.device_add_outdoor));
        this.snLayout.SetValueText(deviceModel.getSerialNumber());
        this.timezoneLayout.SetValueText(deviceModel.getTimeZoneId());
        presenter.getCapacity(deviceModel);

        currentVersion = deviceModel.getFirmwareVersion();
        updateLayout.SetValueText(currentVersion);
        // Clears any "new" badge until the firmware check started in onResume says an upgrade
        // exists.
        updateLayout.SetValueLeftImg(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so coming back from the upgrade flow refreshes the update
        // row.
        presenter.getFirewareVersion(deviceModel);
    }

    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceDetailInfoActivity.class);
        intent.putExtra("device", deviceModel);
        context.startActivity(intent);
    }

    @Override
    public DeviceDetailInfoPresenter createPresenter() {
        return new DeviceDetailInfoPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onCapacityLoad(String capacity) {
        DebugLog.d("capacity ---> " + capacity);
        // Empty input, which is also what the presenter sends when the request fails, shows zero
        // for both rows.
        if (TextUtils.isEmpty(capacity)) {
            storageTotalLayout.SetValueText("0.00GB");
            storageLeftLayout.SetValueText("0.00GB");
        } else {
            Pair<String, String> capacityPair = getGbCapacity(capacity);
            // A null pair, from input without exactly one "/", leaves both rows with their
            // previous text.
            if (null != capacityPair) {
                storageTotalLayout.SetValueText(capacityPair.first);
                storageLeftLayout.SetValueText(capacityPair.second);
            }
        }
    }

    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> firmwareBeans) {
        if (null != firmwareBeans && !firmwareBeans.isEmpty()) {
            if (null != firmwareBeans.get(0)) {
                FirmwareBeanResponse first = firmwareBeans.get(0);
                currentFirmware = firmwareBeans.get(0);
                if (first != null) {
                    if (first.getNeedUpgrade() == 1) {
                        updateLayout.SetValueLeftImg(BitmapFactory.decodeResource(getResources(), R.mipmap.new_icon));
                        updateLayout.SetValueText(getString(R.string.version_content_new));
                        lastVersion = first.getFirmwareBean().getVersion();
                        updateLayout.setArrowVisiable(View.VISIBLE);
                        isLastVersion = false;
                    } else {
                        isLastVersion = true;
                        currentVersion = deviceModel.getFirmwareVersion();
                        updateLayout.SetValueText(currentVersion);
                        updateLayout.SetValueLeftImg(null);
                        updateLayout.setArrowVisiable(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Splits "a/b" into left (a) and total (b), both taken as MB, and returns (total, left). Total
     * is always in GB; left is in MB below 1024 and in GB from 1024 up. Example: "512/30720" gives
     * ("30.00" GB, "512" MB), and "1536/30720" gives ("30.00", "1.50"), both GB. Other part counts
     * return null, and a non-integer part throws NumberFormatException.
     */
    public Pair<String, String> getGbCapacity(String capacity) {
        Pair<String, String> pair = null;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String[] totalCache = capacity.trim().split("/");
        boolean smallMg = false;
        if (totalCache.length == 2) {
            String once;
            String second;
            if (null != totalCache[0]) {
                int value = Integer.valueOf(totalCache[0].trim());
                if (value < 1024) {
                    smallMg = true;
                    once = String.valueOf(value);
                } else {
                    once = decimalFormat.format(value / 1024f);
                }
            } else {
                once = "";
            }
            if (null != totalCache[1]) {
                // Float division then two decimals, so a total of 512 shows as "0.50" in GB.
                second = decimalFormat.format(Integer.valueOf(totalCache[1].trim()) / 1024f);
            } else {
                second = "";
            }
            if (smallMg) {
                pair = new Pair<>(getString(R.string.storage_gg_new, String.valueOf(second)), getString(R.string.storage_mg_new, String.valueOf(once)));
            } else {
                pair = new Pair<>(getString(R.string.storage_gg_new, String.valueOf(second)), getString(R.string.storage_gg_new, String.valueOf(once)));
            }
        }
        return pair;
    }
}
