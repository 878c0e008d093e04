/*
 * Final screen shown after devices are added or after a Wi-Fi update. onCreate reads the reset and
 * Wi-Fi flags from preferences, picks the image and the suggested-name labels by product, and
 * hides the naming area during a Wi-Fi update. Tapping a label fills the name field. OkClick
 * either clears the flags and leaves, or renames the devices and asks the presenter to save the
 * names and fetch firmware. The presenter's answer, setFirewareVersion, opens the update flow for
 * devices that need an upgrade; otherwise jumpMain picks the next screen from the flags read in
 * onCreate.
 */
package com.calvonex.sens8CN.device;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8CN.device.update.UpdateDeviceStepOneActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.RxBeanListDevice;
import com.calvonex.sens8CN.model.RxUpdateListBean;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceSuccessActivity extends BaseMvpActivity<AddDevieSuccessView, AddDevieSuccessPresenter> implements AddDevieSuccessView {
    ConstraintLayout successContentLayout;
    TextView noticeText;
    TextView textView7;
    TextView textView10;
    TextView textView11;
    TextView textView14;
    TextView textView16;
    ImageView imgView;
    ClearableEditText nameEdt;
    ScrollView scrollView;
    /**
     * currentDevicelist comes from the launching intent; renameDevicelist holds the devices named
     * by the last OK tap; pushDevicelist holds the devices that still need a firmware upgrade.
     */
    private List<DeviceModel> currentDevicelist, renameDevicelist, pushDevicelist;
    private LoadingDialog loadingDialog;
    /**
     * These flags are read once in onCreate. OkClick later clears the preferences, but jumpMain
     * still uses the values captured here.
     */
    private boolean isWifiUpdate, isResetSet, isResetInfo;
    private int deviceProduct;
    private boolean needUpdate = false;
    /**
     * Built only when the server returns a non-empty list, and passed on to the update flow.
     */
    private RxUpdateListBean mRxUpdateListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddevice_success_act_layout);
        loadingDialog = new LoadingDialog(this);
        setShowMenu(true);
        // Removing the navigation icon leaves the custom exit listener and the back key as the
        // only ways out.
        mToolbar.setNavigationIcon(null);

        isWifiUpdate = PrefUtil.getInstance(this).getIsWifiUpdate(false);
        isResetInfo = PrefUtil.getInstance(this).getIsresetInfo(false);
        isResetSet = PrefUtil.getInstance(this).getIsresetSet(false);

        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();

        // Product 1 keeps the layout's own image and labels. Any other value shows the outdoor
        // image, relabels four suggestions and hides textView14.
        if (deviceProduct == 1) {
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.success));
        } else {
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_success));
            textView7.setText(R.string.light_cate_front_door);
            textView10.setText(R.string.light_cate_back_door);
            textView11.setText(R.string.light_cate_back_yard);
            textView16.setText(R.string.light_cate_garage);
            textView14.setVisibility(View.GONE);
        }
        if (isWifiUpdate) {
            setTitle(R.string.success);
            // INVISIBLE hides the naming area but keeps its space in the layout.
            successContentLayout.setVisibility(View.INVISIBLE);
            noticeText.setText(R.string.set_up_succeeded_content_wifi_update);
        } else {
            setTitle(R.string.adddevice_success);
            successContentLayout.setVisibility(View.VISIBLE);
            noticeText.setText(R.string.set_up_succeeded_content);
        }
        // Both lists must exist before any click, because OkClick, setFirewareVersion and jumpMain
        // all use them.
        renameDevicelist = new ArrayList<>();
        pushDevicelist = new ArrayList<>();
        getInitData();
        // The custom exit action runs OkClick, so leaving this way also saves the names.
        SetCuntomExitClicle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkClick();
            }
        });
        // Posting waits until after the first layout pass. fullScroll called straight away in
        // onCreate would run before the content has a measured height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics are only recorded for product 2. The start here is paired with the end in
        // onPause.
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventStart("step_success_2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventEnd("step_success_2");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item leaves the screen.
        jumpMain();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public AddDevieSuccessPresenter createPresenter() {
        return new AddDevieSuccessPresenter(ManagerProvider.providerDeviceManager(), ManagerProvider
                .providerAccountManager());
    }

    /**
     * A null list means the presenter's request failed, so the user goes straight on. Example:
     * entries for ids 5 and 7 where only 7 has needUpgrade 1, and device 7 is in
     * currentDevicelist; then pushDevicelist becomes [device 7], needUpdate is true and the update
     * flow opens.
     */
    @Override
    public void setFirewareVersion(List<DeviceUpdateListBean> deviceVersionList) {
        if (deviceVersionList == null) {
            jumpMain();
            return;
        }
        int listVersionSize;
        // Reset on every call, so a repeated callback does not add to earlier results.
        pushDevicelist.clear();
        needUpdate = false;
        listVersionSize = deviceVersionList.size();
        if (listVersionSize > 0) {
            // Copies the new names into the manager's cached models before the sync event goes out
            // on the bus.
            RefreshRenameDeviceList();
            RxBusUtil.post("bus_tag_sync_device", "");
            mRxUpdateListBean = new RxUpdateListBean();
            List<DeviceUpdateListBean> list = new ArrayList<>();
            for (int i = 0; i < listVersionSize; i++) {
                DeviceUpdateListBean mDeviceVersion = deviceVersionList.get(i);
                if (mDeviceVersion.getNeedUpgrade() == 1) {
                    // Update entries whose device id matches no current device are dropped. A
                    // matched device gets the new firmware version written onto it.
                    for (int j = 0, s = currentDevicelist.size(); j < s; j++) {
                        DeviceModel mDeviceModel = currentDevicelist.get(j);
                        if (mDeviceModel.getId() == mDeviceVersion.getDeviceId()) {
                            mDeviceModel.setFirmwareVersion(mDeviceVersion.getFirmwareBean().getVersion());
                            needUpdate = true;
                            list.add(mDeviceVersion);
                            pushDevicelist.add(mDeviceModel);
                        }
                    }
                }
            }
            mRxUpdateListBean.setDeviceUpdateListBeanList(list);
        }
        // An empty list leaves needUpdate false and leads to jumpMain.
        if (needUpdate) {
            RxBeanListDevice mList = new RxBeanListDevice();
            mList.setModelList(pushDevicelist);
            UpdateDeviceStepOneActivity.launchForAddSuccess(this, mList, mRxUpdateListBean, true);
        } else {
            jumpMain();
        }
    }

    /**
     * If the extra or its list is missing, currentDevicelist stays null.
     */
    private void getInitData() {
        RxBeanListDevice modelListDevice = (RxBeanListDevice) getIntent().getSerializableExtra("extra_model_list");
        if (null != modelListDevice && null != modelListDevice.getModelList()) {
            currentDevicelist = modelListDevice.getModelList();
        }
    }

    /**
     * Copies the tapped label into the name field and puts the cursor at the end of the trimmed
     * text. For "Garage" the cursor goes to 6.
     */
    void OnClick(View view) {
        TextView textView = (TextView) view;
        nameEdt.setText(textView.getText());
        nameEdt.setSelection(nameEdt.getText().toString().trim().length());
    }

    void OkClick() {
        // The Wi-Fi update path renames nothing. It clears the four preference flags and leaves.
        if (isWifiUpdate) {
            PrefUtil.getInstance(this).setIsresetSet(false);
            PrefUtil.getInstance(this).setIsresetInfo(false);
            PrefUtil.getInstance(this).setIsWifiUpdate(false);
            PrefUtil.getInstance(this).setAddmodeiswifi(false);
            jumpMain();
        } else {
            String name = nameEdt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                name = getString(R.string.add_device_def_name);
            }
            // Cleared so that repeated taps do not stack up entries.
            renameDevicelist.clear();
            int count = currentDevicelist.size();
            // Example: the name "Porch" with three devices gives Porch1, Porch2 and Porch3; with
            // one device it stays Porch.
            if (count == 1) {
                DeviceModel mDeviceModel = currentDevicelist.get(0);
                mDeviceModel.setDeviceName(name);
                renameDevicelist.add(mDeviceModel);
            } else {
                // several devices share the name, numbered from 1
                for (int i = 0; i < count; i++) {
                    DeviceModel mDeviceModel = currentDevicelist.get(i);
                    mDeviceModel.setDeviceName(name + String.valueOf(i + 1));
                    renameDevicelist.add(mDeviceModel);
                }
            }
            // The result arrives later, on the main thread, through setFirewareVersion.
            presenter.addDeviceRenameAndGetFirewareList(renameDevicelist);
        }
    }

    /**
     * Matches by serial number across both lists. Every manager model whose serial matches takes
     * the new name.
     */
    private void RefreshRenameDeviceList() {
        for (int i = 0; i < presenter.getDeviceModels().size(); i++) {
            for (int j = 0; j < renameDevicelist.size(); j++) {
                if (presenter.getDeviceModels().get(i).getSerialNumber().equals(renameDevicelist.get(j).getSerialNumber())) {
                    presenter.getDeviceModels().get(i).setDeviceName(renameDevicelist.get(j).getDeviceName());
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The destination is started even after the default back handling has run.
        jumpMain();
    }

    /**
     * isResetSet takes precedence over isResetInfo. CLEAR_TOP with SINGLE_TOP removes the
     * activities above a destination that is already in the task and gives the existing instance
     * the intent instead of creating a new one.
     */
    private void jumpMain() {
        DebugLog.d("---------------jumpMain send-------------" + renameDevicelist.size());
        if (isResetSet) {
            startActivity(new Intent(this, DeviceSettingNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if (isResetInfo) {
            startActivity(new Intent(this, DeviceWifiSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
