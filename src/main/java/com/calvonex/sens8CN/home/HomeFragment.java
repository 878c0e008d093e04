/*
 * Shows the user's devices in a pull-to-refresh list. When a sync finds none, it shows an empty
 * view plus an intro video, and taps on each row open per-device screens. Device data arrives from
 * the presenter through onDevicesSyncEnd or RefreshError. RxBus events, registered in onCreate and
 * removed in onDestroy, patch arm and mode state in the presenter's device list and then hand that
 * list back to the adapter. The adapter is built only on the first sync result, so each handler
 * that touches it checks for null first. Adding a device checks location services, then requests
 * the runtime location permission through the generated dispatcher, before opening the add screen.
 */
package com.calvonex.sens8CN.home;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.AddDeviceMapCNActivity;
import com.calvonex.sens8CN.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8CN.device.devicemode.NewModeActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.light.DeviceLightActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.UpgradeModel;
import com.calvonex.sens8CN.model.WebSocketModeModel;
import com.calvonex.sens8CN.smartlink.add.SmartLinkAddActivity;
import com.calvonex.sens8CN.smoke.add.SmokeAddActivity;
import com.calvonex.sens8CN.ui.adapter.HomeAdapter;
import com.calvonex.sens8CN.ui.view.CenterToolBar;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * @des：首页 展示列表
 */
@RuntimePermissions
public class HomeFragment extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView {

    public static final String TAG = "HomeFragment";

    /**
     * Height-to-width factor for the video area. setVideoAreaSize multiplies the measured width by
     * it, so a 1080 px wide layout gets a 648 px tall video box.
     */
    public static final float ratio = 0.6f;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Source of the intro video. showVideo routes it through the app proxy from SensApp.getProxy
     * rather than handing it to the player directly.
     */
    public static final String ADS_URL = "http://download.vendor.example/app/intro.mp4";

    @BindView(R.id.empty)
    View mEmptyView;

    @BindView(R.id.devices_list)
    ListView mDevicesList;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;

    @BindView(R.id.video_container)
    UniversalVideoView mVideoView;

    @BindView(R.id.video_cover)
    RelativeLayout mCoverLayout;

    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;

    @BindView(R.id.cardView)
    CardView mCardLayout;

    @BindView(R.id.bottom_add)
    LinearLayout mBottomLayout;


    private HomeAdapter adapter;
    /**
     * Playback position in milliseconds, saved when the fragment pauses or becomes invisible and
     * restored in onResume. A value of 0 means no seek is done.
     */
    private int mSeekPosition;
    /**
     * Height of the non-fullscreen video box as computed by setVideoAreaSize. onScaleChange uses
     * it to restore the layout when fullscreen ends, so it stays 0 until the posted sizing
     * runnable has run.
     */
    private int cachedHeight;
    /**
     * Mirrors the player's fullscreen state from onScaleChange. backPress reads it to choose
     * between leaving fullscreen and finishing the activity.
     */
    private boolean isFull;

    private ConfirmDialog nolocationDialog, locationDialog;

