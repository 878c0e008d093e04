/*
 * Runs phone-side Wi-Fi pairing of a device. connectToWifi joins the device's hotspot, and
 * mReceiver turns scan results and connect broadcasts into lists for the view. beginConfigDevice
 * opens a TCP link to the device's AP address from preferences, and the connect listener then
 * sends the chosen network's BSSID, password and a generated code; any reply stops the retry
 * timer. A polling subscriber rejoins the hotspot while pairing, and onDestroy restores the
 * phone's earlier network. onResume and onPause must be paired because they register and
 * unregister the receiver, and tcpClient exists only when the stored product value is 1.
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

import com.litesuits.android.log.Log;
import com.litesuits.common.assist.Network;
import com.calvonex.library.commons.net.Wifi;
import com.calvonex.library.commons.utils.WifiUtil;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.DataPacket;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.SocketPacket;
import com.calvonex.sens8CN.http.TcpClient;
import com.calvonex.sens8CN.http.model.AddFailedRequest;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter state is shared between the UI thread, the broadcast receiver, the io-scheduler poll
 * and thread-pool tasks, with no synchronization in this class.
 */
public class AddDeviceNewPresenter extends BaseRxPresenter<ConfigWifiDeviceView> {
    private static final String TAG = "AddDevicePresenter";
    // 当前手机的wifi的SSID, 加设备前保存, 用来加失败来恢复手机用的
    public String currentSSID;
    /**
     * Filled from the connection info only on API 21 and above; on older devices it stays 0.
     */
    public int currentFrequency = 0;
    // 当前手机的wifi的SSID,的networkId
    private int netWorkID;
    Context context;
    private boolean isFialLocation = true;
    /**
     * connectToWifi resets this to false and the receiver sets it to true when the hotspot connect
     * broadcast arrives; the value is read 6 s after connecting and posted on the bus.
     */
    private boolean HadShowlistSuccess = false;
    // 保存链接上级设备wifi的wifi名称
    private String mSSID;

    private String SN;
    private String devicePairCode;
    private String deviceUUID;

    private TcpClient tcpClient;
    private DeviceManager mDeviceManager;
    private DeviceModel tempDeviceModel;

    private WifiManager mWifiManager;
    private WifiConfig wifiConfig;
    private WifiManager.WifiLock mWifiLock;
    private List<ScanResult> mScanResults;

    /**
     * Set to 1 by beginConfigDevice and to 2 by onlyRebootDevice; resetFields puts it back to 0.
     */
    private int configStep = 0;

    // 前面没连接上设备，也有可能扫描到设备，扫描到设备就更新它的mac地址，以防后面连wifi是找不到设备mac地址！！！
    private ScanResult selectWifi;
    private boolean deviceNotOnline = true;
    private boolean WIFIWrongNotOnline = true;

    /**
     * Holds the id of the reboot packet, and goes back to -1 when sending that packet fails.
     */
    private int restartDevicePacketId = -1;

    /**
     * resumeDeviceNetWork looks for a saved configuration whose SSID contains this name.
     */
    private String chooseDeviceSSID;

    public boolean isWifimode = true;

    public String mCode = "";//---发送给上级的code，本类中用于生成code时给外部提供上级的配对码

    private Subscriber<Long> checkWifiStateSubscribe;
    private Subscriber<Long> checkNetSubscribe;
    private Subscriber<Long> checkNetSubscribeNew;
    private Subscriber<Long> checkServerNetSubscribe;

