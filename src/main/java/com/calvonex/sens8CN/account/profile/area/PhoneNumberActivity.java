package com.calvonex.sens8CN.account.profile.area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ProgressDialog;
import com.calvonex.sens8CN.util.UtilSens8;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Subscription;

/**
 * Edits the user's own phone number (from the profile screens) or the emergency phone (from the
 * settings), saved to user/profile as "phone" or "emergencyPhone".
 */
public class PhoneNumberActivity extends BaseActivity {

    private static final String EXTRA_IS_USER_PHONE = "is_user_phone";

    private ClearableEditText phoneEdt;
    private boolean isUserPhone;
    private ProgressDialog progressDialog;
    private Subscription subscription;

    /**
     * isUserPhone true edits the user's phone number, false the emergency phone.
     */
    public static void launch(Context context, boolean isUserPhone) {
        Intent intent = new Intent(context, PhoneNumberActivity.class);
        intent.putExtra(EXTRA_IS_USER_PHONE, isUserPhone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        isUserPhone = getIntent().getBooleanExtra(EXTRA_IS_USER_PHONE, true);
        setTitle(isUserPhone ? R.string.phone_number_title : R.string.emergency_phone_title);
        phoneEdt = (ClearableEditText) findViewById(R.id.phone_number_edt);
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            String phone = isUserPhone ? userInfoModel.getPhone() : userInfoModel.getEmergencyPhone();
            if (!TextUtils.isEmpty(phone)) {
                phoneEdt.setText(phone);
                phoneEdt.setSelection(phoneEdt.getText().length());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(getString(R.string.save));
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        save();
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        final String phone = phoneEdt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            t(getString(R.string.login_email));
            return;
        }
        // The user's own number is a mobile number; an emergency number may be any number.
        if (isUserPhone ? !UtilSens8.isPhone(phone) : !UtilSens8.isDigitOnly(phone)) {
            t(getString(R.string.login_phone_not_valid));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put(isUserPhone ? "phone" : "emergencyPhone", phone);
        } catch (JSONException e) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setContent(R.string.save);
        progressDialog.show(false);
        subscription = ManagerProvider.providerAccountManager().updateProfile(body)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onCompleted() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        // The cached user keeps the saved number for the screens that show it.
                        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
                        if (userInfoModel != null) {
                            if (isUserPhone) {
                                userInfoModel.setPhone(phone);
                            } else {
                                userInfoModel.setEmergencyPhone(phone);
                            }
                        }
                        t(getString(R.string.dialog_succeeded));
                        finish();
                    }

                    @Override
                    public void onNoDataError() {
                        t(getString(R.string.save_failed));
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        t(TextUtils.isEmpty(errMsg) ? getString(R.string.save_failed) : errMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
