/*
 * Settings page for one smart-link device, hosted by SmartLinkInfoActivity, which supplies the
 * DeviceModel in onViewCreated. It shows the device's name and serial number and lists its owner
 * and guests. The owner can rename the device, open network setup and open DelGuestActivity for a
 * tapped guest; any user can copy the serial and delete the device. User actions go to
 * InfoPresenter, which replies through delSuccess, renameSuccess and SetDevicePremission. onResume
 * asks the presenter for data each time the page shows. Network setup is gated by the
 * fine-location permission through InfoFragmentPermissionsDispatcher.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.devicesetting.DeviceGuestAdapter;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.ToastUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

public class InfoFragment extends BaseMvpFragment<InfoView, InfoPresenter> implements InfoView {
    @BindView(R.id.device_name_tv)
    TextView deviceNameTV;
    @BindView(R.id.device_setting_wifi_RL)
    RelativeLayout wifiLayout;
    @BindView(R.id.device_id_tv)
    TextView deviceIDTV;
    @BindView(R.id.settings_tv)
    TextView settingTV;
    @BindView(R.id.device_owner_layout)
    DeviceSetItemTextValueLayout ownerLayout;
    @BindView(R.id.device_guest_lv)
    MyGridView guestListView;

    /**
     * Adapter for the guest grid. It is created in onViewCreated with a flag saying whether the
     * user owns the device.
     */
    private DeviceGuestAdapter deviceGuestAdapter;
    private DeviceModel deviceModel;
    private ImageLoader imageLoader;
    private ConfirmDialog nolocationDialog;
    /**
     * Guests from the last permission response, and grid positions index this list. It is null
     * until SetDevicePremission runs, and it is the same list object the adapter shows.
     */
    private List<DevicePermissionModel.UserDevicePermissionBean> guestList;
    /**
     * Group id from the last permission response. It is passed to DelGuestActivity with a tapped
     * guest.
     */
    private int guesetGroupID;

    @OnClick(R.id.device_id_layout)
    void copySN() {
        // This reads deviceModel, so it relies on onViewCreated having set it.
        UtilSens8.copyToClipboard(deviceModel.getSerialNumber());
        t(getString(R.string.copy_success));
    }

    /**
     * The dialog is created once, but its title, icon, text and button are applied again on every
     * call. Its OK button only dismisses it.
     */
    private void initNoLocationDialog() {
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(getActivity());
        }
        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nolocationDialog.dismiss();
            }
        });
    }

    /**
     * Runs only once the location permission is held, either straight from onWifiLayout or after
     * the permission is granted. NetChooseFragment replaces the content with slide animations, and
     * the change goes on the back stack, so back returns to this page.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.push_left_in, R.anim.push_left_out,
                        R.anim.push_right_out, R.anim.push_right_in)
                .replace(R.id.view_base_content, new NetChooseFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * A plain denial is only logged. Tapping Wi-Fi again repeats the request.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    /**
     * The rationale step shows nothing to the user and requests the permission right away.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    /**
     * When the user chose not to be asked again, this dialog is the only response. It is created
     * on demand and is not shown a second time while already open.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog == null) {
            initNoLocationDialog();
        }
        if (!nolocationDialog.isShowing())
            nolocationDialog.showOneButton(false);
    }

    @OnClick(R.id.device_setting_wifi_RL)
    void onWifiLayout() {
        // Only the owner (getIsOwner equal to 1) may change Wi-Fi. Other users get a toast built
        // from the sl_wifi_not_owner text and the device name.
        if (deviceModel.getIsOwner() != 1) {
            String notOwnerWifiString = String.format(getResources().getString(R.string.sl_wifi_not_owner), deviceModel.getDeviceName());
            ToastUtil.showShortWithColor(notOwnerWifiString, deviceModel.getDeviceName(), Color.parseColor("#FFD57C"));
            return;
        }
        InfoFragmentPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    /**
     * True only when both the network and GPS providers are enabled. A phone with GPS on but
     * network location off gives false.
     */
    private boolean isLocationAndEnabled() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        InfoFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.device_owner_layout)
    void onDeviceLayout() {
        // Same owner check as onWifiLayout, using the rename-not-allowed message.
        if (deviceModel.getIsOwner() != 1) {
            String notOwnerRenameString = String.format(getResources().getString(R.string.sl_rename_not_allowed),deviceModel.getDeviceName());
            ToastUtil.showShortWithColor(notOwnerRenameString,
                    deviceModel.getDeviceName(), Color.parseColor("#FFD57C"));
            return;
        }
        // Cancel is the first button and confirm the second. The edit field is filled with the
        // current name once the dialog is shown.
        final ConfirmEditDialog editNameDialog = new ConfirmEditDialog(getActivity());
        editNameDialog.setTitle(R.string.sl_device_name);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNameDialog.dismiss();
                String rname = editNameDialog.GetEditText();
                // An unchanged or empty name sends nothing. For example, confirming "Hall" while
                // the device is already named "Hall" just closes the dialog.
                if (TextUtils.equals(rname, deviceModel.getDeviceName()))
                    return;

                if (TextUtils.isEmpty(rname))
                    return;
                presenter.modifyDeviceName(deviceModel, rname);

            }
        });
        editNameDialog.showTwoButton(false);
        editNameDialog.setEditText(deviceModel.getDeviceName());
    }

    /**
     * Deletion needs confirmation. On confirm the dialog closes and the presenter deletes the
     * device, and delSuccess then leaves this page.
     */
    @OnClick(R.id.settings_tv)
    void onDel() {
        final ConfirmDialog delDialog = new ConfirmDialog(getActivity());
        delDialog.setIcon(R.mipmap.dialog_success_icon)
                .setTitle(R.string.notice)
                .setContent(R.string.sl_device_delete);
        delDialog.setOKText(R.string.cancel);
        delDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
        delDialog.setOK2Text(R.string.confirm);
        delDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                presenter.deleteDevice(deviceModel);
            }
        });
        delDialog.showTwoButton(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_info;
    }

    @Override
    public InfoPresenter createPresenter() {
        return new InfoPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getString(R.string.settings);
        getActivity().setTitle(title);
        // This runs on every resume, including on return from DelGuestActivity, so the data is
        // requested again after a guest is removed.
        presenter.getDeviceUpe(deviceModel);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be SmartLinkInfoActivity, or the cast fails. deviceModel is set here,
        // before initData and onResume use it.
        deviceModel = ((SmartLinkInfoActivity) getActivity()).getDeviceModel();

        // For device type 7, the delete link and the Wi-Fi entry are hidden.
        if (deviceModel.getDeviceType() == 7) {
            settingTV.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.GONE);
        }
        String deviceName = deviceModel.getDeviceName();
        deviceNameTV.setText(deviceName);
        String sn = deviceModel.getSerialNumber();
        deviceIDTV.setText(sn);

        imageLoader = ImageLoader.getInstance();
        // An owner flag of 1 tells the adapter the user owns the device.
        deviceGuestAdapter = new DeviceGuestAdapter(getActivity(), deviceModel.getIsOwner() == 1);
        initData();
    }

    private void initData() {
        // Shows the owner label and the default avatar until SetDevicePremission supplies the real
        // owner.
        ownerLayout.SetValueText(getString(R.string.storage_device_owner));
        ownerLayout.RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon));
        deviceGuestAdapter.setImageLoader(imageLoader);
        guestListView.setAdapter(deviceGuestAdapter);
        guestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the owner opens the guest-removal screen. position indexes guestList, which
                // SetDevicePremission fills before the grid has any items.
                if(deviceModel.getIsOwner() ==1 ){
                    DelGuestActivity.launch(getActivity(),deviceModel,guestList.get(position),guesetGroupID);
                }
            }
        });
    }

    @Override
    public void delSuccess() {
        // After deletion, the page is left as if back were pressed.
        getActivity().onBackPressed();
    }

    @Override
    public void renameSuccess(DeviceModel deviceModel) {
        // The model is replaced by the returned one, so the next rename compares against the new
        // name. The activity title and the name label follow it.
        this.deviceModel = deviceModel;
        String title = deviceModel.getDeviceName();
        getActivity().setTitle(title);
        deviceNameTV.setText(deviceModel.getDeviceName());
        toastMessage(R.string.success);
    }

    @Override
    public void SetDevicePremission(DevicePermissionModel devicePermissionModel) {
        ownerLayout.RefreshLayoutKey(devicePermissionModel.getOwner().getNickName());
        // The avatar is fetched asynchronously only when a URL is present. Otherwise the default
        // icon set in initData stays.
        if (!TextUtils.isEmpty(devicePermissionModel.getOwner().getUserAvatar())) {
            imageLoader.loadImage(devicePermissionModel.getOwner().getUserAvatar(), userIconListener);
        }
        // Guests are keyed by the device id as a string, e.g. id 42 becomes "42". If there is no
        // entry the adapter is given an empty list.
        guestList = devicePermissionModel.getMemberOfGroupDevices().get(String.valueOf(deviceModel.getId()));
        if (guestList == null) {
            guestList = new ArrayList<>();
        }
        // Stored so that a later guest tap can pass the group to DelGuestActivity.
        guesetGroupID = devicePermissionModel.getGroup().getId();
        if (guestList != null) {
            deviceGuestAdapter.setGuestArray(guestList);
            deviceGuestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the owner avatar. Start and failure both show the default icon, and success shows the
     * loaded bitmap. A null bitmap on success keeps whatever icon was last set, and cancellation
     * changes nothing.
     */
    private ImageLoadingListener userIconListener = new ImageLoadingListener() {
        private Bitmap iconBitmap;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap != null)
                this.iconBitmap = bitmap;
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        private void RefreshOwnerIcon() {
            ownerLayout.RefreshLayoutRoundKeyImg(iconBitmap);
        }
    };
}