    /**
     * The phone's connection is read here, before it switches to the device hotspot, so
     * currentSSID names the network that resumeOldNetWork later returns to.
     */
    public AddDeviceNewPresenter(Context context2) {//设备配对--选择wifi页面
        context = context2.getApplicationContext();
        mScanResults = new ArrayList<>();
        mDeviceManager = ManagerProvider.providerDeviceManager();

        mWifiManager = (WifiManager) context2.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentWifiInfo = mWifiManager.getConnectionInfo();

        if (Build.VERSION.SDK_INT >= 21) {
            DebugLog.d("device select wifi ---> (" + currentWifiInfo.getSSID() + "," + currentWifiInfo.getFrequency() + ")");
        } else {
            DebugLog.d("device select wifi ---> (" + currentWifiInfo.getSSID() + ")");
        }

        if (currentWifiInfo != null) {
            currentSSID = currentWifiInfo.getSSID();
            if (Build.VERSION.SDK_INT >= 21) {
                currentFrequency = currentWifiInfo.getFrequency();
            }
            // When the phone is already on a SENS8 network at this point, no network id is kept.
            if (!currentSSID.contains("SENS8")) {
                netWorkID = currentWifiInfo.getNetworkId();
            } else {
                // 被设备占线了重连后就需要保存设备前的wifi的ssid，回复用
                netWorkID = -1;
            }

            Timber.tag(TAG).d(TAG + " ssid:" + currentSSID);
        }

        // Any other product value leaves tcpClient null, so beginConfigDevice and onlyRebootDevice
        // rely on product 1.
        if (PrefUtil.getInstance(context2).getAddDeviceProduct() == 1) {
            initSocketClient();
        }

        // The stored flag, defaulting to false, overrides the field's initial true; false selects
        // the wave path in mReceiver.
        isWifimode = PrefUtil.getInstance(context2).getAddmodeiswifi(false);
    }

    public int getNetWorkID() {
        return netWorkID;
    }

    public ScanResult getSelectWifi() {
        return selectWifi;
    }

    public void setSelectWifi(ScanResult selectWifi) {
        this.selectWifi = selectWifi;
    }

    /**
     * The listeners set here run the device handshake: onConnect sends the configuration packet,
     * and the first non-empty reply counts as success.
     */
    private void initSocketClient() {
        DebugLog.d("初始化和设备直连的soacket了");
        tcpClient = new TcpClient();
        tcpClient.setConnectListener(new TcpClient.ConnectListener() {
            @Override
            public void onConnect() {
                Timber.tag(TAG).d("TcpClient onConnected");
                DebugLog.d("和设备TCP连接了");

                // wifiConfig is set by beginConfigDevice, so a connect that happens before that
                // call sends nothing.
                if (wifiConfig != null) {
                    DebugLog.d("和设备TCP连接了，可以发报文了");
                    Timber.tag(TAG).d("start send wifi config");

                    // Fields are added in this order: the two ints, a 6-byte MAC buffer with
                    // length 32, the password bytes with length 64, and the code bytes with length
                    // 12.
                    DataPacket wifiConfigPacket = new DataPacket(116);
                    wifiConfigPacket.appendInt(17);
                    wifiConfigPacket.noappendInt(108);
                    String bssid;
                    if (selectWifi != null) {
                        bssid = selectWifi.BSSID;
                    } else {
                        bssid = getBSSIDFromName(wifiConfig.ssid);
                    }
                    // Without a BSSID the packet cannot be built, so the connection is dropped and
                    // nothing is sent.
                    if (TextUtils.isEmpty(bssid)) {
                        DebugLog.d("此wifi找不到mac地址 ---> " + wifiConfig.ssid);
                        tcpClient.onBroken();
                        return;
                    }

                    // Expects six colon-separated hex parts; for example "1a:2b:3c:4d:5e:6f" gives
                    // the bytes 26, 43, 60, 77, 94, 111.
                    byte[] macBufer = new byte[6];
                    String[] macbyte = bssid.split(":");
                    for (int i = 0; i < macbyte.length; i++) {
                        macBufer[i] = (byte) Integer.parseInt(macbyte[i], 16);
                    }
                    wifiConfigPacket.appendBuffer(macBufer, 32);
                    wifiConfigPacket.appendBuffer(wifiConfig.pwd.getBytes(), 64);

                    // The user id comes from the logged-in account, falls back to preferences, and
                    // is -1 if neither has one.
                    UserInfoModel loginUserInfo = ManagerProvider.providerAccountManager().getLoginUserInfo();
                    int userId = -1;
                    if (loginUserInfo != null) {
                        userId = loginUserInfo.getUserId();
                    } else {
                        userId = PrefUtil.getInstance(context).getUserid(-1);
                    }
                    // Product 1 builds the code from the id alone; other products use the voice
                    // variant, with an empty string in place of id -1 plus the stored voice
                    // language.
                    if (PrefUtil.getInstance(context).getAddDeviceProduct() == 1) {
                        mCode = UtilSens8.getMcode(String.valueOf(userId));
                    } else {
                        mCode = UtilSens8.getMcodeByVoice((userId == -1 ? "" : String.valueOf(userId)), PrefUtil.getInstance(context).getVoiceLanguage());
                    }
                    // 发完这包就缓存保存到本地
                    PrefUtil.getInstance(context).setAddmodecode(mCode);
                    wifiConfigPacket.appendBuffer(mCode.getBytes(), 12);

                    // The send runs on the shared thread pool rather than on the listener's
                    // thread.
                    final SocketPacket sp = new SocketPacket(wifiConfigPacket.getPacketData());
                    SensApp.getsThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            tcpClient.sendPacket(sp);
                        }
                    });
                }
            }

