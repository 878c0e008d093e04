/*
 * Runs the app side of adding a camera. First it opens a TCP link to the device's access point and
 * sends one packet holding the home Wi-Fi BSSID, password and a match code; a 20-second timer
 * reconnects until the device answers with any data. Then it polls the server every 3 seconds with
 * the match code that onConnect saved in PrefUtil, until the server reports "success" or the tick
 * budget runs out, in which case it reports the failed add. Separate timers drive the view's voice
 * and online progress bars and a one-shot pairing timeout, while server calls query pairing status
 * or update the device location. The call order is initWifiConfig, then initSocketClient, then
 * startTcpConnect and startTimeoutCheckNew, and each stop method cancels the subscriber field that
 * its start method stored.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.litesuits.android.log.Log;
import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.DataPacket;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.SocketPacket;
import com.calvonex.sens8CN.http.TcpClient;
import com.calvonex.sens8CN.http.WifiConfig;
import com.calvonex.sens8CN.http.model.AddFailedRequest;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceNetStateModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.MsgPayload;
import com.calvonex.sens8CN.model.UpdateDeviceAddSuccess;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.TimeUtil;
import com.calvonex.sens8CN.util.TimeZoneUtil;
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
 * Presenter whose timers and network callbacks all report back through getView() only while
 * isViewAttached() (or, for TCP data, getView() != null), so results arriving after the view
 * detaches are dropped.
 */
public class AddLightCamCheckPresenter extends BaseRxPresenter<AddLightCamCheckView> {

    private DeviceManager mDeviceManager;
    private Context mContext;
    /**
     * Each subscriber field holds the latest running timer so the matching stop method can cancel
     * it; all of them are null until their start method runs.
     */
    private Subscriber<Object> voiceTimeSub;
    public Subscriber<Integer> timeSub;
    private Subscriber<Object> checkOnlineSub;
    private Subscriber<Long> checkNetSubscribeNew;

    int voiceCount;
    int voiceTotalCount;
    private int checkOnlineCount;


    /**
     * Match code from the last poll in checkDeviceNetStateNew, sent to confirmAddFailed when the
     * poll budget runs out; it stays null if no poll has run yet.
     */
    private String devicePairCode;

    private WifiManager wifiManager;

    /**
     * Created in initSocketClient; startTcpConnect and the reconnect loop dereference it, so
     * initSocketClient must run first.
     */
    private TcpClient tcpClient;

    /**
     * Filled by initWifiConfig; while it is null, onConnect sends nothing.
     */
    private WifiConfig wifiConfig;

    private static final String TAG = "AddLightCamCheckPresenter";
    private Subscriber pairTimeoutSubscriber;
    /**
     * Match code read in onConnect, sent to the device and copied to the add-mode preference that
     * the polling step reads.
     */
    private String matchCode;


    public AddLightCamCheckPresenter(Context mContext, DeviceManager mDeviceManager) {
        this.mDeviceManager = mDeviceManager;
        this.mContext = mContext;
    }

