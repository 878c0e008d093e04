/*
 * Gives Mosby MVP screens the toolbar wrapping, toasts, exit dialog and keyboard handling of the
 * plain base activity. It adds BaseMvpView toast methods and a progress dialog. The reset and
 * Wi-Fi flags are read, and the exit dialog built, only when setContentView gets a layout resource
 * ID. After setContentView(View), exitDialog stays null, so showExitDialog and SetCuntomExitClicle
 * do nothing. onDestroy dismisses any progress dialog before releasing the toolbar helper's
 * immersion bar.
 */
package com.calvonex.sens8CN.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8CN.ui.view.CenterToolBar;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ProgressDialog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public abstract class BaseMvpActivity<V extends BaseMvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> implements BaseMvpView {
    private ConfirmDialog exitDialog;
    protected Toolbar mToolbar;
    /**
     * Kept as a field because ShowErrorMessage and onDestroy use it after setup.
     */
    private ToolBarHelper mToolBarHelper;
    /**
     * Only one progress dialog is tracked; each showProgressDialog call replaces it.
     */
    private ProgressDialog progressDialog;

    /**
     * 获取Toolbar
     */
    public Toolbar getmToolbar() {
        return mToolbar;
    }

    private Toast mToast;
    private boolean showMenu = false;
    private boolean showExitDialog=false;
    private InputMethodManager mInputMethodManager;
    private boolean isResetInfo,isResetSet;
    private boolean isWifiUpdate;
    /**
     * Set only when showMenu is true as the menu is created; otherwise it stays null.
     */
    private Menu mMenu;
    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;

    }
    /**
     * Flags are read here on every call, so the dialog reflects the preferences current when the
     * layout is set.
     */
    private void initExitDialog() {
        isWifiUpdate= PrefUtil.getInstance(this).getIsWifiUpdate(false);
        isResetInfo=PrefUtil.getInstance(this).getIsresetInfo(false);
        isResetSet=PrefUtil.getInstance(this).getIsresetSet(false);
        String path = getResources().getString(R.string.exit_device_process);
        path = String.format(path, isWifiUpdate? getResources().getString(R.string.wifi_update_progess): getResources().getString(R.string.set_up));
        exitDialog = new ConfirmDialog(this);
        exitDialog.setContent(path);
        exitDialog.setTitle(R.string.notice);
        exitDialog.setIcon(R.mipmap.dialog_error_icon);
        exitDialog.setOKText(R.string.cancel);
        exitDialog.setOK2Text(R.string.yes_confirm);
        exitDialog.setOK2Listener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                // isResetInfo is tested first, so with both flags set the Wi-Fi setup screen is
                // opened.
                if(isResetInfo){
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setAddmodeiswifi(false);
                    startActivity(new Intent(BaseMvpActivity.this, DeviceWifiSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }else if(isResetSet){
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setAddmodeiswifi(false);
                    startActivity(new Intent(BaseMvpActivity.this, DeviceSettingNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }else {
                    // Unlike the plain base activity, SINGLE_TOP is not added for the main screen.
                    startActivity(new Intent(BaseMvpActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither reads the flags nor builds the exit dialog; setContentView(int) does both.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        PushAgent.getInstance(this).onAppStart();

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        dismissKeyBoardInRoot();
    }

    private void dismissKeyBoardInRoot() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        deliverySetContentView(getLayoutInflater().inflate(layoutResID, null));
        // Runs after the content is in place, and each call builds the dialog again from the
        // current preferences.
        initExitDialog();
    }

    @Override
    public void setContentView(View view) {
        // This path does not call initExitDialog.
        deliverySetContentView(view);
    }

    /**
     * Uses the same order as the plain base: wrapped content, action bar, navigation listener,
     * customisation, visibility, and binding last.
     */
    private void deliverySetContentView(View view) {
        mToolBarHelper = new ToolBarHelper(this, view);
        mToolbar = mToolBarHelper.getToolBar();
        super.setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(mToolbar);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(isShowNavigation());
        }


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        onCreateCustomToolBar(mToolbar);
        if (!showToolBar()) {
            mToolbar.setVisibility(View.GONE);
        }


        ButterKnife.bind(this);
    }

    protected boolean isShowNavigation() {
        return true;
    }


    /**
     * Requires the helper's toolbar to be a CenterToolBar; by default its badge image is hidden.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        ((CenterToolBar) toolbar).setBadageImg(View.GONE);
    }

    protected boolean showToolBar() {
        return true;
    }

    /**
     * If the shared toast exists, its text is replaced and it is shown again only when not on
     * screen.
     */
    protected void t(String message) {
        if (mToast != null) {
            mToast.setText(message);
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * A toast created here is short, unlike the long one that t creates; text is replaced only
     * while the toast is off screen.
     */
    protected void tWithColor(String message,String key) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(UtilSens8.getColoredString(message, key, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(UtilSens8.getColoredString(message, key, Color.parseColor("#FFD57C")));
            mToast.show();
        }
    }
    protected void tWithColor(SpannableStringBuilder message) {
        if (mToast != null) {

            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(message);
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(message);
            mToast.show();
        }
    }

    /**
     * The toastMessage overloads fulfil BaseMvpView by delegating to t and tWithColor, so they all
     * share mToast.
     */
    public void toastMessage(int msgId) {
        t(getString(msgId));
    }

    public void toastMessage(String msg) {
        t(msg);
    }

    public void toastMessage(String msg,String key) {
        tWithColor(msg,key);
    }
    public void toastMessageWithColor(SpannableStringBuilder msg) {
        tWithColor(msg);
    }
    /**
     * An existing dialog that is showing is dismissed, and a new one is made on every call with
     * the requested text and cancelable flag.
     */
    public void showProgressDialog(int resId, boolean cancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setContent(resId);
        progressDialog.show(cancelable);
    }

    public void dissProgressDialog() {
        // Skipped while the activity is finishing, which leaves dismissal to onDestroy; the
        // reference is cleared only when the dialog is dismissed here.
        if (progressDialog != null && progressDialog.isShowing()&& !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns false when no dialog exists or after it has been cleared.
     */
    public boolean isProgressDialogShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        } else {
            return false;

        }
    }

    public Menu getmMenu() {
        return mMenu;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(showMenu) {
            // Stored so that subclasses can reach the added item through getmMenu.
            mMenu=menu;
            MenuItem item = menu.add("");
            item.setIcon(R.mipmap.forget_close);
            item.setTitle(getString(R.string.save));
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
            return super.onCreateOptionsMenu(menu);
        }return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, the up button included, goes through showExitDialog before the
        // default handling.
        showExitDialog();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the dialog only when showExitDialog is true and the dialog was built and is not
     * already showing.
     */
    public void showExitDialog() {
        if(showExitDialog) {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.showTwoButton(true);
            }


        }
    }
   /**
    * Replaces the confirm listener, which drops the default flag clearing and navigation; it has
    * no effect when the dialog was never built.
    */
   public void SetCuntomExitClicle(View.OnClickListener listener)
   {
       if(exitDialog!=null) {
           exitDialog.setOK2Listener(listener);
       }
   }
   public void ShowErrorMessage(String error)
    {
        // Requires setContentView to have run first, since mToolBarHelper is created there.
        mToolBarHelper.ShowErrorMsg(error);
    }
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity window still exists.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();

        // The null check covers activities that never set any content.
        if (mToolBarHelper != null)
            mToolBarHelper.DestoryImmersionBar();
    }

    /**
     * Holds the activity weakly; messages that arrive after it is collected are dropped.
     */
    public static class PushHandler extends Handler {
        WeakReference<BaseMvpActivity> mActivity;

        public PushHandler(BaseMvpActivity activity) {
            mActivity = new WeakReference<BaseMvpActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseMvpActivity activity = mActivity.get();
            if (activity != null) {
                activity.callback(msg);
            }
        }
    }

    /**
     * Empty hook that subclasses override to handle messages routed by PushHandler.
     */
    public void callback(Message msg) {

    }

}
