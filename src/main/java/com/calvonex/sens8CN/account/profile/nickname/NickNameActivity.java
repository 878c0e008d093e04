/*
 * Lets the logged-in user edit a nickname and save it to the server. onCreate fills the field from
 * the account manager's login user info. The Save menu item wraps the text in a JSON object under
 * "nickName" and passes it to the presenter. The presenter answers with saveError or saveSuccess.
 * On success the cached user info is updated and the new name is posted on the RxBus.
 */
package com.calvonex.sens8CN.account.profile.nickname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.RxBusUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameActivity extends BaseMvpActivity<NickNameView, NickNamePresenter> implements NickNameView {

    @BindView(R.id.nickname_edt)
    ClearableEditText nicknameEdt;

    /**
     * The text is captured when Save is pressed, so saveSuccess stores and broadcasts exactly what
     * was sent, even if the field changed while the request ran.
     */
    private String nicknameString;
    private UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.nickname));
        setContentView(R.layout.nickname_activity_layout);
        userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();

        // The field is filled only when a user is logged in and has a non-empty nickname. Setting
        // the selection to the name's length puts the cursor after the last character.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getNickName())) {
            nicknameEdt.setText(userInfoModel.getNickName());
            nicknameEdt.setSelection(userInfoModel.getNickName().length());
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NickNameActivity.class));
    }

    @Override
    public NickNamePresenter createPresenter() {
        return new NickNamePresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(getString(R.string.save));
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        nicknameString = nicknameEdt.getText().toString();
        // Empty input only shows a toast and sends nothing.
        if (TextUtils.isEmpty(nicknameString)) {
            t(getString(R.string.me_please_enter_nickname));
        } else {
            try {
                // The dialog stays up until the presenter reports back; both saveError and
                // saveSuccess dismiss it.
                showProgressDialog(R.string.save, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("nickName", nicknameString);
                presenter.saveNickname(jsonObject);
            } catch (JSONException e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void saveError(String message) {
        dissProgressDialog();
        t(message);
    }

    @Override
    public void saveSuccess() {
        dissProgressDialog();
        t(getString(R.string.dialog_succeeded));
        // Keeps the in-memory login user info in step with the server, then broadcasts the new
        // name under the nickname-update tag so listeners can refresh.
        ManagerProvider.providerAccountManager().getLoginUserInfo().setNickName(nicknameString);
        RxBusUtil.post("bus_tag_user_nickname_update", nicknameString);
    }
}
