/*
 * Shows one family member's lock permissions: the access duration and whether a password,
 * fingerprint and card are registered. Launch packs the member's lock entries, user id, month
 * value and device serial into the intent. onCreate reads them back, marks every row as not set,
 * then fills rows from the entries. Tapping a row either opens the duration or password screen, or
 * asks the presenter to start fingerprint or card enrollment; a success callback then opens the
 * permission screen. lockInfoArray, password and monthValue are updated after the screen opens, by
 * activity results and two bus subscriptions. The bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.WsLockModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberSettingActivity extends BaseMvpActivity<FamilyMemberSettingView, FamilyMemberSettingPresenter> implements FamilyMemberSettingView {
    @BindView(R.id.duration_layout)
    DeviceSetItemTextValueLayout durationLayout;
    @BindView(R.id.password_layout)
    DeviceSetItemTextValueLayout passwordLayout;
    @BindView(R.id.fingerprint_layout)
    DeviceSetItemTextValueLayout fingerprintLayout;
    @BindView(R.id.card_layout)
    DeviceSetItemTextValueLayout cardLayout;

    /**
     * Lock entries for this member. GetLockInfoID and both bus handlers look entries up here, and
     * refreshLockPwd changes matching entries in place.
     */
    private List<LockFamilyMemberModel.DataBean.LockUsersBean> lockInfoArray;
    private long userID;
    private int monthValue;
    private String deviceSN;
    /**
     * Password of the type-1 entry, handed to the password screen. It is replaced whenever a
     * password refresh event arrives.
     */
    private String password;

    @Override
    public FamilyMemberSettingPresenter createPresenter() {
        return new FamilyMemberSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * The cast throws ClassCastException if the passed list does not implement Serializable. The
     * extra keys must match the ones read in onCreate.
     */
    public static void Launch(Context context, List<LockFamilyMemberModel.DataBean.LockUsersBean> lockInfoArray, long userID, int monthValue, String deviceSN) {
        Intent intent = new Intent(context, FamilyMemberSettingActivity.class);
        intent.putExtra("lock_info", (Serializable) lockInfoArray);
        intent.putExtra("user_id", userID);
        intent.putExtra("month_value", monthValue);
        intent.putExtra("device_sn", deviceSN);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.familymember_setting_act_layout);
        setTitle("权限设置");
        RxBusUtil.register(this);
        lockInfoArray = (List<LockFamilyMemberModel.DataBean.LockUsersBean>) getIntent().getSerializableExtra("lock_info");
        // If an extra is absent, the user id defaults to -1 and the month value to 0.
        // RefrehDuration shows 0 as not set.
        userID = getIntent().getLongExtra("user_id", -1);
        monthValue = getIntent().getIntExtra("month_value", 0);
        deviceSN = getIntent().getStringExtra("device_sn");
        // Every row starts as not set, so a credential type with no entry in the list still shows
        // a value.
        passwordLayout.SetValueText("未设置");
        passwordLayout.SetValueTextColor(Color.parseColor("#888888"));
        fingerprintLayout.SetValueText("未设置");
        fingerprintLayout.SetValueTextColor(Color.parseColor("#888888"));
        cardLayout.SetValueText("未设置");
        cardLayout.SetValueTextColor(Color.parseColor("#888888"));
        // Types 1, 2 and 3 fill the password, fingerprint and card rows; other types are skipped.
        // If two entries share a type, the later one decides the row. password is taken from the
        // type-1 entry whatever its state.
        for (int i = 0; i < lockInfoArray.size(); i++) {
            LockFamilyMemberModel.DataBean.LockUsersBean lockUser = lockInfoArray.get(i);
            DeviceSetItemTextValueLayout currentLayout = null;
            String lockType = "";
            if (lockUser.getLockUserType() == 1) {
                currentLayout = passwordLayout;
                password = lockInfoArray.get(i).getPassword();
                lockType = "开锁密码";
            } else if (lockUser.getLockUserType() == 2) {
                currentLayout = fingerprintLayout;
                lockType = "开锁指纹";
            } else if (lockUser.getLockUserType() == 3) {
                currentLayout = cardLayout;
                lockType = "开锁卡片";
            }
            if (currentLayout != null) {
                // Only state 7 is shown as set. The id is zero-padded to three digits: 5 gives
                // "ID:005", 42 gives "ID:042" and 123 gives "ID:123". Only the id part is colored,
                // through a span.
                if (lockUser.getState() == 7) {
                    String id = lockUser.getLockUserId() > 99 ? "ID:" : lockUser.getLockUserId() > 9 ? "ID:0" : "ID:00";
                    id += lockUser.getLockUserId();
                    currentLayout.RefreshLayoutKey(UtilSens8.spanWithSourceString(String.format("%s %s", lockType, id), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), id, 0, "#489BFF")));
                    currentLayout.SetValueText("已设置");
                    currentLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
                } else {
                    currentLayout.RefreshLayoutKey(lockType);
                    currentLayout.SetValueText("未设置");
                    currentLayout.SetValueTextColor(Color.parseColor("#888888"));
                }
            }
        }
        RefrehDuration();
    }

    /**
     * Maps monthValue to a label. 3, 6 and 12 get their period labels and 120 and 1200 share the
     * long-term label, all in green. Any other value, including 0, shows not set in grey.
     */
    private void RefrehDuration() {
        switch (monthValue) {
            case 3:
                durationLayout.SetValueText("3个月");
                durationLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
                break;
            case 6:
                durationLayout.SetValueText("6个月");
                durationLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
                break;
            case 12:
                durationLayout.SetValueText("一年");
                durationLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
                break;
            case 120:
            case 1200:
                durationLayout.SetValueText("长期有效");
                durationLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
                break;
            default:
                durationLayout.SetValueText("未设置");
                durationLayout.SetValueTextColor(Color.parseColor("#888888"));
                break;
        }
    }

    @OnClick(R.id.duration_layout)
    void ToDurationSetting() {
        MemberDurationActivity.Launch(this, monthValue, userID, deviceSN);
    }

    @OnClick(R.id.password_layout)
    void ToPasswordSetting() {
        // GetLockInfoID returns 0 when there is no type-1 entry, and that 0 is passed on
        // unchanged.
        MemberSetPasswordActivity.Launch(this, deviceSN, GetLockInfoID(1), password, false);
    }

    @OnClick(R.id.fingerprint_layout)
    void fingerSetting() {
        // Only sends the request; the next screen opens from setFingerSuccess once the presenter
        // reports back.
        presenter.SetLockMemberFinger(deviceSN, GetLockInfoID(2));
    }

    @OnClick(R.id.card_layout)
    void cardSetting() {
        presenter.SetLockMemberCard(deviceSN, GetLockInfoID(3));
    }

    @Override
    public void setFingerSuccess() {
        // Reached on success or on the server's in-progress reply, and passes the fingerprint
        // entry's id.
        DuolinSettingPermissionActivity.launch(this, 1, deviceSN, GetLockInfoID(2));
    }

    @Override
    public void setCardSuccess() {
        DuolinSettingPermissionActivity.launch(this, 2, deviceSN, GetLockInfoID(3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // no result data when the child screen is left without saving
        if (data == null) {
            return;
        }
        // requestCode is not checked, so any result that carries data replaces monthValue. A
        // result without month_value resets it to 0, which shows as not set.
        monthValue = data.getIntExtra("month_value", 0);
        RefrehDuration();
    }

    /**
     * Returns the id of the first entry with the given type, or 0 if none matches.
     */
    private long GetLockInfoID(int lockUserType) {
        for (LockFamilyMemberModel.DataBean.LockUsersBean lockUser : lockInfoArray) {
            if (lockUser.getLockUserType() == lockUserType) {
                return lockUser.getId();
            }
        }
        return 0;
    }

    @Subscribe(tags = {@Tag("bus_tag_member_pwd_refresh")},thread = EventThread.MAIN_THREAD)
    public void refreshLockPwd(LockMemberPwdResponseModel.DataBean memberPwdResponseModel) {
        for (int i = 0; i < lockInfoArray.size(); i++) {
            if (memberPwdResponseModel.getId() ==lockInfoArray.get(i).getId()){
                lockInfoArray.get(i).refreshValueByLockInfo(memberPwdResponseModel);
                break;
            }
        }
        password = memberPwdResponseModel.getPassword();
        String id =  "ID:" + memberPwdResponseModel.getLockUserId();
        SpannableStringBuilder spannableStringBuilder = UtilSens8.spanWithSourceString(String.format("%s %s", "开锁密码", id), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), id, 0, "#489BFF"));
        passwordLayout.RefreshLayoutKey(spannableStringBuilder);
        passwordLayout.SetValueText("已设置");
        passwordLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
    }

    @Subscribe(tags = {@Tag("bus_tag_lock_setting_permission")},thread = EventThread.MAIN_THREAD)
    public void setLockSettingPermission(WsLockModel wsLockModel) {
        long wsId = wsLockModel.getId();
        int wsUserId = wsLockModel.getUserId();
        DebugLog.d("Ws=========wsId = "+wsId+"==========wsUserId = "+wsUserId);
        if (lockInfoArray ==null) {
            return;
        }
        for (int i = 0;i<lockInfoArray.size();i++) {
            LockFamilyMemberModel.DataBean.LockUsersBean lockUser = lockInfoArray.get(i);
            if (lockUser.getId()==wsId) {
                if (wsUserId > 0) {
                    if (lockUser.getLockUserType() == 2) {
                        String id =  "ID:" + wsUserId;
                        SpannableStringBuilder spannableStringBuilder = UtilSens8.spanWithSourceString(String.format("%s %s", "开锁指纹", id), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), id, 0, "#489BFF"));
                        fingerprintLayout.RefreshLayoutKey(spannableStringBuilder);
                        fingerprintLayout.SetValueText("已设置");
                        fingerprintLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
                    } else if (lockUser.getLockUserType() == 3) {
                        String id =  "ID:" + wsUserId;
                        SpannableStringBuilder spannableStringBuilder = UtilSens8.spanWithSourceString(String.format("%s %s","开锁卡片", id), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), id, 0, "#489BFF"));
                        cardLayout.RefreshLayoutKey(spannableStringBuilder);
                        cardLayout.SetValueText("已设置");
                        cardLayout.SetValueTextColor(Color.parseColor("#1CD1A1"));
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the bus stops delivering events to this
        // finished activity.
        RxBusUtil.unRegister(this);
    }
}
