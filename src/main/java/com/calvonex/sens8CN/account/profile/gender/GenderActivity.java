/*
 * Lets the logged-in user choose male (1) or female (2), marking the chosen row with a selected
 * icon. A tap on the other row stores the new value in selectGender, shows a progress dialog and
 * sends a one-field JSON object through GenderPresenter, which answers with saveSuccess or
 * saveError. Only on success are the icons redrawn, the cached user info updated and a
 * gender-update event posted on the bus. On failure selectGender is reset from the cached user
 * info.
 */
package com.calvonex.sens8CN.account.profile.gender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.util.RxBusUtil;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class GenderActivity extends BaseMvpActivity<GenderView, GenderPresenter> implements GenderView {
    /**
     * Working selection, 1 or 2; it runs ahead of the cached user info while a save is pending.
     */
    private int selectGender;
    @BindView(R.id.gender_male)
    DeviceSetItemImageValueLayout maleLayout;
    @BindView(R.id.gender_female)
    DeviceSetItemImageValueLayout femaleLayout;

    private int selectRes = R.mipmap.icon_device_selected;

    @OnClick(R.id.gender_male)
    void selectMale() {
        // Tapping the row already selected sends no request.
        if (selectGender == 1) return;
        selectGender = 1;
        saveGender();
    }

    @OnClick(R.id.gender_female)
    void selectFemale() {
        if (selectGender == 2) return;
        selectGender = 2;
        saveGender();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.profile_gender));
        setContentView(R.layout.gender_activity_layout);
        // Without a logged-in user there is nothing to show, so the screen closes.
        if (ManagerProvider.providerAccountManager().getLoginUserInfo() == null) {
            finish();
        } else {
            selectGender = ManagerProvider.providerAccountManager().getLoginUserInfo().getGender();
            // Any stored value other than 1, such as 0, marks the female row.
            if (selectGender == 1) {
                maleLayout.RefreshImgValue(selectRes);
                femaleLayout.RefreshImgValue(0);
            } else {
                maleLayout.RefreshImgValue(0);
                femaleLayout.RefreshImgValue(selectRes);
            }
        }
    }

    private void saveGender() {
        try {
            showProgressDialog(R.string.save, false);
            JSONObject jsonObject = new JSONObject();
            // For example, a tap on the female row sends {"gender":2}.
            jsonObject.put("gender", selectGender);
            presenter.saveGender(jsonObject);
        } catch (JSONException e) {
        }
    }

    @Override
    public GenderPresenter createPresenter() {
        return new GenderPresenter(ManagerProvider.providerAccountManager());
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, GenderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void saveSuccess() {
        dissProgressDialog();
        t(getString(R.string.dialog_succeeded));
        // Icons change only here, so a failed save leaves the previous selection on screen.
        if (selectGender == 1) {
            maleLayout.RefreshImgValue(selectRes);
            femaleLayout.RefreshImgValue(0);
        } else {
            maleLayout.RefreshImgValue(0);
            femaleLayout.RefreshImgValue(selectRes);
        }
//        更新本地数据
        ManagerProvider.providerAccountManager().getLoginUserInfo().setGender(selectGender);
        // Posted after the cache update, so listeners that read the user info see the new value.
        RxBusUtil.post("bus_tag_user_gender_update", "");
    }

    @Override
    public void saveError(String msg) {
        dissProgressDialog();
        // Resetting matches selectGender to the unchanged icons, so tapping the same row again
        // retries instead of returning early.
        selectGender = ManagerProvider.providerAccountManager().getLoginUserInfo().getGender();
        t(msg);
    }
}
