/*
 * Shows a full-screen page whose three panels slide in from the screen edges, each opening an
 * introduction page in FAQActivity and logging an analytics event, plus actions to leave the page
 * or start adding a device. SolutionActivity_ViewBinding fills the panel fields and routes their
 * taps and the skip and add buttons to the click methods here. When launch is called with
 * isCheckUpdate true, onCreate asks the presenter for the newest version after a delay. The answer
 * arrives in needUpgradeVersion, which compares version strings and may show DialogUpgrade.
 */
package com.calvonex.sens8CN;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.gyf.barlibrary.ImmersionBar;
import com.litesuits.common.utils.PackageUtil;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.home.SelectAddDevice;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.model.UpgradeModel;
import com.calvonex.sens8CN.ui.dialog.SingleBtnDialog;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.List;

public class SolutionActivity extends BaseMvpActivity<SolutionView, SolutionPresenter> implements SolutionView
{

    public static final String TAG = "SolutionActivity";

    /**
     * Bound to R.id.layout_top by SolutionActivity_ViewBinding; a tap calls outdoorUrlClick.
     */
    ConstraintLayout topLayout;

    /**
     * Bound to R.id.layout_middle; a tap calls indoorUrlClick.
     */
    ConstraintLayout middleLayout;

    /**
     * Bound to R.id.layout_bottom; a tap calls kitchenUrlClick and onCreate posts the slide
     * animation on it.
     */
    ConstraintLayout bottomLayout;

    private ImmersionBar mImmersionBar;

    /**
     * Intent extra key written by launch and read in onCreate to decide whether to run the version
     * check.
     */
    public static final String EXTRA_UPDATE = "check_update";

    /**
     * Carries the delayed version-check runnable posted in onCreate.
     */
    private PushHandler mHandler = new PushHandler(this);

    public static final String OUTDOOR_URL_PRO = "https://portal.vendor.example/platform/v1/light_cam_introduction";
    public static final String OUTDOOR_URL_QA = "http://portal.qa.vendor.example/platform/v1/light_cam_introduction";

    public static final String INDOOR_URL_PRO = "https://portal.vendor.example/platform/v1/sens8_introduction";
    public static final String INDOOR_URL_QA = "http://portal.qa.vendor.example/platform/v1/sens8_introduction";

    public static final String KITCHEN_URL_PRO = "https://portal.vendor.example/platform/v1/kitchen_introduction";
    public static final String KITCHEN_URL_QA = "http://portal.qa.vendor.example/platform/v1/kitchen_introduction";
    /**
     * Built on the first add tap by a non-owner, then reused for every later tap.
     */
    private SingleBtnDialog mAddDeviceDialog;

