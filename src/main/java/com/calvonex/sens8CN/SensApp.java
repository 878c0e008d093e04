/*
 * Sets up the app process: analytics and push services, notification handling and, in the main
 * process only, shared helpers, image loading and the embedded Flutter engine. onCreate stores the
 * application context first, registers the generic push channel and any matching vendor channel,
 * then installs a message handler and a click handler that feed incoming pushes to this class. The
 * message handler reacts to a push's typeId (dialogs, bus events, forced logout) and then builds
 * the default notification; a tap goes to handleNotiClick, which opens the main screen, playback
 * or the FAQ page. The static accessors depend on onCreate: getContext is set in every process,
 * while get() and getsThreadPool are set only in the main process and stay null elsewhere.
 */
package com.calvonex.sens8CN;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.litesuits.common.utils.HandlerUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.calvonex.sens8CN.callbacks.AppLifecycleCallbacks;
import com.calvonex.sens8CN.callbacks.ForegroundCallbacks;
import com.calvonex.sens8CN.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewMonitorActivity;
import com.calvonex.sens8CN.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8CN.flutter.customMethodChannel.CustomMethodCallHandler;
import com.calvonex.sens8CN.flutter.customMethodChannel.CustomMethodChannel;
import com.calvonex.sens8CN.flutterBase.PageRouter;
import com.calvonex.sens8CN.manager.AppManager;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.monitor.MonitorActivity;
import com.calvonex.sens8CN.receiver.MyJpushReceiver;
import com.calvonex.sens8CN.util.CrashHandler;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import io.flutter.app.FlutterApplication;
import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;

public class SensApp extends FlutterApplication {

    /**
     * Used as a prefix in log lines below.
     */
    public static final String TAG = "SensApp";
    /**
     * Assigned at the start of onCreate, so getContext returns null to anything that calls it
     * before the application is created.
     */
    private static Context appContext;
    public static Context getContext() {
        return appContext;
    }
    /**
     * Created only in the main process, so getsThreadPool returns null in any other process of the
     * app.
     */
    private static ExecutorService sThreadPool;
    public static ExecutorService getsThreadPool() {
        return sThreadPool;
    }
    private SharedPreferences sharedPreferences;
    private RefWatcher refWatcher;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes from secondary dex files can be loaded by everything
        // onCreate initializes.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before any SDK setup because the init calls and push callbacks below read it
        // through getContext().
        appContext = this;

        // The first-open flag is cleared on the first launch, so later launches log false; nothing
        // else here branches on it.
        PrefUtil prefUtil = PrefUtil.getInstance(this);
        boolean first = prefUtil.getFirstOpen();
        DebugLog.i("SensApp" + "first run =" + first);
        if (first) {
            prefUtil.saveFirstOpen(false);
        }
        PrefUtil.getInstance(this).isTemperatureFahrenheit(false);
        UMConfigure.setLogEnabled(false);
        // The common SDK is configured before PushAgent is obtained and registered below.
        UMConfigure.init(getContext(), "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");

