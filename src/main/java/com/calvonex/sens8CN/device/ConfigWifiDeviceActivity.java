/*
 * Collects the home Wi-Fi name and password that a device being added will be given, with a
 * looping help video, or a still image for the Chinese locale. There are two layouts: an AP list
 * of device hotspots, filled by setData, where a tap picks one and Donext asks the presenter to
 * join it; and a Wi-Fi form, where the SSID comes from SelectWifiPop or is prefilled from the
 * phone's current network, and DoContinue checks the password before connect. connect stores SSID,
 * password and BSSID in PrefUtil and starts the next activity, choosing the AP path when isWifi
 * was set by Donext. Presenter callbacks and an RxBus tag switch the layouts and refill the lists.
 */
package com.calvonex.sens8CN.device;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.home.HomeFragment;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConfigWifiDeviceActivity extends BaseMvpActivity<ConfigWifiDeviceView, AddDeviceNewPresenter> implements
        ConfigWifiDeviceView, SelectWifiPop.WifiSelectListener {

    /**
     * Bundle key under which the video playback position survives recreation of the activity.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    @BindView(R.id.imageview)
    ImageView imageView;
    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.pwd_edt)
    EditText pwdEdt;
    @BindView(R.id.pwdimg)
    ImageView pwdImg;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.bottom_layout)
    ConstraintLayout mBottomLayout;
    @BindView(R.id.videoLayout)
    RelativeLayout videoRootLayout;
    @BindView(R.id.wifi_mode_layout)
    ConstraintLayout wifiModeLayout;
    @BindView(R.id.ap_mode_layout)
    RelativeLayout apModeLayout;
    @BindView(R.id.wifi_name_text)
    TextView wifiNameText;
    @BindView(R.id.ap_wifi_list_view)
    ListView apWifiListView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * True while the video is fullscreen; onBackPressed leaves fullscreen instead of closing the
     * screen.
     */
    private boolean isFull;
    /**
     * Video area height, 60% of its measured width, computed in setVideoAreaSize and restored when
     * fullscreen ends.
     */
    private int cachedHeight;
    private LoadingDialog loadingDialog;
    private ConfirmDialog wifiConfirmDialog;
    /**
     * Created on first use in DoContinue when the password contains a space.
     */
    private ConfirmDialog pwdSpaceDialog;
    /**
     * Built once in showNotificationDialog and reused on later calls.
     */
    private ConfirmDialog apConfirmDialog;
    /**
     * Backs the AP hotspot list; setData appends to its list across calls instead of replacing it.
     */
    private SelectWifiListAdapter apDeviceListAdapter;

    // 记录选择的wifi
    private ScanResult selectWifi;

    /**
     * Read once in onCreate; in the Chinese locale, 1 picks one guide image and any other value
     * picks the other.
     */
    private int deviceProduct;
    private int wifiIndex;
    private boolean isWifiUpdate;
    /**
     * Becomes true when a presenter callback delivers a home Wi-Fi list; while it is false,
     * setData keeps the AP layout in front.
     */
    private boolean hasWifiList;


    private SelectWifiPop selectWifiPop;
    /**
     * Backs the popup's list; RefreshWifiList replaces its contents as a whole.
     */
    private SelectWifiListAdapter adapter;
    private List<SelectWifiModel> selectWifiModelList = new ArrayList<>();//选择WiFi的列表
    /**
     * Saved in onPause and into the Bundle; onResume seeks to it when above 0, and onPrepared
     * handles the 0 case.
     */
    private int mSeekPosition;
    /**
     * Once true, onShowWifiOnlyForWave and onConnectedToDeviceWifi_New both return early, so
     * whichever first delivers a non-empty list sets up the form.
     */
    private boolean iswaveWifiok = false;//标志位，是否走过onShowWifiOnlyForWave方法了
    /**
     * Set by Donext; it sends connect down the AP path, keeps setData from dismissing the loading
     * dialog, and is passed to presenter.onDestroy.
     */
    private boolean isWifi = false;//是否用Ap 的方式配网
    /**
     * Starts odd at 1; the first tap in ChangePwdStatu makes it 2, which hides the password.
     */
    private int clickConut = 1;
    /**
     * Hotspot tapped in the AP list; Donext does nothing while it is null.
     */
    private ScanResult rightsr;//列表中选中的设备wifi

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is built because initView picks the guide image from it.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();

        setContentView(R.layout.configwifi_layout);
        // Registers onEvent with the bus; the matching unregister is in onDestroy.
        RxBusUtil.register(this);
        isWifiUpdate = PrefUtil.getInstance(this).getIsWifiUpdate(false);

        hasWifiList = false;
        // Resets the voice language to "1" on every creation; voiceLanguageChecked later writes
        // "0" or "1".
        PrefUtil.getInstance(this).setVoiceLanguage("1");
        initView();
        selectWifiPop = new SelectWifiPop(this);
        selectWifiPop.setWifiSelectListener(this);
        adapter = new SelectWifiListAdapter(this);
        apDeviceListAdapter = new SelectWifiListAdapter(this);
        apWifiListView.setAdapter(apDeviceListAdapter);
        // Single selection: tapping position 2 of four rows sets row 2 and clears rows 0, 1 and 3
        // before the list redraws.
        apWifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < apDeviceListAdapter.getSelectWifiModelList().size(); i++) {
                    if (i == position) {
                        apDeviceListAdapter.getSelectWifiModelList().get(i).setSelect(true);
                    } else {
                        apDeviceListAdapter.getSelectWifiModelList().get(i).setSelect(false);
                    }
                }
                rightsr = apDeviceListAdapter.getSelectWifiModelList().get(position).getScanResult();
                apDeviceListAdapter.notifyDataSetChanged();
            }
        });
        // The popup shares the adapter that RefreshWifiList fills.
        selectWifiPop.SetListAdapter(adapter);
        // hasWifiList was set to false above, so with the AP-mode preference on, the AP layout
        // shows first; later presenter callbacks switch to the Wi-Fi form.
        if (PrefUtil.getInstance(this).getAddmodeiswifi(false)) {
            if (!hasWifiList) {
                setTitle(getString(R.string.ap_title));
                apModeLayout.setVisibility(View.VISIBLE);
                wifiModeLayout.setVisibility(View.GONE);
            } else {
                setTitle(R.string.wifi_connection);
                apModeLayout.setVisibility(View.GONE);
                wifiModeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setTitle(R.string.wifi_connection);
            apModeLayout.setVisibility(View.GONE);
            wifiModeLayout.setVisibility(View.VISIBLE);
        }
        presenter.updateDeviceStateForResetOnly();
        // Built eagerly because DoContinue only shows this dialog when it is non-null.
        initWifiConfirmDialog();
        // Posted so the scroll runs after layout, when the content height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // presenter.onResume is also called from onResume, so it runs twice on a fresh start.
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);

        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        TextView textView = (TextView) findViewById(R.id.configwifi_text);
        DebugLog.d("configwifi_text size ---> " + textView.getTextSize());
        // Resumes the video from the position saved in onPause; a zero position is handled in
        // onPrepared instead.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        // Starts analytics timing for product 2; onStop ends the same event.
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventStart("step_connect_wifi_2");
        }
    }

    @Override
    public AddDeviceNewPresenter createPresenter() {
        return new AddDeviceNewPresenter(this);
    }

    private void initView() {
        setTitle(R.string.wifi_connection);
        setShowMenu(true);
        setShowExitDialog(true);
        // The Chinese locale hides the video and shows a still image chosen by deviceProduct.
        if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            imageView.setVisibility(View.VISIBLE);
            videoRootLayout.setVisibility(View.GONE);
            if (deviceProduct == 1) {
                Glide.with(this).load(R.mipmap.adddevice_configwifi_zh).into(imageView);
            } else {
                Glide.with(this).load(R.mipmap.light_cam_config_wifi).into(imageView);
            }
        } else {
            // 设置视频控制器
            mVideoView.setMediaController(mMediaController);

            // 视频播放区域大小
            setVideoAreaSize();

            // 视频播放状态切换监听
            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                    DebugLog.d("videoview============onScaleChange");
                    isFull = isFullscreen;
                    if (isFullscreen) {
                        ViewGroup.LayoutParams lp = videoRootLayout.getLayoutParams();
                        lp.width = getResources().getDisplayMetrics().heightPixels;
                        lp.height = getResources().getDisplayMetrics().widthPixels;
                        videoRootLayout.setLayoutParams(lp);
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams lp = videoRootLayout.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = cachedHeight;
                        videoRootLayout.setLayoutParams(lp);
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                    HomeFragment.switchTitleBar(ConfigWifiDeviceActivity.this, !isFullscreen);
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) {
                    DebugLog.d("videoview============onPause");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    DebugLog.d("videoview============onStart");
                    // Hides the controller's completion state once playback starts.
                    if (mMediaController != null) {
                        mMediaController.hideComplete();
                    }
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {
                    DebugLog.d("videoview============onBufferingStart");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {
                    DebugLog.d("videoview============onBufferingEnd");
                }
            });
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Only on a first prepare with no saved position: seeks to 100 ms and shows
                    // the controller's completion state; nothing here calls start.
                    if (mSeekPosition == 0) {
                        mVideoView.seekTo(100);
                        mMediaController.showComplete();
                    }
                }
            });
        }

        loadingDialog = new LoadingDialog(this);
    }

    // 视频播放区域大小
    private void setVideoAreaSize() {
        // Posted so the layout has a measured width: a width of 1080 gives cachedHeight 648. The
        // video URI from the raw resource is set only after the size is applied.
        videoRootLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoRootLayout.getWidth();
                cachedHeight = (int) (width * 0.6f);
                ViewGroup.LayoutParams videoLayoutParams = videoRootLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                videoRootLayout.setLayoutParams(videoLayoutParams);
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.config_wifi);
                mVideoView.setVideoURI(uri);
                mVideoView.requestFocus();

            }
        });
    }


    /**
     * On completion, restarts the player and turns on looping.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.start();
            mp.setLooping(true);
        }
    };


    /**
     * Receives device hotspot scan results. The loading dialog is dismissed only for a non-empty
     * list outside the AP connect attempt, so the spinner shown by Donext stays up.
     */
    @Override
    public void setData(List<ScanResult> wifiList) {
        DebugLog.d("setData scan size ---> " + wifiList.size());
        if (wifiList.size() > 0 && !isWifi) {
            DismissLoading();
        }
        if (!hasWifiList) {
            setTitle(getString(R.string.ap_title));
            apModeLayout.setVisibility(View.VISIBLE);
            wifiModeLayout.setVisibility(View.GONE);
        }
        // New entries are appended to the adapter's own list, matched by SSID. Entries added from
        // this batch join the list being checked, so with A already listed, a batch of A, B, B
        // adds a single B.
        List<SelectWifiModel> scanResults = apDeviceListAdapter.getSelectWifiModelList();
        for (ScanResult scanResult : wifiList) {
            boolean isRepeat = false;
            for (SelectWifiModel temp : scanResults) {
                DebugLog.d("temp ssid ---> " + temp.getScanResult().SSID + " ; scanResult ssid ---> " + scanResult.SSID);
                if (TextUtils.equals(temp.getScanResult().SSID, scanResult.SSID)) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                SelectWifiModel selectWifiModel = new SelectWifiModel();
                selectWifiModel.setSelect(false);
                selectWifiModel.setScanResult(scanResult);
                scanResults.add(selectWifiModel);
            }
        }
        apDeviceListAdapter.setSelectWifiModelList(scanResults);
        apDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void WifiSelect(SelectWifiModel wifitype) {

        // DoContinue needs this to be non-null; the text view shows the SSID that connect will
        // read.
        selectWifi = wifitype.getScanResult();
        wifiNameText.setText(wifitype.getScanResult().SSID);
    }

    /**
     * Only a checked button writes the preference, "0" for English and "1" for Chinese; the log
     * line runs either way.
     */
    void voiceLanguageChecked(RadioButton radioButton, boolean isChecked) {
        if (isChecked) {
            switch (radioButton.getId()) {
                case R.id.language_en_radio:
                    PrefUtil.getInstance(this).setVoiceLanguage("0");
                    break;
                case R.id.language_zh_radio:
                    PrefUtil.getInstance(this).setVoiceLanguage("1");
                    break;
            }
        }
        DebugLog.d(String.format("Check %1$s isChecked:%2$b", radioButton.getId() == R.id.language_en_radio ? "en" : "zh",
                isChecked));
    }

    /**
     * Marks the AP flow even when no hotspot is chosen; with one chosen, it shows loading and the
     * presenter joins the phone to that hotspot.
     */
    void Donext() {
        isWifi = true;
        if (rightsr != null) {
            ShowLoading();
            presenter.connectToWifi(rightsr);
        }
    }

    /**
     * Order of checks: a network must be chosen; an empty password, then a password containing a
     * space, each open a dialog whose yes button pauses the video and calls connect; otherwise
     * connect runs at once.
     */
    void DoContinue() {
        if (selectWifi == null) {
            t(getString(R.string.no_select_ssid));
            return;
        }
        String pwd = pwdEdt.getText().toString();
        // The choice reaches the presenter and PrefUtil before the password checks, so it stays
        // recorded even if a dialog is dismissed.
        presenter.setSelectWifi(selectWifi);
        PrefUtil.getInstance(this).setChooseWifissid(selectWifi.SSID);
        if (TextUtils.isEmpty(pwd)) {
            if (wifiConfirmDialog != null && !wifiConfirmDialog.isShowing()) {
                wifiConfirmDialog.showTwoButton(true);
            }
        } else if (pwd.contains(" ")) {
            if (pwdSpaceDialog == null) {
                initPwdSpaceDialog();
            }
            if (!pwdSpaceDialog.isShowing()) {
                pwdSpaceDialog.showTwoButton(true);
            }
        } else {
            connect();
        }

    }

    void ShowSelectWifi() {
        selectWifiPop.ShowSigninSuccessPop(findViewById(R.id.root_layout), 0,
                0, 0);
    }

    /**
     * Odd counts show the password with the login_open icon, and even counts hide it with
     * login_close.
     */
    void ChangePwdStatu() {
        clickConut++;
        pwdImg.setBackgroundResource(clickConut % 2 == 0 ? R.mipmap.login_close : R.mipmap.login_open);
        pwdEdt.setInputType(clickConut % 2 != 0 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Puts the cursor back at the end of the text after the input type change.
        pwdEdt.setSelection(pwdEdt.getText().toString().length());
    }

    private void initWifiConfirmDialog() {
        wifiConfirmDialog = new ConfirmDialog(this);
        wifiConfirmDialog.setTitle(R.string.notice);
        wifiConfirmDialog.setContent(R.string.wifi_pw_empty);
        wifiConfirmDialog.setIcon(R.mipmap.dialog_error_icon);
        wifiConfirmDialog.setOKText(R.string.no);
        wifiConfirmDialog.setOK2Text(R.string.yes);
        wifiConfirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiConfirmDialog.dismiss();
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                connect();
            }
        });
    }

    private void initPwdSpaceDialog() {
        pwdSpaceDialog = new ConfirmDialog(this);
        pwdSpaceDialog.setTitle(R.string.notice);
        pwdSpaceDialog.setContent(R.string.wifi_pwd_space);
        pwdSpaceDialog.setIcon(R.mipmap.dialog_error_icon);
        pwdSpaceDialog.setOKText(R.string.no);
        pwdSpaceDialog.setOK2Text(R.string.yes);
        pwdSpaceDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdSpaceDialog.dismiss();
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                connect();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventEnd("step_connect_wifi_2");
        }
    }

    @Override
    public void showEmpty() {

    }


    /**
     * Dismisses the loading dialog even when the call is ignored. The name field is prefilled with
     * the phone's SSID, quotes stripped, unless it is empty or contains "5G". On Lollipop and
     * later, a frequency above 5000 MHz, for example 5180, replaces it with the presenter's
     * alternative SSID, or blanks it when that is empty or contains "unknown ssid".
     */
    @Override
    public void onShowWifiOnlyForWave(List<String> wifiList) {
        DebugLog.d("in onShowWifiOnlyForWave");
        DismissLoading();
        if (iswaveWifiok) {
            return;
        }
        if (wifiList.isEmpty()) {
            return;
        }
        iswaveWifiok = true;
        setTitle(R.string.wifi_connection);
        wifiModeLayout.setVisibility(View.VISIBLE);
        wifiIndex = 0;
        if (!TextUtils.isEmpty(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID))
                && !UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID).contains("5G")) {
            wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (presenter.currentFrequency > 5000) {
                    String ssid = presenter.getSSIDCheckhaveDown5G();
                    if (TextUtils.isEmpty(ssid) || ssid.contains("unknown ssid")) {
                        wifiNameText.setText("");
                    } else {
                        wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(ssid));
                        DebugLog.i("AddDeviceNew:SSID ---> " + ssid);
                    }
                }
            }
        }
    }

    /**
     * Has no iswaveWifiok guard, so it can run after the other callbacks. The name is blanked when
     * the SSID contains "5G" or, on Lollipop and later, when the frequency is above 5000 MHz; no
     * alternative SSID is looked up here.
     */
    @Override
    public void onConnectedToDeviceWifi(List<String> wifiList) {
        DismissLoading();
        if (wifiList.isEmpty()) {
            return;
        }
        hasWifiList = true;
        setTitle(R.string.wifi_connection);
        wifiModeLayout.setVisibility(View.VISIBLE);

        apModeLayout.setVisibility(View.GONE);

        wifiIndex = 0;
        if (!TextUtils.isEmpty(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID))) {
            if (UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID).contains("5G")) {
                wifiNameText.setText("");
            } else {
                wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (presenter.currentFrequency > 5000) {
                wifiNameText.setText("");
            }
        }
    }

    /**
     * Creates the dialog if needed and returns when it is already showing, so repeated calls do
     * not show it again.
     */
    @Override
    public void ShowLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.ShowLoading(true);
        }
    }

    @Override
    public void DismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fills the popup through RefreshWifiList, which may also preselect selectWifi, and then
     * prefills the name. The frequency check runs only when the SSID has no "5G", and an empty
     * alternative SSID blanks the field.
     */
    @Override
    public void onConnectedToDeviceWifi_New(List<ScanResult> wifiList) {
        DebugLog.d("in onConnectedToDeviceWifi_New");
        if (iswaveWifiok) {
            return;
        }
        if (wifiList.isEmpty()) {
            return;
        }

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        hasWifiList = true;
        iswaveWifiok = true;
        setTitle(R.string.wifi_connection);

        apModeLayout.setVisibility(View.GONE);
        wifiModeLayout.setVisibility(View.VISIBLE);
        DismissLoading();
        wifiIndex = 0;
        RefreshWifiList(wifiList);
        String checkWifiSSID = presenter.currentSSID;
        DebugLog.d("check wifi ssid ---> " + checkWifiSSID);
        if (!TextUtils.isEmpty(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(checkWifiSSID))) {
            if (UtilSens8.whetherToRemoveTheDoubleQuotationMarks(checkWifiSSID).contains("5G")) {
                wifiNameText.setText("");
            } else {
                wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(checkWifiSSID));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (presenter.currentFrequency > 5000) {
                        checkWifiSSID = presenter.getSSIDCheckhaveDown5G();
                        DebugLog.d("check wifi ssid ---> " + checkWifiSSID);
                        if (TextUtils.isEmpty(checkWifiSSID)) {
                            wifiNameText.setText("");
                        } else {
                            wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(checkWifiSSID));
                            DebugLog.i("AddDeviceNew:SSID ---> " + checkWifiSSID);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh list, marking and storing as selectWifi the scan result whose SSID equals the
     * phone's current SSID with quotes stripped, so DoContinue works without opening the popup. An
     * empty current SSID becomes "", which is excluded from matching.
     */
    private void RefreshWifiList(List<ScanResult> wifiList) {
        selectWifiModelList = new ArrayList<>();
        String currentSSID = presenter.currentSSID;
        DebugLog.d("ap ---> presenter.currentSSID : " + presenter.currentSSID);
        if (TextUtils.isEmpty(currentSSID)) {
            currentSSID = "";
        } else {
            currentSSID = UtilSens8.whetherToRemoveTheDoubleQuotationMarks(currentSSID);
        }
        for (ScanResult scanResult : wifiList) {
            SelectWifiModel selectWifiModel = new SelectWifiModel();
            selectWifiModel.setScanResult(scanResult);
            // The select flag is set before the empty-SSID skip; results with an empty SSID never
            // reach the list.
            selectWifiModel.setSelect(currentSSID.equals(scanResult.SSID) && !currentSSID.equals(""));
            if (TextUtils.isEmpty(scanResult.SSID)) {
                continue;
            }
            if (currentSSID.equals(scanResult.SSID) && !currentSSID.equals("")) {
                selectWifi = scanResult;
            }
            selectWifiModelList.add(selectWifiModel);
        }
        // Strongest signal first: a level of -45 sorts ahead of -70, because the comparator
        // returns 1 when the first argument is weaker.
        Collections.sort(selectWifiModelList, new Comparator<SelectWifiModel>() {
            @Override
            public int compare(SelectWifiModel temp1, SelectWifiModel temp2) {
                return temp1.getScanResult().level < temp2.getScanResult().level ? 1
                        : (temp1.getScanResult().level == temp2.getScanResult().level ? 0 : -1);
            }
        });
        adapter.setSelectWifiModelList(selectWifiModelList);
        adapter.notifyDataSetChanged();
    }

    private void RefreshAPWifiList() {

    }

    /**
     * Runs on the main thread for the bus tag; only false asks the presenter to show the Wi-Fi
     * list, and true is ignored.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_connect_devices_wifi")
            }
    )
    public void onEvent(Boolean isShow) {
        if (!isShow) {
            presenter.ShowWifiList();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        if (mVideoView != null) {
            // The position is read before pausing so that onResume and the Bundle get the current
            // point.
            mSeekPosition = mVideoView.getCurrentPosition();

            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first, and closes the screen only from normal size.
        if (isFull) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        // Tells the presenter whether the AP flow was started, then releases the video player.
        presenter.onDestroy(isWifi);
        if (mVideoView != null) {
            mVideoView.closePlayer();
        }
    }

    @Override
    public void onCheckBlue() {
        DismissLoading();
    }

    /**
     * Reads the SSID from the text view, not from selectWifi, and returns silently when it is
     * empty.
     */
    public void connect() {
        String wifiName = wifiNameText.getText().toString();
        String password = pwdEdt.getText().toString();
        if (isWifi) {
            // In the AP flow, a known phone SSID without "SENS8" opens a dialog pointing to Wi-Fi
            // settings and stops; a null SSID skips this check.
            String sss = presenter.getRightnowWifiSSID();
            if (sss != null) {
                if (!sss.contains("SENS8")) {
                    showNotificationDialog();
                    DebugLog.e("需要提示用户手动在wifi列表链接到sens8设备");
                    return;
                }
            }
            if (TextUtils.isEmpty(wifiName)) {
                return;
            }
            String wifimac = presenter.getBSSIDFromName(wifiName);
            PrefUtil.getInstance(this).setAddwifissid(wifiName);
            PrefUtil.getInstance(this).setAddwifipwd(password);
            PrefUtil.getInstance(this).setAddwifimac(wifimac);
            // Ends the presenter's Wi-Fi state check before handing its network id to
            // AddLightCamCheckActivity.
            presenter.endCheckWifistate();
            AddLightCamCheckActivity.LaunchAddNetWorkID(this, presenter.getNetWorkID());
            return;
        }
        if (TextUtils.isEmpty(wifiName)) {
            return;
        }
        DebugLog.d("select wifi ---> " + wifiName);
        // The presenter looks up the BSSID from the name; SSID, password and BSSID are stored for
        // the next screen.
        String wifimac = presenter.getBSSIDFromName(wifiName);
        PrefUtil.getInstance(this).setAddwifissid(wifiName);
        PrefUtil.getInstance(this).setAddwifipwd(password);
        PrefUtil.getInstance(this).setAddwifimac(wifimac);
        if (!TextUtils.isEmpty(wifimac)) {
        } else {
        }
        Intent intent = new Intent(this, PrepareConnectDeviceActivity.class);
        startActivity(intent);

    }

    /**
     * Built once; the second button opens the system Wi-Fi settings so the user can join the
     * device hotspot by hand.
     */
    private void showNotificationDialog() {
        if (apConfirmDialog == null) {
            apConfirmDialog = new ConfirmDialog(this);
            apConfirmDialog.setTitle(R.string.notice);
            apConfirmDialog.setIcon(R.mipmap.dialog_error_icon);
            apConfirmDialog.setContent(R.string.ap_connect_back_title1);
            apConfirmDialog.setOKText(R.string.cancel);
            apConfirmDialog.setOK2Text(R.string.location_view_right_button);
            apConfirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apConfirmDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        apConfirmDialog.showTwoButton(false);
    }

}
