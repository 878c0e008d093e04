/*
 * Shows a full-screen page whose three panels slide in from the screen edges. Each panel logs an
 * analytics event and opens an introduction page in FAQActivity, and there are actions to leave
 * the page or add a device. When launch passes isCheckUpdate true, onCreate schedules a version
 * check on mHandler. The presenter answers through needUpgradeVersion, which may show
 * DialogUpgrade. onDestroy clears mHandler so a pending check cannot run after the page is gone.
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
import android.view.animation.AccelerateDecelerateInterpolator;

import com.gyf.barlibrary.ImmersionBar;
import com.litesuits.common.utils.PackageUtil;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.home.SelectAddDevice;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.model.UpgradeModel;

import java.util.List;

public class SolutionNewActivity extends BaseMvpActivity<SolutionView, SolutionPresenter> implements SolutionView
{

    public static final String TAG = "SolutionActivity";


    ConstraintLayout topLayout;


    ConstraintLayout middleLayout;


    ConstraintLayout bottomLayout;

    private ImmersionBar mImmersionBar;

    /**
     * Extra key written by launch and read in onCreate to decide whether to check for an update.
     */
    public static final String EXTRA_UPDATE = "check_update";

    /**
     * Holds the delayed version-check runnable; onDestroy removes it.
     */
    private PushHandler mHandler = new PushHandler(this);

    public static final String OUTDOOR_URL_PRO = "https://portal.vendor.example/platform/v1/light_cam_introduction";
    public static final String OUTDOOR_URL_DEV = "http://portal.dev.vendor.example/platform/v1/light_cam_introduction";

    public static final String INDOOR_URL_PRO = "https://portal.vendor.example/platform/v1/sens8_introduction";
    public static final String INDOOR_URL_DEV = "http://portal.dev.vendor.example/platform/v1/sens8_introduction";

    public static final String KITCHEN_URL_PRO = "https://portal.vendor.example/platform/v1/kitchen_introduction";
    public static final String KITCHEN_URL_DEV = "http://portal.dev.vendor.example/platform/v1/kitchen_introduction";

    @Override
    protected boolean showToolBar()
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // Also applies the custom exit transition through passClick.
        super.onBackPressed();
        passClick();
    }

    void passClick()
    {
        finish();
        // Must follow finish so the closing uses these animations rather than the default ones.
        overridePendingTransition(R.anim.activity_show_500_anim, R.anim.activity_hidden_500_anim);
    }

    void addClick()
    {
        // Opens SelectAddDevice directly, with no home-owner check or notice dialog.
        startActivity(new Intent(this, SelectAddDevice.class));
    }


    void outdoorUrlClick()
    {
        // This handler logs security_indoor and opens the indoor introduction with the indoor
        // title.
        AnalyticsManager.getInstance().onEvent("security_indoor");
        FAQActivity.launch(this, INDOOR_URL_PRO, getString(R.string.indoor_title), 1, "");
    }


    void indoorUrlClick()
    {
        // This handler logs security_outdoor and opens the outdoor introduction with the outdoor
        // title.
        AnalyticsManager.getInstance().onEvent("security_outdoor");
        FAQActivity.launch(this, OUTDOOR_URL_PRO, getString(R.string.outdoor_title), 1, "");
    }


    void kitchenUrlClick()
    {
        // Logs the kitchen event, then opens the kitchen introduction in FAQActivity.
        AnalyticsManager.getInstance().onEvent("security_kitchen");
        FAQActivity.launch(this, KITCHEN_URL_PRO, getString(R.string.kitchen_title), 1, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_solution);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        // slide the three layouts in from outside the screen once they are laid out
        bottomLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs after layout through post on bottomLayout, so the measured positions and
                // visible rect are real rather than zero.
                Rect local = new Rect();
                int[] pos = new int[2];
                topLayout.getLocationInWindow(pos);
                topLayout.getLocalVisibleRect(local);
                // The top panel starts fully left of the window: x 40 and width 1000 give
                // offLeftX = -1040. The bottom panel reuses this offset.
                int offLeftX = -local.width() - pos[0];
                middleLayout.getLocationInWindow(pos);
                // The middle panel starts at the right screen edge: a 1080 px screen with x 40
                // gives offRightX = 1040.
                int offRightX = getResources().getDisplayMetrics().widthPixels - pos[0];
                // Top and bottom slide in from the left and the middle from the right; every
                // animator ends at translationX 0.
                ObjectAnimator animatora = ObjectAnimator.ofFloat(topLayout, "translationX", offLeftX, 0);
                ObjectAnimator animatorb = ObjectAnimator.ofFloat(middleLayout, "translationX", offRightX, 0);
                ObjectAnimator animatorc = ObjectAnimator.ofFloat(bottomLayout, "translationX", offLeftX, 0);
                AnimatorSet animatorSet = new AnimatorSet();
                // One 1250 ms duration and a shared ease-in-out interpolator keep the three panels
                // in step.
                animatorSet.setDuration(1250);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.playTogether(animatora, animatorb, animatorc);
                animatorSet.start();
            }
        });

        // check for update
        if (getIntent().getBooleanExtra(EXTRA_UPDATE, false))
        {
            // Waits 1300 ms, so the check begins after the 1250 ms slide-in has finished.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    presenter.getNewestAppVersion("ANDROID");
                }
            }, 1300);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the pending version-check runnable, so getNewestAppVersion is not called after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mImmersionBar != null)
        {
            mImmersionBar.destroy();
        }
    }

    @Override
    public SolutionPresenter createPresenter()
    {
        return new SolutionPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * isCheckUpdate true triggers the delayed update check in onCreate.
     */
    public static void launch(Context context, boolean isCheckUpdate)
    {
        Intent intent = new Intent();
        intent.setClass(context, SolutionNewActivity.class);
        intent.putExtra(EXTRA_UPDATE, isCheckUpdate);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void needUpgradeVersion(final UpgradeModel upgradeModel)
    {
        // The installed version name must split into at least three integer parts, or parseInt
        // throws NumberFormatException in the comparisons below.
        String versionInfo = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        String[] appVersion = versionInfo.split("\\.");
        boolean isDialog = true;
        boolean isForce = false;
        String forcelyUpdatedVersion = upgradeModel.getForcelyUpdatedVersion();
        if (!TextUtils.isEmpty(forcelyUpdatedVersion))
        {
            String[] forceUpgradeVersion = forcelyUpdatedVersion.split("\\.");
            // Forced versions with fewer than three dot-separated parts are skipped, and only the
            // first three parts count.
            if (null != forceUpgradeVersion && forceUpgradeVersion.length >= 3)
            {
                // Major, then minor, then patch: forced 3.0.0 against installed 2.9.9 forces on
                // the major alone, since 3 > 2.
                if (Integer.parseInt(forceUpgradeVersion[0]) > Integer.parseInt(appVersion[0]) ||
                        (Integer.parseInt(forceUpgradeVersion[0]) == Integer.parseInt(appVersion[0]) &&
                                Integer.parseInt(forceUpgradeVersion[1]) > Integer.parseInt(appVersion[1])) ||
                        (Integer.parseInt(forceUpgradeVersion[0]) == Integer.parseInt(appVersion[0]) &&
                                Integer.parseInt(forceUpgradeVersion[1]) == Integer.parseInt(appVersion[1])&&
                                Integer.parseInt(forceUpgradeVersion[2]) > Integer.parseInt(appVersion[2])))
                {
                    isForce = true;
                }
                // An installed version equal to the forced one, such as 2.3.1 and 2.3.1, is forced
                // as well.
                if(Integer.parseInt(forceUpgradeVersion[0]) == Integer.parseInt(appVersion[0]) &&
                        Integer.parseInt(forceUpgradeVersion[1]) == Integer.parseInt(appVersion[1])&&
                        Integer.parseInt(forceUpgradeVersion[2]) == Integer.parseInt(appVersion[2]) )
                {
                    isForce = true;
                }
            }
        }

        // Reached only without a forced update. Store version 2.4.0 against installed 2.3.9 has 4
        // > 3 on the minor part, so isDialog becomes false.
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
                                    Integer.parseInt(versionStr[1]) == Integer.parseInt(appVersion[1])&&
                                    Integer.parseInt(versionStr[2]) > Integer.parseInt(appVersion[2])))
                    {
                        isDialog = false;
                    }
            }
        }

        // The dialog appears for a forced update or a newer store version, and otherwise nothing
        // is shown.
        if (isForce || !isDialog)
        {
            DialogUpgrade upgrade = new DialogUpgrade();
            // Neither back nor an outside touch dismisses the dialog; the forced flag only changes
            // what the dialog receives.
            upgrade.setCancelable(false);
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
                    // Links that do not start with http leave the upgrade tap without effect.
                    if (upgradeModel.getUpdateLink().startsWith("http"))
                    {
                        Intent onUpgrade = new Intent();
                        onUpgrade.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(upgradeModel.getUpdateLink());
                        onUpgrade.setData(content_url);
                        PackageManager manager = getPackageManager();
                        // Opens the link only when at least one activity resolves the view intent;
                        // with none, nothing happens.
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

                // Closing requires no action from this activity.
                @Override
                public void onClose()
                {

                }
            });
            upgrade.show(getSupportFragmentManager(), "DialogUpgrade");
        }
    }
}
