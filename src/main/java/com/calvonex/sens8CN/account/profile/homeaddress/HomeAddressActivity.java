/*
 * Lets the logged-in user edit the home address and save it from a menu action that is always
 * shown. The field is prefilled from the cached user info. On save, a non-empty address is kept in
 * saveAddress, sent as JSON through HomeAddressPresenter and, on saveSuccess, copied into the
 * cached user info. saveError only closes the dialog and passes on the message, so the cache and
 * the field keep their values.
 */
package com.calvonex.sens8CN.account.profile.homeaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

public class HomeAddressActivity extends BaseMvpActivity<HomeAddressView, HomeAddressPresenter> implements HomeAddressView {

    @BindView(R.id.address_edt)
    ClearableEditText addressEdt;
    /**
     * Holds the exact text that was sent, so the cache gets what the server received even if the
     * field is edited while the request runs.
     */
    private String saveAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.home_address));
        setContentView(R.layout.homeaddress_activity_layout);
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            String homeAddress = userInfoModel.getAddress();
            // An empty stored address leaves the field blank.
            if (!TextUtils.isEmpty(homeAddress)) {
                addressEdt.setText(homeAddress);
            }
        } else {
            // Without a logged-in user there is nothing to edit, so the screen closes.
            finish();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public HomeAddressPresenter createPresenter() {
        return new HomeAddressPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void saveSuccess() {
        dissProgressDialog();
        t(getString(R.string.dialog_succeeded));
        ManagerProvider.providerAccountManager().getLoginUserInfo().setAddress(saveAddress);
    }

    @Override
    public void saveError(String msg) {
        dissProgressDialog();
        t(msg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem save = menu.add(getString(R.string.save));
        MenuItemCompat.setShowAsAction(save, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        saveAddress = addressEdt.getText().toString();
        // An empty field sends nothing and shows a prompt instead. Text made only of spaces is not
        // empty by this check, so it is sent.
        if (TextUtils.isEmpty(saveAddress)) {
            t(getString(R.string.enter_home_address_tip));
        } else {
            try {
                showProgressDialog(R.string.save, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("address", saveAddress);
                presenter.saveHomeAddress(jsonObject);
            } catch (JSONException e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
