/*
 * Shows one guest user's permission on a device and lets the owner switch the guest's arm/disarm
 * permission or remove the guest. The guest bean, device, group id and config flag come from the
 * launching intent. Toggling the switch or confirming the delete dialog builds a one-element JSON
 * array, and GuestSettingPresenter sends it, then calls back success or failure. The shared
 * isDelete flag picks the request type and the callback path. It also decides whether leaving
 * returns the updated guest with GUEST_SETTING_SUCCESS or, after a successful delete,
 * GUEST_SETTING_DEL.
 */
package com.calvonex.sens8CN.device.devicesetting.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.suke.widget.SwitchButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 用户设置Activity
 */
public class GuestSettingActivity extends BaseMvpActivity<GuestSettingView,GuestSettingPresenter> implements GuestSettingView {

    /**
     * Request code used by launch; the caller sees it in onActivityResult alongside the result
     * codes 10001 and 10003 below.
     */
    public final static int GUEST_SETTING = 10000;
    public final static  int GUEST_SETTING_SUCCESS = 10001;
    public final static int GUEST_SETTING_DEL = 10003;

    @BindView(R.id.armed_disarmed_switch_layout)
    DeviceSetItemSwitchValueLayout armd_disarmdSwitchLayout;//布放撤放开关按钮

    /**
     * Updated in place after every switch result so the bean handed back on exit carries the type
     * the server last accepted.
     */
    private DevicePermissionModel.UserDevicePermissionBean guesetModel;//用户权限Model
    private DeviceModel deviceModel;//设备Model
    /**
     * True only between confirming deletion and its result; it turns the request type into "del"
     * and routes the presenter to the delete callbacks.
     */
    private boolean isDelete;

    //加载
    private LoadingDialog loadingDialog;
    //错误提醒
    private ConfirmDialog faildDialog;
    private int groupID;
    private boolean guestConfig;
    /**
     * armdStatus is the state read from the intent; currentArmdStatus is the state last requested
     * from the server.
     */
    private boolean armdStatus;
    private boolean currentArmdStatus;
    private ConfirmDialog deleteDialog;

