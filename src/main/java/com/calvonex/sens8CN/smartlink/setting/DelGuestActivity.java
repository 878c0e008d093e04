/*
 * Screen that removes one guest's permission on a device. It reads the guest, the device and a
 * group id from its launch intent and asks the user to confirm. It then builds a one-element JSON
 * array describing a "del" change and passes it to DelGuestPresenter. The presenter replies
 * through DeleteGuestSuccess, which closes the screen, or DeleteGuestFailed, which shows an error
 * dialog. launch fills the three extras that onCreate reads.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.OnClick;

public class DelGuestActivity extends BaseMvpActivity<DelGuestView,DelGuestPresenter> implements DelGuestView {
    private DevicePermissionModel.UserDevicePermissionBean guesetModel;
    private DeviceModel deviceModel;
    private int groupID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra keys must match those written in launch, and a missing group id falls back to
        // 0. The guest extra must be present, because the title is read from its user's nickname.
        this.guesetModel = (DevicePermissionModel.UserDevicePermissionBean) getIntent().getSerializableExtra("gueset_model");
        this.deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        this.groupID = getIntent().getIntExtra("group_id",0);
        setContentView(R.layout.del_guest_layout);
        setTitle(guesetModel.getUser().getNickName());
    }
    @OnClick(R.id.remove_layout)
    void RemoveGuest()
    {
        ConfirmDialog deleteGuest = new ConfirmDialog(DelGuestActivity.this);
        deleteGuest.setContent(getString(R.string.alert_delete_user));
        deleteGuest.setIcon(R.mipmap.dialog_error_icon);
        deleteGuest.setTitle(R.string.notice);
        // The first button is labelled cancel and has no listener here. The second, labelled yes,
        // starts the removal.
        deleteGuest.setOKText(R.string.cancel);
        deleteGuest.setOK2Text(R.string.yes);
        deleteGuest.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetGuestType();
            }
        });
        deleteGuest.showTwoButton(true);
    }
    private void SetGuestType()
    {
        try {
            // The payload is an array holding one object with userId, groupId, deviceId and type
            // "del", e.g. user 12 in group 3 on device 42. If building it throws, the error is
            // only logged and no request is sent.
            JSONObject guestObj = new JSONObject();
            guestObj.put("userId",guesetModel.getUserId());
            guestObj.put("groupId",groupID);
            guestObj.put("deviceId",deviceModel.getId());
            guestObj.put("type","del");
            JSONArray guestArray = new JSONArray();
            guestArray.put(guestObj);

            presenter.delGuest(deviceModel,guestArray.toString());

        } catch (JSONException e) {
            DebugLog.e("gueset update json error ---> " + e.getMessage());
        }
    }
    @Override
    public DelGuestPresenter createPresenter() {
        return new DelGuestPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Starts the screen with the extras onCreate reads. Both models must be Serializable, because
     * onCreate reads them back with getSerializableExtra.
     */
    public static void launch(Context context,DeviceModel device,DevicePermissionModel.UserDevicePermissionBean gueset,int groupID)
    {
        Intent delGuestIntent = new Intent(context,DelGuestActivity.class);
        delGuestIntent.putExtra("gueset_model",gueset);
        delGuestIntent.putExtra("device_model",device);
        delGuestIntent.putExtra("group_id",groupID);
        context.startActivity(delGuestIntent);
    }

    @Override
    public void DeleteGuestSuccess() {
        // Closing returns to the previous screen. InfoFragment requests device data again in its
        // onResume.
        finish();
    }

    @Override
    public void DeleteGuestFailed() {

        // This is a single-button error dialog. The screen stays open, so the user can tap remove
        // again.
        ConfirmDialog guestFailedDailog = new ConfirmDialog(DelGuestActivity.this);
        guestFailedDailog.setIcon(R.mipmap.dialog_error_icon);
        guestFailedDailog.setTitle(R.string.dialog_fail);
        guestFailedDailog.setContent(R.string.setting_failed);
        guestFailedDailog.setOKText(R.string.ok);
        guestFailedDailog.showOneButton(true);
    }
}
