/*
 * Settings screen: most rows navigate to other activities or Flutter pages, while the
 * temperature-unit row and logout call into SettingPresenter. A unit change is written into the
 * logged-in user model first and then sent to the server. updateUserInfoTempSuccess stores the
 * matching Fahrenheit preference and relabels the row, and updateUserInfoTempFail flips the model
 * back. Click handlers and the three item layouts are wired by SettingActivity_ViewBinding.
 */
package com.calvonex.sens8CN.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.account.profile.AccountActivity;
import com.calvonex.sens8CN.account.profile.ProfileActivity;
import com.calvonex.sens8CN.account.profile.area.PhoneNumberActivity;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.flutterBase.PageRouter;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.BottomButtonBoard;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.TemperatureUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class SettingActivity extends BaseMvpActivity<SettingView, SettingPresenter> implements SettingView {

    @BindView(R.id.setting_temp_unit)
    DeviceSetItemTextValueLayout mTempUnitLayout;
    @BindView(R.id.emergency_phonenum_layout)
    DeviceSetItemTextValueLayout emergencyTelNumLayout;
    @BindView(R.id.device_trusteeship_layout)
    DeviceSetItemTextValueLayout trusteeshipLayout;


    private UserInfoModel userInfoModel;


    @OnClick(R.id.setting_temp_unit)
    void tempUnitClick() {
        // The first entry of the temperature_unit array selects Fahrenheit and the second Celsius,
        // so the array needs at least two items.
        String[] values = getResources().getStringArray(R.array.temperature_unit);
        final BottomButtonBoard bottomButtonBoard = new BottomButtonBoard(this, getWindow().getDecorView());
        bottomButtonBoard.add(values[0], 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomButtonBoard.dismiss();
                // Unit 0 is the Fahrenheit flag (see updateUserInfoTempSuccess), so choosing the
                // unit already in force just closes the board without a request.
                if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() == 0) {
                    return;
                }
                // The shared login model is changed in place before the request, so it holds the
                // new unit before the server confirms; updateUserInfoTempFail reverts it if the
                // update fails. Example: with unit 1 and the first option picked, the unit is set
                // to the Fahrenheit value and the whole model is sent.
                ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_F.getValue());
                presenter.updateUserInfo(ManagerProvider.providerAccountManager().getLoginUserInfo());
            }
        });
        bottomButtonBoard.add(values[1], 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomButtonBoard.dismiss();
                if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() == 1) {
                    return;
                }
                if (null == ManagerProvider.providerAccountManager().getLoginUserInfo()) {
                    return;
                }
                if (null == ManagerProvider.providerAccountManager().getLoginUserInfo()) {
                    return;
                }
                // Same in-place change ahead of the request as the Fahrenheit branch, here
                // selecting Celsius.
                ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_C.getValue());
                presenter.updateUserInfo(ManagerProvider.providerAccountManager().getLoginUserInfo());
            }
        });
        bottomButtonBoard.show();
    }

    @OnClick(R.id.emergency_phonenum_layout)
    void toPhoneNumSetting() {
        PhoneNumberActivity.launch(SettingActivity.this, false);
    }

    @OnClick(R.id.device_trusteeship_layout)
    void toTrusteeshipActivity() {
        PageRouter.openPageByUrl(this, "sample://DeviceTrustPage");
    }

    @OnClick(R.id.tags_layout)
    void tagsLayout(){
       // Starts the tag editor as a Flutter page on a fresh engine, selected by the route name
       // passed to url.
       startActivity(   BoostFlutterActivity.withNewEngine().url("DeviceTagsEditPage").build(this));
    }

    @OnClick({R.id.log_out, R.id.logout_layout})
    void logOut() {
        // The first button is labelled cancel and only closes the dialog; the second, labelled
        // confirm, closes it and starts the logout request.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.logout)
                .setContent(R.string.logout_content);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.confirm);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                presenter.logout();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    @OnClick(R.id.me_account)
    void accountClick() {
        AccountActivity.launch(SettingActivity.this);
    }

    @OnClick(R.id.profile_edit)
    void profileEdit() {
        ProfileActivity.launch(SettingActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.settings);
        userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        // The row label is derived from the stored unit flag when the screen is created; later
        // changes update it through the presenter callbacks.
        mTempUnitLayout.SetValueText(TemperatureUtil.getTemperatureUnitWithTemperatureFlag(ManagerProvider.providerAccountManager().getUserTemperatureUnit()));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(ManagerProvider.providerAccountManager());
    }


    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent i = new Intent();
        i.setClass(context, SettingActivity.class);
        context.startActivity(i);
    }

    @Override
    public void updateUserInfoTempSuccess() {
        // Runs after the server accepted the change: the Fahrenheit preference is true exactly
        // when the unit is 0, then the label is recomputed from the same flag.
        PrefUtil.getInstance(SensApp.getContext()).isTemperatureFahrenheit(ManagerProvider.providerAccountManager().getLoginUserInfo().getTemperatureUnit() == 0);
        mTempUnitLayout.SetValueText(TemperatureUtil.getTemperatureUnitWithTemperatureFlag(ManagerProvider.providerAccountManager().getUserTemperatureUnit()));
    }

    @Override
    public void updateUserInfoTempFail(UserInfoModel userInfoModel) {

        // The update failed, so switch the local unit back
        if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() == 1) {
            ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_F.getValue());
        } else if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() == 0) {
            ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_C.getValue());
        }

        mTempUnitLayout.SetValueText(TemperatureUtil.getTemperatureUnitWithTemperatureFlag(ManagerProvider.providerAccountManager().getUserTemperatureUnit()));
    }

    @Override
    public void logOutSuccess() {
        // Reached only when the logout request succeeds; a failed logout gets no callback here and
        // the user stays on this screen.
        AnalyticsManager.getInstance().onEvent("logout");
        UtilSens8.authorized401();
    }
}