    @Override
    protected boolean showToolBar()
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Also applies the custom exit transition through passClick.
        passClick();
    }

    void passClick()
    {
        finish();
        // Called right after finish so the closing uses these two animations instead of the
        // default transition.
        overridePendingTransition(R.anim.activity_show_500_anim, R.anim.activity_hidden_500_anim);
    }

    void addClick()
    {
        // The user id defaults to 0, and its string form is the default for the stored home id.
        // The user counts as owner only when the presenter's owner id for that home equals this
        // user id.
        int user_id = PrefUtil.getInstance(this).getUserid(0);
        boolean isOwner = presenter.getHomeOwnerId(
                PrefUtil.getInstance(this).getHomeId(String.valueOf(user_id))) == user_id ? true : false;
        if (isOwner)
        {
            startActivity(new Intent(this, SelectAddDevice.class));
        }
        else
        {
            // Creates the dialog lazily, so its listener and texts are set up only once.
            if (mAddDeviceDialog == null)
            {
                initAddDeviceDialog();
            }
            mAddDeviceDialog.showDialog();
        }
    }

    private void initAddDeviceDialog()
    {
        mAddDeviceDialog = new SingleBtnDialog(SolutionActivity.this);
        // Fixed text shown to users who are not the owner of the current home.
        mAddDeviceDialog.setDialogContentOnly("您不是当前家庭管理员，设备会添加至您创建的默认家庭下");
        mAddDeviceDialog.setOnlyBtnTxt(R.string.i_know);
        mAddDeviceDialog.setLeftBtnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses first, then still opens SelectAddDevice, so non-owners reach the add
                // flow after reading the notice.
                mAddDeviceDialog.dismissDialog();
                startActivity(new Intent(SolutionActivity.this, SelectAddDevice.class));
            }
        });
    }

    void outdoorUrlClick()
    {
        // Logs the analytics event, then opens the outdoor introduction in FAQActivity with its
        // title from resources.
        AnalyticsManager.getInstance().onEvent("security_outdoor");
        FAQActivity.launch(this, OUTDOOR_URL_PRO, getString(R.string.outdoor_title), 1, "");
    }

    void indoorUrlClick()
    {
        AnalyticsManager.getInstance().onEvent("security_indoor");
        FAQActivity.launch(this, INDOOR_URL_PRO, getString(R.string.indoor_title), 1, "");
    }

    void kitchenUrlClick()
    {
        AnalyticsManager.getInstance().onEvent("security_kitchen");
        FAQActivity.launch(this, KITCHEN_URL_PRO, getString(R.string.kitchen_title), 1, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        // slide the three layouts in from outside the screen once they are laid out
        bottomLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs through post on bottomLayout so it executes after layout; before layout the
                // window positions and visible rects would read as zero.
                Rect local = new Rect();
                int[] pos = new int[2];
                topLayout.getLocationInWindow(pos);
                topLayout.getLocalVisibleRect(local);
                // Start offset that puts the top panel fully off the left edge: with x = 40 and
                // width 1000, offLeftX = -1040. The bottom panel reuses this offset.
                int offLeftX = -local.width() - pos[0];
                middleLayout.getLocationInWindow(pos);
                // Start offset that puts the middle panel's left edge at the right screen edge: on
                // a 1080 px screen with x = 40, offRightX = 1040.
                int offRightX = getResources().getDisplayMetrics().widthPixels - pos[0];
                // Top and bottom start off the left edge and the middle off the right, so the
                // panels slide in from opposite sides; each ends at translationX 0, its laid-out
                // place.
                ObjectAnimator animatora = ObjectAnimator.ofFloat(topLayout, "translationX", offLeftX, 0);
                ObjectAnimator animatorb = ObjectAnimator.ofFloat(middleLayout, "translationX", offRightX, 0);
                ObjectAnimator animatorc = ObjectAnimator.ofFloat(bottomLayout, "translationX", offLeftX, 0);
                AnimatorSet animatorSet = new AnimatorSet();
                // All three animators share this 1250 ms duration and start together, so the
                // panels arrive at the same moment.
                animatorSet.setDuration(1250);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.playTogether(animatora, animatorb, animatorc);
                animatorSet.start();
            }
        });

        // check for update
        if (getIntent().getBooleanExtra(EXTRA_UPDATE, false))
        {
            // The 1300 ms delay starts the check just after the 1250 ms slide-in has ended.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The result comes back through needUpgradeVersion.
                    presenter.getNewestAppVersion("ANDROID");
                }
            }, 1300);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the status-bar helper configured in onCreate.
        if (mImmersionBar != null)
        {
            mImmersionBar.destroy();
        }
    }

    @Override
    public SolutionPresenter createPresenter()
    {
        // The presenter works against the device manager supplied by ManagerProvider.
        return new SolutionPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Entry point for other screens; isCheckUpdate true makes onCreate run the delayed version
     * check.
     */
    public static void launch(Context context, boolean isCheckUpdate)
    {
        Intent intent = new Intent();
        intent.setClass(context, SolutionActivity.class);
        intent.putExtra(EXTRA_UPDATE, isCheckUpdate);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void needUpgradeVersion(final UpgradeModel upgradeModel)
    {
        // The installed version name is split on dots, and the comparisons below read its first
        // three parts as integers, so each must parse or parseInt throws NumberFormatException.
        String versionInfo = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        String[] appVersion = versionInfo.split("\\.");
        boolean isDialog = true;
        boolean isForce = false;
        // isForce turns true when the forced version is at or above the installed one. isDialog
        // turns false when the store version is newer. Either result shows the dialog.
        String forcelyUpdatedVersion = upgradeModel.getForcelyUpdatedVersion();
        if (!TextUtils.isEmpty(forcelyUpdatedVersion))
        {
            String[] forceUpgradeVersion = forcelyUpdatedVersion.split("\\.");
            // A forced version with fewer than three parts is ignored, and parts after the third
            // are never compared.
            if (null != forceUpgradeVersion && forceUpgradeVersion.length >= 3)
            {
                // Compares major, then minor, then patch: installed 2.3.1 against forced 2.4.0 has
                // equal majors and 4 > 3, so the update is forced.
                if (Integer.parseInt(forceUpgradeVersion[0]) > Integer.parseInt(appVersion[0]) ||
                        (Integer.parseInt(forceUpgradeVersion[0]) == Integer.parseInt(appVersion[0]) &&
                                Integer.parseInt(forceUpgradeVersion[1]) > Integer.parseInt(appVersion[1])) ||
                        (Integer.parseInt(forceUpgradeVersion[0]) == Integer.parseInt(appVersion[0]) &&
                                Integer.parseInt(forceUpgradeVersion[1]) == Integer.parseInt(appVersion[1]) &&
                                Integer.parseInt(forceUpgradeVersion[2]) > Integer.parseInt(appVersion[2])))
                {
                    isForce = true;
                }

                // Equal versions also force: forced 2.3.1 with installed 2.3.1 sets isForce.
                if (Integer.parseInt(forceUpgradeVersion[0]) == Integer.parseInt(appVersion[0]) &&
                        Integer.parseInt(forceUpgradeVersion[1]) == Integer.parseInt(appVersion[1]) &&
                        Integer.parseInt(forceUpgradeVersion[2]) == Integer.parseInt(appVersion[2]))
                {
                    isForce = true;
                }
            }
        }

        // The store version is checked only when no forced update applies. Installed 2.3.1 with
        // store 2.3.5 has patch 5 > 1, so isDialog becomes false and a non-forced dialog is shown.
        if (!isForce)
        {
            String appStoreVersion = upgradeModel.getVersion();
            if (!TextUtils.isEmpty(appStoreVersion))
            {
                String[] versionStr = appStoreVersion.split("\\.");
                if (null != versionStr && versionStr.length >= 3)
                    if (Integer.parseInt(versionStr[0]) > Integer.parseInt(appVersion[0]) ||
                            (Integer.parseInt(versionStr[0]) == Integer.parseInt(appVersion[0]) &&
                                    Integer.parseInt(versionStr[1]) > Integer.parseInt(appVersion[1])) ||
                            (Integer.parseInt(versionStr[0]) == Integer.parseInt(appVersion[0]) &&
                                    Integer.parseInt(versionStr[1]) == Integer.parseInt(appVersion[1]) &&
                                    Integer.parseInt(versionStr[2]) > Integer.parseInt(appVersion[2])))
                    {
                        isDialog = false;
                    }
            }
        }

        // Nothing is displayed when the update is not forced and the store version is not newer.
        if (isForce || !isDialog)
        {
            DialogUpgrade upgrade = new DialogUpgrade();
            // The dialog cannot be dismissed by back or an outside touch, whether forced or not.
            upgrade.setCancelable(false);
            // The dialog receives the link, version, description and forced flag under these
            // argument keys.
            Bundle bundle = new Bundle();
            bundle.putString("url", upgradeModel.getUpdateLink());
            bundle.putString("version", upgradeModel.getVersion());
            bundle.putString("content", upgradeModel.getDescription());
            bundle.putBoolean("forced", isForce);
            upgrade.setArguments(bundle);
            upgrade.setUpgradeClick(new DialogUpgrade.UpgradeClick()
            {
                @Override
                public void onUpgrade()
                {
                    // Only links starting with http are opened; any other link makes the upgrade
                    // button do nothing here.
                    if (upgradeModel.getUpdateLink().startsWith("http"))
                    {
                        Intent onUpgrade = new Intent();
                        onUpgrade.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(upgradeModel.getUpdateLink());
                        onUpgrade.setData(content_url);
                        PackageManager manager = getPackageManager();
                        // Starts the view intent only if some activity can handle it. With none,
                        // the tap does nothing, so startActivity never meets an unresolvable
                        // intent.
                        List<ResolveInfo> infos = manager.queryIntentActivities(onUpgrade, 0);
                        if (infos.size() == 0)
                        {

                        }
                        else
                        {
                            startActivity(onUpgrade);
                        }
                    }
                }

                // Closing the dialog takes no action on this page.
                @Override
                public void onClose()
                {

                }
            });
            // Shown through the support fragment manager under the tag DialogUpgrade.
            upgrade.show(getSupportFragmentManager(), "DialogUpgrade");
        }
    }
}
