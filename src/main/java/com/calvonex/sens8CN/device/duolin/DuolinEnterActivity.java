/*
 * Collects an optional device name plus the current and new lock passwords for a lock whose snCode
 * and qidCode arrive in the launching Intent, validates them, and asks the presenter to bind the
 * lock to the user's home. The presenter reports back through BindError, which passes the message
 * to t, or BindSuccess, which posts a device-sync bus event and opens DuolinAddSuccessActivity.
 * The activity registers with RxBusUtil in onCreate and unregisters in onDestroy.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;

public class DuolinEnterActivity extends BaseMvpActivity<DuolinEnterView, DuolinEnterPresenter>
        implements DuolinEnterView {

    @BindView(R.id.duolin_name_edt)
    ClearableEditText deviceNameEdt;

    @BindView(R.id.duolin_pwd_edt)
    ClearableEditText devicePwdEdt;

    @BindView(R.id.duolin_newpwd_edt)
    ClearableEditText deviceNewPwdEdt;

    private String snCode, qidCode, deviceName;

    @OnClick(R.id.add_device)
    void AddDevice() {
        // The name is kept in a field rather than a local because BindSuccess reuses it for the
        // success screen. The name is not trimmed, while both passwords are.
        deviceName = deviceNameEdt.getText().toString();
        String devicePwd = devicePwdEdt.getText().toString().trim();
        String newDevicePwd = deviceNewPwdEdt.getText().toString().trim();
        // Checks run in order and the first failing one shows its message and sends nothing. For
        // example, an empty new password fails here, and "12345" fails the next check. The length
        // check counts characters only, so any six characters after trimming pass.
        if (TextUtils.isEmpty(devicePwd) || TextUtils.isEmpty(newDevicePwd)) {
            ShowErrorMessage("请完整填写密码");
        } else if (devicePwd.length() != 6 || newDevicePwd.length() != 6) {
            ShowErrorMessage("请输入6位数字密码");
        } else if (TextUtils.isEmpty(snCode) || TextUtils.isEmpty(qidCode)) {
            ShowErrorMessage("设备绑定信息有误，请重新添加");
        } else {
            // An empty name falls back to a fixed default label.
            if (TextUtils.isEmpty(deviceName))
                deviceName = "多灵智能门锁T19";
            // With no stored user id the uid is 0, and the home id is looked up under the string
            // form of uid, such as "0".
            int uid = PrefUtil.getInstance(this).getUserid(0);
            long homeId = PrefUtil.getInstance(this).getHomeId(String.valueOf(uid));
            presenter.bindDuolin(snCode, qidCode, devicePwd, newDevicePwd, deviceName, homeId, uid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.duolin_enter_act_layout);
        setTitle("添加设备");
        // These extras are null when the activity is started without them, and AddDevice then
        // rejects every submit with the binding-info message.
        snCode = getIntent().getStringExtra("snCode");
        qidCode = getIntent().getStringExtra("qidCode");
    }

    @Override
    public DuolinEnterPresenter createPresenter() {
        return new DuolinEnterPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Sets the two extras under the same keys that onCreate reads back.
     */
    public static void Launch(Context context, String snCode, String qidCode) {
        Intent intent = new Intent(context, DuolinEnterActivity.class);
        intent.putExtra("snCode", snCode);
        intent.putExtra("qidCode", qidCode);
        context.startActivity(intent);
    }

    @Override
    public void BindError(String error) {
        t(error);
    }

    @Override
    public void BindSuccess(ThirdBindResponseModel model) {
        RxBusUtil.post("bus_tag_sync_device", "");
        // The success screen gets the serial number from the server response, not the snCode this
        // screen was launched with.
        DuolinAddSuccessActivity.Launch(DuolinEnterActivity.this, model.getSerialNumber(), deviceName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }
}
