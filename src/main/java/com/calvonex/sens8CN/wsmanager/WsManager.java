/*
 * Keeps one process-wide WebSocket connection to the server address stored in preferences, and
 * turns incoming JSON text frames into tagged RxBus events. start() builds the single instance,
 * installs a static status listener, opens the connection and starts a heartbeat timer.
 * termiante() stops the timer, closes the socket and clears the instance. OkHttp's
 * WebSocketListener callbacks update mCurrentStatus and forward each event to the status listener
 * on the main thread, where onMessage dispatches on messageType (PUB, GET, SET, ONLINE, SETUP).
 * mCurrentStatus gates both buildConnect and send, and failures or refused sends schedule
 * reconnectRunnable through the main-thread handler with a growing delay.
 */
package com.calvonex.sens8CN.wsmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.device.environment.EnvironmentWebSocketModel;
import com.calvonex.sens8CN.http.model.WsLockModel;
import com.calvonex.sens8CN.model.WebSocketCloudStorageModel;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.model.WebSocketModeModel;
import com.calvonex.sens8CN.model.WebSocketMsg2Model;
import com.calvonex.sens8CN.model.WebSocketMsgModel;
import com.calvonex.sens8CN.model.WebSocketMsgModelListener;
import com.calvonex.sens8CN.model.WebSocketPubModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.listener.WsStatusListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * <p>描述：公共WebSocket管理类</p>
 *
 */
public class WsManager implements IWsManager {
    /**
     * Upper bound on a single reconnect delay, 120000 ms. tryReconnect clamps reconnectCount *
     * RECONNECT_INTERVAL to this value, so from the 60th attempt on every wait is two minutes.
     */
    private static final long RECONNECT_MAX_TIME = 2 * 60 * 1000;    //最大重连时长
    /**
     * Step for the linear backoff. Attempt n waits n * 2000 ms: the first failure (count 1) waits
     * 2 s, and the next one, after the runnable raises the count to 2, waits 4 s.
     */
    private static final int RECONNECT_INTERVAL = 2 * 1000;   //重连自增步长
    /**
     * Period of the heartbeat TimerTask in startTask, in milliseconds. It is separate from the
     * 15-second ping frames configured on the OkHttp client.
     */
    private static final int HEART_BEAT = 45 * 1000; // 心跳发送时长
    public static final String TAG = "WsManager";
    /**
     * Context from the builder; isNetworkConnected uses it before every connect and reconnect
     * attempt.
     */
    private Context mContext;
    /**
     * Full endpoint URL. It is read only when mRequest is first built, so a later change to the
     * stored server address needs a new instance.
     */
    private String wsUrl;
    /**
     * Client shared by every connect attempt. initWebSocket creates a default one only when the
     * builder supplied none.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Handshake request carrying the auth and identity headers. It is built lazily on the first
     * connect and reused by every reconnect, so its X-REQUEST-ID stays the same for this
     * instance's lifetime.
     */
    private Request mRequest;

    /**
     * Heartbeat timer. It is static, so each startTask call replaces the reference held here and
     * endTask cancels only the latest timer.
     */
    private static Timer mTimer;
    /**
     * Socket handed over by OkHttp in onOpen. send() writes only through this field, and only
     * while mCurrentStatus is 1.
     */
    private WebSocket mWebSocket;
    // 连接状态：-1 断开，0 连接中，1 已连接，2 重连中
    private int mCurrentStatus = -1;    //websocket连接状态
    /**
     * Fixed from the builder. When false, tryReconnect never schedules an attempt.
     */
    private boolean isNeedReconnect;// 是否需要重连
    /**
     * Set by stopConnect and cleared by startConnect. While it is true, failures and refused sends
     * do not schedule reconnects.
     */
    private boolean isManualClose = false; //是否为手动关闭websocket连接
    /**
     * Static, so the listener outlives termiante() and is shared by whichever instance start()
     * creates next. Every WebSocketListener callback forwards to it.
     */
    private static WsStatusListener wsStatusListener;
    /**
     * Held only around the newWebSocket call in initWebSocket.
     */
    private Lock mLock;
    /**
     * Sent as the RIP-AS-TOKEN header. start() reads it from preferences once.
     */
    private String token;// 登录授权码
    /**
     * Bound to the main looper, so reconnect attempts and forwarded listener callbacks run on the
     * UI thread.
     */
    private Handler wsMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single instance. start() creates it only when this is null, and termiante() clears it.
     */
    private static WsManager wsManager;
    /**
     * Created lazily on the first non-filtered text frame and reused for all later parsing.
     */
    private static Gson gson;


