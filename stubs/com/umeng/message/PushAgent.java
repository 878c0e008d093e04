/*
 * Stand-in for Umeng's com.umeng.message.PushAgent (push service, not rebuilt here). Written from
 * SensApp, BaseActivity and BaseMvpActivity: register hands back a device token that is stable
 * for the package; the message and click handlers are kept. A run or a test delivers a message
 * with PushAgent.deliver (the message handler builds the notification, which is then posted) and
 * a click on it with PushAgent.click (the click handler's method for the message's after_open).
 * Both run on the main looper, as the service's callbacks reach the app.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int notificationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One agent for the application; a new application (a new process, or a new test) gets its
     * own.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = UUID.nameUUIDFromBytes(("umeng:" + context.getPackageName()).getBytes())
                .toString().replace("-", "");
        Log.i(TAG, "register: device token " + token);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }

    /**
     * Delivers a message: the app's message handler builds its notification, which is posted.
     */
    public static void deliver(Context context, final UMessage msg) {
        final PushAgent agent = getInstance(context);
        agent.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Notification notification = agent.messageHandler.getNotification(agent.context, msg);
                if (notification != null) {
                    NotificationManager nm = (NotificationManager) agent.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(TAG, ++agent.notificationId, notification);
                }
            }
        });
    }

    /**
     * The user clicked the notification of this message.
     */
    public static void click(Context context, final UMessage msg) {
        final PushAgent agent = getInstance(context);
        agent.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UmengNotificationClickHandler handler = agent.clickHandler;
                if (UMessage.NOTIFICATION_GO_URL.equals(msg.after_open)) {
                    handler.openUrl(agent.context, msg);
                } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open)) {
                    handler.openActivity(agent.context, msg);
                } else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
                    handler.dealWithCustomAction(agent.context, msg);
                } else {
                    handler.launchApp(agent.context, msg);
                }
            }
        });
    }
}
