/*
 * Edits a lock member's six-digit password, or their alarm password when the alarm_pwd extra is
 * set, and saves it through the presenter. onCreate picks the titles and visible help for the
 * mode, preloads an existing six-character password, and allows editing only for the device owner.
 * It also listens to the six digit fields so Save is enabled only when all are filled and differ
 * from the stored password. SetPasswordSuccess shows a toast, posts the result on the RxBus tag
 * for the current mode, disables Save, and adopts the new password and id as the new baseline.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.PasswordEnterLayout;
import com.calvonex.sens8CN.util.RxBusUtil;

public class MemberSetPasswordActivity extends BaseMvpActivity<MemberSetPasswordView,MemberSetPasswordPresenter>implements MemberSetPasswordView{
    TextView memberPwdTxt;
    Button saveBtn;
    PasswordEnterLayout passwordEnterLayout;

    private String normalPwd;
    private String deviceSn;
    private long id;
    /**
     * Holds the six digits from the last complete entry. It is rebuilt on each complete entry and
     * sent by SavePassword.
     */
    private StringBuilder passwordBuild;
    private InputMethodManager mInputMethodManager;
    private boolean isAlarm;

    /**
     * Save is made clickable only by the digit listener, after a complete entry that differs from
     * normalPwd, which is when passwordBuild is rebuilt.
     */
    void SavePassword() {
        dismissKeyBoard();
        presenter.SetLockMemberPassword(deviceSn, id, passwordBuild.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        isAlarm=intent.getBooleanExtra("alarm_pwd",false);
        setContentView(R.layout.member_set_pwd_act_layout);
        setTitle(isAlarm?R.string.lock_set_member_alarmpwd_title:R.string.lock_set_member_pwd_title);
        RxBusUtil.register(this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        memberPwdTxt.setText(isAlarm?R.string.lock_set_member_alarm_pwd_xml_title:R.string.lock_set_member_pwd_xml_title);
        // Exactly one help set is visible: the normal content, or the two alarm contents.
        findViewById(R.id.member_pwd_content).setVisibility(isAlarm?View.GONE:View.VISIBLE);
        findViewById(R.id.member_alarm_pwd_content1).setVisibility(isAlarm?View.VISIBLE:View.GONE);
        findViewById(R.id.member_alarm_pwd_content2).setVisibility(isAlarm?View.VISIBLE:View.GONE);
        // Save starts disabled, and only the digit listener enables it.
        saveBtn.setClickable(false);
        normalPwd = getIntent().getStringExtra("password");
        deviceSn = getIntent().getStringExtra("device_sn");
        // The id defaults to 0 without the extra. After a save it is replaced by the id the server
        // returns.
        id = getIntent().getLongExtra("lockinfo_id", 0);
        passwordBuild = new StringBuilder();
        // Only a non-empty, exactly six-character password is preloaded. For example, a
        // five-character "12345" leaves the fields empty.
        if (!TextUtils.isEmpty(normalPwd) && normalPwd.length() == 6) {
            passwordEnterLayout.SetPassword(normalPwd);
        }
        // Editing is allowed only when the device's isOwner flag is 1; other members see the
        // password read-only.
        passwordEnterLayout.setCanEdit(presenter.getDeviceBySn(deviceSn).getIsOwner() == 1);
        passwordEnterLayout.setPasswordRefreshListener(new PasswordEnterLayout.PasswordRefreshListener() {
            @Override
            public void RefreshPassword(String pwd1, String pwd2, String pwd3, String pwd4, String pwd5, String pwd6) {
                // Any empty digit disables Save and greys it out.
                if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2) || TextUtils.isEmpty(pwd3) || TextUtils.isEmpty(pwd4) || TextUtils.isEmpty(pwd5)
                        || TextUtils.isEmpty(pwd6)) {
                    saveBtn.setClickable(false);
                    saveBtn.setBackgroundResource(R.mipmap.nextbtn_gray_bkg);
                } else {
                    passwordBuild = new StringBuilder();
                    passwordBuild.append(pwd1).append(pwd2).append(pwd3).append(pwd4).append(pwd5).append(pwd6);
                    // Retyping the saved password, for example 123456 over 123456, keeps Save
                    // disabled, so an unchanged password is never sent.
                    if (!TextUtils.isEmpty(normalPwd) && normalPwd.equals(passwordBuild.toString())) {
                        saveBtn.setClickable(false);
                        saveBtn.setBackgroundResource(R.mipmap.nextbtn_gray_bkg);
                    } else {
                        saveBtn.setClickable(true);
                        saveBtn.setBackgroundResource(R.drawable.nextbtn_bkg);
                    }
                }
            }
        });
    }

    @Override
    public MemberSetPasswordPresenter createPresenter() {
        return new MemberSetPasswordPresenter(ManagerProvider.providerDeviceManager());
    }

    public static void Launch(Context context, String sn, long id, String pwd,boolean isAlarm) {
        Intent intent = new Intent(context, MemberSetPasswordActivity.class);
        intent.putExtra("device_sn", sn);
        intent.putExtra("lockinfo_id", id);
        intent.putExtra("password", pwd);
        intent.putExtra("alarm_pwd",isAlarm);
        context.startActivity(intent);
    }

    @Override
    public void SetPasswordSuccess(LockMemberPwdResponseModel.DataBean responseModel) {
        t(getString(R.string.lock_set_member_pwd_success));
        // Alarm and normal passwords are posted under separate bus tags so listeners can tell the
        // two apart.
        if(isAlarm){
            RxBusUtil.post("bus_tag_member_alarm_pwd_refresh", responseModel);
        }else{
            //发送消息
            RxBusUtil.post("bus_tag_member_pwd_refresh", responseModel);
        }
        saveBtn.setClickable(false);
        saveBtn.setBackgroundResource(R.mipmap.nextbtn_gray_bkg);
        // The new password becomes the baseline, so re-entering it keeps Save disabled. The id
        // switches to the record id in the response, which the next save sends.
        normalPwd = passwordBuild.toString();
        this.id=responseModel.getId();
    }

    @Override
    public void SetPasswordError(String errorMessage) {
        t(errorMessage);
    }

    /**
     * Here state is a string resource id.
     */
    @Override
    public void SetPasswordError(int state) {
        t(getString(state));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused.
        dismissKeyBoard();
    }

    /**
     * 隐藏软键盘
     */
    private void dismissKeyBoard() {
        // Hides the keyboard only when a focused view with a window token exists; otherwise there
        // is no window to hide it from.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }
}
