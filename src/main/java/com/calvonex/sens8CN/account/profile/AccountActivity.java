/*
 * Shows the account screen: onCreate reads the stored login type and highlights the matching row,
 * and tapping a row opens EmailContentActivity with a title and a value.
 * AccountActivity_ViewBinding fills the row fields and routes clicks to the click methods. The
 * email row asks AccountPresenter for the logged-in user's info, while the other two rows read
 * nicknames from PrefUtil.
 */
package com.calvonex.sens8CN.account.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.account.email.EmailContentActivity;
import com.calvonex.sens8CN.account.reset.ResetPasswordActivity;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8CN.util.PrefUtil;

public class AccountActivity extends BaseMvpActivity<AccountView, AccountPresenter> implements AccountView {
    DeviceSetItemBaseLayout emailLayout;
    DeviceSetItemBaseLayout facebookLayout;
    DeviceSetItemBaseLayout twitterLayout;

    void resetClick(){
        ResetPasswordActivity.launch(this);
    }

    void twitterClick(){
        // The stored nickname is shown only when the current login type is exactly "Twitter"; any
        // other login type shows "--" instead.
        EmailContentActivity.launch(this,"Twitter",PrefUtil.getInstance(SensApp.getContext()).getLoginType().equals("Twitter")?PrefUtil.getInstance(SensApp.getContext()).getTwitterNickname():"--");
    }

    void facebookClick(){
        // Same rule as twitterClick: the nickname appears only for a "Facebook" login, otherwise
        // "--".
        EmailContentActivity.launch(this,"Facebook",PrefUtil.getInstance(SensApp.getContext()).getLoginType().equals("Facebook")?PrefUtil.getInstance(SensApp.getContext()).getFacebookNickname():"--");
    }

    void systemClick(){
        UserInfoModel userInfoModel=presenter.getUserInfoModel();
        // getLoginUserInfo can give null, and then the tap does nothing rather than opening the
        // screen with no email.
        if (userInfoModel==null)
            return;
        EmailContentActivity.launch(this,getString(R.string.account_email),userInfoModel.getEmail());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setTitle("帐号信息");
        String loginType=PrefUtil.getInstance(SensApp.getContext()).getLoginType();
        // At most one row is highlighted: "System" and "Phone" logins share the email row, and a
        // login type matching none of the four leaves every row plain. The fields must already be
        // bound when setContentView returns, or these calls fail.
        if (loginType.equals("System")||loginType.equals("Phone")){
            emailLayout.SetKeyTextColor("#FF489BFF");
            emailLayout.SetRightSelected(true);
        } else if (loginType.equals("Facebook")){
            facebookLayout.SetKeyTextColor("#FF489BFF");
            facebookLayout.SetRightSelected(true);
        }else if(loginType.equals("Twitter")){
            twitterLayout.SetKeyTextColor("#FF489BFF");
            twitterLayout.SetRightSelected(true);
        }
    }

    @Override
    public AccountPresenter createPresenter() {
        // Each activity instance gets a new presenter built over the account manager from
        // ManagerProvider.
        return new AccountPresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * Uses an explicit intent with no extras, so the screen always opens in its default state.
     */
    public static void launch(Context context){
        Intent intent=new Intent();
        intent.setClass(context,AccountActivity.class);
        context.startActivity(intent);
    }
}
