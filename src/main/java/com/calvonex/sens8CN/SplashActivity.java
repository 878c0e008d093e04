/*
 * Gates app startup on storage and phone-state permissions, plays a GIF, and then routes to the
 * first-launch, login or main screen. Permissions are requested in sequence through
 * SplashActivityPermissionsDispatcher, storage first and then phone state. The GIF is stopped
 * while either permission is missing and restarted once phone state is granted. When the GIF
 * completes, a stored policy agreement routes onward at once; otherwise a popup's agree or refuse
 * button decides. Any denial shows a dialog that closes the activity, optionally opening the app's
 * system settings first.
 */
package com.calvonex.sens8CN;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.firstlaunch.FirstLaunchActivity;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import butterknife.BindView;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RuntimePermissions
public class SplashActivity extends BaseActivity implements FirstShowPolicyPop.PopBtnClickListener {

  private static final String TAG = "SplashActivity";

  @BindView(R.id.view_splash_gif)
  GifImageView gifImageView;
  @BindView(R.id.root_view)
  ConstraintLayout rootView;
  GifDrawable gifDrawable;
  /**
   * Created in onCreate with this activity as its button listener, so noAgree and agreePolicy are
   * called back from it.
   */
  private FirstShowPolicyPop policyPop;

  @Override
  protected boolean showToolBar() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    policyPop = new FirstShowPolicyPop(this);
    policyPop.setBtnClickListener(this);

    // Relies on the layout giving the GIF view a GifDrawable; the cast fails otherwise.
    gifDrawable = (GifDrawable) gifImageView.getDrawable();
    gifDrawable.addAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationCompleted(int loopNumber) {
        if (PrefUtil.getInstance(SplashActivity.this).getAgreePolicy()) {
          popAgreePolicy();
        } else {
          policyPop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }
      }
    });

    // Starts at most one chain. If storage is missing, the chain begins at step one, which
    // continues to step two; if only phone state is missing, it begins at step two. Stopping the
    // GIF makes routing wait until toLoginStepTwo restarts it.
    if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      SplashActivityPermissionsDispatcher.toLoginStepOneWithPermissionCheck(this);
      gifDrawable.stop();
    } else if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
      SplashActivityPermissionsDispatcher.toLoginStepTwoWithPermissionCheck(this);
      gifDrawable.stop();
    }
  }

  /**
   * Picks the next screen, then finishes the splash so that going back does not return to it.
   */
  private void popAgreePolicy() {
    int currVersionCode = UtilSens8.packageCode(SensApp.getContext());
    DebugLog.d("======CODE======currVersionCode = "+currVersionCode);

    int preVersionCode = PrefUtil.getInstance(SensApp.getContext()).getPackageVersion();
    DebugLog.d("======CODE======preVersionCode = "+preVersionCode);

    // A stored version of 0, or one lower than the installed code, opens the first-launch screen.
    // For example, stored 5 with installed 6 goes there, while stored 6 with installed 6 goes on
    // to the token check.
    if (preVersionCode == 0 || currVersionCode > preVersionCode) {
      FirstLaunchActivity.Launch(this);
    } else {
      // An empty or null header token opens the login screen; otherwise the main screen is
      // launched.
      if (TextUtils.isEmpty(PrefUtil.getInstance(SensApp.getContext()).getHeaderToken())) {
        LoginActivity.launch(this);
      } else {
        MainActivity.launch(this, true);
      }
    }

    finish();
  }

  @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void toLoginStepOne() {
    SplashActivityPermissionsDispatcher.toLoginStepTwoWithPermissionCheck(this);
  }

  @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
  void toLoginStepTwo() {
    gifDrawable.start();
  }

  @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void showRationaleForStorage(PermissionRequest request) {
    UtilSens8.showRationaleDialog(this, R.string.permission_storage_rationale, request);
  }

  @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void onStorageDenied() {
    // Denial and never-ask-again both show the same closing dialog with the storage text.
    showDialogNotice(R.string.permission_storage_rationale);
  }

  @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void onStorageNeverAskAgain() {
    showDialogNotice(R.string.permission_storage_rationale);
  }

  @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
  void showRationaleForReadPhoneState(PermissionRequest request) {
    UtilSens8.showRationaleDialog(this, R.string.permission_read_phone_state_rationale, request);
  }

  @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
  void onReadPhoneStateDenied() {
    showDialogNotice();
  }

  @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
  void onReadPhoneStateNeverAskAgain() {
    showDialogNotice();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // NOTE: delegate the permission handling to generated method
    SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the GIF's native bitmap memory; the field is then nulled so the recycled drawable is
    // not reused.
    gifDrawable.recycle();
    gifDrawable = null;
  }

  /**
   * Public shortcut that shows the closing dialog with the phone-state rationale text.
   */
  public void showDialogNotice() {
    showDialogNotice(R.string.permission_read_phone_state_rationale);
  }

  private void showDialogNotice(int contentRes) {
    final ConfirmDialog confirmDialog = new ConfirmDialog(SplashActivity.this);
    confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.notice)
        .setContent(contentRes);
    // The first button, labelled cancel, closes the dialog and the activity. The second opens this
    // app's system settings page, where the permission can be granted, and then also closes the
    // activity.
    confirmDialog.setOKText(R.string.cancel);
    confirmDialog.setOKListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDialog.dismiss();
        SplashActivity.this.finish();
      }
    });


    confirmDialog.setOK2Text(R.string.yes);
    confirmDialog.setOK2Listener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDialog.dismiss();
        getAppDetailSettingIntent(SplashActivity.this);
        SplashActivity.this.finish();
      }
    });
    confirmDialog.showTwoButton(false);
  }

  public void getAppDetailSettingIntent(Context context) {
    Intent intent = new Intent();
    // NEW_TASK lets the settings screen be started from any Context, not only an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Levels 9 and up use the application-details settings action with a package URI. The lower
    // branch targets the settings app's installed-app screen by class name and passes the package
    // name as an extra.
    if (Build.VERSION.SDK_INT >= 9) {
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    } else if (Build.VERSION.SDK_INT <= 8) {
      intent.setAction(Intent.ACTION_VIEW);
      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
    }
    context.startActivity(intent);
  }

  @Override
  public void noAgree() {
    // Refusing dismisses the popup and goes back, leaving the splash without routing anywhere.
    policyPop.dismiss();
    onBackPressed();
  }

  @Override
  public void agreePolicy() {
    policyPop.dismiss();
    // Saving the agreement lets later launches skip the popup and route as soon as the GIF ends.
    PrefUtil.getInstance(this).setAgreePolicy();
    popAgreePolicy();
  }
}
