/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service, not rebuilt here).
 * Written from its callers (SensApp, receiver/MyJpushReceiver). init registers at once and hands
 * the registration id to the app's receiver in the REGISTRATION broadcast; a run or a test
 * delivers a message with deliverMessage / deliverNotificationOpened, which send the broadcasts
 * that the real service sends, to this package only.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Registers this app and broadcasts its registration id, which is stable for the package.
     */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        Log.i(TAG, "init: registration id " + id + (debug ? " (debug)" : ""));
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        send(context, intent);
    }

    public static String getRegistrationID(Context context) {
        return UUID.nameUUIDFromBytes(("jpush:" + context.getPackageName()).getBytes())
                .toString().replace("-", "").substring(0, 20);
    }

    /**
     * A custom message: message is the alert text, extra the JSON that the service carries
     * (the app reads its "extras" object and an optional "sound").
     */
    public static void deliverMessage(Context context, String message, String extra) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extra);
        send(context, intent);
    }

    /**
     * The user opened the notification of a message with this extra JSON.
     */
    public static void deliverNotificationOpened(Context context, String message, String extra) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extra);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(intent);
    }
}