        final PushAgent pushAgent = PushAgent.getInstance(this);
        // A non-empty token is saved in preferences and announced on the bus so it can be
        // uploaded; an empty token is ignored and a failure is only logged.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                DebugLog.d("注册成功：deviceToken：-------->  " + deviceToken);
                if (!TextUtils.isEmpty(deviceToken)) {
                    final PrefUtil prefUtil = PrefUtil.getInstance(SensApp.getContext());
                    prefUtil.setUmengDevicetoken(deviceToken);
                    RxBusUtil.post("bus_tag_upload_push_id", "");
                }
            }
            @Override
            public void onFailure(String s, String s1) {
                DebugLog.d("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        //小米通道
        if (UtilSens8.isMIUI()) {
            MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        }
        //华为
        if (UtilSens8.isEMUI()) {
            HuaWeiRegister.register(this);
        }
        //魅族
        if (UtilSens8.isMeiZu()) {
            MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        }
        //oppo
        if (UtilSens8.isOPPO()) {
            OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        }
        if (UtilSens8.isVIVO()) {
            VivoRegister.register(this);
        }

        //设置推送的消息处理
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public android.app.Notification getNotification(Context context, final UMessage msg) {

                // Only this exact sound name is rewritten; any other value, including an empty
                // one, passes through unchanged.
                if (!TextUtils.isEmpty(msg.sound) && msg.sound.equals("ripple-push-1")) {
                    msg.sound = "ripplepush1";
                }
                //获取push中关于Notification的包含内容
                if (msg.extra != null) {
                    for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        DebugLog.d("-----------" + key.toString() + "        " + value.toString());

                    }
                }
                // typeId must be present and a decimal integer, otherwise only the default
                // notification is built.
                int type;
                try {
                    // Integer.parseInt(null) throws NumberFormatException, so missing extras and a
                    // missing typeId both reach the catch; for example "4002" gives 4002 while
                    // "abc" gives the plain notification.
                    type = Integer.parseInt(msg.extra != null ? msg.extra.get("typeId") : null);
                } catch (NumberFormatException e) {
                    return super.getNotification(context, msg);
                }
                // Reaching here means the parse succeeded, so msg.extra is non-null in every case
                // below.
                switch (type) {
                    case 1:
                        Integer.parseInt(msg.extra.get("eventType"));
                        break;
                    //设备名称变更
                    case 1005:
                        // Dialogs are posted to the UI thread; the top activity is checked now but
                        // read again when the runnable runs.
                        if (AppManager.getTopActivity() != null) {
                            HandlerUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyJpushReceiver.showDeivceNewName(AppManager.getTopActivity(), msg.ticker);
                                }
                            });
                        }
                        break;
                    case 1003:
                        if (AppManager.getTopActivity() != null) {
                            HandlerUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyJpushReceiver.showOkDialog
                                            (AppManager.getTopActivity()
                                                    , msg.ticker);
                                }
                            });
                            // The device sync is posted only when an activity is on top, unlike
                            // cases 1010 and 1011, which post it unconditionally.
                            RxBusUtil.post("bus_tag_sync_device","");
                        }
                        break;
                   //通知sens8更新device信息
                    case 1010:
                    // Falls through so both type ids post the same device-sync event.
                    case 1011:
                        RxBusUtil.post("bus_tag_sync_device","");
                        break;
                    case 2425:
                        break;
                    case 4000:

                        final NotificationModel notificationModel = new NotificationModel();
                        NotificationModel.NotificationChildModel childModel = new NotificationModel.NotificationChildModel();
                        // String.valueOf turns a missing fId into the text "null", while a missing
                        // or non-numeric homeId makes Integer.parseInt throw out of
                        // getNotification.
                        childModel.setfId(String.valueOf(msg.extra.get("fId")));
                        childModel.setHostUserId(msg.extra.get("hostUserId"));
                        childModel.setHomeId(Integer.parseInt(msg.extra.get("homeId")));
                        childModel.setAlertCopy(msg.ticker);
                        notificationModel.setAlert(msg.ticker);
                        notificationModel.setExtras(childModel);
                        // Shows the add dialog built from the model above on the UI thread.
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyJpushReceiver.showNotificationTwoDialogForAdd
                                        (AppManager.getTopActivity()
                                                , notificationModel);
                            }
                        });
                        break;
                    case 4001:
                    case 4003:
                        if (AppManager.getTopActivity() != null) {
                            HandlerUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyJpushReceiver.showOkDialog
                                            (AppManager.getTopActivity()
                                                    , msg.ticker);
                                }
                            });
                        }
                        break;
                    case 4002:
                        // A missing or non-numeric sendTime makes Long.parseLong throw
                        // NumberFormatException here.
                        long sendTime = Long.parseLong(msg.extra.get("sendTime"));
                        long loginTime = PrefUtil.getInstance(SensApp.getContext()).getLoginTime();
                        DebugLog.d(TAG+Build.BOARD+" ---> sendtime : "+sendTime+" ; logintime ---> "+loginTime
                                +" sendtime - logintime ---> "+(sendTime-loginTime));
                        // Pushes sent before this device's recorded login are ignored. Example:
                        // loginTime 1000 and sendTime 900 break out with no action; sendTime 1000
                        // or 1100 runs authorized401 and shows the other-client dialog one second
                        // later.
                        if (sendTime<loginTime) {
                            break;
                        }
                        UtilSens8.authorized401();
                        // new Handler() binds to the calling thread's Looper, so this path relies
                        // on getNotification running on a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyJpushReceiver.showLoginOtherClient(AppManager.getTopActivity());
                            }
                        }, 1000);
                        break;
                    case 2000:
                    case 2001:
                        break;
                    default:
                        break;

                }
                return super.getNotification(context, msg);

            }
        });

        // All four click actions route to handleNotiClick, so the action type chosen for the push
        // does not change what happens on tap.
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {

                handleNotiClick(msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {

                handleNotiClick(msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {

                handleNotiClick(msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {

                handleNotiClick(msg);
            }

        });

        // Application.onCreate runs once in each process of the app; the steps below run only in
        // the process named after the package, while the push setup above and the crash handler
        // below run in every process.
        if (isMainProcess()) {
            sThreadPool = Executors.newCachedThreadPool();
            // Assigned only here, so get() returns null outside the main process.
            mInstance = this;
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

            //监听前后台
            ForegroundCallbacks foregroundCallbacks = new ForegroundCallbacks();
            // Returning to the foreground posts an events-refresh bus event; going to the
            // background only logs.
            foregroundCallbacks.addListener(new ForegroundCallbacks.AppStatusListener() {
                @Override
                public void onBecameForeground() {

                    DebugLog.i(TAG+"onBecameForeground");
                    RxBusUtil.post("bug_tag_events_refresh", "");
                }

                @Override
                public void onBecameBackground() {

                    DebugLog.i(TAG+"onBecameBackground");
                }
            });
            registerActivityLifecycleCallbacks(foregroundCallbacks);
            //极光初始化
            JPushInterface.setDebugMode(false);    // 在开发时开启，调试才能看到调试信息
            // JPush is started only in the main process, whereas the Umeng push agent above
            // registers in every process.
            JPushInterface.init(this);                 // 初始化 JPush
            FeedbackAPI.init(SensApp.this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
            initImagerLoaderConfig();
            initFlutter();
        }


        //捕获crash异常
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    /**
     * Routes a tapped notification: no typeId opens the main screen, typeId 1 picks a target from
     * eventType and the current top activity, 9999 opens the FAQ page and any other id opens the
     * main screen with the parsed model as "extras".
     */
    private void handleNotiClick(UMessage msg) {

        JSONObject jsonObject=msg.extra != null ? new JSONObject(msg.extra) : new JSONObject();
        // The extras map is turned into JSON and then into the model, so the push keys must match
        // the model's field names. Without a numeric typeId only the main screen is opened.
        NotificationModel.NotificationChildModel parsedModel;
        try {
            // A malformed value falls back to a fresh model, which is then sent through the typeId
            // check below.
            parsedModel = new Gson().fromJson(jsonObject.toString(), NotificationModel.NotificationChildModel.class);
        } catch (JsonSyntaxException e) {
            parsedModel = new NotificationModel.NotificationChildModel();
        }
        final NotificationModel.NotificationChildModel finalNotificationChildModel = parsedModel;
        if (finalNotificationChildModel.getTypeId() == null) {
            Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from the
            // application context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        // Read once here for the branch choice; the timer below reads it again on each tick.
        Activity topActivity = AppManager.getTopActivity();
        if (finalNotificationChildModel.getTypeId().intValue() == 1) {
            if (topActivity != null) {
                //视频播放
                if (topActivity instanceof LiveViewActivity || topActivity instanceof PlaybackActivity || topActivity instanceof MotionLiveViewActivity
                        || topActivity instanceof MonitorActivity || topActivity instanceof LiveViewMonitorActivity) {

                    // With a video screen on top and eventType 2, playback is asked to stop, then
                    // a timer checks at once and every 500 ms until no video screen is on top,
                    // cancels itself and opens playback for the event. Example: if the screen
                    // closes after 1.2 s, the checks at 0, 500 and 1000 ms wait and the one at
                    // 1500 ms launches.
                    if (finalNotificationChildModel.getEventType().intValue() == 2) {
                        RxBusUtil.post("bug_tag_pb_terminate", "");
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // 必须在调用时，再次获取当前顶部Activity
                                Activity topActivity = AppManager.getTopActivity();
                                if (!(topActivity instanceof LiveViewActivity || topActivity instanceof PlaybackActivity || topActivity instanceof MotionLiveViewActivity
                                        || topActivity instanceof MonitorActivity || topActivity instanceof LiveViewMonitorActivity)) {
                                    timer.cancel();
                                    // Opens playback at the event's time for its device, using
                                    // createTimeStr, deviceId and createTime from the model.
                                    PlaybackActivity.launch(SensApp.getContext(), finalNotificationChildModel.getCreateTimeStr(), finalNotificationChildModel.getDeviceId().longValue(), finalNotificationChildModel.getCreateTime().longValue(), "", true);
                                }
                            }
                        }, 0, 500);
                    } else if (finalNotificationChildModel.getEventType().intValue() == 12) {
                        Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
                        intent.putExtra("extras", finalNotificationChildModel);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        //TIP 非触发事件 不跳转到播放界面
                        Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
                        intent.putExtra("extras", finalNotificationChildModel);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // With no video screen on top, each branch here opens the main screen with the
                    // model as "extras".
                    if (finalNotificationChildModel.getEventType().intValue() == 2) {
                        Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
                        intent.putExtra("extras", finalNotificationChildModel);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (finalNotificationChildModel.getTypeId().intValue() == 12) {
                        Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
                        intent.putExtra("extras", finalNotificationChildModel);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
                        intent.putExtra("extras", finalNotificationChildModel);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            } else {
                // With no activity on top, the main screen is opened with the model.
                Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
                intent.putExtra("extras", finalNotificationChildModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } else if (finalNotificationChildModel.getTypeId().intValue() == 9999) {

            // When no activity is on top the main screen is started first, then the FAQ page with
            // strArg1 and strArg2 from the push.
            if (AppManager.getTopActivity() == null) {
                MainActivity.LaunchNewTask(SensApp.getContext(), false);
            }
            FAQActivity.launch(SensApp.getContext(), finalNotificationChildModel.getStrArg1(), "", 1, finalNotificationChildModel.getStrArg2());
        } else {
            if (finalNotificationChildModel.getTypeId().intValue() == 4000) {
                // For typeId 4000 the ticker is copied into alertCopy, matching what
                // getNotification does for the same id.
                finalNotificationChildModel.setAlertCopy(msg.ticker);
            }

            Intent intent = new Intent(SensApp.getContext(), MainActivity.class);
            intent.putExtra("extras", finalNotificationChildModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Extras are logged after routing has already started the target screen.
        if (msg.extra != null) {
            for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                DebugLog.d("-----------click ===" + key.toString() + "        " + value.toString());

            }
        }
    }

    /**
     * Returns null before onCreate and in any process other than the main one.
     */
    public static SensApp get() {
        return mInstance;
    }

    private static SensApp mInstance;

    public boolean isMainProcess() {
        // The default process is named after the package; if the current name can't be found it is
        // null and this returns false.
        return TextUtils.equals(getCurrentProcessName(), getPackageName());
    }

    /**
     * Scans the running processes for this process's pid and returns its name, or null when no
     * entry matches.
     */
    private String getCurrentProcessName() {
        final int pid = Process.myPid();

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pi : infos) {
            if (pi.pid == pid) {
                return pi.processName;
            }
        }
        return null;
    }

    private void initImagerLoaderConfig() {
        //在外部存储中创建图片缓存路径
        String path = getExternalFilesDir(null).getAbsolutePath() + "/" + "imageloader" + "/";
        File fi = new File(path);
        if (!fi.exists()) {
            fi.mkdir();
        }
        ImageLoaderConfiguration.Builder builder =
                new ImageLoaderConfiguration.Builder(this);//创建ImageLoaderConfiguration的构建者
        builder.defaultDisplayImageOptions(displayOption());//设置显示图片的选项
        builder.threadPoolSize(3);//设置线程池的大小
        //创建内存缓存
        builder.memoryCache(new WeakMemoryCache());// 使用对象的弱引用的内存缓存
        builder.memoryCacheSizePercentage(20);//设置内存缓存大小的百分比
        builder.threadPriority(Thread.NORM_PRIORITY - 2);//设置线程优先级
        builder.denyCacheImageMultipleSizesInMemory();//仅仅缓存相同尺寸的图片到内存中
        //设置磁盘的缓存
        try {
            // 50 * 1024 * 1024 = 52,428,800 bytes with at most 100 files; if LruDiskCache throws,
            // only a log is written and the builder carries on with the settings below.
            builder.diskCache(new LruDiskCache(fi, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100));//以LRU方式将文件设置到sdcard上，限制个数和大小
        } catch (IOException e) {
            DebugLog.d(TAG + " disk cache init failed: " + e.getMessage());
        }
        builder.diskCacheFileCount(100);//设置磁盘上可以缓存图片的个数
        //创建缓存的文件名
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());//使用MD5算法来得到缓存文件名
        builder.diskCacheSize(50 * 1024 * 1024);//设置最大缓存的空间值
        // LIFO loads the most recently requested images first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);//设置图片下载的处理顺序
        ImageLoaderConfiguration configuration = builder.build();//创建了ImageLoaderConfiguration的对象
        ImageLoader.getInstance().init(configuration);//初始化
    }

    /**
     * Default display options for every image load, with disk caching turned on.
     */
    private DisplayImageOptions displayOption() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)  //创建DisplayImageOptions对象
                .build();
    }


    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * Created lazily by getProxy and then reused for the life of this application instance.
     */
    private HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        // The context's application context must be a SensApp, otherwise the cast throws
        // ClassCastException; the first call creates the proxy and later calls return the same
        // one.
        SensApp app = (SensApp) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    /**
     * Configures FlutterBoost: page-open requests from Flutter go to PageRouter with the URL and
     * its parameters merged, while requestCode and exts are not used. Once plugins are registered,
     * two method channels are opened and both share the same call handler.
     */
    private void initFlutter() {
        INativeRouter router = new INativeRouter() {
            @Override
            public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
                PageRouter.openPageByUrl(context,Utils.assembleUrl(url, urlParams),urlParams);
            }
        };
        FlutterBoost.BoostLifecycleListener lifecycleListener = new FlutterBoost.BoostLifecycleListener() {
            @Override
            public void onEngineCreated() {

            }
            @Override
            public void onPluginsRegistered() {

                // Registered in onPluginsRegistered so the channels are set up after the generated
                // plugins have been registered on the engine.
                CustomMethodChannel.registChannel("com.calvonex.vc/sens8CommonChannel")
                        .setMethodCallHandler(CustomMethodCallHandler.getMethodCallHander());

                CustomMethodChannel.registChannel("com.calvonex.vc/sens8SettingsChannel")
                        .setMethodCallHandler(CustomMethodCallHandler.getMethodCallHander());
            }
            @Override
            public void onEngineDestroy() {

            }
        };

        FlutterBoost.BoostPluginsRegister pluginsRegister = new FlutterBoost.BoostPluginsRegister() {
            @Override
            public void registerPlugins(PluginRegistry registry) {
                //自己的插件这里注册
                GeneratedPluginRegistrant.registerWith(registry);

            }
        };

        // The engine starts when any activity is created and renders through a texture, using the
        // router, listener and plugin register defined above.
        Platform platform = new FlutterBoost
                .ConfigBuilder(this,router)
                .isDebug(true)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(lifecycleListener)
                .pluginsRegister(pluginsRegister)
                .build();

        // Init is called only after the config has been fully built.
        FlutterBoost.instance().init(platform);

    }
}
