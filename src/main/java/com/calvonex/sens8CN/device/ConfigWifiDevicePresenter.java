/*
 * Drives the screen that joins a phone to a SENS8 device's own access point and then picks a 2.4
 * GHz network for it. onResume registers a receiver for scan-result and network-state broadcasts
 * and starts a scan. In Wi-Fi mode each scan shows only SENS8 access points; in the other mode it
 * shows candidate networks. connectToWifi joins the chosen device network, holds a Wi-Fi lock and
 * records its SSID in mSSID, so the receiver can report that connection once, with a list of
 * non-device 2.4 GHz networks. A polling subscription then re-enables the device network whenever
 * Wi-Fi drops, and onStop unregisters the receiver and stops polling.
 */
package com.calvonex.sens8CN.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.litesuits.common.assist.Network;
import com.calvonex.library.commons.net.Wifi;
import com.calvonex.library.commons.utils.WifiUtil;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ConfigWifiDevicePresenter extends BaseRxPresenter<ConfigWifiDeviceView> {
    private Context mContext;

    private WifiManager mWifiManager;

    private DeviceManager deviceManager;

    /**
     * Latest scan snapshot, overwritten by the receiver, ShowWifiListForWave, ShowWifiList and
     * getSSIDCheckhaveDown5G; the receiver's connected branch reads whichever snapshot was stored
     * last.
     */
    private List<ScanResult> mScanResults;

    /**
     * Makes onResume show the loading view only on the first resume; later resumes just rescan.
     */
    private boolean init;

    /**
     * Created lazily on the first successful connectToWifi, then updated with the device access
     * point's BSSID.
     */
    private DeviceModel tempDeviceModel;

    /**
     * Created on the first successful connect and reference counted, so each acquire needs its own
     * release.
     */
    private WifiManager.WifiLock mWifiLock;

    /**
     * SSID of the device network last joined; it is kept after the connection so
     * resumeDeviceNetWork can re-enable that network when Wi-Fi drops.
     */
    private String chooseDeviceSSID;

    private boolean isWifimode = true;//true 为wifi配网, false 为声波配网
    public String currentSSID;
    public int currentFrequency;

    public ConfigWifiDevicePresenter(Context context, final DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        this.mContext = context;

        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        mWifiManager.getConnectionInfo();

        // When no value is stored this yields false, which selects the sound-wave mode.
        isWifimode = PrefUtil.getInstance(context).getAddmodeiswifi(false);

        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            // WifiInfo usually returns the SSID in quotes, e.g. "\"Home\"". getSSIDCheckhaveDown5G
            // compares both the plain and the quoted scan name, so the quotes do not matter there.
            currentSSID = connectionInfo.getSSID();
            // getFrequency exists only from API 21, so on older devices currentFrequency stays 0.
            if (Build.VERSION.SDK_INT >= 21) {
                currentFrequency = connectionInfo.getFrequency();
            }
            DebugLog.d("AddDevicePresenter ssid:" + currentSSID);
        }
    }

    /**
     * Strips the quotes WifiInfo puts around the SSID, so a quoted Home becomes Home; an empty
     * SSID yields an empty string.
     */
    public String GetWifiSSID() {
        String ssid = "";
        WifiInfo currentWifiInfo = mWifiManager.getConnectionInfo();
        ssid = currentWifiInfo.getSSID();
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            ssid = "";
        }
        return ssid;
    }

    public void onResume() {
        // Turns Wi-Fi on when it is unavailable, because the scan and broadcasts below depend on
        // it.
        if (!Network.isWifiAvailable(mContext)) {
            mWifiManager.setWifiEnabled(true);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onStop, so onResume and onStop must alternate.
        mContext.registerReceiver(mReceiver, filter);

        if (!init) {
            getView().ShowLoading();
            init = true;
        }
        mWifiManager.startScan();
        // Polling restarts only if it was started earlier and later stopped, e.g. by onStop;
        // before the first startCheckWifiState the subscriber is null and nothing starts.
        if (checkWifiStateSubscribe != null && checkWifiStateSubscribe.isUnsubscribed()) {
            startCheckWifiState();
        }
    }

    public void onStop() {
        mContext.unregisterReceiver(mReceiver);
        if (checkWifiStateSubscribe != null) {
            checkWifiStateSubscribe.unsubscribe();
        }
    }

    /**
     * SSID of the device network being joined. connectToWifi sets it; the receiver clears it once
     * it sees that connection, and ShowWifiList clears it too, so each attempt is reported at most
     * once.
     */
    private String mSSID = null;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLog.d("wifi receiver ---> " + action);
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {// wifi已成功扫描到可用wifi。
                DebugLog.d("in SCAN_RESULTS_AVAILABLE_ACTION");
                //声波配网模式下显示可选wifi列表
                if (!isWifimode) {
                    ShowWifiListForWave();
                    return;
                } else {
                    //只保留 sens8 设备的wifi
                    mScanResults = mWifiManager.getScanResults();
                    List<ScanResult> wifiList_dui = new ArrayList<>();
                    for (ScanResult mScanResult : mScanResults) {
                        if (mScanResult.SSID.toUpperCase().startsWith("SENS8")) {
                            wifiList_dui.add(mScanResult);
                        }
                    }
                    if (wifiList_dui.isEmpty()) {
                        getView().showEmpty();
                    } else {
                        getView().setData(wifiList_dui);
                    }
                    // Requests another scan so the device list keeps refreshing while the receiver
                    // is registered.
                    mWifiManager.startScan();
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.isConnected()) {
                    WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
                    String ssid = connectionInfo.getSSID();
                    DebugLog.d("获取wifi ---> " + ssid);
                    // WifiInfo returns the SSID in quotes, so mSSID is quoted before the
                    // comparison.
                    if (TextUtils.equals((ssid), (Wifi.convertToQuotedString(mSSID)))) {//连接上了sens8的设备wifi
                        // Cleared first so later connected broadcasts for the same network do not
                        // report it again.
                        mSSID = null;
                        List<String> wifiList = new ArrayList<>();
                        // Skips device networks, empty SSIDs and anything above 5000 MHz: a 2437
                        // MHz entry stays and a 5180 MHz entry is dropped.
                        if (mScanResults != null && !mScanResults.isEmpty()) {
                            for (ScanResult mScanResult : mScanResults) {
                                if (mScanResult.SSID.toUpperCase().startsWith("SENS8")) {
                                    continue;
                                }
                                if (TextUtils.isEmpty(mScanResult.SSID)) {
                                    continue;
                                }
                                if (mScanResult.frequency > 5000) {
                                    continue;
                                }
                                wifiList.add(mScanResult.SSID);
                            }
                        }
                        // Lets the delayed bus post in connectToWifi report that the network list
                        // was shown.
                        HadShowlistSuccess = true;
                        getView().onConnectedToDeviceWifi(wifiList);

                        // Starts polling so the device network is re-enabled if Wi-Fi drops while
                        // the user picks a network.
                        startCheckWifiState();
                    }
                }
            }

        }
    };

    /**
     * Uses the same filter as the receiver's connected branch, but hands the view the ScanResult
     * objects instead of names.
     */
    public void ShowWifiListForWave() {
        List<String> wifiList = new ArrayList<>();
        mScanResults = mWifiManager.getScanResults();
        List<ScanResult> mScanResultsNew = new ArrayList<>();
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult : mScanResults) {
                if (mScanResult.SSID.toUpperCase().startsWith("SENS8")) {
                    continue;
                }
                if (TextUtils.isEmpty(mScanResult.SSID)) {
                    continue;
                }
                if (mScanResult.frequency > 5000) {
                    continue;
                }
                wifiList.add(mScanResult.SSID);
                mScanResultsNew.add(mScanResult);
            }
        }
        DebugLog.d("ShowWifiListForWave --- mSSID ---> " + mSSID);
        getView().onConnectedToDeviceWifi_New(mScanResultsNew);
    }

    private Subscriber<Long> checkWifiStateSubscribe;

    public void startCheckWifiState() {
        // Unsubscribing the old poll first keeps at most one poll running.
        if (checkWifiStateSubscribe != null) {
            checkWifiStateSubscribe.unsubscribe();
        }
        checkWifiStateSubscribe = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                checkDeviceWIFIState();
            }
        };
        // The first check runs after 200 ms and then repeats every 500 ms on an io thread until
        // the subscriber is unsubscribed.
        Observable.interval(200, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).subscribe(checkWifiStateSubscribe);
    }

    private void checkDeviceWIFIState() {
        DebugLog.d("checkDeviceWIFIState");
        // Acts only when Wi-Fi is not connected; while connected each tick just logs.
        if (!WifiUtil.isWifiConnected(mContext)) {
            resumeDeviceNetWork();
        }
    }

    /**
     * wifi断开时重新连接所选设备的wifi
     */
    private void resumeDeviceNetWork() {
        // Releases one reference of the lock before reconnecting.
        releaseWifiLock();
        // There is nothing to restore until connectToWifi has chosen a device network.
        if (TextUtils.isEmpty(chooseDeviceSSID)) {
            return;
        }
        List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
        if (configurations != null) {
            int netid = -1;
            for (WifiConfiguration config : configurations) {
                // Saved SSIDs are stored in quotes, so contains is used instead of equals; the
                // loop stops at the first configuration that matches.
                if (config.SSID.contains(chooseDeviceSSID)) {
                    netid = config.networkId;
                    break;
                }
            }
            if (netid >= 0) {
                // With the second argument true, the other networks are disabled so the phone
                // rejoins the device network.
                mWifiManager.enableNetwork(netid, true);
            }
        }
    }

    public void releaseWifiLock() {
        // Releases one reference only, and only while the lock is held.
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * 连接设备wifi
     *
     * @param result 设备wifi的扫描结果
     */
    public void connectToWifi(ScanResult result) {
        String type = Wifi.ConfigSec.getScanResultSecurity(result);
        WifiConfiguration connectedConfig = Wifi.getWifiConfiguration(mWifiManager, result,
                type);
        boolean connected = true;

        // With no saved configuration a new network is added, without a key when the network is
        // open and with the fixed key below otherwise; newNetId is the Settings.Secure
        // WIFI_NUM_OPEN_NETWORKS_KEPT value, 10 when it is unset.
        if (connectedConfig == null) {
            int newNetId = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.WIFI_NUM_OPEN_NETWORKS_KEPT, 10);
            String security = Wifi.ConfigSec.getScanResultSecurity(result);

            if (Wifi.ConfigSec.isOpenNetwork(security)) {
                DebugLog.d("bug494===================connect 11");
                connected = Wifi.connectToNewNetwork(mContext, mWifiManager,
                        result, null, newNetId);
            } else {
                DebugLog.d("bug494===================connect 22");
                connected = Wifi.connectToNewNetwork(mContext, mWifiManager,
                        result, "admin123", newNetId);
            }
        } else {
            boolean connectedSaved = false;
            boolean connectedCurrent = false;
            // If the saved status is current, or the live connection has the same quoted SSID and
            // the same BSSID, nothing is done and connected stays true.
            if (connectedConfig.status == WifiConfiguration.Status.CURRENT) {
                connectedSaved = true;
            }
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null
                    && TextUtils.equals(wifiInfo.getSSID(), Wifi.convertToQuotedString(result.SSID))
                    && TextUtils.equals(wifiInfo.getBSSID(), result.BSSID)) {
                connectedCurrent = true;
            }

            if (connectedSaved || connectedCurrent) {
                // Connected and current.
                DebugLog.d("bug494===================connect 44");
            } else {
                // Otherwise the saved configuration is looked up again and joined; if it is
                // missing, the attempt counts as failed.
                String security = Wifi.ConfigSec.getScanResultSecurity(result);
                WifiConfiguration connectedWifiConfig = Wifi.getWifiConfiguration(
                        mWifiManager,
                        result,
                        security);
                if (connectedWifiConfig != null) {
                    DebugLog.d("bug494===================connect 33");
                    connected = Wifi.connectToConfiguredNetwork(mContext,
                            mWifiManager,
                            connectedWifiConfig,
                            false);
                } else {
                    connected = false;
                }
            }

        }
        if (connected) {
            DebugLog.d("bug494===================connect success");
        } else {
            DebugLog.d("bug494===================connect fail");
        }
        DebugLog.d("bug494========================current ssid" + mWifiManager.getConnectionInfo().getSSID());
        if (connected) {
            // Reset here so the bus event reports true only if the receiver matched the device
            // network within the wait.
            HadShowlistSuccess = false;
            SensApp.getsThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // After 6 seconds it posts HadShowlistSuccess on the bus; the value is
                        // false if the receiver has not yet matched the device network.
                        Thread.sleep(6000);
                        RxBusUtil.post("bus_tag_connect_devices_wifi", HadShowlistSuccess);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag that sleep cleared.
                        Thread.currentThread().interrupt();
                    }
                }
            });
            if (mWifiLock == null) {
                //这里需要注意，创建的是 WIFI_MODE_FULL_HIGH_PERF，手机锁屏之后，WiFi不会进入休眠状态。
                //（请注意申请该权限 <uses-permission android:name="android.permission.WAKE_LOCK"/>）
                creatWifiLock("WifiLocKManager", WifiManager.WIFI_MODE_FULL_HIGH_PERF);
            }
            // Acquired only when the lock is not already held, so repeated connects do not stack
            // references.
            if (!mWifiLock.isHeld()) {
                acquireWifiLock();
            }
            // chooseDeviceSSID serves the reconnect poll; mSSID is the name the receiver waits
            // for.
            chooseDeviceSSID = result.SSID;
            mSSID = result.SSID;

            if (tempDeviceModel == null) {
                tempDeviceModel = new DeviceModel();
            }
            // The device access point's BSSID is stored as the device MAC.
            tempDeviceModel.setDeviceMac(result.BSSID);
        }
    }

    /**
     * Written by the receiver, which runs on the main thread, and read by the pool thread after
     * the 6-second delay.
     */
    private boolean HadShowlistSuccess = false;

    /**
     * 创建wifi锁
     *
     * @param tag 标签
     */
    public void creatWifiLock(String tag, int lockType) {
        mWifiLock = mWifiManager.createWifiLock(lockType, tag);
        // With reference counting, the lock frees only after as many releases as acquires.
        mWifiLock.setReferenceCounted(true);
    }

    /**
     * 获取wifi锁
     */
    public void acquireWifiLock() {
        mWifiLock.acquire();
    }


    /**
     * 返回当前wifi对应的非5G网络名称, 没有则返回空
     */
    public String getSSIDCheckhaveDown5G() {
        // Without a known current SSID no scan entry can match.
        if (TextUtils.isEmpty(currentSSID)) {
            return "";
        }
        mScanResults = mWifiManager.getScanResults();
        DebugLog.d("=====mScanResults start");
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult : mScanResults) {
                DebugLog.d("AddDeviceNew:getSSIDCheckhaveDown5G ---> currentSSID:" + currentSSID + "=====mScanResult.SSID:" + mScanResult.SSID + "===frequency:" + mScanResult.frequency);
                // The quoted comparison covers WifiInfo's quotes. With currentSSID set to a quoted
                // Home, a 5180 MHz Home entry is skipped and a 2412 MHz Home entry returns Home;
                // the first match under 5000 MHz wins, and no match returns an empty string.
                if (TextUtils.equals(currentSSID, mScanResult.SSID)
                        || TextUtils.equals(currentSSID, Wifi.convertToQuotedString(mScanResult.SSID))) {
                    if (mScanResult.frequency < 5000) {
                        return mScanResult.SSID;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 未连接wifi或连接的是设备wifi时显示可选wifi列表并返回true, 否则返回false
     */
    public boolean ShowWifiList() {
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        String ssid = connectionInfo.getSSID();
        // A connected SSID without the case-sensitive SENS8 marker means the phone is on another
        // network, so no list is shown.
        if (!TextUtils.isEmpty(ssid) && !ssid.contains("SENS8")) {
            return false;
        }

        mScanResults = mWifiManager.getScanResults();
        List<String> wifiList = new ArrayList<>();
        // Cleared so the receiver does not later report a connection as the device join.
        mSSID = null;
        //过滤掉 sens8 设备的wifi
        List<ScanResult> mSaveResults = new ArrayList<>();
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult : mScanResults) {
                if (mScanResult.SSID.toUpperCase().startsWith("SENS8")) {
                    continue;
                }
                if (TextUtils.isEmpty(mScanResult.SSID)) {
                    continue;
                }
                if (mScanResult.frequency > 5000) {
                    continue;
                }
                mSaveResults.add(mScanResult);
                wifiList.add(mScanResult.SSID);
            }
        }
        getView().onConnectedToDeviceWifi_New(mSaveResults);

        DebugLog.d("连接上了设备wifi" + ssid);
        // Starts polling so the device network is restored if Wi-Fi drops.
        startCheckWifiState();

        return true;
    }

}
