/*
 * Runs the app's four-tab main screen: a ViewPager filled by MainViewPagerAdapter, four tab
 * buttons, and a toolbar whose state follows the selected page. While it is the instance held in
 * sRef, it owns the camera library and the websocket manager, starting them in onCreate and
 * shutting them down with the presenter's caches in onDestroy. Notification extras on the
 * launching intent go through processExtraData, either at once (onNewIntent) or deferred by
 * isFromOnCreate until a device sync ends. RxBus events drive invite posting, distance-based
 * arming of owned devices, and starting or stopping the location service.
 */
package com.calvonex.sens8CN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.deviceinfo.devicesecuritylog.SecurityLogActivity;
import com.calvonex.sens8CN.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8CN.device.devicemode.AutoMapGaoDeService;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewMonitorActivity;
import com.calvonex.sens8CN.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8CN.home.badage.BadageActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.InvitedBean;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.manager.AppManager;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.monitor.MonitorActivity;
import com.calvonex.sens8CN.receiver.MyJpushReceiver;
import com.calvonex.sens8CN.ui.view.CenterToolBar;
import com.calvonex.sens8CN.ui.view.HomeTabButton;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.DistanceUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.tutk.kalay.MyCamera;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseMvpActivity<MainView, MainPresenter> implements MainView, View.OnClickListener {
    /**
     * Bound by MainActivity_ViewBinding; in onClick each tab button maps to a fixed pager index:
     * home 0, security 1, events 2, me 3.
     */
    @BindView(R.id.home_tab)
    HomeTabButton mHomeBtn;
    @BindView(R.id.events_tab)
    HomeTabButton mEventsBtn;
        @BindView(R.id.me_tab)
    HomeTabButton mMeTab;
    @BindView(R.id.home_security)
    HomeTabButton mSecurityTab;

    /**
     * Pager holding the four fragments; its selected position drives tab selection, toolbar and
     * title through viewPagerChangeListener.
     */
    @BindView(R.id.container)
    ViewPager mViewPager;
    private MainViewPagerAdapter mMainViewPagerAdapter;

    /**
     * Shown or hidden only through the public setTabLayoutVisible and setTabLayoutGone.
     */
    @BindView(R.id.tab_layout)
    ConstraintLayout tabLayout;

    //控制是否自动更新
    private boolean requestUpdate;

    /**
     * Static weak reference so other code can reach the live instance without keeping it alive;
     * onCreate sets it and onDestroy clears it to null while it still points at that instance.
     */
    public static WeakReference<MainActivity> sRef ;
    /**
     * Set when the launching intent carries a notification of event type 2 or 12; onDeviceSyncEnd
     * clears it and replays processExtraData(false), so the playback or security log screen opens
     * after a device sync ends rather than during onCreate.
     */
    private boolean isFromOnCreate = false;

    @Override
    protected boolean isShowNavigation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set early, so an older instance destroyed later compares sRef with itself, sees it no
        // longer current, and leaves the shared camera, websocket and cache state to this one.
        sRef = new WeakReference<>(this);
        setContentView(R.layout.activity_main);

        // Registering here lets the @Subscribe methods below receive bus events until onDestroy
        // unregisters this instance.
        RxBusUtil.register(this);
        // Both are started for every instance, but onDestroy undoes them only when the instance is
        // still the one held in sRef.
        MyCamera.init(SensApp.getContext());
        WsManager.start(SensApp.getContext());

        requestUpdate = getIntent().getBooleanExtra("request_update", false);
        mMainViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        // With four pages and an offscreen limit of 4, every fragment stays alive once built, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mMainViewPagerAdapter);
        mViewPager.addOnPageChangeListener(viewPagerChangeListener);
        mHomeBtn.setOnClickListener(this);
        mEventsBtn.setOnClickListener(this);
        mMeTab.setOnClickListener(this);
        mSecurityTab.setOnClickListener(this);
        mViewPager.setCurrentItem(0);

        ((CenterToolBar) getmToolbar()).setBadageImg(View.VISIBLE);
        ((CenterToolBar) getmToolbar()).setBadageImgListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().onEvent("news_center_click");
                BadageActivity.launch(MainActivity.this);
            }
        });
        // The toolbar starts hidden to match page 0. The pager already sits at item 0, so
        // setCurrentItem(0) above does not fire onPageSelected; the tab selection and title below
        // are therefore set by hand.
        getmToolbar().setVisibility(View.GONE);

        mHomeBtn.setSelected(true);
        mEventsBtn.setSelected(false);
        mMeTab.setSelected(false);
        mSecurityTab.setSelected(false);
        setTitle(R.string.home_title);

        // Passing true defers the event type 2 and 12 follow-ups to onDeviceSyncEnd; the other
        // cases are handled now.
        processExtraData(true);
    }

    /**
     * Reads the serialized "extras" from the current intent and routes on type id. Type id 1 may
     * switch to the events page (index 2) and, for event type 2 or 12, open playback or the
     * security log. Type id 4000 shows a dialog on the top activity, and any other type id returns
     * to page 0. Nothing happens when there is no intent or no extras.
     */
    private void processExtraData(boolean isfromOnCreate) {
        if (getIntent() == null){
            return;
        }
        // The wrapper model is passed on only in the type id 4000 branch, which also fills in its
        // alert text.
        NotificationModel model = new NotificationModel();
        NotificationModel.NotificationChildModel notificationChildModel
                = (NotificationModel.NotificationChildModel) getIntent().getSerializableExtra("extras");
        model.setExtras(notificationChildModel);

        if (notificationChildModel != null) {
            if (notificationChildModel.getTypeId() == 1){
                // Switches to the events page only when UtilSens8 classifies the event type as an
                // event and the pager is not already on it.
                if (UtilSens8.isEventType(notificationChildModel.getEventType())
                        && mViewPager.getCurrentItem() != 2){
                    mViewPager.setCurrentItem(2);
                }
                if (notificationChildModel.getEventType() == 2){
                    if (isfromOnCreate){
                        // Only records the deferral; the argument is true here, so this sets
                        // isFromOnCreate to true.
                        isFromOnCreate = isfromOnCreate;
                    }else {
                        //播放录像
                        if (AppManager.getTopActivity() instanceof PlaybackActivity
                                || AppManager.getTopActivity() instanceof LiveViewActivity
                                || AppManager.getTopActivity() instanceof MotionLiveViewActivity
                                || AppManager.getTopActivity() instanceof MonitorActivity){

                            // Asks the video screen on top to end through the bus. The timer then
                            // checks every 500 ms, starting at once, and keeps running until no
                            // video activity is on top.
                            RxBusUtil.post("bug_tag_pb_terminate","");
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Activity activity = AppManager.getTopActivity();
                                    // Wait until no video screen is on top any more
                                    if (!(activity instanceof LiveViewActivity
                                            || activity instanceof PlaybackActivity
                                            || activity instanceof MotionLiveViewActivity
                                            || activity instanceof MonitorActivity
                                            || activity instanceof LiveViewMonitorActivity)){
                                        // Cancelled before launching, so playback starts once even
                                        // though the timer has a fixed 500 ms period.
                                        timer.cancel();
                                        PlaybackActivity.launch(MainActivity.this,
                                                notificationChildModel.getCreateTimeStr(),
                                                notificationChildModel.getDeviceId(),
                                                notificationChildModel.getCreateTime(), "", true);
                                    }
                                }
                            },0,500);
                        }else {
                            // No video screen is on top, so playback opens at once with the
                            // notification's time string, device id and create time.
                            PlaybackActivity.launch(MainActivity.this,
                                    notificationChildModel.getCreateTimeStr(),
                                    notificationChildModel.getDeviceId(),
                                    notificationChildModel.getCreateTime(), "", true);
                        }
                    }

                }else if (notificationChildModel.getEventType() == 12){
                    if (isfromOnCreate){
                        isFromOnCreate = isfromOnCreate;
                    }else {
                        long deviceId = notificationChildModel.getDeviceId();
                        // Looks in the presenter's device list first, then falls back to the home
                        // lookup; if neither finds the device, no screen opens.
                        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
                        if (deviceModel == null){
                            deviceModel = presenter.getDeviceModelFromHome(deviceId);
                        }
                        if (deviceModel != null){
                            SecurityLogActivity.launch(this,deviceModel);
                        }
                    }
                }

            }else if (notificationChildModel.getTypeId() == 4000){
                // Copies the alert text from the extras into the wrapper before the dialog is
                // shown on whichever activity is currently on top.
                model.setAlert(notificationChildModel.getAlertCopy());
                MyJpushReceiver.showNotificationTwoDialogForAdd(
                        AppManager.getTopActivity(), model);
            }else {
                if (mViewPager.getCurrentItem()  != 0 ){
                    mViewPager.setCurrentItem(0);
                }
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because processExtraData reads getIntent(); without it the
        // original launch intent's extras would be processed again.
        setIntent(intent);
        processExtraData(false);
    }

    /**
     * Keeps tab selection, toolbar visibility and title in step with the page, whether the change
     * came from a swipe or from setCurrentItem in onClick or processExtraData.
     */
    private ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            DebugLog.d("main onPage Selected");
            // Defaults to the home title, so pages 0 and 1 both show it; only pages 2 and 3
            // replace it.
            int title = R.string.home_title;
            if (position == 0) {
                mHomeBtn.setSelected(true);
                mEventsBtn.setSelected(false);
                mMeTab.setSelected(false);
                mSecurityTab.setSelected(false);

                getmToolbar().setVisibility(View.GONE);
            } else if (position == 1) {
                mHomeBtn.setSelected(false);
                mEventsBtn.setSelected(false);
                mMeTab.setSelected(false);
                mSecurityTab.setSelected(true);

                // Pages 1 and 2 also set the CenterToolBar flipper and badge; pages 0 and 3 leave
                // them as last set.
                getmToolbar().setVisibility(View.GONE);
                ((CenterToolBar) getmToolbar()).setViewFlipper(View.GONE);
                ((CenterToolBar) getmToolbar()).setBadageImg(View.GONE);
            } else if (position == 2) {
                title = R.string.events;
                mHomeBtn.setSelected(false);
                mSecurityTab.setSelected(false);
                mEventsBtn.setSelected(true);
                mMeTab.setSelected(false);

                // The events page is the only one that shows the toolbar, with its view flipper
                // visible and badge image hidden.
                getmToolbar().setVisibility(View.VISIBLE);
                ((CenterToolBar) getmToolbar()).setViewFlipper(View.VISIBLE);
                ((CenterToolBar) getmToolbar()).setBadageImg(View.GONE);
            } else {
                // Any position other than 0 to 2 is treated as the Me page; with the adapter's 4
                // pages that is position 3.
                title = R.string.me;
                mHomeBtn.setSelected(false);
                mEventsBtn.setSelected(false);
                mSecurityTab.setSelected(false);
                mMeTab.setSelected(true);

                getmToolbar().setVisibility(View.GONE);
            }
            setTitle(title);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public MainPresenter createPresenter() {
        // The presenter gets the device manager supplied by ManagerProvider.
        return new MainPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Starts MainActivity with the request_update extra that onCreate reads into requestUpdate.
     */
    public static void launch(Context context, boolean requestUpdate) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("request_update", requestUpdate);
        context.startActivity(intent);
    }

    public static void LaunchNewTask(Context context, boolean requestUpdate) {
        Intent intent = new Intent();
        // CLEAR_TASK together with NEW_TASK clears the existing task before this activity starts,
        // leaving MainActivity as the task's only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MainActivity.class);
        intent.putExtra("request_update", requestUpdate);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Shared teardown runs only when sRef still points at this instance. An older instance
        // destroyed after a newer one's onCreate skips it, so the newer one keeps its cameras,
        // websocket and caches.
        boolean isCurrent = sRef != null && sRef.get() == this;
        if (isCurrent) {
            WsManager.termiante();
            presenter.disconnectCameras();
            presenter.clearCacheOfDeviceListAndUserInfo();
            MyCamera.uninit();
        }
        mMainViewPagerAdapter = null;
        // Unregisters for every instance, since each one registered itself in onCreate.
        RxBusUtil.unRegister(this);
        // The location service exists only to feed onUpdateMap, so it stops with the current
        // instance.
        if (isCurrent && AutoMapGaoDeService.isStarted) {
            AutoMapGaoDeService.stopService(this);
        }

        if (isCurrent) {
            // Cleared only by the current instance, so a newer instance's reference is left in
            // place.
            sRef.clear();
            sRef = null;
        }

        super.onDestroy();
    }

    /**
     * Fills the invite's friend id and email from the logged-in user and sends it through the
     * presenter; if no user info is loaded, the invite is dropped.
     */
    @Subscribe(
            tags = {
                    @Tag("bus_tag_post_invite")
            },thread = EventThread.MAIN_THREAD)
    public void poshINVIST(InvitedBean bean){
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null){
            bean.setFriendId(userInfoModel.getUserId());
            bean.setFriendMail(userInfoModel.getEmail());

            presenter.userInvited(bean);
        }
    }


    // Auto arm/disarm owned devices by the distance from the current location
    @Subscribe(tags = {@Tag("bus_tag_mode_map_auto")},
            thread = EventThread.MAIN_THREAD)
    public void onUpdateMap(Location location) {
        // Runs on each bus location update. It skips devices that are null, lack Dss, have no
        // stored coordinates, or have isOwner other than 1. A device's first pass always sends an
        // arm or disarm command; later passes act only while its work mode is 4.
        List<DeviceModel> deviceModelList = presenter.getDeviceModels();
        if ( deviceModelList == null
                || deviceModelList.size() == 0 ){
            return;
        }

        for ( DeviceModel deviceModel : deviceModelList  ){
            if (deviceModel == null || deviceModel.getDss() == null){
                continue;
            }
            DebugLog.d("abcdef ==name =" +
                    deviceModel.getId()+ "auto = " +deviceModel.isFirstAuto() );

            if ( TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude()) ){
                continue;
            }

            if (deviceModel.getIsOwner() != 1){
                continue;
            }

            // The flag is cleared at once so later updates take the else branch. The command is
            // sent whatever the current arm state, and work mode 4 is set locally.
            if ( deviceModel.isFirstAuto() ){
                deviceModel.setFirstAuto(false);
                // Example: a distance of 620 is over 500, so arm becomes "on", 620 is stored as
                // autoDistance, and setAutoMode is sent with last argument 1. A distance of 500 or
                // less sends 0 and sets arm to "off".
                int distance = DistanceUtil
                        .getDistance(location.getLongitude(),location.getLatitude(),deviceModel);
                if (distance > 500){//布防
                    deviceModel.setArm("on");
                    deviceModel.setAutoDistance(distance);
                    deviceModel.getDss().setWorkMode(4);
                    String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
                    WsManager.start(SensApp.getContext())
                            .sendMessage(WsHelper.setAutoMode(requestId,deviceModel,4,1));
                }else {//撤防
                    deviceModel.setArm("off");
                    deviceModel.setAutoDistance(distance);
                    deviceModel.getDss().setWorkMode(4);
                    String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
                    WsManager.start(SensApp.getContext())
                            .sendMessage(WsHelper.setAutoMode(requestId,deviceModel,4,0));
                }
            } else {
                // Later passes skip devices whose work mode is no longer 4.
                if (deviceModel.getDss().getWorkMode() != 4
                        || TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude())){
                    continue;
                }


                int distance = DistanceUtil
                        .getDistance(location.getLongitude(),location.getLatitude(),deviceModel);
                //计算当前位置与上一次自动记录位置差值
                int dis = distance - deviceModel.getAutoDistance();
                // A change under 50 from the stored distance is ignored unless the stored distance
                // is 0. Example: stored 480 and new 510 give dis 30, so the device is skipped even
                // though 510 is past 500.
                if ( Math.abs(dis) < 50 ){
                    DebugLog.d("AutoMapService===========<50");

                    if (deviceModel.getAutoDistance() != 0){
                        continue;
                    }
                }
                DebugLog.d("AutoMapService===========>50");

                if (distance > 500){//布防
                    // A command goes out only when the arm state changes, so repeated updates on
                    // the same side of 500 send nothing.
                    if ( !deviceModel.getArm().equals("on") ){
                        deviceModel.setArm("on");
                        deviceModel.setAutoDistance(distance);
                        String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
                        WsManager.start(SensApp.getContext())
                                .sendMessage(WsHelper.setAutoMode(requestId,deviceModel,4,1));
                        DebugLog.d("AutoMapService===========>on");
                    }
                }else {//撤防
                    if ( !deviceModel.getArm().equals("off") ){
                        deviceModel.setArm("off");
                        deviceModel.setAutoDistance(distance);
                        String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
                        WsManager.start(SensApp.getContext())
                                .sendMessage(WsHelper.setAutoMode(requestId,deviceModel,4,0));
                        DebugLog.d("AutoMapService===========>off");
                    }
                }

                // Stored even when no command was sent, so the next under-50 comparison uses the
                // latest distance, not the one at the last command.
                deviceModel.setAutoDistance(distance);
            }

        }
    }


    @Subscribe(
            tags = {
                    @Tag("bus_tag_sync_device_end")
            },thread = EventThread.MAIN_THREAD
    )
    public void onDeviceSyncEnd(Object o){
        // Works on a copy of the presenter's list. An empty list returns before the isFromOnCreate
        // check, so any deferred notification waits for a sync that ends with devices.
        List<DeviceModel> deviceModelList = presenter.getDeviceModels();
        List<DeviceModel>  deviceModels = new ArrayList<>();
        deviceModels.addAll(deviceModelList);
        if ( deviceModels.size() == 0  ){
            return;
        }

        // The location service should run only while at least one owned device is in work mode 4;
        // isStarted keeps it from being started or stopped twice.
        boolean isAutoMode = false;
        for (DeviceModel deviceModel : deviceModels ) {
            if ( deviceModel != null && deviceModel.getIsOwner() == 1){
                if (deviceModel.getDss() != null && deviceModel.getDss().getWorkMode() == 4) {
                    isAutoMode = true;
                    break;
                }
            }
        }

        if ( isAutoMode ) {
            if (!AutoMapGaoDeService.isStarted){
                AutoMapGaoDeService.startService(this);
            }
        }else {
            if (AutoMapGaoDeService.isStarted) {
                AutoMapGaoDeService.stopService(this);
            }
        }
        deviceModels.clear();

        // Replays the notification routing deferred from onCreate, just once. The flag is cleared
        // first, so the call passes false and opens the playback or security log screen.
        if (isFromOnCreate){
            isFromOnCreate = false;
            processExtraData(isFromOnCreate);
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.home_security:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.events_tab:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.me_tab:
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    public void setTabLayoutVisible() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    public void setTabLayoutGone() {
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // On page 0, back is handed to subscribers of bus_tag_back_press instead of the default
        // handling; on any other page the activity handles back normally.
        if (mViewPager.getCurrentItem() == 0){
            //发送广播
            RxBusUtil.post("bus_tag_back_press","");
        }else {
            super.onBackPressed();
        }
    }

}
