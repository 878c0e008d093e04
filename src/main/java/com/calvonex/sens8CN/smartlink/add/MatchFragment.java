/*
 * Runs the Wi‑Fi pairing screen that sends the network name and password to a new device and then
 * registers it. onResume starts a Wi‑Fi scan that fills mScanResults for the SSID picker. onMatch
 * starts one of two channels, chosen by the host activity's gsaType: the multicast smart linker
 * for 3, or the EasyLink packet broadcast for 6. It also makes MatchPresenter poll the server with
 * the QR barcode. Success, from onCompleted or the poll, leads to matchSuccess, then a bind, then
 * bindSuccess and a device-name dialog, and finally renameSuccess, which returns to MainActivity.
 * A poll timeout or a bind error calls matchFail, which stops the channel and offers a retry.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.mico.wifi.EasyLinkWifiManager;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.smartlink.easylink.DealWithEasylinkWiFiScan;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.NetWorkUtils;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.TimeUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:配网
 */

public class MatchFragment extends BaseMvpFragment<MatchView, MatchPresenter> implements MatchView, OnSmartLinkListener {
    public static final String TAG = "MatchFragment";
    /**
     * Singleton from MulticastSmartLinker.getInstance, used only when gsaType is 3; this fragment
     * is set as its listener on start and removed again on every stop path.
     */
    private ISmartLinker mSnifferSmartLinker;
    /**
     * Latest scan list, replaced by mReceiver while the fragment is resumed and read by
     * onSelectSSid to build the SSID picker.
     */
    private List<ScanResult> mScanResults;
    private WifiManager mWifiManager;
    /**
     * MAC reported in onLinked and passed to bindSmartLink; it stays null until onLinked runs.
     */
    private String mSmartLinkMac;
    /**
     * True from a successful channel start in onMatch until matchSuccess or matchFail; while true,
     * further Match clicks do nothing.
     */
    private boolean mIsConncting = false;
    /**
     * Set by bindSuccess; after that the Match button reopens the name dialog instead of starting
     * a new link.
     */
    private boolean mIsMatched = false;
    /**
     * Position in the filtered SSID list last chosen, used to preselect that row; it starts at 0,
     * so the first row is preselected.
     */
    private int mIndex;
    /**
     * Device id returned by the bind, sent back with the chosen name in showEditNameDialog.
     */
    private int mDeviceId;
    private boolean hasWifi;
    private ConfirmDialog wifiConfirmDialog;
    /**
     * 5G以上频率
     */
    public static final int NET_5G = 5000;
    /**
     * Passed to mSnifferSmartLinker.setTimeoutPeriod in onCreate.
     */
    public static final int NET_TIME_OUT = 120000;
    TextView mSsidTV;
    AppCompatEditText mPassword;
    AppCompatButton mMatchBtn;
    TextView matchStatusTV;
    ScrollView scrollView;
    AppCompatImageView matchImg;
    private InputMethodManager mInputMethodManager;
    /**
     * Used only to post the scroll-to-bottom in onViewCreated.
     */
    private BaseMvpFragment.PushHandler handler = new BaseMvpFragment.PushHandler(this);
    /**
     * Non-null only while an EasyLink broadcast is running (gsaType 6); startWifiBroadcast and
     * onMatch use null to mean "not broadcasting".
     */
    private DealWithEasylinkWiFiScan easylinkWiFiScan;

    /**
     * Registered in onResume for scan-result and network-state broadcasts; on either one it
     * replaces mScanResults with the current list from getScanResults.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mScanResults = mWifiManager.getScanResults();
        }
    };

    /**
     * Builds the dialog on first use and skips show when it is already up, so repeated taps do not
     * stack dialogs.
     */
    private void showWifiSetting() {
        if (wifiConfirmDialog == null) {
            initWifiDialog();
        }
        if (!wifiConfirmDialog.isShowing())
            wifiConfirmDialog.showTwoButton(false);
    }

