/*
 * Lets the user pick which kind of device to add, and starts the matching add flow. The indoor and
 * outdoor camera cards first check that location services are on. They then store a product code
 * and go through SelectAddDevicePermissionsDispatcher, which calls back into
 * showAccessFineLocation, showDeniedForAccessFineLocation or showNeverAskForAccessFineLocation.
 * The other cards launch their own add screens and close this one. Both dialogs are built in
 * onCreate, before any card handler can use them. Clicks reach the handlers through
 * SelectAddDevice_ViewBinding.
 */
package com.calvonex.sens8CN.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.device.AddDeviceMapActivity;
import com.calvonex.sens8CN.device.AddDeviceMapCNActivity;
import com.calvonex.sens8CN.device.duolin.DuolinAddActivity;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.smartlink.add.SmartLinkAddActivity;
import com.calvonex.sens8CN.smoke.add.SmokeAddActivity;
import com.calvonex.sens8CN.sos_device.add.SOSDeviceAddActivity;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import permissions.dispatcher.PermissionRequest;

public class SelectAddDevice extends BaseActivity {
    /**
     * Two-button dialog that offers to open the system location settings when location services
     * are off.
     */
    private ConfirmDialog locationDialog;
    /**
     * One-button notice shown when location permission has been denied with no further prompt
     * allowed.
     */
    private ConfirmDialog nolocationDialog;

    /**
     * The early return happens only when location services are off and the dialog exists and is
     * not already showing. In that case no product is stored and no permission is requested.
     * Otherwise the flow continues into the permission check.
     */
    void onIndoorAdd() {
        if (!UtilSens8.isLocationAndEnabled(this)) {
            ///未开启定位服务
            if (locationDialog != null && !locationDialog.isShowing()) {
                // The content is set again before each show, so the dialog always carries the
                // location-services text.
                locationDialog.setContent(R.string.location_view_text);
                locationDialog.showTwoButton(false);
                return;
            }
        }
        // The product code is stored before the permission check, because the check can open the
        // map screen synchronously when permission is already granted.
        PrefUtil.getInstance(this).setAddDeviceProduct(1);
        SelectAddDevicePermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    /**
     * Same flow as onIndoorAdd, but it stores product code 2 instead of 1.
     */
    void onOutdoorAdd() {
        if (!UtilSens8.isLocationAndEnabled(this)) {
            ///未开启定位服务
            if (locationDialog != null && !locationDialog.isShowing()) {
                locationDialog.setContent(R.string.location_view_text);
                locationDialog.showTwoButton(false);
                return;
            }
        }
        PrefUtil.getInstance(this).setAddDeviceProduct(2);
        SelectAddDevicePermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    /**
     * Each non-camera add path launches its screen and then calls finish(), so this chooser is not
     * left on the back stack.
     */
    void gasCard() {
        SmartLinkAddActivity.launch(this);
        finish();
    }

    void smokeAdd(){
        SmokeAddActivity.launch(this);
        finish();
    }

    void SOSDeviceAdd(){
        SOSDeviceAddActivity.launch(this);
        finish();
    }

    void duolinAdd(){
        DuolinAddActivity.Launch(this);
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_view);

        setTitle(getString(R.string.add_device_title));

        // The dialogs are created here so that they exist before any click handler or permission
        // callback looks at them.
        initNoLocationDialog();
        initLocationDialog();
    }

    /**
     * Reuses an existing instance if there is one, then resets its title, icon, text and button.
     * Its only button just dismisses it.
     */
    private void initNoLocationDialog() {
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(this);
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
     * The first button is labelled cancel and gets no listener here. The second button dismisses
     * the dialog and then opens the location settings.
     */
    private void initLocationDialog() {
        locationDialog = new ConfirmDialog(this)
                .setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    private void openGpsSettings() {
        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task, separate from this
        // activity's task.
        gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gpsIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher checks the request code and the grant results, and picks which of this
        // activity's permission methods to run.
        SelectAddDevicePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached only once ACCESS_FINE_LOCATION is granted. It resets the add-flow preference flags
     * and then opens the map add screen. This activity is not finished, so back returns here.
     */
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        PrefUtil.getInstance(this).setAddmodeiswifi(false);
        PrefUtil.getInstance(this).setIsWifiUpdate(false);
        PrefUtil.getInstance(SensApp.getContext()).setIsFirstAddLightCam(true);
        PrefUtil.getInstance(this).setIsresetInfo(false);
        PrefUtil.getInstance(this).setIsresetSet(false);
        Intent intent;
        // The match is exact. A stored language of "zh" opens AddDeviceMapCNActivity, while "en"
        // or "zh-CN" opens AddDeviceMapActivity.
        if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            intent = new Intent(this, AddDeviceMapCNActivity.class);
        } else {
            intent = new Intent(this, AddDeviceMapActivity.class);
        }
        startActivity(intent);
    }

    /**
     * The rationale step shows no explanation and proceeds at once, so the system permission
     * prompt appears straight away.
     */
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    /**
     * A plain denial is only logged, and the user stays on the chooser.
     */
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    /**
     * A permanent denial shows the one-button notice, unless it is already showing.
     */
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single text item that is always shown in the action bar.
        MenuItem location = menu.add("购买产品");
        MenuItemCompat.setShowAsAction(location, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is not checked, so any options item that reaches here opens the shop
        // page in FAQActivity.
        FAQActivity.launch(this, "https://shop.example/saas/retail/index", "");
        return super.onOptionsItemSelected(item);
    }
}
