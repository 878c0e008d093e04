/*
 * Drives the home screen: the current home's title, a paged row of views for device types 1 and 2,
 * a grid of every other device, and an unread-message badge. The presenter's syncDevices and
 * getHomesDevices calls come back through onDevicesSyncEnd and setHomesModels. These split the
 * device list into the two sections, rebuild the pages and ask the presenter for the grid devices'
 * states, which return through setNoVideoDeviceState. RxBus events re-enter the same path, either
 * to resync or to change arm or camera flags in the presenter's list or in videoDeviceList and
 * redraw. The chosen home id is stored per user in PrefUtil and read again on every redraw.
 */
package com.calvonex.sens8CN.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.utils.PackageUtil;
import com.calvonex.sens8CN.DialogUpgrade;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.SolutionActivity;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8CN.device.devicemode.NewModeActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.duolin.DuolinLockInfoActivity;
import com.calvonex.sens8CN.events.EventsActivity;
import com.calvonex.sens8CN.family.FamilyListActivity;
import com.calvonex.sens8CN.firstlaunch.ViewPagerLayout;
import com.calvonex.sens8CN.home.badage.BadageActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.HomeRefreshMeModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.model.UpgradeModel;
import com.calvonex.sens8CN.model.WebSocketModeModel;
import com.calvonex.sens8CN.monitor.MonitorActivity;
import com.calvonex.sens8CN.smartlink.history.HistoryActivity;
import com.calvonex.sens8CN.smoke.device.SmockDeviceInfoActivity;
import com.calvonex.sens8CN.sos_device.device.SOSDeviceInfoActivity;
import com.calvonex.sens8CN.ui.PopBarWindow;
import com.calvonex.sens8CN.ui.badgeview.Badge;
import com.calvonex.sens8CN.ui.badgeview.QBadgeView;
import com.calvonex.sens8CN.ui.dialog.SingleBtnDialog;
import com.calvonex.sens8CN.ui.view.CenterToolBar;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.NetWorkUtils;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

public class NewHomeFragment extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView {

    public static final String TAG = "HomeFragment";
    /**
     * Milliseconds for each arrow rotation. The arrow sits at 180 degrees while the home popup is
     * closed and turns to 0 while it is open.
     */
    private static final int DURATION_ARROW = 200;
    @BindView(R.id.video_device_layout)
    ConstraintLayout videoDeviceLayout;
    @BindView(R.id.arm_device_layout)
    ConstraintLayout armDeviceLayout;
    @BindView(R.id.arm_device_gridview)
    MyGridView armDeviceGridView;
    @BindView(R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.arrowImg)
    ImageView arrowImg;
    @BindView(R.id.refresh_header)
    CustomRefreshHeader refreshHeader;
    @BindView(R.id.twoLevelHeader)
    TwoLevelHeader twoLevelHeader;
    @BindView(R.id.refresh_rootLayout)
    SmartRefreshLayout refreshRootLayout;
    @BindView(R.id.second_floor_img)
    ImageView secondFloorImg;
    @BindView(R.id.second_Floor_txt)
    TextView secondFloorTxt;
    @BindView(R.id.video_device_view_page)
    ViewPagerLayout videoDeviceViewPage;
    @BindView(R.id.video_device_count_txt)
    TextView videoDeviceCountTxt;
    @BindView(R.id.arm_device_count_txt)
    TextView armDeviceCountTxt;
    @BindView(R.id.empty_layout)
    ConstraintLayout emptyLayout;
    @BindView(R.id.home_tool_layout)
    RelativeLayout homeToolLayout;
    @BindView(R.id.badageImg)
    TextView badageImg;
    @BindView(R.id.monitor_img)
    ImageView monitorImg;
    @BindView(R.id.monitor_txt)
    TextView monitorTV;
    @BindView(R.id.home_scrollview)
    ScrollView homeScrollView;
    /**
     * Created once the view is bound. Besides the grid rows it keeps the device states by serial
     * number, which the grid click handler reads.
     */
    private ArmDeviceListAdapter armDeviceListAdapter;

    /**
     * Built lazily by initAddDeviceDialog the first time a user who is not the home owner taps
     * add, then reused.
     */
    private SingleBtnDialog addDeviceDialog;

