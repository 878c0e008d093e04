/*
 * Shows the logged-in user's membership summary: name, avatar, a VIP badge with its end date,
 * which device kinds the user owns, and extra service rows. onCreate does all the work once. It
 * reads the user from the account manager and the device list from the device manager. The view
 * fields it fills are assigned by MemberInfoActivity_ViewBinding, and launch opens the screen from
 * any context.
 */
package com.calvonex.sens8CN.me.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MemberInfoActivity extends BaseActivity {

    /**
     * Bound views; onCreate reads them right after setContentView, so they must already be
     * assigned by then.
     */
    ImageView sens8TypeImg;
    ImageView smokeTypeImg;
    ImageView gasTypeImg;
    LinearLayout sens8TypeLayout;
    LinearLayout gasTypeLayout;
    LinearLayout smokeTypeLayout;
    ImageView profileImg;
    TextView userNameText;
    DeviceSetItemImageValueLayout serviceItem2Layout;
    DeviceSetItemImageValueLayout serviceItem4Layout;
    TextView vipEndText;
    ImageView vipEndImg;
    DeviceSetItemImageValueLayout serviceItem3Layout;

    private UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        setTitle(R.string.member);
        setTitle(R.string.member);

        userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            userNameText.setText(userInfoModel.getNickName());

            String imagePath = userInfoModel.getUserAvatar();
            if (!TextUtils.isEmpty(imagePath)) {
                GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), imagePath, profileImg, R.mipmap.default_profile);
            }

            // An expired membership always shows badge 0 and the plain end text, whatever the
            // grade.
            if (userInfoModel.isVipExpired()) {
                vipEndImg.setBackgroundResource(UtilSens8.GetResourse(this, String.format("vip_diamond_%d", 0), "mipmap"));
                vipEndText.setText(getString(R.string.vip_end));
            } else {
                // The grade is clamped at 0 for the badge name, so grade -2 picks vip_diamond_0
                // and grade 3 picks vip_diamond_3. getVipEnding is in seconds, hence the multiply
                // by 1000L before building the Date; the L keeps the product in long range.
                vipEndImg.setBackgroundResource(UtilSens8.GetResourse(this, String.format("vip_diamond_%d", userInfoModel.getVipGrade() <= 0 ? 0 : userInfoModel.getVipGrade()), "mipmap"));
                vipEndText.setText(String.format(getString(R.string.vip_end_str), GetVipEndInfo(userInfoModel.getVipGrade()),
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date(userInfoModel.getVipEnding() * 1000L))));
            }
        }

        List<DeviceModel> deviceModelList = ManagerProvider.providerDeviceManager().getDeviceModels();
        // Each owned device brings its category row to full opacity: types 1 and 2 the sens8 row,
        // 3 the gas row, 4 and 5 the smoke row. Other types change nothing, and several devices of
        // one kind just repeat the same call.
        for (DeviceModel deviceModel : deviceModelList) {
            switch (deviceModel.getDeviceType()) {
                case 1:
                case 2:
                    sens8TypeLayout.setAlpha(1);
                    break;
                case 3:
                    gasTypeLayout.setAlpha(1);
                    break;
                case 4:
                case 5:
                    smokeTypeLayout.setAlpha(1);
                    break;
            }
        }

        // The third service row appears for any grade other than 0 or 1, negative grades included,
        // and stays as the layout sets it when no user is logged in.
        if (userInfoModel != null && userInfoModel.getVipGrade() != 0 && userInfoModel.getVipGrade() != 1) {
            serviceItem3Layout.setVisibility(View.VISIBLE);
        }

        GlideUtil.loadRoundImageViewWithHolder(this, sens8TypeImg, R.mipmap.add_in_icon);
        GlideUtil.loadRoundImageViewWithHolder(this, smokeTypeImg, R.mipmap.icon_smoke);
        GlideUtil.loadRoundImageViewWithHolder(this, gasTypeImg, R.mipmap.gas_default);
        serviceItem2Layout.RefreshImgValue(R.mipmap.vip_service_phone_icon);
        serviceItem4Layout.RefreshImgValue(R.mipmap.vip_service_phone_icon);
    }

    /**
     * Looks up a string resource by name; grades at or below 0 fall back to vip_state_1, so grade
     * 0 and grade 1 give the same text.
     */
    private String GetVipEndInfo(int grade) {
        return getString(UtilSens8.GetResourse(this, String.format("vip_state_%d", grade <= 0 ? 1 : grade), "string"));
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        context.startActivity(intent);
    }
}