            @Override
            public void onDisConnect() {
                DebugLog.d("和设备TCP连接了断开了");
            }
        });

        tcpClient.setDataListener(new TcpClient.DataListener() {
            @Override
            public void onDataResponse(final byte[] data, final int dataLen) {
                try {
                    DebugLog.d("onDataResponse ---> UTF-8" + new String(data, "UTF-8"));
                    DebugLog.d("onDataResponse ---> US-ASCII" + new String(data, "US-ASCII"));
                    DebugLog.d("onDataResponse ---> UTF-16" + new String(data, "UTF-16"));
                    DebugLog.d("onDataResponse ---> ISO-8859-1" + new String(data, "ISO-8859-1"));
                } catch (UnsupportedEncodingException e) {
                }

                DebugLog.d("收到了设备tcpClient，数据长度是:" + String.valueOf(dataLen));
                if (dataLen > 0) {
                    Timber.tag(TAG).d("onDataResponse real length(%d), data length(%d) ", dataLen, data.length);

                    // With the view attached, the timeout retry is cancelled before the view is
                    // told to go on, so the configuration is not sent again.
                    if (getView() != null) {
                        EndTimeOutcheck();
                        getView().onCheckBlue();
                    }
                }
            }

            @Override
            public void onDataSendSuccess(int packetId) {
                Timber.tag(TAG).d("onDataSendSuccess packetId(%d) ", packetId);
            }
        });

    }

    private void resetFields() {
        configStep = 0;
        devicePairCode = null;
        deviceUUID = null;
    }

    private String pressid;
    private String prepwd;

    /**
     * Sends the reboot command to the device over the open socket. On success the loading view
     * stays up for the caller to dismiss; on failure it is hidden and the packet id is cleared.
     */
    public void onlyRebootDevice() {

        if (isViewAttached()) {
            getView().ShowLoading();
        }
        DataPacket dataPacket = new DataPacket(8);
        dataPacket.appendInt(5);
        dataPacket.appendInt(0);
        SocketPacket sp = new SocketPacket(dataPacket.getPacketData());
        configStep = 2;
        restartDevicePacketId = sp.getId();
        if (!tcpClient.sendPacket(sp)) {
            restartDevicePacketId = -1;
            if (isViewAttached()) {
                getView().DismissLoading();
            }
        }
    }

    /**
     * Stores the chosen network and the phone's time zone, then starts the TCP connect; the packet
     * itself is built and sent later in onConnect.
     */
    public void beginConfigDevice(String wifiName, String wifiPwd) {
        if (isViewAttached()) {
            getView().ShowLoading();
        }
        wifiConfig = new WifiConfig();
        wifiConfig.ssid = wifiName;
        wifiConfig.pwd = wifiPwd;
        TimeZone tz = TimeZone.getDefault();
        Log.i("WIFI:", "TimeZone");
        // The offset is in minutes, for example UTC+8 gives 28,800,000 ms / 60,000 = 480, and it
        // includes daylight saving at the current instant.
        wifiConfig.offset = tz.getOffset(Calendar.getInstance().getTimeInMillis()) / (1000 * 60);
        wifiConfig.timeZoneId = tz.getID();
        configStep = 1;

        tcpClient.connect(PrefUtil.getInstance(context).getDeviceApIp(), PrefUtil.getInstance(context).getDeviceApPort());
        DebugLog.d("TCP开始连接设备，提交的wifi名字:" + wifiName);
    }

    /**
     * Filled by beginConfigDevice; the onConnect packet reads ssid and pwd from it.
     */
    public class WifiConfig {
        String ssid;
        String pwd;
        String bssid;
        int offset;
        String timeZoneId;
    }

    /**
     * Joins the device hotspot in one of three ways. Without a saved configuration it adds a new
     * network, with no key if open and a fixed key otherwise. With a saved configuration that is
     * not current, it enables that configuration. If the saved one is current, or the phone is
     * already on the same SSID and BSSID, nothing is done and it counts as connected. Only on
     * success does it schedule the bus post, hold the Wi-Fi lock and record the device.
     */
    public void connectToWifi(ScanResult device) {
        boolean connected = true;

        boolean isSavedWifi;
        boolean connectCurrent;
        boolean resetCurrent = false;
        HadShowlistSuccess = false;
        String security1 = Wifi.ConfigSec.getScanResultSecurity(device);
        WifiConfiguration wifiConfig1 = Wifi.getWifiConfiguration(mWifiManager, device, security1);
        isSavedWifi = wifiConfig1 != null;
        if (!isSavedWifi) {
            // The value of this secure setting, with 10 as the default, is passed through to
            // connectToNewNetwork.
            int netid = Settings.Secure.getInt(context.getContentResolver(), Settings
                    .Secure.WIFI_NUM_OPEN_NETWORKS_KEPT, 10);
            final String security = Wifi.ConfigSec.getScanResultSecurity(device);
            final boolean open = Wifi.ConfigSec.isOpenNetwork(security);
            if (open) {
                DebugLog.d("bug494===================connect 11");
                connected = Wifi.connectToNewNetwork(context, mWifiManager, device, null, netid);
            } else {
                DebugLog.d("bug494===================connect 22");
                connected = Wifi.connectToNewNetwork(context, mWifiManager, device, "admin123", netid);
            }
        } else {
            connectCurrent = wifiConfig1.status == WifiConfiguration.Status.CURRENT;
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            // getSSID returns the name in quotes, so the scan SSID is quoted before comparing; the
            // BSSID must also match, so another access point with the same name does not count.
            resetCurrent = wifiInfo != null && TextUtils.equals(
                    wifiInfo.getSSID(), Wifi.convertToQuotedString(device.SSID))
                    && TextUtils.equals(wifiInfo.getBSSID(), device.BSSID);
            connectCurrent = connectCurrent || resetCurrent;
            if (!connectCurrent) {
                final String security = Wifi.ConfigSec.getScanResultSecurity(device);
                final WifiConfiguration configuration = Wifi.getWifiConfiguration(
                        mWifiManager, device, security);
                if (configuration != null) {
                    DebugLog.d("bug494===================connect 33");
                    connected = Wifi.connectToConfiguredNetwork(context, mWifiManager, configuration, false);
                } else {
                    connected = false;
                }
            } else {
                DebugLog.d("bug494===================connect 44");
            }
        }
        if (connected) {
            DebugLog.d("bug494===================connect success");
        } else {
            DebugLog.d("bug494===================connect fail");
        }

        DebugLog.d("bug494========================current ssid" + mWifiManager.getConnectionInfo().getSSID());
        if (connected) {

            // The sleep gives the connect broadcast 6 s to set HadShowlistSuccess, and whatever
            // value it holds then is posted.
            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(6000);
                        // 连接手机wifi，通过这个方法给presenter数据
                        RxBusUtil.post("bus_tag_connect_devices_wifi", Boolean.valueOf(HadShowlistSuccess));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            };
            SensApp.getsThreadPool().execute(runnable);
            // The lock is reference-counted, so it is acquired only while not held, and
            // releaseWifiLock drops that one count.
            if (mWifiLock == null) {
                creatWifiLock("WifiLocKManager", WifiManager.WIFI_MODE_FULL_HIGH_PERF);
            }
            if (!mWifiLock.isHeld()) {
                acquireWifiLock();
            }

            chooseDeviceSSID = device.SSID;

            mSSID = device.SSID;
            selectWifi = device;

            // Created once and reused; only the device MAC is set here.
            if (tempDeviceModel == null) {
                tempDeviceModel = new DeviceModel();
            }
            tempDeviceModel.setDeviceMac(device.BSSID);

        }
    }

    // showwifiList
    public boolean ShowWifiList() {
        WifiInfo currentWifiInfo = mWifiManager.getConnectionInfo();
        String connectSsids = currentWifiInfo.getSSID();
        if (!TextUtils.isEmpty(connectSsids) && !connectSsids.contains("SENS8")) {
            return false;
        }

        mScanResults = mWifiManager.getScanResults();
        List<String> mssidlist = new ArrayList<String>();
        List<ScanResult> mScanResult = new ArrayList<ScanResult>();
        mSSID = null;
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult2 : mScanResults) {
                // The match ignores case, so "sens8_x" is skipped too. Entries up to 5000 MHz are
                // kept, for example 2412, while 5180 is dropped.
                if (mScanResult2.SSID.toUpperCase().startsWith("SENS8")) {
                    continue;
                }
                if (!TextUtils.isEmpty(mScanResult2.SSID) && mScanResult2.frequency <= 5000) {
                    mScanResult.add(mScanResult2);
                    mssidlist.add(mScanResult2.SSID);
                } else {
                    DebugLog.d("wifi list item ---> (" + mScanResult2.SSID + "," + mScanResult2.frequency + ")");
                }
            }
        }

        // 在这个方法里面弹出wifi列表
        getView().onConnectedToDeviceWifi_New(mScanResult);

        DebugLog.d("连接上了设备wifi" + connectSsids);

        startCheckWifiState();

        return true;
    }


    //蓝光指示灯，显示wifi列表
    public void ShowWifiListForWave() {
        mScanResults = mWifiManager.getScanResults();
        List<String> mssidlist = new ArrayList<String>();
        List<ScanResult> mScanResult = new ArrayList<ScanResult>();
        mSSID = null;
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult2 : mScanResults) {
                if (mScanResult2.SSID.toUpperCase().startsWith("SENS8")
                        || TextUtils.isEmpty(mScanResult2.SSID)
                        || mScanResult2.frequency > 5000) {
                    continue;
                } else {
                    mScanResult.add(mScanResult2);
                    mssidlist.add(mScanResult2.SSID);
                }
            }
        }


        getView().onConnectedToDeviceWifi_New(mScanResult);
    }

    /**
     * Returns the first scan entry whose SSID matches exactly and whose frequency is below 5000
     * MHz, or "" when there is none, including for an empty name. The name is compared unquoted.
     */
    public String getBSSIDFromName(String ssid) {

        if (selectWifi != null) {
            return selectWifi.BSSID;
        }
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        mScanResults = mWifiManager.getScanResults();
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult2 : mScanResults) {
                DebugLog.d(String.format("wifi info : SSID(%1$s);device SSID(%2$s);device frequency(%3$d);device BSSID(%4$s)",
                        ssid, mScanResult2.SSID, mScanResult2.frequency, mScanResult2.BSSID));
                if (ssid.equals(mScanResult2.SSID) && mScanResult2.frequency < 5000) {
                    return mScanResult2.BSSID;//1.BSSID前缀代表硬件设备的厂商、2.用于定位接入点
                }
            }
        }
        return "";
    }

    /*
     * 在扫描结果中查找当前连接wifi对应的2.4G网络，返回其SSID，找不到返回空
     */
    public String getSSIDCheckhaveDown5G() {
        String targetssid = "";
        // An empty currentSSID returns "" without reading scan results.
        if (!TextUtils.isEmpty(currentSSID)) {
            mScanResults = mWifiManager.getScanResults();
            DebugLog.d("=====mScanResults start");
            if (mScanResults != null && !mScanResults.isEmpty()) {
                for (ScanResult mScanResult2 : mScanResults) {
                    DebugLog.d("currentSSID:" + currentSSID + "=====mScanResult.SSID:" + mScanResult2.SSID + "===frequency:" + mScanResult2.frequency);
                    DebugLog.i("AddDeviceNew:getSSIDCheckhaveDown5G ---> currentSSID:" + currentSSID + "=====mScanResult.SSID:" + mScanResult2.SSID + "===frequency:" + mScanResult2.frequency);
                    // getSSID() returns the name in quotes, e.g. "\"Home\"", so both the plain and
                    // the quoted name are compared. When several 2.4 GHz entries match, the last one wins.
                    if ((TextUtils.equals(currentSSID, mScanResult2.SSID)
                            || TextUtils.equals(currentSSID, Wifi.convertToQuotedString(mScanResult2.SSID)))
                            && mScanResult2.frequency < 5000) {
                        DebugLog.i("AddDeviceNew:getSSIDCheckhaveDown5G ---> currentSSID====================ok:"+
                                currentSSID+"=====mScanResult.SSID:"+mScanResult2.SSID+"===frequency:"+mScanResult2.frequency);
                        targetssid = mScanResult2.SSID;
                    }
                }
            }
        }

        DebugLog.d("=====mScanResults end ---> currentSSID========="+targetssid);

        return targetssid;
    }

    /**
     * The lock is reference-counted, so each acquire needs its own release before the lock is let
     * go.
     */
    public void creatWifiLock(String tag, int lockType) {
        mWifiLock = mWifiManager.createWifiLock(lockType, tag);
        mWifiLock.setReferenceCounted(true);
    }

    /**
     * No counting mode is set here, so the platform default applies.
     */
    public void creatWifiLock(String tag) {
        mWifiLock = mWifiManager.createWifiLock(tag);
    }

    /**
     * creatWifiLock must run first, because mWifiLock is null until then.
     */
    public void acquireWifiLock() {
        mWifiLock.acquire();
    }

    /**
     * Releases one count, and only while the lock is held, so extra calls do nothing.
     */
    public void releaseWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * Turns Wi-Fi on if needed and registers mReceiver for scan results and network state changes.
     * It shows loading only on the first call, then starts a scan whose results arrive in
     * mReceiver.
     */
    public void onResume() {
        boolean isWifiAvailable = Network.isWifiAvailable(context);
        if (!isWifiAvailable) {

            boolean result = mWifiManager.setWifiEnabled(true);
            Timber.tag(TAG).d("onResume open wifi:" + result);
        }

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(mReceiver, mFilter);

        if (!init) {
            getView().ShowLoading();
            init = true;
        }
        boolean scanstart = mWifiManager.startScan();
    }

    /**
     * Polling is stopped first so that the tick does not rejoin the hotspot while the old network
     * is being restored. false skips the restore.
     */
    public void onDestroy(Boolean TYPE) {//设备配对--选择wifi页面
        endCheckWifistate();

        // 如果登陆其他账号时有提示框，跳转页面中直接将提示框摧毁，此时就不再允许去恢复手机网络
        if (TYPE) {
            resumeOldNetWork();
        }
        if (tcpClient != null) {
            tcpClient.disConnect();
        }

    }

    /**
     * Releases the Wi-Fi lock and removes saved SENS8 configurations. It then enables the saved
     * configuration whose SSID equals currentSSID, the quoted name captured at construction.
     */
    private void resumeOldNetWork() {
        DebugLog.d("resumeOldNetWork 这个用来重连网络方法开始");
        releaseWifiLock();
        if (TextUtils.isEmpty(currentSSID)) {
            return;
        }
        int netWorkId = -1;
        List<WifiConfiguration> mWifiConfigurations = mWifiManager.getConfiguredNetworks();
        if (mWifiConfigurations != null) {
            for (WifiConfiguration network : mWifiConfigurations) {
                // Removal happens inside the same loop, so SENS8 entries after the matched network
                // are not removed.
                if (!TextUtils.isEmpty(network.SSID) && network.SSID.contains("SENS8")) {
                    mWifiManager.removeNetwork(network.networkId);
                }
                if (TextUtils.equals(network.SSID, currentSSID)) {
                    netWorkId = network.networkId;
                    DebugLog.d("resumeOldNetWork netWorkId ---> " + netWorkId + ";" +
                            " network.SSID ---> " + network.SSID + ";" +
                            " currentSSID ---> " + currentSSID);
                    //只找到就好 找到就跳 不需要后面的了
                    break;
                }
            }
            // Only -1 is treated as not found.
            if (netWorkId >= 0) {
                mWifiManager.enableNetwork(netWorkId, true);
            }
        }

    }

    /**
     * Starts after 200 ms, then polls every 500 ms on the io scheduler. Each tick rejoins the
     * device hotspot if Wi-Fi is down. Each call stops the previous poll first, so only one poll
     * runs.
     */
    public void startCheckWifiState() {
        endCheckWifistate();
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
        Observable.interval(200, 500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(checkWifiStateSubscribe);
    }

    /**
     * Does nothing when no poll has started or it has already stopped.
     */
    public void endCheckWifistate() {
        if (checkWifiStateSubscribe != null && !checkWifiStateSubscribe.isUnsubscribed()) {
            checkWifiStateSubscribe.unsubscribe();
            DebugLog.d("wifi轮训一直保持与设备连接的轮训关闭了");
        }
    }

    /**
     * Runs on an io thread on each poll tick.
     */
    private void checkDeviceWIFIState() {
        boolean isWifiConnected = WifiUtil.isWifiConnected(context);
        if (!isWifiConnected) {
            resumeDeviceNetWork();
        }
    }

    /**
     * Releases the Wi-Fi lock on every call. It then enables the first saved configuration whose
     * SSID contains the device name; for example "\"SENS8_01\"" contains "SENS8_01", so the quoted
     * form matches.
     */
    private void resumeDeviceNetWork() {
        releaseWifiLock();
        if (TextUtils.isEmpty(chooseDeviceSSID)) {
            return;
        }
        int netWorkId = -1;
        List<WifiConfiguration> mWifiConfigurations = mWifiManager.getConfiguredNetworks();
        if (mWifiConfigurations != null) {
            for (WifiConfiguration network : mWifiConfigurations) {
                if (network.SSID.contains(chooseDeviceSSID)) {
                    netWorkId = network.networkId;
                    break;
                }
            }

            if (netWorkId >= 0) {
                mWifiManager.enableNetwork(netWorkId, true);
            }
        }
    }

    public void onPause() {//设备配对--选择wifi页面
        context.unregisterReceiver(mReceiver);
    }

    /**
     * Makes the loading view appear only on the first onResume.
     */
    private boolean init = false;

    public String getRightnowWifiSSID() {
        return mWifiManager.getConnectionInfo().getSSID();
    }


    /**
     * Both timeout methods store here, and each new start replaces it, so EndTimeOutcheck cancels
     * only the latest one.
     */
    public Subscriber<Integer> timeSub;

    /**
     * After 5 s with no reply, and while the hotspot poll is still running, it resends the
     * configuration and arms itself again. The cycle ends when a reply calls EndTimeOutcheck or
     * the poll stops. startCheckWifiState must have run first, because the tick reads
     * checkWifiStateSubscribe.
     */
    public void startTimeoutCheck(String pressid, String prepwd) {
        this.pressid = pressid;
        this.prepwd = prepwd;

        timeSub = new Subscriber<Integer>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer checkTimes) {
                //连接上了设备wifi    socket交互失败，重来
                EndTimeOutcheck();
                if (!checkWifiStateSubscribe.isUnsubscribed()) {
                    DebugLog.d("连接上了设备wifi    socket交互失败，重来");
                    beginConfigDevice(AddDeviceNewPresenter.this.pressid, AddDeviceNewPresenter.this.prepwd);
                    startTimeoutCheck(AddDeviceNewPresenter.this.pressid, AddDeviceNewPresenter.this.prepwd);
                }
            }
        };

        addSubscription(Observable.just(1).delay(5000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }


    /**
     * Works the same as startTimeoutCheck, but waits 20 s before each retry.
     */
    public void startTimeoutCheckNew(String pressid, String prepwd) {
        this.pressid = pressid;
        this.prepwd = prepwd;

        timeSub = new Subscriber<Integer>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer checkTimes) {
                //连接上了设备wifi   socket交互失败，重来
                EndTimeOutcheck();
                if (!checkWifiStateSubscribe.isUnsubscribed()) {
                    DebugLog.d("连接上了设备wifi   socket交互失败，重来");
                    beginConfigDevice(AddDeviceNewPresenter.this.pressid, AddDeviceNewPresenter.this.prepwd);
                    startTimeoutCheckNew(AddDeviceNewPresenter.this.pressid, AddDeviceNewPresenter.this.prepwd);
                }
            }
        };

        addSubscription(Observable.just(1).delay(20000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    public void EndTimeOutcheck() {
        if (timeSub != null) {
            timeSub.unsubscribe();
        }
    }


    public void updateDeviceStateForResetOnly() {
    }

    /**
     * Reports the failure reason to the server; a successful reply is ignored.
     */
    public void confirmAddFailed(String reason) {

        AddFailedRequest request = new AddFailedRequest(reason);

        addSubscription(mDeviceManager.confirmAddFailed(request)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                    }
                }));

    }

    /**
     * Handles scan results by listing networks, and a connect broadcast for the chosen device by
     * moving to the home-network list.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // 蓝光指示灯
                if(!isWifimode){
                    ShowWifiListForWave();
                    return;
                }
                //设备配对流程，扫描到的wifi列表如果有SENS8的就全部显示出来
                mScanResults = mWifiManager.getScanResults();

                List<ScanResult> mScanResultNew = new ArrayList<ScanResult>();
                // In Wi-Fi mode only SENS8 networks are listed. A new scan is then started, so
                // each result leads to another scan while the receiver stays registered.
                for (ScanResult mscanResult : mScanResults) {
                    if (mscanResult.SSID.toUpperCase().startsWith("SENS8")) {
                        mScanResultNew.add(mscanResult);
                    }

                }
                getView().setData(mScanResultNew);
                mWifiManager.startScan();

            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                DebugLog.d("bug494===================broadcast change");
                // Acts only when the connected SSID equals the quoted mSSID. The home list is then
                // built from the cached scan results rather than a fresh scan.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Timber.tag(TAG).d("WifiManager.NETWORK_STATE_CHANGED_ACTION: " + info.getType());
                if (info.isConnected()) {
                    WifiInfo instance = mWifiManager.getConnectionInfo();
                    String ssid = instance.getSSID();
                    DebugLog.d("bug494===================broadcast ssid = " + ssid);
                    if (TextUtils.equals(ssid, Wifi.convertToQuotedString(mSSID))) {
                        //得到连接到设备wifi的广播，说明已经连接上你要配对的设备，然后就跳转到下一个界面
                        mSSID = null;
                        List<String> mssidlist = new ArrayList<String>();
                        List<ScanResult> mScanResult = new ArrayList<ScanResult>();
                        if (mScanResults != null && !mScanResults.isEmpty()) {
                            for (ScanResult mScanResult2 : mScanResults) {
                                if (mScanResult2.SSID.toUpperCase().startsWith("SENS8")
                                        || TextUtils.isEmpty(mScanResult2.SSID)
                                        || mScanResult2.frequency > 5000) {
                                    continue;
                                } else {
                                    mScanResult.add(mScanResult2);
                                    mssidlist.add(mScanResult2.SSID);
                                }
                            }
                        }

                        // Setting the flag before the 6 s bus post fires makes the post carry
                        // true.
                        HadShowlistSuccess = true;
                        // 绑定上设备就开始返回数据走正常逻辑
                        getView().onConnectedToDeviceWifi_New(mScanResult);

                        DebugLog.d("连接上了设备wifi" + ssid);


                        startCheckWifiState();

                    }
                }
            }
        }
    };

}
