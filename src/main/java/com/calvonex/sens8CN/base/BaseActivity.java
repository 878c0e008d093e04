/*
 * Supplies a common base for screens. Content passed to setContentView is wrapped by ToolBarHelper
 * with a toolbar that becomes the support action bar, and ButterKnife binds views afterward.
 * onCreate reads the reset and Wi-Fi update flags from PrefUtil and then builds an exit
 * confirmation dialog. That dialog's confirm button clears the flags and jumps to the Wi-Fi setup,
 * device setting or main screen. setShowMenu and setShowExitDialog are read when the menu is built
 * or an item is tapped. Toasts reuse one Toast instance, and PushHandler forwards messages to
 * callback.
 */
package com.calvonex.sens8CN.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8CN.ui.view.CenterToolBar;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {
    private final static String TAG=BaseActivity.class.getSimpleName();
    public Toolbar getmToolbar() {
        return mToolbar;
    }

    /**
     * Assigned in deliverySetContentView, so it stays null until setContentView has been called.
     */
    protected Toolbar mToolbar;
    /**
     * One toast shared by t and both tWithColor overloads, so repeated messages reuse it instead
     * of stacking new toasts.
     */
    private Toast mToast;
    private View rootView;
    private boolean showMenu = false;
    private boolean showExitDialog=false;
    private ConfirmDialog exitDialog;
    private InputMethodManager mInputMethodManager;
    /**
     * Copied from PrefUtil in onCreate; isResetInfo is tested before isResetSet when the exit
     * dialog picks its target.
     */
    private boolean isResetInfo,isResetSet;
    private boolean isWifiupdate;
    /**
     * Read only in onCreateOptionsMenu, so a change takes effect only when the menu is built
     * again.
     */
    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    /**
     * Read on every options item tap; while false, the menu never opens the exit dialog.
     */
    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;

    }
    /**
     * The message fills the exit_device_process format string with either the Wi-Fi update label
     * or the set-up label, chosen by isWifiupdate. Only the second button gets a listener here.
     */
    private void initExitDialog() {
        String path = getResources().getString(R.string.exit_device_process);
        path = String.format(path, isWifiupdate? getResources().getString(R.string.wifi_update_progess): getResources().getString(R.string.set_up));
        exitDialog = new ConfirmDialog(this);
        exitDialog.setContent(path);
        exitDialog.setTitle(R.string.notice);
        exitDialog.setOKText(R.string.cancel);
        exitDialog.setIcon(R.mipmap.dialog_error_icon);
        exitDialog.setOK2Text(R.string.yes_confirm);
        exitDialog.setOK2Listener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                // Example: with both isResetInfo and isResetSet true, this branch runs first and
                // opens DeviceWifiSetActivity.
                if(isResetInfo){
                    PrefUtil.getInstance(BaseActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseActivity.this).setAddmodeiswifi(false);
                    // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already on the
                    // back stack and finishes the activities above it.
                    startActivity(new Intent(BaseActivity.this, DeviceWifiSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }else if(isResetSet){
                    PrefUtil.getInstance(BaseActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseActivity.this).setAddmodeiswifi(false);
                    startActivity(new Intent(BaseActivity.this, DeviceSettingNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }else {
                    // With neither reset flag set, the stored flags are left as they are and the
                    // user goes to the main screen.
                    startActivity(new Intent(BaseActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags must be read before initExitDialog, which uses isWifiupdate for its text; the
        // dialog is built once, so later preference changes are not reflected on this screen.
        isWifiupdate= PrefUtil.getInstance(this).getIsWifiUpdate(false);
        isResetInfo=PrefUtil.getInstance(this).getIsresetInfo(false);
        isResetSet=PrefUtil.getInstance(this).getIsresetSet(false);
        // Hook for subclasses that runs before the exit dialog and the input method manager are
        // set up.
        injectDependencies();
        initExitDialog();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        PushAgent.getInstance(this).onAppStart();
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent and then handed to the toolbar wrapper instead of straight
        // to the window.
        deliverySetContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        deliverySetContentView(view);
    }

    /**
     * Order matters: the wrapped content must be set before setSupportActionBar, and
     * ButterKnife.bind runs last so it sees the final hierarchy.
     */
    private void deliverySetContentView(View view) {
        ToolBarHelper mToolBarHelper = new ToolBarHelper(this, view);
        mToolbar = mToolBarHelper.getToolBar();
        rootView = mToolBarHelper.getContentView();
        super.setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(mToolbar);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(isShowNavigation());
        }


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button behaves like the system back key.
                onBackPressed();

            }
        });


        // Subclass customisation runs before the visibility check, so a toolbar that showToolBar
        // hides is still configured.
        onCreateCustomToolBar(mToolbar);
        if (!showToolBar()) {
            mToolbar.setVisibility(View.GONE);
        }


        ButterKnife.bind(this);
    }

    protected void injectDependencies() {
    }



    public boolean isShowNavigation() {
        return true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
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
        // Both checks guard against a screen with no focused view or a focused view without a
        // window token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * The cast requires ToolBarHelper to supply a CenterToolBar; by default its badge image is
     * hidden.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        ((CenterToolBar) toolbar).setBadageImg(View.GONE);
    }

    protected boolean showToolBar() {
        return true;
    }

    /**
     * If the shared toast already exists, its text is replaced and it is shown again only when not
     * on screen; the first call creates a long toast.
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
     * Text is set on the toast's message TextView so the spans are kept. When the toast is on
     * screen, the new message is dropped.
     */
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
     * Shows the text from UtilSens8.getColoredString for this message, key and the fixed highlight
     * colour. A toast created here is long, while the span overload creates a short one.
     */
    protected void tWithColor(String message,String key) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(UtilSens8.getColoredString(message, key, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(UtilSens8.getColoredString(message, key, Color.parseColor("#FFD57C")));
            mToast.show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one untitled item with the close icon, always shown on the bar.
        if(showMenu) {
            MenuItem item = menu.add("");
            item.setIcon(R.mipmap.forget_close);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
            return super.onCreateOptionsMenu(menu);
        }return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


          // Any selected item, the up button included, opens the exit dialog while showExitDialog
          // is true; the item still goes to super afterwards.
          if(showExitDialog) {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.showTwoButton(true);
            }
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Holds the activity weakly, so messages that arrive after it is collected are dropped.
     */
    public static class PushHandler extends Handler {
        WeakReference<BaseActivity> mActivity;

        public PushHandler(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.callback(msg);
            }
        }
    }

    /**
     * Empty hook that subclasses override to receive messages routed by PushHandler.
     */
    public void callback(Message msg) {

    }
}