    /**
     * Rebuilt from scratch on each onDevicesSyncEnd with the type 1 and 2 devices. The camera
     * handlers flip flags on these objects and then rebuild the pages from this list.
     */
    private List<DeviceModel> videoDeviceList = new ArrayList<>();
    /**
     * Every device whose type is not 1 or 2, in list order. It is handed to the grid adapter.
     */
    private List<DeviceModel> armDeviceList = new ArrayList<>();

    private PopBarWindow popBarWindow;
    /**
     * True until the first onDevicesSyncEnd. That first result decides between an update check and
     * opening SolutionActivity.
     */
    private boolean isFirstIn = true;
    private Badge badge;

    /**
     * Delays the tab-visible resync by 500 ms. The callback is removed when the tab is hidden, so
     * passing quickly over the tab does not trigger a sync.
     */
    private Handler delaySyneHandler = new Handler();
    /**
     * Runs the same sync pair as onResume and pull-to-refresh: device sync first, then the "HOME"
     * homes-and-devices load.
     */
    private Runnable syneRunable = new Runnable() {
        @Override
        public void run() {
            presenter.syncDevices();
            presenter.getHomesDevices("HOME");
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_home;
    }

    /**
     * Does nothing while the arrow is hidden, that is, with no known user or with exactly one
     * home. The popup is created on first use and reused, and each tap toggles it. Picking a home
     * saves the new id under the user's key only when it differs from the stored one, then redraws
     * from the presenter's cached home list.
     */
    void arrowClick() {
        if (arrowImg.getVisibility() != View.VISIBLE) {
            return;
        }
        if (null == popBarWindow) {
            popBarWindow = new PopBarWindow(getActivity(), new PopBarWindow.PopWindowListener() {
                @Override
                public void onClick(long homeid) {
                    UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
                    if (null != userInfoModel) {
                        long oldhomeid = PrefUtil.getInstance(SensApp.getContext()).getHomeId(String.valueOf(userInfoModel.getUserId()));
                        if (homeid != oldhomeid) {
                            PrefUtil.getInstance(SensApp.getContext()).setHomeId(String.valueOf(userInfoModel.getUserId()), homeid);
                            setTitleAndDevies();
                        }
                    }
                    // Dismissed on every pick, even when there is no logged-in user or the same
                    // home was chosen.
                    popBarWindow.dismiss();
                }

                @Override
                public void toFamilyList() {
                    popBarWindow.dismiss();
                    FamilyListActivity.Launch(getActivity());
                }
            });
        }
        if (popBarWindow.isShowing()) {
            popBarWindow.dismiss();
        } else {
            popBarWindow.showPopupWindow(homeToolLayout, 0, 0);
            arrowImg.animate().setDuration(DURATION_ARROW).rotation(0).start();
        }
        // Set on every call, so the arrow turns back to 180 however the popup closes: by a second
        // tap, by a pick or by the family-list shortcut.
        popBarWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImg.animate().setDuration(DURATION_ARROW).rotation(180).start();
            }
        });
    }


    /**
     * Records the analytics event before opening the message screen.
     */
    void badageClick() {
        AnalyticsManager.getInstance().onEvent("news_center_click");
        BadageActivity.launch(getActivity());

    }

    /**
     * Only the owner of the current home goes straight to SelectAddDevice. Anyone else first sees
     * a notice whose button leads to the same screen. For example, with stored user id 12, an
     * owner id of 12 opens the screen directly, while 30 shows the dialog. The user id falls back
     * to 0 when none is stored.
     */
    void addDevice() {
        int userid = PrefUtil.getInstance(getActivity()).getUserid(0);
        int ownerid = presenter.getHomeOwnerId(PrefUtil.getInstance(getActivity()).getHomeId(String.valueOf(userid)));
        if (ownerid == userid) {
            startActivity(new Intent(getActivity(), SelectAddDevice.class));
        } else {
            if (null == addDeviceDialog) {
                initAddDeviceDialog();
            }
            addDeviceDialog.showDialog();
        }
    }


    /**
     * The single button closes the dialog and then opens SelectAddDevice, so non-owners still
     * reach the add flow after reading the notice.
     */
    private void initAddDeviceDialog() {
        addDeviceDialog = new SingleBtnDialog(getActivity());
        addDeviceDialog.setDialogContentOnly(getString(R.string.add_device_notify_content));
        addDeviceDialog.setOnlyBtnTxt(R.string.notify_sure);
        addDeviceDialog.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceDialog.dismissDialog();
                startActivity(new Intent(getActivity(), SelectAddDevice.class));
            }
        });
    }

    /**
     * On Wi-Fi the monitor screen opens at once. On a mobile connection DialogMonitor asks first
     * and opens it only on confirm. With neither connection the tap does nothing.
     */
    void monitorClick() {
        if(NetWorkUtils.isWifi(SensApp.getContext())){
            MonitorActivity.launch(getActivity());
        }else if(NetWorkUtils.is4GConnected(SensApp.getContext())){
            DialogMonitor monitor = new DialogMonitor();
            monitor.setMonitorClick(new DialogMonitor.MonitorClick() {
                @Override
                public void onExecute() {
                    MonitorActivity.launch(getActivity());
                }
            });
            monitor.show(getFragmentManager(),"DialogMonitor");
        }
    }

    /**
     * Logs the analytics event, then opens the fixed service page in FAQActivity with its title.
     */
    void ToHomeSafe() {
        AnalyticsManager.getInstance().onEvent("home_click_save_service");
        FAQActivity.launch(getActivity(), "https://portal.vendor.example/platform/v1/service_introduction", "家庭安全守护服务");
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(ManagerProvider.providerDeviceManager());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setHasOptionsMenu(true);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        armDeviceListAdapter = new ArmDeviceListAdapter(getActivity());
        armDeviceGridView.setAdapter(armDeviceListAdapter);
        //设置右上角数字
        badge = new QBadgeView(getContext()).bindTarget(badageImg)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeTextSize(10, true)
                .setBadgeBackgroundColor(0xFFFD9124)
                .setBadgeNumber(0);
        arrowImg.animate().setDuration(0).rotation(180).start();
        presenter.queryAvailableIds();
    }

    /**
     * Chooses the home to show and pushes its devices to the presenter. The arrow is hidden when
     * the home list is null, holds exactly one home, or no user is known. With no saved home id,
     * the user's default home becomes the title and is saved. Otherwise the home with the saved id
     * is shown. If no home matches, the title and devices stay as they were.
     */
    private void setTitleAndDevies() {
        UserInfoModel info = ManagerProvider.providerAccountManager().getLoginUserInfo();
        // Until the Me tab has fetched the profile, the user id stored at sign-in stands in for it.
        if (null == info && PrefUtil.getInstance(SensApp.getContext()).getUserid(-1) > 0) {
            info = new UserInfoModel();
            info.setUserId(PrefUtil.getInstance(SensApp.getContext()).getUserid(-1));
        }
        List<HomeModel> list = presenter.getHomeList();
        if (list == null || list.size() == 1 || null == info) {
            arrowImg.setVisibility(View.GONE);
        } else {
            arrowImg.setVisibility(View.VISIBLE);
        }
        if (null == info) return;
        long defaultId = PrefUtil.getInstance(SensApp.getContext()).getHomeId(String.valueOf(info.getUserId()));
        // -1 is read as "no home chosen yet" for this user.
        if (defaultId == -1) {
            if (null != list && null != info)
                for (HomeModel model : list) {
                    if (model.isDefaultHome(info.getUserId())) {
                        titleTV.setText(model.getName());
                        //将默认id设置到shareprefence中
                        PrefUtil.getInstance(SensApp.getContext()).setHomeId(String.valueOf(info.getUserId()), model.getId());
                        presenter.syncDevicesAdapter(model.getDevices());
                        break;
                    }
                }
        } else {
            if (null != list) {
                for (HomeModel model : list) {
                    if (model.getId() == defaultId) {
                        titleTV.setText(model.getName());
                        presenter.syncDevicesAdapter(model.getDevices());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.item_add);

        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_add) {
            startActivity(new Intent(getActivity(), SelectAddDevice.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onResume() {
        super.onResume();
        videoDeviceViewPage.SetPointSelectRes(R.drawable.point_long_img_bkg);
        videoDeviceViewPage.SetPointUnSelectRes(R.drawable.point_img_bkg);
        // 5 dp converted to pixels for the current screen; at a density of 3 this gives a 15 px
        // gap between indicator points.
        videoDeviceViewPage.SetPointMargin((int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        videoDeviceViewPage.setHasShowBtn(false);
        armDeviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The screen opened depends on the device type. States are keyed by serial
                // number. Types 3 to 7 open nothing until their state has loaded.
                DeviceModel targetModel = (DeviceModel) armDeviceListAdapter.getItem(position);
                // Types 1 and 2 open the device info screen directly with the tapped model.
                if (targetModel.getDeviceType() == 2 || targetModel.getDeviceType() == 1) {
                    DeviceInfoActivity.launch(getActivity(), targetModel);
                } else if (targetModel.getDeviceType() == 3 || targetModel.getDeviceType() == 6 || targetModel.getDeviceType() == 7) {
                    ThirdStateResponseModel model = armDeviceListAdapter.getDeviceState(targetModel.getSerialNumber());
                    if (null != model) {
                        HistoryActivity.launch(getActivity(), model);
                    }
                } else if (targetModel.getDeviceType() == 4 || targetModel.getDeviceType() == 5) {
                    ThirdStateResponseModel model = armDeviceListAdapter.getDeviceState(targetModel.getSerialNumber());
                    if (null != model) {
                        SmockDeviceInfoActivity.Launch(getActivity(), model);
                    }
                } else if (targetModel.getDeviceType() == 8) {
                    DuolinLockInfoActivity.Launch(getActivity(), targetModel.getSerialNumber(), targetModel.getDeviceName());
                } else if (targetModel.getDeviceType() == 14) {
                    ThirdStateResponseModel model = armDeviceListAdapter.getDeviceState(targetModel.getSerialNumber());
                    SOSDeviceInfoActivity.Launch(getActivity(), model);
                }
            }
        });
        initRefreshLayout();
        presenter.syncDevices();
        presenter.getHomesDevices("HOME");
        updateBadage(null);
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (null != presenter) {
                DebugLog.d("HomeFragment setUserVisibleHint  syncDevices ");
                DebugLog.d("video device home visible : " + System.currentTimeMillis());
                delaySyneHandler.postDelayed(syneRunable, 500);
            }
        } else {
            delaySyneHandler.removeCallbacks(syneRunable);
        }
    }


    /**
     * Shares its tag with onUpdateDevice, so one "bus_tag_sync_device" post both starts a resync
     * and redraws from the presenter's current list.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_sync_device"))
    public void onSyncDevice(Object object) {
        presenter.syncDevices();
        presenter.getHomesDevices("HOME");
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_sync_device"))
    public void onUpdateDevice(Object object) {
        onDevicesSyncEnd(presenter.getDeviceModel());
    }

    /**
     * Finds the first device whose serial matches the event. Status 1 sets arm to "on", status 2
     * sets it to "off", and any other value leaves it unchanged. The screen is redrawn in every
     * case, even when no device matched.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_mode"))
    public void setModeStatus(WebSocketModeModel model) {
        List<DeviceModel> modelList = presenter.getDeviceModel();
        for (DeviceModel device : modelList) {
            if (device.getSerialNumber().equals(model.getSn())) {
                if (Integer.parseInt(model.getStatus()) == 1) {
                    device.setArm("on");
                } else if (Integer.parseInt(model.getStatus()) == 2) {
                    device.setArm("off");
                }
                break;
            }
        }
        onDevicesSyncEnd(modelList);

    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_camera_snap"))
    public void getPhotoForSnape(String sn) {

        onDevicesSyncEnd(presenter.getDeviceModel());
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_armed"))
    public void RefreshArmdStatu(String sn) {
        RefreshDeviceArmStatu(sn, "on");
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_disarmed"))
    public void RefreshDisArmedStatu(String sn) {
        RefreshDeviceArmStatu(sn, "off");
    }

    /**
     * Linear search by serial that stops at the first match, then a full redraw. Each step reads
     * presenter.getDeviceModel() again, so it works on whatever list the presenter holds at that
     * moment.
     */
    private void RefreshDeviceArmStatu(String sn, String status) {
        for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
            if (presenter.getDeviceModel().get(i).getSerialNumber().equals(sn)) {
                presenter.getDeviceModel().get(i).setArm(status);
                break;
            }
        }
        onDevicesSyncEnd(presenter.getDeviceModel());
    }

    @Override
    public void onDevicesSyncEnd(List<DeviceModel> modelList) {
        DebugLog.d("HomeFragment=============" + (isVisible() ? "true" : "false"));
        // The monitor button needs at least two type 1 or 2 devices. For example, [camera, camera,
        // sensor] counts 2 and shows it, while [camera, sensor] counts 1 and hides it.
        if (modelList != null && modelList.size() > 1) {
            int mum = 0;
            for (DeviceModel model : modelList) {
                if (model.getDeviceType() == 2 || model.getDeviceType() == 1) {
                    mum++;
                }
            }
            if (mum >= 2) {
                monitorTV.setVisibility(View.VISIBLE);
                monitorImg.setVisibility(View.VISIBLE);
            } else {
                monitorImg.setVisibility(View.GONE);
                monitorTV.setVisibility(View.GONE);
            }

        } else {
            monitorImg.setVisibility(View.GONE);
            monitorTV.setVisibility(View.GONE);
        }
        // Posted on every call, including a null list, so subscribers learn that the home data has
        // settled.
        RxBusUtil.post("bus_tag_sync_device_end", "");
        // The first result decides the entry flow. With devices it checks for a newer version.
        // With none it opens SolutionActivity and reveals the scroll view 1500 ms later.
        if (isFirstIn) {
            isFirstIn = false;
            if (null != modelList && modelList.size() > 0) {
                presenter.getNewestAppVersion("ANDROID");
                //第一次进入检查更新软件
                homeScrollView.setVisibility(View.VISIBLE);
            } else {
                SolutionActivity.launch(getActivity(), true);
                homeScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeScrollView.setVisibility(View.VISIBLE);
                    }
                }, 1500);
            }
        } else {
            homeScrollView.setVisibility(View.VISIBLE);
        }

        // The empty layout needs a null list, or an empty list while the presenter also holds
        // nothing. An empty list while the presenter still holds devices falls through, and the
        // size checks below then hide both sections.
        if (null == modelList || (modelList.size() == 0 && (presenter.getDeviceModel() == null || presenter.getDeviceModel().size() == 0))) {
            emptyLayout.setVisibility(View.VISIBLE);
            videoDeviceLayout.setVisibility(View.GONE);
            armDeviceLayout.setVisibility(View.GONE);
            return;
        }
        videoDeviceLayout.setVisibility(View.VISIBLE);
        armDeviceLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // Handing the list to the presenter is what later handlers read back through
        // getDeviceModel.
        if (null != modelList && modelList.size() > 0) {
            presenter.AddDeviceList(modelList);
        }
        // Grid serials are joined with a leading comma each, and substring(1) drops the first one.
        // For example, serials A1 and B2 give ",A1,B2", which is sent as "A1,B2".
        StringBuilder stringBuilder = new StringBuilder();
        videoDeviceList.clear();
        armDeviceList.clear();
        for (DeviceModel model : modelList) {
            if (model.getDeviceType() == 1 || model.getDeviceType() == 2) {
                videoDeviceList.add(model);
            } else {
                armDeviceList.add(model);
                stringBuilder.append(",");
                stringBuilder.append(model.getSerialNumber());
            }
        }
        if (videoDeviceList.size() <= 0) {
            videoDeviceLayout.setVisibility(View.GONE);
        } else {
            videoDeviceCountTxt.setText(getString(R.string.device_count, videoDeviceList.size()));
            videoDeviceLayout.setVisibility(View.VISIBLE);
        }
        if (armDeviceList.size() <= 0) {
            armDeviceLayout.setVisibility(View.GONE);
        } else {
            int armSize = armDeviceList.size();
            armDeviceCountTxt.setText(getString(R.string.device_count, armSize));
            armDeviceLayout.setVisibility(View.VISIBLE);
        }
        // The pages are rebuilt before the grid gets its new list. The state request goes last so
        // that the states it returns apply to the rows just set.
        RefreshVideoDevices();
        armDeviceListAdapter.setArmDeviceList(armDeviceList);
        //设置设备状态
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            presenter.syncDeviceState(stringBuilder.toString().substring(1));
        }

    }

    /**
     * Replaces every page with a freshly built VideoDeviceView per device, so flag changes in
     * videoDeviceList show only after this runs. The page callbacks open the mode, events (by
     * device id), info and live-view screens.
     */
    private void RefreshVideoDevices() {
        List<View> viewList = new ArrayList<View>();
        for (DeviceModel model : videoDeviceList) {
            VideoDeviceView videoDeviceView = new VideoDeviceView(getActivity());
            videoDeviceView.setOnVideoViewClickListener(new VideoDeviceView.onVideoViewClickListener() {
                @Override
                public void modeClick(DeviceModel model) {
                    NewModeActivity.launch(getActivity(), model);
                }

                @Override
                public void eventClick(DeviceModel model) {
                    EventsActivity.launch(getActivity(), model.getId());
                }

                @Override
                public void infoClick(DeviceModel model) {
                    DeviceInfoActivity.launch(getActivity(), model);
                }

                @Override
                public void livePlayClick(DeviceModel model) {
                    LiveViewActivity.launch(getActivity(), model);
                }

                @Override
                public void OpenCamera(DeviceModel model) {
                    // Remembers which device is waiting for confirmation. A second tap before the
                    // reply replaces it, so only one device is tracked. The presenter's timeout
                    // check starts before the socket message is sent.
                    camereDeviceSN = model.getSerialNumber();
                    presenter.CheckCameraCloseStatuWSTimeOut();
                    WsManager.start(getActivity()).sendMessage(WsHelper.SendDeviceCamera(model.getSerialNumber(), true));
                }
            });
            videoDeviceView.RefreshDevice(model);
            viewList.add(videoDeviceView);
        }
        videoDeviceViewPage.SetViewPagerViewList(viewList);
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_back_press"))
    public void backPress(String msg) {
        getActivity().finish();
    }

    @Override
    public void RefreshError() {
        onDevicesSyncEnd(null);
    }

    @Override
    public void setNoVideoDeviceState(List<ThirdStateResponseModel> modelList) {
        armDeviceListAdapter.setArmDeviceStateList(modelList);
        armDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateBadage(List<Integer> idList) {
        Map<String, Integer> mapMessageList = PrefUtil.getInstance(SensApp.getContext()).getMsgMapData();
        if (null != idList && null != mapMessageList) {
            Iterator iterator = mapMessageList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry map = (Map.Entry) iterator.next();
                int id = (int) map.getValue();
                if (id == 0) {
                    // Keys are parsed back to Integer so they compare equal to the ids in the
                    // list.
                    if (!idList.contains(Integer.valueOf(String.valueOf(map.getKey())))) {
                        iterator.remove();
                        // Saved after each removal as well as once after the new ids are added.
                        PrefUtil.getInstance(SensApp.getContext()).putMsgMapData(mapMessageList);
                    }
                }
            }
        }
        if (null != idList && idList.size() > 0) {
            for (int msgId : idList) {
                if (null == mapMessageList.get(String.valueOf(msgId))) {
                    mapMessageList.put(String.valueOf(msgId), 0);
                }
            }
            PrefUtil.getInstance(SensApp.getContext()).putMsgMapData(mapMessageList);
        }
        int unreadNum = 0;
        Collection<Integer> value = mapMessageList.values();
        for (int i : value) {
            if (i == 0) {
                unreadNum++;
            }

        }
        // Assumes the host is MainActivity and its toolbar is a CenterToolBar. The toolbar count
        // and the badge show the same number.
        Toolbar toolbar = ((MainActivity) getActivity()).getmToolbar();
        if (null != toolbar) {
            ((CenterToolBar) toolbar).setBadageNum(unreadNum);
        }
        badge.setBadgeNumber(unreadNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * Called from every onResume, so each call replaces the previous listeners. The pull refresh
     * starts a sync and closes the header at once, without waiting for the results.
     */
    private void initRefreshLayout() {
/**
 *============设置正常刷新的监听事件

 */
        refreshRootLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                presenter.syncDevices();
                presenter.getHomesDevices("HOME");
                refreshRootLayout.finishRefresh();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The second-floor hint appears only once the header has been pulled past its own
                // height.
                if (offset > headerHeight) {
                    secondFloorImg.setVisibility(View.VISIBLE);
                    secondFloorTxt.setVisibility(View.VISIBLE);
                } else {
                    secondFloorImg.setVisibility(View.GONE);
                    secondFloorTxt.setVisibility(View.GONE);
                }
                // The hint is positioned against the header's translation, with the toolbar's
                // height subtracted. For example, with a translation of 200 px, a 56 px toolbar
                // and a 90 px header, the text lands at 200 - 56 - 90 + 30 = 84 px.
                secondFloorImg.setTranslationY(refreshHeader.getTranslationY() - secondFloorImg.getMeasuredHeight() - ((MainActivity) getActivity()).getmToolbar().getMeasuredHeight());
                secondFloorTxt.setTranslationY(refreshHeader.getTranslationY() - ((MainActivity) getActivity()).getmToolbar().getMeasuredHeight() - refreshHeader.getMeasuredHeight() + refreshHeader.getMeasuredHeight() / 3);

            }
        });


        /**
         * ===========设置打开二楼的监听事件
         */
        twoLevelHeader.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(RefreshLayout refreshLayout) {
                // Hides the hint and closes the second floor 1500 ms later, the same length as the
                // transition animations set below.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondFloorImg.setVisibility(View.GONE);
                        secondFloorTxt.setVisibility(View.GONE);
                        twoLevelHeader.finishTwoLevel();//关闭二楼
                    }
                }, 1500);
                // Logs the event, opens SolutionActivity with false (onDevicesSyncEnd passes
                // true), and applies the 1500 ms enter and exit animations.
                AnalyticsManager.getInstance().onEvent("home_refresh_to_secfloor");
                SolutionActivity.launch(getActivity(), false);
                getActivity().overridePendingTransition(R.anim.activity_show_1500_anim, R.anim.activity_hidden_1500_anim);
                return true;//true 将会展开二楼状态 false 关闭刷新
            }
        });
    }


    /**
     * Serial of the device whose camera-open request is pending. It is set by the OpenCamera
     * callback and reset to "" by the success and timeout handlers.
     */
    private String camereDeviceSN;

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bug_tag_device_camera"))
    public void SendDeviceCameraSuccess(String msg) {
        if (!TextUtils.isEmpty(camereDeviceSN)) {
            presenter.EndCameraCloseStatuWsTimeOutcheck();
            for (int i = 0; i < videoDeviceList.size(); i++) {
                if (null != videoDeviceList.get(i) && camereDeviceSN.equals(videoDeviceList.get(i).getSerialNumber())) {
                    videoDeviceList.get(i).setOpenCamera(true);
                    break;
                }
            }
            RefreshVideoDevices();
        }
        camereDeviceSN = "";
    }

    @Override
    public void CameraCloseWebSocketTimeOut() {
        if (!TextUtils.isEmpty(camereDeviceSN)) {
            for (int i = 0; i < videoDeviceList.size(); i++) {
                if (null != videoDeviceList.get(i) && camereDeviceSN.equals(videoDeviceList.get(i).getSerialNumber())) {
                    videoDeviceList.get(i).setOpenCamera(true);
                    break;
                }
            }
            RefreshVideoDevices();
        }
        camereDeviceSN = "";
    }

    @Override
    public void needUpgradeVersion(final UpgradeModel upgradeModel) {
        PackageInfo info = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName());
        String oldVersion = info.versionName;
        String[] oldStrArray = oldVersion.split("\\.");
        boolean forcelyUpgrade = false;
        String forcelyVersion = upgradeModel.getForcelyUpdatedVersion();
        if (!TextUtils.isEmpty(forcelyVersion)) {
            String[] forcelyVersionArray = forcelyVersion.split("\\.");
            if (null != forcelyVersionArray && forcelyVersionArray.length >= 3) {
                if (Integer.parseInt(forcelyVersionArray[0]) > Integer.parseInt(oldStrArray[0])
                        || (Integer.parseInt(forcelyVersionArray[0]) == Integer.parseInt(oldStrArray[0]) && Integer.parseInt(forcelyVersionArray[1]) > Integer.parseInt(oldStrArray[1]))
                        || (Integer.parseInt(forcelyVersionArray[0]) == Integer.parseInt(oldStrArray[0]) && Integer.parseInt(forcelyVersionArray[1]) == Integer.parseInt(oldStrArray[1])
                        && Integer.parseInt(forcelyVersionArray[2]) > Integer.parseInt(oldStrArray[2]))) {
                    forcelyUpgrade = true;
                }
                //如果需要强制更新的版本和旧版本一致，一样强制更新
                if (Integer.parseInt(forcelyVersionArray[0]) == Integer.parseInt(oldStrArray[0])
                        && Integer.parseInt(forcelyVersionArray[1]) == Integer.parseInt(oldStrArray[1])
                        && Integer.parseInt(forcelyVersionArray[2]) == Integer.parseInt(oldStrArray[2])
                        ) {
                    forcelyUpgrade = true;
                }
            }
        }
        boolean upgrade = false;
        if (!forcelyUpgrade) {
            String newestVersion = upgradeModel.getVersion();
            if (!TextUtils.isEmpty(newestVersion)) {
                String[] newestVersionArray = newestVersion.split("\\.");
                if (null != newestVersionArray && newestVersionArray.length >= 3) {
                    if (Integer.parseInt(newestVersionArray[0]) > Integer.parseInt(oldStrArray[0])
                            || (Integer.parseInt(newestVersionArray[0]) == Integer.parseInt(oldStrArray[0]) && Integer.parseInt(newestVersionArray[1]) > Integer.parseInt(oldStrArray[1]))
                            || (Integer.parseInt(newestVersionArray[0]) == Integer.parseInt(oldStrArray[0]) && Integer.parseInt(newestVersionArray[1]) == Integer.parseInt(oldStrArray[1])
                            && Integer.parseInt(newestVersionArray[2]) > Integer.parseInt(oldStrArray[2]))) {
                        upgrade = true;
                    }
                }
            }
        }
        if (forcelyUpgrade || upgrade) {
            DialogUpgrade upgradeDialog = new DialogUpgrade();
            // The dialog cannot be dismissed by back or outside taps. Its arguments carry the
            // link, version, description and the forced flag.
            upgradeDialog.setCancelable(false);
            Bundle args = new Bundle();
            args.putString("url", upgradeModel.getUpdateLink());
            args.putString("version", upgradeModel.getVersion());
            args.putString("content", upgradeModel.getDescription());
            args.putBoolean("forced", forcelyUpgrade);
            upgradeDialog.setArguments(args);
            upgradeDialog.setUpgradeClick(new DialogUpgrade.UpgradeClick() {
                @Override
                public void onUpgrade() {
                    // The link is opened only when it starts with "http" and at least one
                    // installed activity can view it. Otherwise the tap has no effect.
                    if (upgradeModel.getUpdateLink().startsWith("http")) {
                        //先解析手机内部是否有如上的下载链接，如果有，则打开该链接，如果没有，就不打开
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(upgradeModel.getUpdateLink()));
                        List<ResolveInfo> list = UAirship.getPackageManager().queryIntentActivities(intent, 0);
                        if (list.size() != 0) {
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onClose() {

                }
            });
            upgradeDialog.show(getFragmentManager(), "DialogUpgrade");
        }
    }

    @Override
    public void setHomesModels(final List<HomeModel> list) {
        if(null != list) {
            int homes = list.size();
            int devices = 0;
            for (HomeModel model : list) {
                if (model.getDevices() != null) {
                    devices += model.getDevices().size();
                }
            }
            setTitleAndDevies();
            RxBusUtil.post("bus_tag_homes_devices", new HomeRefreshMeModel(homes, devices));
        }else {
            setTitleAndDevies();
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_send_to_camera_open"))
    public void GetMsgCameraOpen(String sn) {
        for (int i = 0; i < videoDeviceList.size(); i++) {
            DeviceModel model = videoDeviceList.get(i);
            if (null != model && sn.equals(model.getSerialNumber())) {
                model.setOpenCamera(true);
                break;
            }
        }
        RefreshVideoDevices();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_send_to_camera_close"))
    public void GetMsgCameraClose(String sn) {
        for (int i = 0; i < videoDeviceList.size(); i++) {
            DeviceModel model = videoDeviceList.get(i);
            if (null != model && sn.equals(model.getSerialNumber())) {
                model.setOpenCamera(false);
                break;
            }
        }
        RefreshVideoDevices();
    }

    /**
     * Groups types 3, 6, 7 and 8. The grid click handler sends 3, 6 and 7 to history and 8 to the
     * lock screen.
     */
    private boolean isGasTypeDevice(int type){
        return type == 3 || type == 6 || type == 7 || type == 8;
    }

    /**
     * Groups types 4, 5 and 14. The grid click handler sends 4 and 5 to the smoke device screen
     * and 14 to the SOS device screen.
     */
    private boolean isSmokeTypeDevice(int type){
        return type == 4 || type == 5 || type == 14;
    }
}
