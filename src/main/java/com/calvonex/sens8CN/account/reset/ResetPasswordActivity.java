/*
 * Change-password screen with current, new and confirm fields, each paired with a flip toggle that
 * masks or shows its text. Pressing Save runs the checks in order and stops at the first failure,
 * showing its message in an error banner. If all checks pass, the presenter sends the old and new
 * passwords through the account manager. On success the activity calls UtilSens8.authorized401.
 * Server error details reach the user as a toast through the view.
 */
package com.calvonex.sens8CN.account.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.util.ValidationUtil;

public class ResetPasswordActivity extends BaseMvpActivity<ResetPasswordView, ResetPasswordPresenter> implements ResetPasswordView{
    @BindView(R.id.cur_password)
    ClearableEditText curPassword;
    @BindView(R.id.curr_password_eye)
    FlipView currEye;
    @BindView(R.id.new_password)
    ClearableEditText newPassword;
    @BindView(R.id.new_password_eye)
    FlipView newEye;
    @BindView(R.id.confirm_password)
    ClearableEditText confirmPassword;
    @BindView(R.id.confirm_password_eye)
    FlipView confirmEye;
    @BindView(R.id.error_layout)
    LinearLayout errorMsgLayout;
    @BindView(R.id.error_text)
    TextView errorMsgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        setTitle(R.string.change_password);

        // The three listeners differ only in their field. A flipState of true masks the text with
        // the password transformation, and false shows it plainly. The cursor is then moved to the
        // end of the text.
        currEye.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView flipView, boolean flipState) {
                if (flipState) {
                    curPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    curPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                curPassword.setSelection(curPassword.getText().toString().length());
            }
        });

        newEye.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView flipView, boolean flipState) {
                if (flipState) {
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                newPassword.setSelection(newPassword.getText().toString().length());
            }
        });

        confirmEye.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView flipView, boolean flipState) {
                if (flipState) {
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                confirmPassword.setSelection(confirmPassword.getText().toString().length());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates save_menu and keeps item_save always in the action bar. Returning true makes
        // the menu show.
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.save_menu, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_save), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item runs validation. Each failed check returns false without calling the
        // presenter.
        if (item.getItemId() == R.id.item_save) {
            String curtatusPassword = curPassword.getText().toString();
            String newPwd = newPassword.getText().toString();
            String confirmPwd = confirmPassword.getText().toString();
            // The checks run in this order: current password non-empty, new non-empty, new at
            // least 8 characters, ValidationUtil.isValidCode, new equals confirm, new differs from
            // current. An empty confirm field has no check of its own; it fails the match check
            // because new is non-empty by then. For example, new "abcd1234" with confirm "abcd123"
            // passes the length check (8 characters) and stops at the match check, provided
            // isValidCode accepts it.
            if (TextUtils.isEmpty(curtatusPassword)) {
                ShowErrorMsg(getResources().getString(R.string.account_pwd_can_not_empty));
                return false;
            }
            if (TextUtils.isEmpty(newPwd)) {
                ShowErrorMsg(getResources().getString(R.string.account_pwd_can_not_empty));
                return false;
            }
            if(newPwd.length()<8){
                ShowErrorMsg(getResources().getString(R.string.password_least_8));
                return false;
            }

            if(!ValidationUtil.isValidCode(newPwd)){
                ShowErrorMsg(getResources().getString(R.string.register_char_digit));
                return false;
            }
            if (!newPwd.equals(confirmPwd)) {
                ShowErrorMsg(getResources().getString(R.string.account_pwd_confirm_not_match));
                return false;
            }

            // Rejects using the current password as the new one.
            if (newPwd.equals(curtatusPassword) || confirmPwd.equals(curtatusPassword)) {
                ShowErrorMsg(getResources().getString(R.string.password_cannot_same_original));
                return false;
            }
            // No progress dialog is shown here. The outcome arrives through onChangePwdSuccess or
            // a toast from the presenter.
            presenter.changePwd(curtatusPassword, newPwd);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * The text is always replaced, but hiding is scheduled only when the banner was hidden. A
     * second error 1 s after the first updates the text without restarting the timer, so the
     * banner hides 3000 ms after the first error.
     */
    public void ShowErrorMsg(String string) {
        errorMsgText.setText(string);
        if (errorMsgLayout.getVisibility() == View.GONE) {
            errorMsgLayout.setVisibility(View.VISIBLE);
            errorMsgLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorMsgLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onChangePwdSuccess() {
        UtilSens8.authorized401();
    }
}
