/*
 * Lists a smart lock's temporary passwords and creates new ones. launch puts the lock serial in
 * the intent, and onCreate reads it and asks DuolinPasswordPresenter for the passwords. These come
 * back through getTempPasswords into LockPasswordAdapter. The generate dialog's spinner sets
 * validTime, confirming turns that label into hours for postTempPassword, and
 * postTempPasswordSuccess then reloads the list. Tapping a listed password offers to send it by
 * SMS or copy it to the clipboard.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.LockPasswordModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.adapter.LockPasswordAdapter;
import com.calvonex.sens8CN.ui.view.BottomButtonBoard;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.MyListView;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.Arrays;
import java.util.LinkedList;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * @description: 智能锁临时密码
 */

public class DuolinPasswordActivity extends BaseMvpActivity<DuolinLockPasswordView, DuolinPasswordPresenter> implements DuolinLockPasswordView {

    /**
     * Gets a header row in onCreate before the adapter is attached.
     */
    MyListView listView;

    private LockPasswordAdapter lockPasswordAdapter;

    /**
     * Shown by the list instead of rows while the adapter is empty.
     */
    View mEmptyView;

    /**
     * Lock serial from the "serial_number" extra, used both for loading and for generating
     * passwords.
     */
    String serialNumber;
    /**
     * Label of the chosen validity, compared against the hour strings when the user confirms.
     */
    String validTime;

    /**
     * Resets validTime to the 24-hour label before showing the dialog, so each dialog starts at 24
     * hours whatever was chosen the previous time.
     */
    void generatePassword() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(R.string.lock_generate_code_title).setContent(R.string.lock_generate_code_content);
        confirmDialog.setOKText(R.string.close).setOKColor(R.color.badge_title);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.lock_generate);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Maps the label to hours: the 6-hour label sends 6. A label that matches none of
                // the 12, 6 or 1 hour strings, the 24-hour default included, sends 24.
                int x = 0;
                if (validTime.equals(getString(R.string.lock_hours_12)))
                    x = 12;
                else if (validTime.equals(getString(R.string.lock_hours_6)))
                    x = 6;
                else if (validTime.equals(getString(R.string.lock_hours_1)))
                    x = 1;
                else
                    x = 24;
                // Success arrives in postTempPasswordSuccess, and a server error becomes a toast.
                presenter.postTempPassword(serialNumber, x);
            }
        });
        // spinner
        validTime = getString(R.string.lock_hours_24);
        LinkedList<String> linkedList = new LinkedList<>(Arrays.asList(getString(R.string.lock_hours_24),
                getString(R.string.lock_hours_12), getString(R.string.lock_hours_6), getString(R.string.lock_hours_1)));
        // Each selection overwrites validTime with the item's text, which is one of the four
        // strings in linkedList.
        confirmDialog.showSpinnable(false, linkedList, new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                validTime = item;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duolin_lock_password);
        setTitle(R.string.lock_temp_password_title);
        View headerView = LayoutInflater.from(SensApp.getContext()).inflate(R.layout.listview_item_temp_password_header, null);
        listView.addHeaderView(headerView);
        // list
        lockPasswordAdapter = new LockPasswordAdapter(this, new LockPasswordAdapter.PasswordClick() {
            @Override
            public void onClick(final String password) {
                final BottomButtonBoard board = new BottomButtonBoard(DuolinPasswordActivity.this, getWindow().getDecorView());
                board.add(getString(R.string.lock_send_message), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Both actions dismiss the board before doing their work.
                        board.dismiss();
                        // An empty recipient leaves the choice of number to the SMS app.
                        sendSmsWithBody(DuolinPasswordActivity.this, "", password);
                    }
                });
                board.add(getString(R.string.lock_copy_password), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        board.dismiss();
                        UtilSens8.copyToClipboard(password);
                        t(getString(R.string.lock_copy_success));
                    }
                });
                board.addCancelBtn(getString(R.string.cancel), R.color.menu_color_gray);
                board.show();
            }
        });
        listView.setEmptyView(mEmptyView);
        listView.setAdapter(lockPasswordAdapter);
        // The key must match the one launch writes. A missing extra gives null, which goes on to
        // the presenter.
        serialNumber = getIntent().getStringExtra("serial_number");
        presenter.getTempPasswords(serialNumber);
    }

    /**
     * Opens an SMS app through ACTION_SENDTO on an "smsto:" URI. The message is prefilled through
     * the "sms_body" extra with the password formatted into the lock_send_msg_model template.
     */
    public void sendSmsWithBody(Context context, String recipient, String body) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + recipient));
        sendIntent.putExtra("sms_body", String.format(getString(R.string.lock_send_msg_model), body));
        context.startActivity(sendIntent);
    }

    // 创建 Presenter
    @Override
    public DuolinPasswordPresenter createPresenter() {
        return new DuolinPasswordPresenter(ManagerProvider.providerDeviceManager());
    }

    public static void launch(Context caller, String serial) {
        Intent intent = new Intent();
        intent.setClass(caller, DuolinPasswordActivity.class);
        intent.putExtra("serial_number", serial);
        caller.startActivity(intent);
    }

    @Override
    public void getTempPasswords(LockPasswordModel model) {
        // A null model or null data leaves the current list as it was.
        if (model != null && model.getData() != null) {  // success
            lockPasswordAdapter.setDatas(model.getData());
        }
    }

    @Override
    public void postTempPasswordSuccess() {
        t(getResources().getString(R.string.lock_post_success));
        // Reloads so that the newly created password appears in the list.
        presenter.getTempPasswords(serialNumber);
    }
}