    /**
     * Multiplier for the next reconnect delay. It starts at 1 and grows by one per attempt.
     * cancelReconnect resets it to 1 when a connection opens or disconnect runs.
     */
    private int reconnectCount = 1;//重连次数
    /**
     * Posted with a delay by tryReconnect. It notifies the listener, then raises the backoff count
     * before the attempt so the next failure waits longer. buildConnect then does nothing if a
     * connect is already pending or open.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            reconnectCount++;
            buildConnect();
        }
    };

    /**
     * Idempotent entry point: it returns an existing instance untouched. Otherwise it builds one
     * from the stored server address and token, installs the message handler, opens the connection
     * and starts the heartbeat. Calling it again after the server or login changes does not
     * reconnect, so termiante() must run first.
     */
    public static WsManager start(Context context) {
        Context appContext = context.getApplicationContext();
        if (wsManager == null) {
            // The stored address is joined to "notification" with no separator, so it must already
            // end with a slash. OkHttp's Request.Builder.url rejects a string that is not an http,
            // https, ws or wss URL.
            String wsUrl = PrefUtil.getInstance(SensApp.getContext()).getChooseIp() 
                    + "notification";
            String token = PrefUtil.getInstance(SensApp.getContext()).getHeaderToken();
            // The client passed here already has 15-second pings and connection retry, so
            // initWebSocket's fallback client is not built on this path.
            wsManager = new WsManager.Builder(appContext)
                    .client(
                            new OkHttpClient()
                                    .newBuilder()
                                    .pingInterval(15, TimeUnit.SECONDS)
                                    .retryOnConnectionFailure(true)

                                    .build()
                    )
                    .needReconnect(true)
                    .wsUrl(wsUrl).wsToken(token)
                    .build();

            // Built once per new instance and stored in the static field. Its callbacks arrive on
            // the main thread, posted through wsMainHandler when OkHttp delivers them on its own
            // thread.
            wsStatusListener = new WsStatusListener() {
                @Override
                public void onOpen(Response response) {
                    DebugLog.d("WsManagerWsManager-----onOpen");
                }

                @Override
                public void onMessage(String text) {
                    DebugLog.d("WsManagerWsManager-----onMessage---" + text);
                    // Empty frames are only logged and dropped.
                    if (TextUtils.isEmpty(text)) {
                        DebugLog.e("websockeit onMessage is empty");
                        return;
                    }

                    // Plain-text replies that are not JSON are dropped here before Gson sees them.
                    // These checks match exact strings or a prefix, so any other non-JSON text
                    // falls through to the JsonSyntaxException catch below.
                    if (text.equals("OK")) {
                        return;
                    }
                    // 对于查询失败的消息不处理(query failed)
                    if (text.startsWith("query")) {
                        return;
                    }
                    if (text.equals("expect ':' at 0, actual .")) {
                        return;
                    }
                    if (text.equals("expect ':' at 0, name System.ArmSchedule")) {
                        return;
                    }
                    if (gson == null) {
                        gson = new Gson();
                    }
                    try {
                        WebSocketMsgModelListener sockeitModel;
                        // The model class is chosen by a raw substring test on the text. Frames
                        // whose messageType is SETUP parse as WebSocketMsg2Model and all others as
                        // WebSocketMsgModel. The SETUP branch below casts to WebSocketMsg2Model,
                        // and the PUB, SET and ONLINE branches cast to WebSocketMsgModel, relying
                        // on this split.
                        if (text.contains("\"messageType\":\"SETUP\"")) {
                            sockeitModel = gson.fromJson(text, WebSocketMsg2Model.class);
                        } else {
                            sockeitModel = gson.fromJson(text, WebSocketMsgModel.class);
                        }
                        if (sockeitModel == null) {
                            return;
                        }

                        // A PUB payload is itself a JSON string, parsed a second time into
                        // WebSocketPubModel. statusType then picks upgrade, arm or lockStatus; any
                        // other value posts nothing.
                        if (sockeitModel.getMessageType().equals("PUB")) {
                            String payload = ((WebSocketMsgModel) sockeitModel).getPayload();
                            WebSocketPubModel webSocketPubModel = gson.fromJson(payload, new TypeToken<WebSocketPubModel>() {

                            }.getType());
                            if (webSocketPubModel.getStatusType().equals("upgrade")) {
                                //固件升级ok

                                RxBusUtil.post("bus_tag_save_rule_setting_success_update", webSocketPubModel);
                            } else if (webSocketPubModel.getStatusType().equals("arm")) {
                                // An armCode of exactly 1 posts the armed tag. Every other value
                                // posts the disarmed tag. Either way the event is the device
                                // serial.
                                String busTag = webSocketPubModel.getArmCode() == 1 ? "bus_tag_armed" : "bus_tag_disarmed";
                                RxBusUtil.post(busTag, sockeitModel.getSn());
                            } else if (webSocketPubModel.getStatusType().equals("lockStatus")) {
                                // 锁权限被占用
                                DebugLog.d("WsManager========received============");
                                // Only id and userID are copied from the PUB model into the lock
                                // event.
                                WsLockModel wsLockModel = new WsLockModel();
                                wsLockModel.setId(webSocketPubModel.getId());
                                wsLockModel.setUserId(webSocketPubModel.getUserID());
                                RxBusUtil.post("bus_tag_lock_setting_permission", wsLockModel);
                            }
                        } else if (sockeitModel.getMessageType().equals("GET")) {
                            // For GET and SET, the ack field itself holds a JSON object, which is
                            // parsed into a string map. A missing or empty ack ends handling here.
                            String reqeustId = sockeitModel.getAck();
                            if (TextUtils.isEmpty(reqeustId)) {
                                return;
                            }
                            Map<String, String> reqeustMap = gson.fromJson(reqeustId, new TypeToken<Map<String, String>>() {
                            }.getType());
                            // The offline check is tried first. Otherwise only the first present
                            // key among buzzer and wifi is posted, with its raw string value.
                            // errCode must be a decimal integer string, or parseInt throws.
                            if (reqeustMap.containsKey("errCode")
                                    && Integer.parseInt(reqeustMap.get("errCode")) == 1405) {// 设备离线
                                String errMsg = reqeustMap.get("errMsg");
                                RxBusUtil.post("bus_tag_device_offline", new WebSocketDeviceOffline(errMsg, sockeitModel.getSn()));
                            } else if (reqeustMap.containsKey("buzzer")) {// 蜂鸣器
                                RxBusUtil.post("bus_tag_buzzer", reqeustMap.get("buzzer"));
                            } else if (reqeustMap.containsKey("wifi")) {// 无线网络
                                RxBusUtil.post("bus_tag_wifi", reqeustMap.get("wifi"));
                            }
                        } else if (sockeitModel.getMessageType().equals("SET")) {
                            String reqeustId = sockeitModel.getAck();
                            if (TextUtils.isEmpty(reqeustId)) {
                                return;
                            }
                            Map<String, String> reqeustMap = gson.fromJson(reqeustId, new TypeToken<Map<String, String>>() {
                            }.getType());
                            // SET acks without an errCode are ignored. When one is present, its
                            // value picks the branch below.
                            if (reqeustMap.containsKey("errCode")) {// 回复的消息信息
                                int errCode = Integer.parseInt(reqeustMap.get("errCode"));
                                //errCode == 0  成功
                                //errCode == 1405 设备离线
                                switch (errCode) {
                                    case 0:
                                        // The string cached in WsHelper.payloadCrachMap under this
                                        // reply's reqId is preferred. The reply's own payload is
                                        // used only when nothing non-empty is cached for that
                                        // reqId.
                                        Long reqId = sockeitModel.getReqId();
                                        String reqVal = WsHelper.payloadCrachMap.get(reqId);
                                        if (TextUtils.isEmpty(reqVal)) {
                                            reqVal = ((WebSocketMsgModel) sockeitModel).getPayload();
                                        }
                                        Map<String, String> sucMap = gson.fromJson(reqVal, new TypeToken<Map<String, String>>() {
                                        }.getType());
                                        // This chain is first-match, so only one event is posted
                                        // per ack. For example, a map holding both System.WorkMode
                                        // and MD.AlarmType posts only the mode event. The later
                                        // buzzer test drops the buzzer-key check, so it only
                                        // matches buzzer acks whose map has no buzzer key.
                                        if (sucMap.containsKey("actionType")
                                                && sucMap.get("actionType").equals("buzzer")
                                                && sucMap.containsKey("buzzer")) {// 蜂鸣器
                                            RxBusUtil.post("bus_tag_buzzer", sucMap.get("buzzer"));
                                        } else if (sucMap.containsKey("System.WorkMode")) { // 工作模式
                                            String mode = sucMap.get("System.WorkMode");
                                            RxBusUtil.post("bus_tag_mode", new WebSocketModeModel(sockeitModel.getSn(), mode));
                                        } else if (sucMap.containsKey("MD.AlarmType")) {//PIR设置有效范围
                                            RxBusUtil.post("bus_tag_motion", sucMap.get("MD.AlarmType"));
                                        } else if (sucMap.containsKey("actionType")
                                                && sucMap.get("actionType").equals("dropbox")) {// 云盘操作
                                            // cloudsOpt is passed through when present, otherwise
                                            // null. The dropbox and gdriver branches post the same
                                            // tag with the same event shape.
                                            RxBusUtil.post("bus_tag_cloud_storage", new WebSocketCloudStorageModel(sockeitModel.getSn(),
                                                    sucMap.containsKey("cloudsOpt") ? sucMap.get("cloudsOpt") : null));
                                        } else if (sucMap.containsKey("WLED.Mode")) {
                                            // The light event carries the whole map in its
                                            // toString form rather than a single value.
                                            RxBusUtil.post("bug_tag_set_light", sucMap.toString());
                                        } else if (sucMap.containsKey("Speaker.BuzzerType")) {
                                            RxBusUtil.post("bus_tag_buzzer_sound",
                                                    sucMap.get("Speaker.BuzzerType"));
                                        } else if (sucMap.containsKey("actionType") && sucMap.get("actionType").equals("buzzer")) {// 蜂鸣器
                                            RxBusUtil.post("bus_tag_buzzer", sucMap.get("buzzer"));
                                        } else if (sucMap.containsKey("HW.PirLevel") && sucMap.containsKey("MD.Level")) {//PIR设置灵敏度
                                            // Both PIR keys must be present. The event value is
                                            // the fixed string "1".
                                            RxBusUtil.post("bug_tag_hw", "1");
                                        } else if (sucMap.containsKey("actionType") && sucMap.get("actionType").equals("gdriver")) {// 云盘操作
                                            RxBusUtil.post("bus_tag_cloud_storage", new WebSocketCloudStorageModel(sockeitModel.getSn(),
                                                    sucMap.containsKey("cloudsOpt") ? sucMap.get("cloudsOpt") : null));
                                        } else if (sucMap.containsKey("Temp.AlarmType")) {
                                            // Each environment key posts the same tag with the
                                            // matched key name and the device serial, so
                                            // subscribers tell the settings apart by that name.
                                            RxBusUtil.post("bug_tag_environment_set", new EnvironmentWebSocketModel("Temp.AlarmType", sockeitModel.getSn()));
                                        } else if (sucMap.containsKey("MIC.AlarmType")) {
                                            RxBusUtil.post("bug_tag_environment_set", new EnvironmentWebSocketModel("MIC.AlarmType", sockeitModel.getSn()));
                                        } else if (sucMap.containsKey("Humidity.AlarmType")) {
                                            RxBusUtil.post("bug_tag_environment_set", new EnvironmentWebSocketModel("Humidity.AlarmType", sockeitModel.getSn()));
                                        } else if (sucMap.containsKey("Temp.Monitor")) {
                                            RxBusUtil.post("bug_tag_environment_set", new EnvironmentWebSocketModel("Temp.Monitor", sockeitModel.getSn()));
                                        } else if (sucMap.containsKey("Humidity.Monitor")) {
                                            RxBusUtil.post("bug_tag_environment_set", new EnvironmentWebSocketModel("Humidity.Monitor", sockeitModel.getSn()));
                                        } else if (sucMap.containsKey("MIC.Monitor")) {
                                            RxBusUtil.post("bug_tag_environment_set", new EnvironmentWebSocketModel("MIC.Monitor", sockeitModel.getSn()));
                                        } else if (sucMap.containsKey("System.CameraVague")) {// 预览清晰度
                                            RxBusUtil.post("bus_tag_camera_vague",
                                                    sucMap.get("System.CameraVague"));
                                        } else if (sucMap.containsKey("System.CameraVagueLevel")) {// 预览清晰度level
                                            RxBusUtil.post("bus_tag_camera_vague_level",
                                                    sucMap.get("System.CameraVagueLevel"));
                                        } else if (sucMap.containsKey("HW.OSLED") && !sucMap.containsKey("System.IPCamera")) {// 状态灯
                                            // HW.OSLED alone is a status-light change. When
                                            // System.IPCamera is also present, the next branch
                                            // posts two camera events instead. The second event
                                            // joins the value and serial with a comma: for
                                            // example, value "on" and serial "ABC" give "on,ABC".
                                            RxBusUtil.post("bus_tag_statu_light",
                                                    sucMap.get("HW.OSLED"));
                                        } else if (sucMap.containsKey("HW.OSLED") && sucMap.containsKey("System.IPCamera")) {// 状态灯 - listen
                                            RxBusUtil.post("bug_tag_device_camera",
                                                    sucMap.get("System.IPCamera"));
                                            RxBusUtil.post("bug_tag_device_camera_monitor",
                                                    sucMap.get("System.IPCamera") + "," + sockeitModel.getSn());
                                        } else if (sucMap.containsKey("MD.CoordinateMZ1")) {// 移动警戒区域1
                                            RxBusUtil.post("bug_tag_motion_zone",
                                                    sucMap.get("MD.CoordinateMZ1"));
                                        }
                                        break;
                                    case 1405:
                                        // Same offline event as on the GET path, carrying the
                                        // server's errMsg.
                                        String errMsg = reqeustMap.get("errMsg");
                                        RxBusUtil.post("bus_tag_device_offline", new WebSocketDeviceOffline(errMsg, sockeitModel.getSn()));
                                        break;
                                    case 1406:
                                        // As in case 0, the cached string for this reqId is
                                        // preferred over the reply payload. Only a work-mode
                                        // request turns this code into an event, and that event
                                        // posts the ack's errMsg.
                                        String topic = WsHelper.payloadCrachMap.get(sockeitModel.getReqId());
                                        String reqVal1 = TextUtils.isEmpty(topic) ? ((WebSocketMsgModel) sockeitModel).getPayload() : topic;
                                        Map<String, String> sucMap1 = gson.fromJson(reqVal1, new TypeToken<Map<String, String>>() {
                                        }.getType());
                                        if (sucMap1.containsKey("System.WorkMode")) { // 工作模式
                                            RxBusUtil.post("bug_tag_mode_error", reqeustMap.get("errMsg"));
                                        }
                                        break;
                                    default:
                                        // Any other errCode reads only the reply's own payload,
                                        // not the cached request. It reports only light-mode
                                        // failures, with an empty string as the event.
                                        String topicExt = ((WebSocketMsgModel) sockeitModel).getPayload();
                                        Map<String, String> extMap = gson.fromJson(topicExt, new TypeToken<Map<String, String>>() {
                                        }.getType());
                                        if (extMap.containsKey("WLED.Mode")) {
                                            RxBusUtil.post("bug_tag_set_light_error", "");
                                        }
                                        break;
                                }
                            }
                        } else if (sockeitModel.getMessageType().equals("ONLINE")) {
                            // ONLINE posts to one tag with two value types: the serial string when
                            // the payload is empty, otherwise the whole parsed model. Subscribers
                            // must check which type they received.
                            DebugLog.d("online device ---> " + sockeitModel.getSn());
                            if (TextUtils.isEmpty(((WebSocketMsgModel) sockeitModel).getPayload())) {
                                RxBusUtil.post("bug_tag_device_update_online", sockeitModel.getSn());
                            } else {
                                RxBusUtil.post("bug_tag_device_update_online", sockeitModel);
                            }

                        } else if (sockeitModel.getMessageType().equals("SETUP")) {
                            // Posts only the payload of the WebSocketMsg2Model chosen by the
                            // substring test above.
                            RxBusUtil.post("bug_tag_add_device_statu", ((WebSocketMsg2Model) sockeitModel).getPayload());
                        }
                    } catch (JsonSyntaxException e) {
                        // Non-JSON text that passed the filters above ends here and is only
                        // logged.
                        DebugLog.e("webscoket text is not json ---> " + text);
                    }
                }

                @Override
                public void onMessage(ByteString bytes) {
                    DebugLog.d("WsManagerWsManager-----onMessage");
                }

                // The remaining callbacks only log. Reconnect scheduling happens in
                // mWebSocketListener, not here.
                @Override
                public void onReconnect() {
                    DebugLog.d("WsManagerWsManager-----onReconnect");
                }

                @Override
                public void onClosing(int code, String reason) {
                    DebugLog.d("WsManagerWsManager-----onClosing");
                }

                @Override
                public void onClosed(int code, String reason) {
                    DebugLog.d("WsManagerWsManager-----onClosed");
                }

                @Override
                public void onFailure(Throwable t, Response response) {
                    DebugLog.d("WsManagerWsManager-----onFailure");
                }
            };
            // The listener is set before startConnect because callbacks that arrive while it is
            // null are dropped. startTask then sends the first heartbeat three seconds later.
            wsManager.setWsStatusListener(wsStatusListener);
            wsManager.startConnect();
            wsManager.startTask();
        }
        return wsManager;
    }