    /**
     * 删除用户
     */
    @OnClick(R.id.remove_layout)
    void RemoveGuest()
    {
        // Deletion starts only when the dialog's second button is pressed (see initDeleteDialog).
        deleteDialog.showTwoButton(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guesetModel = (DevicePermissionModel.UserDevicePermissionBean) getIntent().getSerializableExtra("gueset_model");
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        groupID = getIntent().getIntExtra("group_id",0);
        guestConfig = getIntent().getBooleanExtra("guest_config",false);
        isDelete = false;
        setContentView(R.layout.guest_setting_act_layout);
        setTitle(guesetModel.getUser().getNickName());
        // The arm/disarm row and its label are made visible only when guest_config is true.
        if(guestConfig)
        {
            findViewById(R.id.textView19).setVisibility(View.VISIBLE);
            armd_disarmdSwitchLayout.setVisibility(View.VISIBLE);
        }
        initDeleteDialog();
        initFaildDialog();
        loadingDialog = new LoadingDialog(GuestSettingActivity.this);
        if(guesetModel != null)
        {
            // Types "grw", "w" and "rw" count as having arm permission; for example "gr" leaves
            // the switch off.
            armdStatus = guesetModel.getType().equals("grw")||guesetModel.getType().equals("w")||guesetModel.getType().equals("rw");
            // The status is set before the listener is attached, so showing the initial state
            // sends no request.
            armd_disarmdSwitchLayout.SetSwitchStatu(armdStatus);
            armd_disarmdSwitchLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Every toggle sends a request at once; isDelete is cleared so the result goes
                    // to the arm callbacks.
                    currentArmdStatus = isChecked;
                    isDelete = false;
                    SetGuestType();
                }
            });
        }

    }

    @Override
    public GuestSettingPresenter createPresenter() {
        return new GuestSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    private void initDeleteDialog() {
        deleteDialog = new ConfirmDialog(GuestSettingActivity.this);
        deleteDialog.setContent(getString(R.string.alert_delete_user));
        deleteDialog.setIcon(R.mipmap.dialog_error_icon);
        deleteDialog.setTitle(R.string.notice);
        // The first button is labelled cancel and only closes the dialog; the second ("yes")
        // triggers the delete.
        deleteDialog.setOKText(R.string.cancel);
        deleteDialog.setOK2Text(R.string.yes);
        deleteDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before SetGuestType so the type becomes "del" and the presenter
                // reports through the delete callbacks.
                isDelete = true;
                SetGuestType();
            }
        });
    }

    private void initFaildDialog()
    {
        faildDialog = new ConfirmDialog(GuestSettingActivity.this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);
    }


    /**
     * 进入用户设置页面
     * @param activity
     * @param deviceModel
     * @param userDevicePermissionBean
     * @param groupID
     * @param guestConfig
     */
    public static void launch(Activity activity, DeviceModel deviceModel, DevicePermissionModel.UserDevicePermissionBean userDevicePermissionBean, int groupID, boolean guestConfig) {
        Intent intent = new Intent(activity, GuestSettingActivity.class);
        intent.putExtra("gueset_model",userDevicePermissionBean);
        intent.putExtra("device_model",deviceModel);
        intent.putExtra("group_id",groupID);
        intent.putExtra("guest_config",guestConfig);
        activity.startActivityForResult(intent,GUEST_SETTING);
    }

    @Override
    public void UpdateArmdSuccess() {
        // The stored type becomes "grw" or "gr" even if it started as "w" or "rw".
        guesetModel.setType(currentArmdStatus?"grw":"gr");//改变当前存储的用户设定Model
        loadingDialog.dismiss();
    }

    @Override
    public void UpdateArmdFailed() {
        // On failure the requested state is flipped back, the switch is reset and the bean keeps
        // the previous type.
        currentArmdStatus = !currentArmdStatus;
        armd_disarmdSwitchLayout.SetSwitchStatu(currentArmdStatus);
        guesetModel.setType(currentArmdStatus?"grw":"gr");//改变当前存储的用户设定Model
        loadingDialog.dismiss();
        faildDialog.showOneButton(true);
    }

    @Override
    public void onBackPressed() {
        // No result is set while a delete is pending; a finished delete has already set
        // GUEST_SETTING_DEL and called finish.
        if(!isDelete)
        {
            Intent intent = new Intent();
            intent.putExtra("guest_model",guesetModel);
            setResult(GUEST_SETTING_SUCCESS,intent);
        }
        super.onBackPressed();
    }

    private void SetGuestType()
    {
        // The loading dialog stays up until one of the four view callbacks dismisses it.
        loadingDialog.ShowLoading(false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",guesetModel.getUserId());
            jsonObject.put("groupId",groupID);
            jsonObject.put("deviceId",deviceModel.getId());
            // Type is "del" when deleting, otherwise "grw" for armed or "gr" for not armed.
            jsonObject.put("type",isDelete?"del":currentArmdStatus?"grw":"gr");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            // isDelete is passed along because the same server call serves both actions and only
            // this flag tells the presenter which callbacks to use.
            presenter.UpdateGuestArmd(deviceModel,jsonArray.toString(),isDelete);
        }
        catch (JSONException e)
        {
            // On a JSON error the failure is only logged and no request is sent.
            DebugLog.e("gueset update json error ---> " + e.getMessage());
        }

    }

    @Override
    public void DeleteGuestSuccess() {
        loadingDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("guest_model",guesetModel);
        // The removed guest's bean goes back with GUEST_SETTING_DEL so the caller can identify
        // which entry was deleted.
        setResult(GUEST_SETTING_DEL,intent);
        finish();
    }

    @Override
    public void DeleteGuestFailed() {
        loadingDialog.dismiss();
        faildDialog.showOneButton(true);
        // Cleared so a later back press returns the guest with GUEST_SETTING_SUCCESS again.
        isDelete = false;
    }
}