    private void initWifiDialog() {
        // The first button is labelled cancel and only closes the dialog; the second dismisses it
        // and opens the system Wi‑Fi settings.
        wifiConfirmDialog = new ConfirmDialog(getActivity()).setTitle(R.string.please_note).setContent(R.string.wifi_view_text).setIcon(R.mipmap.dialog_error_icon).setOKText(R.string.cancel).setOK2Text(R.string.location_settings).setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wifiConfirmDialog.dismiss();
                openWifiSetting();
            }
        });
    }

    private void openWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public MatchPresenter createPresenter() {
        // The presenter receives the device and account managers from ManagerProvider; it uses the
        // device manager for its calls.
        return new MatchPresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sl_match;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the close item.
        setHasOptionsMenu(true);
        Window window = getActivity().getWindow();
        getActivity().getWindow().getAttributes();
        getActivity().getWindow().getAttributes();
        // Keeps the keyboard visible and resizes the window, so the password field and button stay
        // reachable inside the scroll view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mScanResults = new ArrayList<ScanResult>();
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The linker is shared, so the timeout is set once here rather than on each start.
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        mSnifferSmartLinker.setTimeoutPeriod(NET_TIME_OUT);  //设置超时
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Casting requires the host to be SmartLinkAddActivity; for gsaType 6 the image and status
        // text are replaced. For example, at density 2.0 the image is loaded at 560×240 px.
        int gsaType = ((SmartLinkAddActivity) getActivity()).getGasType();
        if (gsaType == 3) {
        } else if (gsaType == 6) {
            GlideUtil.loadImageViewSize(SensApp.getContext(), R.mipmap.match_image, (int) (280.0F * getResources().getDisplayMetrics().density), (int) (120.0F * getResources().getDisplayMetrics().density), matchImg);
            matchStatusTV.setText(R.string.sl_net_match_content_arm);
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // getSSID wraps names in double quotes, so they are stripped first; when Android
            // cannot read the SSID it returns "<unknown ssid>", and the field then shows a hint
            // instead.
            String ssid = UtilSens8.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
            if (ssid.equals("<unknown ssid>")) {
                mSsidTV.setHint(R.string.sl_open_wifi);
            } else {
                mSsidTV.setText(ssid);
            }
        }
        // Posted so the scroll runs after the layout has been measured; called directly,
        // fullScroll would have no content height to scroll to.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so scan updates arrive only while the screen is
        // in front.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.sl_net_match_title);
        IntentFilter i = new IntentFilter();
        i.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        i.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(mReceiver, i);
        // Starts a scan; results reach mReceiver through SCAN_RESULTS_AVAILABLE_ACTION.
        mWifiManager.startScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops whichever channel this gsaType uses, then stops server polling, so no poll tick
        // calls back into a destroyed fragment.
        int gsaType = ((SmartLinkAddActivity) getActivity()).getGasType();
        if (gsaType == 3) {
            mSnifferSmartLinker.setOnSmartLinkListener(null);
            mSnifferSmartLinker.stop();
        } else if (gsaType == 6) {
            stopWifiBroadcast();
        }
        presenter.endCheckSmartLinkMatch();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sl_menu_cancel, menu);
        // Keeps the close item in the action bar rather than in the overflow menu.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_close), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_close) {
            // The first button only closes the dialog; the second also finishes the host activity
            // and abandons pairing. The item is still passed on to super.
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setIcon(R.mipmap.dialog_success_icon).setTitle(R.string.sl_quit_add).setContent(R.string.sl_quit_add_content);
            confirmDialog.setOKText(R.string.cancel);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.notify_sure);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    getActivity().finish();
                }
            });
            confirmDialog.showTwoButton(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry point for the Match button. The empty-password check runs first, so it also blocks
     * reopening the name dialog after a bind. A click while connecting falls through without doing
     * anything.
     */
    void onMatch() {
        if (TextUtils.isEmpty(mPassword.getText().toString())) {
            toastMessage(R.string.sl_wifi_empty);
            return;
        }
        if (mIsMatched) {
            showEditNameDialog();
        } else if (!mIsConncting) {
            int gsaType = ((SmartLinkAddActivity) getActivity()).getGasType();
            if (gsaType == 3) {
                try {
                    mSnifferSmartLinker.setOnSmartLinkListener(this);
                    // Argument order is password, then SSID. If start throws, the catch skips
                    // every step after it, so the UI and the flags stay unchanged and the user can
                    // tap again.
                    mSnifferSmartLinker.start(SensApp.getContext(), mPassword.getText().toString().trim(), mSsidTV.getText().toString().trim());
                    mIsConncting = true;
                    mMatchBtn.setBackgroundResource(R.drawable.shape_button_gray);
                    mMatchBtn.setText(R.string.sl_net_match_complete);
                    matchStatusTV.setText(R.string.sl_net_matching);
                    String barcode = ((SmartLinkAddActivity) getActivity()).getQrCode();
                    // Polls the server for the device registered under the activity's QR code; the
                    // spinner stays up until bindSuccess or matchFail dismisses it.
                    presenter.startCheckSmartLinkMatch(barcode);
                    showProgressDialog(R.string.place_holder, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (gsaType == 6) {
                startWifiBroadcast(mSsidTV.getText().toString().trim(), mPassword.getText().toString().trim());
                // startWifiBroadcast leaves easylinkWiFiScan null if setup threw, so the method
                // returns here without marking the screen as connecting.
                if (easylinkWiFiScan == null) {
                    return;
                }
                mIsConncting = true;
                mMatchBtn.setBackgroundResource(R.drawable.shape_button_gray);
                mMatchBtn.setText(R.string.sl_net_match_complete);
                matchStatusTV.setText(R.string.sl_net_matching);
                String barcode = ((SmartLinkAddActivity) getActivity()).getQrCode();
                presenter.startCheckSmartLinkMatch(barcode);
                showProgressDialog(R.string.place_holder, false);
            }
         }
    }

    @Override
    public void onTimeOut() {
    }

    /**
     * Starts a broadcast only when none is running. It reads the phone's current IP address as an
     * int and passes it, with the SSID and password, to sendPacketData2. Any exception tears the
     * broadcast down again.
     */
    private void startWifiBroadcast(String ssid, String password) {
        try {
            EasyLinkWifiManager wifiManager = new EasyLinkWifiManager(getActivity());
            int ipAddress = wifiManager.getCurrentIpAddressConnectedInt();
            if (easylinkWiFiScan == null) {
                easylinkWiFiScan = DealWithEasylinkWiFiScan.getInstance(getActivity());
                easylinkWiFiScan.sendPacketData2(ssid, password, ipAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopWifiBroadcast();
        }
    }

    /**
     * Tolerates a missing broadcast. It clears the field so that the next onMatch can create a new
     * one, and it logs any exception from stopping instead of throwing.
     */
    private void stopWifiBroadcast() {
        try {
            if (easylinkWiFiScan != null) {
                easylinkWiFiScan.stopPacketData2();
                easylinkWiFiScan = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a device name and sends it with mDeviceId. A blank entry falls back to a default
     * name for gsaType 3 or 6.
     */
    private void showEditNameDialog() {
        final ConfirmEditDialog editNameDialog = new ConfirmEditDialog(getActivity());
        editNameDialog.setTitle(R.string.sl_device_name);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceName = editNameDialog.GetEditText();
                if (TextUtils.isEmpty(deviceName)) {
                    int gsaType = ((SmartLinkAddActivity) getActivity()).getGasType();
                    if (gsaType == 3) {
                        deviceName = getString(R.string.sl_device_name_hint);
                    } else if (gsaType == 6) {
                        deviceName = getString(R.string.gas_arm_name);
                    }
                }
                // For any other gsaType a blank name stays empty, so the click returns and leaves
                // the dialog open.
                if (UtilSens8.isEmpty(deviceName)){
                    return;
                }
                // The rename call takes a list; here it holds one model with the bound id, the
                // chosen name and the phone's current time zone.
                List<DeviceModel> list = new ArrayList<>();
                DeviceModel deviceModel = new DeviceModel();
                deviceModel.setId(mDeviceId);
                deviceModel.setDeviceName(deviceName);
                deviceModel.setTimeZone(TimeUtil.getCurrentTimeZone());
                list.add(deviceModel);
                // Hides the keyboard only when the dialog's focused view still has a window token.
                if (editNameDialog.GetCurrentFocus() != null && editNameDialog.GetCurrentFocus().getWindowToken() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(editNameDialog.GetCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                presenter.addDeviceName(list);
                editNameDialog.dismiss();
            }
        });
        editNameDialog.showTwoButton(false);
    }

    void onSelectSSid() {
        // When not on Wi‑Fi, the settings prompt is shown instead. When on Wi‑Fi but with no scan
        // results yet, nothing is shown.
        if (!NetWorkUtils.isWifi(getActivity())) {
            showWifiSetting();
        } else if (mScanResults != null && mScanResults.size() > 0) {
            ArrayList<String> scanResultsStr = new ArrayList<>();
            for (ScanResult result : mScanResults) {
                // Keeps only named networks below NET_5G MHz: 2437 is listed, 5180 is dropped.
                if (result.frequency < NET_5G && !TextUtils.isEmpty(result.SSID)) {
                    scanResultsStr.add(result.SSID);
                }
            }

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.select_wifi)
                    .items(scanResultsStr)
                    .itemsCallbackSingleChoice(mIndex,
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(
                                        MaterialDialog dialog, View itemView,
                                        int which, CharSequence text) {
                                    mSsidTV.setText(text);
                                    mIndex = which;
                                    return true;
                                }

                            }).positiveText(R.string.confirm)
                    .negativeText(R.string.cancel).show();

        }
    }

    // Smart link需要实现的方法，通道探测到后会被调用
    @Override
    public void onLinked(SmartLinkedModule module) {
        // Saved for the bind in matchSuccess, which runs later.
        mSmartLinkMac = module.getMac();
    }

    // Smart link需要实现的方法，配网完成后会被调用
    @Override
    public void onCompleted() {
        // Stops further server polls before binding, so the poll does not also report success.
        presenter.endCheckSmartLinkMatch();
        matchSuccess();
    }

    @Override
    public void matchSuccess() {
        // Reached from onCompleted or from the presenter once the server reports the device
        // online. It stops the active channel, clears the connecting flag and binds to the user's
        // home. Only gsaType 3 sends the MAC.
        int gsaType = ((SmartLinkAddActivity) getActivity()).getGasType();
        if (gsaType == 3) {
            mSnifferSmartLinker.setOnSmartLinkListener(null);
            mSnifferSmartLinker.stop();
        } else if (gsaType == 6) {
            stopWifiBroadcast();
        }
        mIsConncting = false;
        String barcode = ((SmartLinkAddActivity) getActivity()).getQrCode();
        // The user id defaults to 0 when none is stored; the home id is looked up using the user
        // id as a string key.
        int userId = PrefUtil.getInstance(getActivity()).getUserid(0);
        long homeId = PrefUtil.getInstance((getActivity())).getHomeId(String.valueOf(userId));
        if (gsaType == 3) {
            presenter.bindSmartLink(barcode, mSmartLinkMac, homeId, userId);
        }else if (gsaType == 6) {
            presenter.bindThirdLink(barcode, homeId, userId);
        }
    }

    @Override
    public void matchFail() {
        // Reached on poll timeout or bind error. It dismisses the spinner, turns the button into a
        // retry and stops the channel, so the next onMatch starts over.
        dissProgressDialog();
        matchStatusTV.setText(R.string.sl_net_match_error);
        mMatchBtn.setBackgroundResource(R.drawable.shape_button);
        mMatchBtn.setText(R.string.sl_net_match_retry);
        int gsaType = ((SmartLinkAddActivity) getActivity()).getGasType();
        if (gsaType == 3) {
            mSnifferSmartLinker.setOnSmartLinkListener(null);
            mSnifferSmartLinker.stop();
        } else if (gsaType == 6) {
            stopWifiBroadcast();
        }
        mIsConncting = false;
    }

    @Override
    public void bindSuccess(int deviceId) {
        // Stores the new id for the rename and sets mIsMatched, so later Match clicks reopen this
        // name dialog.
        dissProgressDialog();
        mDeviceId = deviceId;
        mMatchBtn.setBackgroundResource(R.drawable.shape_button);
        mIsMatched = true;
        matchStatusTV.setText(R.string.sl_net_match_success);
        showEditNameDialog();
    }

    @Override
    public void bindError() {

    }

    @Override
    public void renameSuccess() {
        toastMessage(R.string.set_up_succeeded);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and closes the
        // activities above it, including the pairing screens.
        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

}