    public static final int start_pos = 100;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive bus events. It must be paired
        // with the unRegister call in onDestroy.
        RxBusUtil.register(this);
        // Without this flag onCreateOptionsMenu is never called, and the add action would not
        // appear in the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DebugLog.d("HomeFragment setOnRefreshListener  syncDevices ");
                // A manual pull asks the presenter to fetch again. The result comes back through
                // onDevicesSyncEnd or RefreshError, and both stop the spinner.
                presenter.syncDevices();
            }
        });
        initNoLocationDialog();
        mDevicesList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh stays enabled only while the list sits at its first item with
                // that child either absent or flush with the top. Otherwise a downward drag in the
                // middle of the list would trigger a refresh instead of scrolling.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0
                        && (firstView == null || firstView.getTop() == 0)) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
        // Runs once per view creation, before the first sync result arrives.
        presenter.queryAvailableIds();
    }

    private void initNoLocationDialog() {
        // The dialog is created at most once and reused. Only its texts and listener are reset on
        // each call.
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(getActivity());
        }
        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nolocationDialog.dismiss();
            }
        });
    }

    private void initLocationDialog() {
        // The first button is labelled cancel, and the second button dismisses the dialog and
        // opens the system location settings. onIndoorAdd and onOutdoorAdd build this dialog
        // lazily on first need.
        locationDialog = new ConfirmDialog(getActivity())
                .setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    @Override
    public HomePresenter createPresenter() {
        // The presenter is given the device manager that ManagerProvider supplies. Sync and
        // device-list calls in this fragment go through it.
        return new HomePresenter(ManagerProvider.providerDeviceManager());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_menu, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_add), MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_add) {
            // The add menu item opens the device-type chooser directly, without the location
            // checks that the bottom add buttons perform.
            startActivity(new Intent(getActivity(), SelectAddDevice.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.bottom_add)
    void onIndoorAdd() {
        // Adding a device requires location to be available and enabled. Otherwise the user is
        // sent toward system settings through the two-button dialog and the permission request is
        // skipped.
        if (!UtilSens8.isLocationAndEnabled(getActivity())) {
            if (locationDialog == null) {
                initLocationDialog();
            }
            locationDialog.setContent(R.string.location_view_text);
            locationDialog.showTwoButton(false);
        } else {
            // Product code 1 is stored before the permission flow so that the add screen opened in
            // showAccessFineLocation can read it. The outdoor path stores 2.
            PrefUtil.getInstance(getActivity()).setAddDeviceProduct(1);
            // The generated dispatcher checks the location permissions. It calls
            // showAccessFineLocation only once they are granted and routes other outcomes to the
            // annotated rationale, denied and never-ask methods.
            HomeFragmentPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
        }
    }

    @OnClick(R.id.bottom_outdooradd)
    void onOutdoorAdd() {
        if (!UtilSens8.isLocationAndEnabled(getActivity())) {
            if (locationDialog == null) {
                initLocationDialog();
            }
            locationDialog.setContent(R.string.location_view_text);
            locationDialog.showTwoButton(false);
        } else {
            PrefUtil.getInstance(getActivity()).setAddDeviceProduct(2);
            HomeFragmentPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
        }
    }

    @OnClick(R.id.bottom_liandongqi)
    void gasCard() {
        SmartLinkAddActivity.launch(getActivity());
    }

    @OnClick(R.id.bottom_smokeadd)
    void smokeAdd() {
        SmokeAddActivity.launch(getActivity());
    }

    @OnClick(R.id.video_cover)
    void videoPlay() {
        if (mVideoView != null) {
            // Tapping the cover starts playback. The cover itself is hidden later by the player's
            // onStart callback, not here.
            mVideoView.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets the dispatcher invoke the annotated permission
        // methods after the system dialog closes.
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player resumes from the position saved in onPause. If playback never began,
        // mSeekPosition stays 0 and no seek happens.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        DebugLog.d("HomeFragment onResume  syncDevices ");
        presenter.syncDevices();
        // Passing null skips pruning and adding message entries. Only the badge count is
        // recomputed from the stored map.
        updateBadage(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The position is read before pausing so that onResume can seek back to it.
            mSeekPosition = mVideoView.getCurrentPosition();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The presenter may not exist yet when the visibility hint arrives, so syncing is
            // skipped in that case.
            if (presenter != null) {
                DebugLog.d("HomeFragment setUserVisibleHint  syncDevices ");
                presenter.syncDevices();
            }
        } else if (mVideoView != null) {
            mSeekPosition = mVideoView.getCurrentPosition();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_sync_device")}, thread = EventThread.MAIN_THREAD)
    public void onSyncDevice(Object event) {
        // This handler and onUpdateDevice subscribe to the same tag, so one posted event both
        // starts a new sync and re-pushes the current presenter list into the adapter.
        presenter.syncDevices();
    }

    @Subscribe(tags = {@Tag("bus_tag_sync_device")}, thread = EventThread.MAIN_THREAD)
    public void onUpdateDevice(Object event) {
        // Events that arrive before the first sync result has built the adapter are dropped.
        if (adapter == null) {
            return;
        }
        adapter.addData(presenter.getDeviceModel());
        DebugLog.d("---------------jumpMain receive-------------" + presenter.getDeviceModel().size());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(tags = {@Tag("bus_tag_mode")}, thread = EventThread.MAIN_THREAD)
    public void setModeStatus(WebSocketModeModel modeModel) {
        // Only the first device whose serial number matches the event's sn is updated, and the
        // loop then stops.
        for (DeviceModel model : presenter.getDeviceModel()) {
            if (!model.getSerialNumber().equals(modeModel.getSn())) {
                continue;
            }
            // A status of 1 arms the device and 2 disarms it; any other number leaves it
            // unchanged. parseInt throws NumberFormatException on a non-numeric status.
            if (Integer.parseInt(modeModel.getStatus()) == 1) {
                model.setArm("on");
            } else if (Integer.parseInt(modeModel.getStatus()) == 2) {
                model.setArm("off");
            }
            if (adapter != null) {
                adapter.addData(presenter.getDeviceModel());
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_camera_snap")}, thread = EventThread.MAIN_THREAD)
    public void getPhotoForSnape(String deviceUUID) {
        if (adapter != null) {
            // The device list itself is left untouched; the adapter only redraws its rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_armed")}, thread = EventThread.MAIN_THREAD)
    public void RefreshArmdStatu(String serialNumber) {
        RefreshDeviceArmStatu(serialNumber, "on");
    }

    @Subscribe(tags = {@Tag("bus_tag_disarmed")}, thread = EventThread.MAIN_THREAD)
    public void RefreshDisArmedStatu(String serialNumber) {
        RefreshDeviceArmStatu(serialNumber, "off");
    }

    /**
     * Shared by the armed and disarmed handlers. It writes "on" or "off" into the first presenter
     * model with the given serial number and then pushes the whole list to the adapter.
     */
    private void RefreshDeviceArmStatu(String serialNumber, String status) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
            if (presenter.getDeviceModel().get(i).getSerialNumber().equals(serialNumber)) {
                presenter.getDeviceModel().get(i).setArm(status);
                break;
            }
        }
        adapter.addData(presenter.getDeviceModel());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDevicesSyncEnd(List<DeviceModel> deviceModels) {
        // Other subscribers learn that the sync has finished before this fragment updates its own
        // views.
        RxBusUtil.post("bus_tag_sync_device_end", "");
        if (deviceModels != null && deviceModels.size() > 0) {
            // Once at least one device exists, the intro video is stopped if it is playing.
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // The first result builds the adapter, the empty view and the video. Later results go
        // through the else branch and only refresh data.
        if (adapter == null) {
            mDevicesList.setEmptyView(mEmptyView);
            showVideo();
            adapter = new HomeAdapter(deviceModels, getActivity(), new HomeAdapter.HomeClick() {
                @Override
                public void onDeviceInfo(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    // Device types 1 and 2 open the info screen, types 3 and 6 ask the adapter for
                    // the smart-link model, and types 4 and 5 ask it for the smoke model. Other
                    // types do nothing.
                    if (deviceModel.getDeviceType() == 2
                            || deviceModel.getDeviceType() == 1) {
                        DeviceInfoActivity.launch(getActivity(), deviceModel);
                    } else if (deviceModel.getDeviceType() == 3
                            | deviceModel.getDeviceType() == 6) {
                        adapter.getSmartLinkModel(deviceModel.getDeviceUUID());
                    } else if (deviceModel.getDeviceType() == 4
                            || deviceModel.getDeviceType() == 5) {
                        adapter.getSmokeLinkModel(deviceModel.getDeviceUUID());
                    }
                }

                @Override
                public void onLiveView(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    LiveViewActivity.launch(getActivity(), deviceModel);
                }


                @Override
                public void onMode(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    NewModeActivity.launch(getActivity(), deviceModel);
                }

                @Override
                public void onLight(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    DeviceLightActivity.launch(getActivity(), deviceModel);
                }
            });
            mDevicesList.setAdapter(adapter);
        } else {
            // The new list is handed to both the presenter and the adapter, so the event handlers
            // that read presenter.getDeviceModel() see the same data the adapter shows.
            presenter.AddDeviceList(deviceModels);
            adapter.addData(deviceModels);
        }

        // Each device of type 3 or 6 adds a comma followed by its UUID. For example, two such
        // devices with UUIDs a and b give ",a,b", and none gives an empty string.
        StringBuilder smarksn = new StringBuilder();
        for (DeviceModel model : deviceModels) {
            if (model.getDeviceType() == 3 | model.getDeviceType() == 6) {
                smarksn.append(",").append(model.getDeviceUUID());
            }
        }
        String smart = smarksn.toString();
        if (!TextUtils.isEmpty(smart)) {

        }

        // Built the same way for types 4 and 5.
        StringBuilder smoksn = new StringBuilder();
        for (DeviceModel model : deviceModels) {
            if (model.getDeviceType() == 4 || model.getDeviceType() == 5) {
                smoksn.append(",").append(model.getDeviceUUID());
            }
        }
        final String smok = smoksn.toString();
        if (!TextUtils.isEmpty(smok)) {

        }
    }

    @Override
    public void setHomesModels(List<HomeModel> homeModels) {

    }

    @Override
    public void needUpgradeVersion(UpgradeModel upgradeModel) {

    }

    @Override
    public void setNoVideoDeviceState(List<ThirdStateResponseModel> thirdStateResponseModels) {

    }

    @Override
    public void CameraCloseWebSocketTimeOut() {

    }

    @Subscribe(tags = {@Tag("bus_tag_back_press")}, thread = EventThread.MAIN_THREAD)
    public void backPress(String event) {
        // In fullscreen, back only leaves fullscreen, and onScaleChange then restores the layout.
        // Otherwise the video is stopped and the hosting activity finishes.
        if (isFull) {
            if (mVideoView != null) {
                mVideoView.setFullscreen(false);
            }
        } else {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
            getActivity().finish();
        }
    }

    private void showVideo() {
        // When the stored locale language is "zh", no video is configured, and only the empty view
        // is shown.
        if (PrefUtil.getInstance(getActivity()).getLocaleLanguage().equals("zh")) {
            return;
        }
        mVideoView.setMediaController(mMediaController);
        // The box size is computed asynchronously, after layout, and cachedHeight is filled at the
        // same time.
        setVideoAreaSize(mVideoLayout);
        String proxyUrl = SensApp.getProxy(getActivity()).getProxyUrl(ADS_URL);
        mVideoView.setVideoPath(proxyUrl);
        mVideoView.requestFocus();
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                // Entering fullscreen stretches the video box, clears the card margins and hides
                // the tab layout and the bottom add bar. Leaving it restores cachedHeight, the
                // margins and those bars. The cast requires the host to be MainActivity.
                isFull = isFullscreen;
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams lp = mCardLayout.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, 0);
                    }
                    mCardLayout.setLayoutParams(lp);
                    ((MainActivity) getActivity()).setTabLayoutGone();
                    mBottomLayout.setVisibility(View.GONE);

                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams lp = mCardLayout.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        // 12dp margin around the card
                        int margin = (int) (getResources().getDisplayMetrics().density * 12.0f);
                        ((ViewGroup.MarginLayoutParams) lp).setMargins(margin, margin, margin, margin);
                    }
                    mCardLayout.setLayoutParams(lp);
                    ((MainActivity) getActivity()).setTabLayoutVisible();
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
                // The action bar is hidden while fullscreen and shown again afterward.
                switchTitleBar((AppCompatActivity) getActivity(), !isFullscreen);
            }

            @Override
            public void onPause(MediaPlayer mp) {
            }

            @Override
            public void onStart(MediaPlayer mp) {
                if (mMediaController != null) {
                    // Once playback begins, the controller is hidden and the cover that invited
                    // the tap is removed.
                    mMediaController.hideComplete();
                }
                mCoverLayout.setVisibility(View.GONE);
            }

            @Override
            public void onBufferingStart(MediaPlayer mp) {
            }

            @Override
            public void onBufferingEnd(MediaPlayer mp) {
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mSeekPosition > 0) {
                }
            }
        });
    }

    public void setVideoAreaSize(final ViewGroup videoRootLayout) {
        // Posting defers the work until the layout has been measured, because getWidth returns 0
        // before that.
        videoRootLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoRootLayout.getWidth();
                ViewGroup.LayoutParams layoutParams = videoRootLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) (width * ratio);
                cachedHeight = (int) (width * ratio);
                videoRootLayout.setLayoutParams(layoutParams);
            }
        });
    }

    public static void switchTitleBar(AppCompatActivity activity, boolean show) {
        ActionBar supportActionBar = activity.getSupportActionBar();
        // An activity without a support action bar is left unchanged.
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void RefreshError() {
        // Called when a sync fails. The spinner is stopped, and whatever data is already held is
        // shown again.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // With no adapter or no cached devices, the empty view and video are shown. Otherwise the
        // presenter's last list is pushed to the adapter again.
        if (adapter == null
                || presenter.getDeviceModel() == null
                || presenter.getDeviceModel().size() == 0) {
            mDevicesList.setEmptyView(mEmptyView);
            showVideo();
        } else {
            adapter.addData(presenter.getDeviceModel());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateBadage(List<Integer> initCode) {
        // The map stored in preferences goes from device id as a string to a state. A value of 0
        // counts toward the badge.
        Map<String, Integer> msgMapData = PrefUtil.getInstance(SensApp.getContext()).getMsgMapData();
        if (initCode != null
                && msgMapData != null) {
            Iterator<Map.Entry<String, Integer>> iterator = msgMapData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> next = iterator.next();
                // Pruning happens only when initCode is given. It removes entries that are 0 and
                // whose id is not in initCode, and it saves the map after each removal.
                if (next.getValue() == 0        //如果是灰色
                        && !containsId(initCode, next.getKey())) { // 不在in中的deviceid 则删除该msg
                    iterator.remove();
                    PrefUtil.getInstance(SensApp.getContext()).putMsgMapData(msgMapData);
                }
            }
        }
        if (initCode != null
                && initCode.size() > 0) {
            for (int deviceId : initCode) {
                // Each new id in initCode is added with value 0, so it counts toward the badge.
                // Existing entries keep their values.
                if (msgMapData.get(String.valueOf(deviceId)) == null) {
                    msgMapData.put(String.valueOf(deviceId), 0);
                }
            }
            PrefUtil.getInstance(SensApp.getContext()).putMsgMapData(msgMapData);
        }
        // For example, with map {"5":0,"7":1} and initCode [7,9], "5" is removed, "9" is added as
        // 0, and the badge shows 1.
        int noRead = 0;
        for (Integer integer : msgMapData.values()) {
            if (integer == 0) {
                noRead++;
            }
        }
        // The cast requires the host activity to be MainActivity and its toolbar to be a
        // CenterToolBar.
        Toolbar toolbar = ((MainActivity) getActivity()).getmToolbar();
        if (toolbar != null) {
            ((CenterToolBar) toolbar).setBadageNum(noRead);
        }
    }

    /**
     * Compares by string form, so id 7 matches the key "7" but not "07". An empty list never
     * matches.
     */
    private static boolean containsId(List<Integer> ids, String key) {
        for (Integer id : ids) {
            if (String.valueOf(id).equals(key)) {
                return true;
            }
        }
        return false;
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showAccessFineLocation() {
        DebugLog.d("Home location ---> showAccessFineLocation");
        PrefUtil.getInstance(getActivity()).setAddmodeiswifi(false);
        PrefUtil.getInstance(getActivity()).setIsWifiUpdate(false);
        PrefUtil.getInstance(getActivity()).setIsFirstAddLightCam(true);
        PrefUtil.getInstance(getActivity()).setIsresetInfo(false);
        PrefUtil.getInstance(getActivity()).setIsresetSet(false);
        startActivity(new Intent(getActivity(), AddDeviceMapCNActivity.class));
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("Home location ---> showRationaleForAccessFineLocation");
        // The rationale step proceeds to the system permission dialog immediately, without any
        // explanation to the user.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showDeniedForAccessFineLocation() {
        DebugLog.d("Home location ---> showDeniedForAccessFineLocation");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("Home location ---> showNeverAskForAccessFineLocation");
        // The explanatory dialog is shown only when it exists and is not already visible, so
        // repeated refusals do not stack dialogs.
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this fragment after it is destroyed. The
        // player is then released.
        RxBusUtil.unRegister(this);
        if (mVideoView != null) {
            mVideoView.closePlayer();
        }
    }

    private void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The flag is set so the settings screen starts in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