    /**
     * Stops heartbeats first. It then closes the socket with isManualClose set, so no reconnect is
     * scheduled, and drops the instance so the next start() builds a new one. The static listener
     * is left in place.
     */
    public static void termiante() {
        if (wsManager != null) {
            wsManager.endTask();
            wsManager.stopConnect();
            wsManager = null;
        }

    }

    /**
     * Called only from buildConnect, after the status has been set to 0. It cancels every call
     * held by the client's dispatcher, including an earlier socket, before opening the new one.
     * The result arrives asynchronously through mWebSocketListener, never as a return value.
     */
    private void initWebSocket() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .pingInterval(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)

                    .build();
        }
        if (mRequest == null) {
            String id = "android" + "-" + UUID.randomUUID();
            String imei = UtilSens8.getIMEI(SensApp.getContext());
            // A null IMEI becomes an empty header value, since OkHttp's addHeader does not accept
            // a null value.
            if (imei == null) {
                imei = "";
            }
            // Logs only whether a token is present, never its value.
            DebugLog.d("head RIP-AS-TOKEN ---> " + (TextUtils.isEmpty(token) ? "empty" : "set"));
            mRequest = new Request
                    .Builder()
                    .url(wsUrl)
                    .addHeader("RIP-AS-TOKEN", token)
                    .addHeader("X-REQUEST-ID", id)
                    .addHeader("X-REQUEST-PHONE-UUID", imei)
                    .addHeader("RIP-WEBSOCKET-VERSION", "V2")
                    .addHeader("LANG", "zh")
                    .build();
        }

        mOkHttpClient.dispatcher().cancelAll();
        try {
            // If the thread is interrupted while waiting for the lock, no socket is opened. The
            // finally block releases the lock even if newWebSocket throws.
            mLock.lockInterruptibly();
            try {
                mOkHttpClient.newWebSocket(mRequest, mWebSocketListener);
            } finally {
                mLock.unlock();
            }
        } catch (InterruptedException e) {

        }
    }

    @Override
    public WebSocket getWebSocket() {
        // Null until the first onOpen.
        return mWebSocket;
    }

    /**
     * OkHttp calls these methods on its own threads. Each one forwards to the static listener on
     * the main thread, posting through wsMainHandler when not already there. Only onOpen and
     * onFailure change the connection state; onClosing and onClosed leave mCurrentStatus as it is.
     */
    private WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(final WebSocket webSocket, final Response response) {
            // The socket is stored and the status set to 1 before the listener hears of it, so a
            // send made from onOpen succeeds. connected() then clears any pending reconnect and
            // resets the backoff count.
            mWebSocket = webSocket;
            setCurrentStatus(1);
            connected();
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wsStatusListener.onOpen(response);
                        }
                    });
                } else {
                    wsStatusListener.onOpen(response);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            // Binary frames are forwarded without decoding. The handler installed in start() only
            // logs them.
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wsStatusListener.onMessage(bytes);
                        }
                    });
                } else {
                    wsStatusListener.onMessage(bytes);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // text is captured by the posted Runnable, which reads it after this callback has
            // returned.
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wsStatusListener.onMessage(text);
                        }
                    });
                } else {
                    wsStatusListener.onMessage(text);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wsStatusListener.onClosing(code, reason);
                        }
                    });
                } else {
                    wsStatusListener.onClosing(code, reason);
                }
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wsStatusListener.onClosed(code, reason);
                        }
                    });
                } else {
                    wsStatusListener.onClosed(code, reason);
                }
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            // The reconnect is scheduled before the listener is told, and whether or not a
            // listener exists.
            tryReconnect();
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wsStatusListener.onFailure(t, response);
                        }
                    });
                } else {
                    wsStatusListener.onFailure(t, response);
                }
            }
        }
    };

    /**
     * Writes the static field, so the new listener replaces the old one for every instance.
     */
    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        WsManager.wsStatusListener = wsStatusListener;
    }


    /**
     * Copies the builder settings only. mRequest and the connection are created later by
     * buildConnect, so no network work happens here.
     */
    public WsManager(Builder builder) {
        mContext = builder.mContext;
        wsUrl = builder.wsUrl;
        token = builder.token;
        isNeedReconnect = builder.needReconnect;
        mOkHttpClient = builder.mOkHttpClient;
        mLock = new ReentrantLock();

    }

    /**
     * These status methods synchronize on this instance, the same monitor buildConnect holds, so
     * the status read inside buildConnect sees writes made by other threads through the setter.
     */
    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == 1;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        this.mCurrentStatus = currentStatus;
    }

    /**
     * Clears the manual-close flag so failures may reconnect again, then connects unless a connect
     * is already pending or open.
     */
    @Override
    public void startConnect() {
        isManualClose = false;
        buildConnect();
    }

    @Override
    public void stopConnect() {
        // The flag is set before closing so that failures raised while closing do not schedule a
        // reconnect.
        isManualClose = true;
        disconnect();
    }

    private void tryReconnect() {
        // A reconnect is skipped when the builder disabled it or after stopConnect.
        if (!isNeedReconnect | isManualClose) {
            return;
        }

        // With no active network, the status drops to -1 and nothing is scheduled. A later
        // heartbeat send or startConnect has to trigger the next attempt.
        if (!isNetworkConnected(mContext)) {
            setCurrentStatus(-1);
            return;
        }

        setCurrentStatus(2);

        // Linear backoff: with reconnectCount 3 the delay is 3 * 2000 = 6000 ms, and from count 60
        // on it is capped at 120000 ms.
        long delay = reconnectCount * RECONNECT_INTERVAL;
        wsMainHandler.postDelayed(reconnectRunnable, delay > RECONNECT_MAX_TIME ? RECONNECT_MAX_TIME : delay);
    }

    /**
     * Removes pending reconnectRunnable posts and resets the backoff, so the next failure waits 2
     * s again.
     */
    private void cancelReconnect() {
        wsMainHandler.removeCallbacks(reconnectRunnable);
        reconnectCount = 1;
    }

    private void connected() {
        cancelReconnect();
    }

    /**
     * Skips when the status is already -1. Otherwise it cancels pending reconnects and dispatcher
     * calls, then asks for a normal 1000 close. It reports a 1001 close itself when OkHttp
     * refuses, since close returns false for a socket already closing or closed. The status
     * becomes -1 without waiting for the server's reply.
     */
    private void disconnect() {
        if (mCurrentStatus == -1) {
            return;
        }
        cancelReconnect();
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }

        if (mWebSocket != null) {
            boolean isClosed = mWebSocket.close(1000, "Goodbye!");
            if (!isClosed && wsStatusListener != null) {
                wsStatusListener.onClosed(1001, "abnormal close");
            }
        }
        setCurrentStatus(-1);
    }

    /**
     * Synchronized so that two callers cannot both pass the status check and open two sockets.
     * Status 0 or 1 means a connect is pending or open, so nothing happens. Status -1 or 2 moves
     * to 0 and opens a new socket.
     */
    private synchronized void buildConnect() {
        if (!isNetworkConnected(mContext)) {
            setCurrentStatus(-1);
            return;
        }
        switch (getCurrentStatus()) {
            case 1:
            case 0:
                break;
            default:
                setCurrentStatus(0);
                initWebSocket();
        }
    }

    @Override
    public boolean sendMessage(String msg) {
        DebugLog.d("WsManager-----sendMessage-----" + msg);
        return send(msg);
    }

    @Override
    public boolean sendMessage(ByteString byteString) {
        return send(byteString);
    }

    /**
     * Sends only when a socket exists and the status is 1. Otherwise, or when OkHttp refuses the
     * frame, it schedules a reconnect and returns false. A true result means only that OkHttp
     * accepted the frame into its outgoing queue.
     */
    private boolean send(Object msg) {
        boolean isSend = false;
        if (mWebSocket != null && mCurrentStatus == 1) {
            if (msg instanceof String) {
                isSend = mWebSocket.send((String) msg);
            } else if (msg instanceof ByteString) {
                isSend = mWebSocket.send((ByteString) msg);
            }

            DebugLog.d("WsManager-----sendMessage-----isSend=" + isSend);
            //发送消息失败，尝试重连
            if (!isSend) {
                tryReconnect();
            }
        } else {
            tryReconnect();
        }
        return isSend;
    }

    /**
     * Fluent builder. needReconnect defaults to true; the other fields stay null unless set.
     */
    public static final class Builder {
        private Context mContext;
        private String wsUrl;
        private boolean needReconnect = true;
        private OkHttpClient mOkHttpClient;
        private String token;

        public Builder(Context val) {
            mContext = val;
        }

        public Builder wsUrl(String val) {
            wsUrl = val;
            return this;
        }

        public Builder wsToken(String val) {
            token = val;
            return this;
        }

        public Builder client(OkHttpClient val) {
            mOkHttpClient = val;
            return this;
        }

        public Builder needReconnect(boolean val) {
            needReconnect = val;
            return this;
        }

        /**
         * Does not connect. start() calls startConnect afterwards.
         */
        public WsManager build() {
            return new WsManager(this);
        }
    }

    /**
     * Each call creates a new Timer thread. The first beat goes three seconds after scheduling and
     * then every 45 s. Each beat sends the IMEI, or the literal fallback when it is empty, through
     * sendMessage, so a beat while disconnected calls tryReconnect instead.
     */
    public void startTask() {
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 发送心跳包
                String imei = UtilSens8.getIMEI(SensApp.getContext());
                if (TextUtils.isEmpty(imei)) {
                    sendMessage("8888");
                } else {
                    sendMessage(imei);
                }
            }
        };
        mTimer.schedule(task, 3 * 1000, HEART_BEAT);
    }

    /**
     * A cancelled Timer discards its task for good, so startTask must run again to resume
     * heartbeats.
     */
    public void endTask() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 检查当前网络是否可用
     */
    private boolean isNetworkConnected(Context context) {
        // A null context, or no active network, counts as offline.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