    /**
     * Converts ms to whole seconds by truncation, e.g. 15500 ms gives 15, so ticks 1 to 15 update
     * the progress bar and tick 16 (about 15.5 s in) reaches playVoiceEnd; ticks keep coming until
     * stopVoiceTimeSub.
     */
    public void playVoice(long ms) {
        DebugLog.d("play voice");
        voiceTotalCount = (int) (ms / 1000);
        voiceCount = 0;
        voiceTimeSub = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object value) {
                // voiceCount starts from zero on each playVoice call.
                voiceCount++;
                DebugLog.d("voice count : " + voiceCount + "; totalCount : " + voiceTotalCount);
                if (voiceCount > voiceTotalCount) {
                    if (isViewAttached()) {
                        getView().playVoiceEnd();
                    }
                } else {
                    if (isViewAttached()) {
                        getView().refreVoicePregress(voiceCount);
                    }
                }
            }
        };
        DebugLog.d("voice time out ---> " + ms);
        // The first tick comes after 500 ms and then one every second, counted on an io thread and
        // delivered on the main thread so the view can be touched directly.
        Observable.interval(500, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(voiceTimeSub);
    }

    public void stopVoiceTimeSub() {
        if (voiceTimeSub != null) {
            voiceTimeSub.unsubscribe();
        }
    }

    /**
     * With totalCount 60, refreConnectProgress receives 1 to 60, and from about 60.5 s on
     * checkOnlineTimeOut is called.
     */
    public void checkOnline(final int totalCount) {
        checkOnlineCount = 0;
        checkOnlineSub = new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object value) {
                checkOnlineCount++;
                if (checkOnlineCount > totalCount) {
                    if (isViewAttached()) {
                        getView().checkOnlineTimeOut();
                    }
                } else {
                    if (isViewAttached()) {
                        getView().refreConnectProgress(checkOnlineCount);
                    }
                }
            }
        };
        // As with the voice timer, checkOnlineTimeOut repeats every second once checkOnlineCount
        // passes totalCount, until stopCheckOnlineSub is called. The count starts from zero on each call.
        Observable.interval(500, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(checkOnlineSub);
    }

    public void stopCheckOnlineSub() {
        if (checkOnlineSub != null) {
            checkOnlineSub.unsubscribe();
        }
    }


    /**
     * 定时检查设备连接家里wifi热点的状态
     *
     * @param checkcount 检查的次数
     */
    public void startWaveCheckDeviceNet(final int checkcount) {
        // checkcount 1 is the single-check mode: no progress updates, and the view gets the ByOnce
        // success and failure callbacks.
        DebugLog.d("do check count " + checkcount);
        checkNetSubscribeNew = new Subscriber<Long>() {
            // Tick counter local to this subscriber, so each call restarts at zero.
            private int count = 0;

            @Override
            public void onCompleted() {


            }


            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long tick) {

                count++;

                // Ticks come at 0.5 s and then every 3 s, so with checkcount 20 the 21st tick,
                // about 60.5 s in, ends the polling.
                if (count > checkcount) {
                    // 这里是添加失败了 需要去请求一下删除
                    // 请求添加失败清除
                    confirmAddFailed(devicePairCode);

                    // 在主线程再停止一遍
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().dissProgressDialog();
                                if (checkcount == 1) {
                                    getView().onCheckDeviceNetFailureByOnce();
                                } else {
                                    getView().onCheckDeviceNetFailure();
                                }
                                // Unsubscribing again from the posted runnable lets the UI thread
                                // stop the timer too, but only when a view is attached.
                                checkNetSubscribeNew.unsubscribe();
                            }
                        }
                    });
                    // Stops further ticks at once from inside onNext, so the failure path runs
                    // only once.
                    unsubscribe();
                } else {
                    if (checkcount != 1) {
                        if (isViewAttached()) {
                            getView().refrePairProgress(count);
                        }
                    }

                    // Every tick starts a fresh server query; a success reply is what stops the
                    // timer before the budget runs out.
                    checkDeviceNetStateNew((checkcount == 1));
                }
            }
        };
        Observable.interval(500, 3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(checkNetSubscribeNew);
    }

    public void stopCheckNetSub() {
        if (checkNetSubscribeNew != null) {
            checkNetSubscribeNew.unsubscribe();
        }
    }


    /**
     * 查询一下目前设备连接家里wifi热点的状态
     */
    private void checkDeviceNetStateNew(boolean isCheckOnce) {

        // Reads the code that onConnect stored through setAddmodecode, so polling matches the
        // packet the device received.
        final String matchCode = PrefUtil.getInstance(mContext).getAddmodecode();
        devicePairCode = matchCode;
        final String ssid = PrefUtil.getInstance(mContext).getChooseWifissid();
        // With no stored code no request is sent, but the tick still counts toward the failure
        // budget.
        if ("".equals(matchCode)) {
            return;
        }
        DeviceModel deviceModel = new DeviceModel();
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        String localLatLon = PrefUtil.getInstance(mContext).getLocationAddDeviceLatLon();
        // A stored value such as "31.2,121.5" is parsed and written back as "31.2,121.5"; a parse
        // failure sets ""; a value that does not split into exactly two parts leaves the field
        // unset.
        try {
            if (!TextUtils.isEmpty(localLatLon)) {
                String[] latlon = localLatLon.split(",");
                if (latlon.length == 2) {
                    double lat = Double.valueOf(latlon[0]);
                    double lon = Double.valueOf(latlon[1]);

                    deviceModel.setLatitudeAndLongitude(String.format("%s,%s", lat, lon));
                }
            } else {
                deviceModel.setLatitudeAndLongitude("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceModel.setLatitudeAndLongitude("");

        }

        deviceModel.setLocation(PrefUtil.getInstance(mContext).getLocationAddDeviceAdrress());
        deviceModel.setLanSID(ssid);
        // Without a logged-in user, falls back to the stored user id, defaulting to 0.
        deviceModel.setUserId(userInfoModel == null ? PrefUtil.getInstance(mContext).getUserid(0) : userInfoModel.getUserId());
        TimeUtil.getCurrentTimeZone();
        deviceModel.setTimeZone(TimeZoneUtil.getCurrentTimeZone());
        deviceModel.setTimeZoneId(TimeZoneUtil.getCurrentTimeZoneId());
        DebugLog.d("设备添加成功model\r\n" + deviceModel.toString()+"\r\n");
        // The code goes through UtilSens8.getMcodeAdd before the request; the reply is handled on
        // the main thread.
        addSubscription(mDeviceManager.checkDeviceNetStateNew(UtilSens8.getMcodeAdd(matchCode), deviceModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxHttpSubscriber<DeviceNetStateModel>() {
            @Override
            public void onNext(DeviceNetStateModel deviceNetStateModel) {
                // Only the state "success" ends polling; any other state is ignored so the next
                // tick asks again, and request errors fall to RxHttpSubscriber's default handling.
                if (TextUtils.equals("success", deviceNetStateModel.getState())) {
                    checkNetSubscribeNew.unsubscribe();
                    // 配网成功
                    if (isViewAttached()) {
                        getView().dissProgressDialog();
                        if (isCheckOnce) {
                            getView().onCheckDeviceNetSuccessByOnce();
                        } else {
                            getView().onAddDeviceSuccess(deviceNetStateModel.getDevices());
                        }

                        DebugLog.d("设备添加成功了\r\n-------------------------------------\r\n");
                    }
                }
            }
        }));

    }

    /**
     * Fire-and-forget report with no scheduler set here; the empty body reply is ignored.
     */
    public void confirmAddFailed(String matchcode) {
        AddFailedRequest failedRequest = new AddFailedRequest(matchcode);
        addSubscription(mDeviceManager.confirmAddFailed(failedRequest).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
            }
        }));
    }


    /**
     * Each model goes to the DeviceManager cache with an empty second argument.
     */
    public void addDeviceList(List<DeviceModel> list) {
        for (DeviceModel deviceModel : list) {
            mDeviceManager.addDeviceToCache(deviceModel, "");
        }
    }

    public List<DeviceModel> GetDeviceList() {
        return mDeviceManager.getDeviceModels();
    }

    /**
     * Stores the home Wi-Fi credentials and the local time zone for the packet built in onConnect.
     */
    public void initWifiConfig(String ssid, String pwd, String bssid) {
        wifiConfig = new WifiConfig();
        wifiConfig.ssid = ssid;
        wifiConfig.pwd = pwd;
        wifiConfig.bssid = bssid;

        // Log.i writes only a label; the time zone is not logged.
        TimeZone tz = TimeZone.getDefault();
        Log.i("WIFI:", "TimeZone");

        /**实例化日历**/
        long ongmt = Calendar.getInstance().getTimeInMillis();
        /**等到时区矫正数值，以分钟为单位,换成对应时区的矫正数值**/
        wifiConfig.offset = tz.getOffset(ongmt) / 60000;
        // The offset above is minutes from UTC at the current instant, daylight saving included,
        // e.g. UTC+8 gives 28800000 / 60000 = 480.
        wifiConfig.timeZoneId = tz.getID();
    }


    public void initSocketClient() {

        // The WifiManager is fetched only here, so connectRightWifi does nothing until
        // initSocketClient has run.
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        DebugLog.d("初始化和设备直连的soacket了");
        tcpClient = new TcpClient();
        tcpClient.setConnectListener(new TcpClient.ConnectListener() {
            @Override
            public void onConnect() {
                Timber.tag(TAG).d("TcpClient onConnected");
                DebugLog.d("和设备TCP连接了");

                if (wifiConfig != null) {
                    DebugLog.d("和设备TCP连接了，可以发报文了");
                    Timber.tag(TAG).d("start send wifi config");

                    // Packet layout is fixed: the constructor value, two int fields, then buffers
                    // of 32, 64 and 12 bytes, in this order.
                    DataPacket dp = new DataPacket(116);

                    dp.appendInt(17);
                    dp.noappendInt(108);

                    String bssid = wifiConfig.bssid;
                    // Without a BSSID the link is broken and nothing is sent; the 20-second timer
                    // then reconnects.
                    if (TextUtils.isEmpty(bssid)) {
                        DebugLog.d("此wifi找不到mac地址 ---> " + wifiConfig.ssid);
                        tcpClient.onBroken();
                        return;
                    }

                    // Each colon-separated hex pair becomes one byte, e.g. "aa:bb:cc:dd:ee:ff"
                    // gives 0xAA 0xBB 0xCC 0xDD 0xEE 0xFF.
                    byte[] bytes = new byte[6];
                    String[] bssids = bssid.split(":");
                    for (int i = 0; i < bssids.length; i++) {
                        bytes[i] = (byte) Integer.parseInt(bssids[i], 16);
                    }

                    dp.appendBuffer(bytes, 32);
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    dp.appendBuffer(wifiConfig.pwd.getBytes(), 64);

                    UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
                    if (userInfoModel != null) {
                        userInfoModel.getUserId();
                    } else {
                        PrefUtil.getInstance(mContext).getUserid(-1);
                    }

                    // Saving this code as the add-mode code links the device packet to the later
                    // server polling.
                    matchCode = PrefUtil.getInstance(mContext).getMatchCodeByHttp();
                    PrefUtil.getInstance(mContext).setAddmodecode(matchCode);

                    dp.appendBuffer(matchCode.getBytes(), 12);

                    final SocketPacket sp = new SocketPacket(dp.getPacketData());

                    // The send runs on the app thread pool, not on the connect callback's thread.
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
            public void onDataResponse(byte[] buffer, int offset) {
                // The raw buffer is logged in four charsets for debugging only; an unsupported
                // charset is ignored.
                try {
                    DebugLog.d("onDataResponse ---> UTF-8" + new String(buffer, "UTF-8"));
                    DebugLog.d("onDataResponse ---> US-ASCII" + new String(buffer, "US-ASCII"));
                    DebugLog.d("onDataResponse ---> UTF-16" + new String(buffer, "UTF-16"));
                    DebugLog.d("onDataResponse ---> ISO-8859-1" + new String(buffer, "ISO-8859-1"));
                } catch (UnsupportedEncodingException e) {
                }
                DebugLog.d("收到了设备tcpClient，数据长度是:" + String.valueOf(offset));
                // Any reply with a positive length counts as the device accepting the config: it
                // cancels the 20-second retry and posts a bus event, but only while a view exists.
                if (offset > 0) {
                    Timber.tag(TAG).d("onDataResponse real length(%d), data length(%d) ", offset, buffer.length);
                    if (getView() != null) {
                        EndTimeOutcheck();
                        RxBusUtil.post("bug_tag_lightcam_tcp_connect", "");
                    }
                }

            }

            @Override
            public void onDataSendSuccess(int nListSize) {
                Timber.tag(TAG).d("onDataSendSuccess packetId(%d) ", nListSize);
            }
        });
    }

    /**
     * Host and port come from preferences and tcpClient must already exist, so initSocketClient
     * has to run first.
     */
    public void startTcpConnect() {
        tcpClient.connect(PrefUtil.getInstance(mContext).getDeviceApIp(), PrefUtil.getInstance(mContext).getDeviceApPort());
    }


    /**
     * One-shot 20-second timer; if it fires it cancels itself, reconnects and arms a new timer, so
     * attempts repeat every 20 s until EndTimeOutcheck stops them when the device replies.
     */
    public void startTimeoutCheckNew() {

        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer tick) {

                EndTimeOutcheck();
                DebugLog.d("连接上了设备wifi   socket交互失败，重来");
                startTcpConnect();
                startTimeoutCheckNew();
            }
        };
        // Each re-armed timer is registered through addSubscription, so the base presenter also
        // tracks it.
        addSubscription(Observable.just(1).delay(20000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()) // 指定subscribe()发生在IO线程
                .observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));

    }

    /**
     * Saved SENS8 networks are removed first, then networkId is enabled with true, which asks the
     * system to connect to it and disable the other saved networks.
     */
    public void connectRightWifi(int networkId) {
        if (wifiManager != null) {
            // 先清除已保存的设备热点网络
            resumeSENS8NetWork();
            wifiManager.enableNetwork(networkId, true);
        }
    }

    /**
     * Matches case-sensitively on "SENS8" anywhere in the saved SSID, so surrounding quotes in the
     * stored SSID do not matter.
     */
    private void resumeSENS8NetWork() {
        // 移除所有SSID中含有SENS8的已保存网络
        DebugLog.d("resumeOldNetWork 这个用来重连网络方法开始");
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (null != wifiConfigurations) {
            for (WifiConfiguration tempConfiguration : wifiConfigurations) {
                if (!TextUtils.isEmpty(tempConfiguration.SSID)) {
                    if (tempConfiguration.SSID.contains("SENS8")) {
                        int networkid = tempConfiguration.networkId;
                        wifiManager.removeNetwork(networkid);
                    }
                }
            }
        }
    }

    /**
     * Cancels only the current 20-second reconnect timer; because each firing replaces timeSub,
     * this always targets the newest one.
     */
    public void EndTimeOutcheck() {
        if (timeSub != null) {
            timeSub.unsubscribe();
        }
    }


    public void stopTcpClient() {
        if (tcpClient != null) {
            tcpClient.disConnect();
        }
    }

    /**
     * Cancels any earlier pairing timer, then calls addDevicePairTimeOut once after timeout ms;
     * this timer is not passed to addSubscription, so only stopPairWebTimeOut or a new call
     * cancels it.
     */
    public void startPairWebTimeOut(int timeout) {
        if (pairTimeoutSubscriber != null) {
            pairTimeoutSubscriber.unsubscribe();
        }
        pairTimeoutSubscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

                if (isViewAttached()) {
                    getView().addDevicePairTimeOut();
                }

            }
        };
        Observable.timer(timeout, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pairTimeoutSubscriber);
    }

    public void stopPairWebTimeOut() {
        if (pairTimeoutSubscriber != null) {
            pairTimeoutSubscriber.unsubscribe();
        }
    }

    /**
     * The view always gets onAddDeviceSuccess: a one-item list on success, or an empty list on an
     * error or a null model.
     */
    public void updateDeviceLocationBySN(String sn, UpdateDeviceAddSuccess updateDeviceAddSuccess) {
        addSubscription(mDeviceManager.updateDeviceLocationBySN(sn, updateDeviceAddSuccess).subscribe(new RxHttpSubscriber<DeviceModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    List<DeviceModel> list = new ArrayList<>();
                    getView().onAddDeviceSuccess(list);
                }
            }

            @Override
            public void onNext(DeviceModel deviceModel) {
                super.onNext(deviceModel);
                if (isViewAttached()) {
                    List<DeviceModel> list = new ArrayList<>();
                    if (deviceModel != null) {
                        list.add(deviceModel);

                        getView().onAddDeviceSuccess(list);
                    } else {
                        getView().onAddDeviceSuccess(list);
                    }

                }
            }
        }));

    }

    /**
     * Failures, an empty reply and the status "START" all end in onCheckDeviceNetFailureByOnce;
     * any other status passes the payload to responsePariStatu.
     */
    public void connectTimeOutDoRequest(String sn) {
        addSubscription(mDeviceManager.requestPariStatu(sn).subscribe(new RxHttpSubscriber<MsgPayload>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().onCheckDeviceNetFailureByOnce();
                }

            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                if (isViewAttached()) {
                    getView().onCheckDeviceNetFailureByOnce();

                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    getView().onCheckDeviceNetFailureByOnce();
                }
            }

            @Override
            public void onNext(MsgPayload payload) {
                super.onNext(payload);
                if (isViewAttached()) {

                    if (payload.getStatus().equals("START")) {
                        getView().onCheckDeviceNetFailureByOnce();
                    } else {
                        getView().responsePariStatu(payload);
                    }

                }
            }
        }));
    }

    /**
     * Unlike connectTimeOutDoRequest, every failure here reaches responsePariStatu with null, so
     * the view must accept a null payload.
     */
    public void pariTimeOutDoRequest(String sn) {
        addSubscription(mDeviceManager.requestPariStatu(sn).subscribe(new RxHttpSubscriber<MsgPayload>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().responsePariStatu(null);

                }

            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                if (isViewAttached()) {
                    getView().responsePariStatu(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    getView().responsePariStatu(null);
                }
            }

            @Override
            public void onNext(MsgPayload payload) {
                super.onNext(payload);
                if (isViewAttached()) {
                    getView().responsePariStatu(payload);
                }
            }
        }));
    }
}
