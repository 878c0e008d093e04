/*
 * Stand-in for Urban Airship's com.urbanairship.UAirship (push service, not rebuilt here).
 * Written from receiver/SampleAutopilot and home/NewHomeFragment. Taking off registers a push
 * channel (an id stable for the package) and tells the app's AirshipReceiver; the static getters
 * take off on first use (Autopilot.automaticTakeOff). A run or a test delivers a push with
 * UAirship.deliverPush(bundle) and opens its notification with UAirship.openNotification(bundle,
 * id); they reach the AirshipReceiver subclass's callbacks as the service's broadcasts do.
 */
package com.urbanairship;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import java.util.UUID;

public class UAirship {

    private static volatile UAirship sharedAirship;
    private static Application application;

    private final AirshipConfigOptions options;
    private final PushManager pushManager;
    private int notificationId;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.options = options;
        this.pushManager = new PushManager(UUID.nameUUIDFromBytes(
                ("airship:" + application.getPackageName()).getBytes()).toString());
    }

    /**
     * Whether UAirship has taken off for this application (a new application, in a new process
     * or a new test, takes off again).
     */
    static boolean isFlying(Application app) {
        return sharedAirship != null && application == app;
    }

    static synchronized void takeOff(Application app, AirshipConfigOptions options, Autopilot autopilot) {
        if (isFlying(app)) {
            return;
        }
        application = app;
        UAirship airship = new UAirship(app, options == null ? new AirshipConfigOptions.Builder().build() : options);
        sharedAirship = airship;
        // The channel is created on the first take-off of an install and updated on later ones.
        SharedPreferences prefs = app.getSharedPreferences("com.urbanairship.stub", Context.MODE_PRIVATE);
        boolean created = !prefs.getBoolean("channel_registered", false);
        prefs.edit().putBoolean("channel_registered", true).apply();
        Intent channel = new Intent(AirshipReceiver.ACTION_CHANNEL_UPDATED);
        channel.putExtra(AirshipReceiver.EXTRA_CHANNEL_ID, airship.pushManager.getChannelId());
        channel.putExtra(AirshipReceiver.EXTRA_CHANNEL_CREATED, created);
        send(channel);
        autopilot.onAirshipReady(airship);
    }

    public static UAirship shared() {
        Application current = ActivityThread.currentApplication();
        if (sharedAirship == null || (current != null && current != application)) {
            Autopilot.automaticTakeOff(current);
        }
        return sharedAirship;
    }

    public static Context getApplicationContext() {
        shared();
        return application;
    }

    public static PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    /**
     * A push arrives: its notification is built by the factory and posted when user
     * notifications are on, then the AirshipReceiver hears of the push (and of the posting).
     * Returns the notification id, or -1 when none was posted.
     */
    public static int deliverPush(Bundle pushBundle) {
        UAirship airship = shared();
        PushMessage message = new PushMessage(pushBundle);
        int id = -1;
        PushManager push = airship.pushManager;
        if (push.getUserNotificationsEnabled() && push.getNotificationFactory() != null) {
            id = ++airship.notificationId;
            Notification notification = push.getNotificationFactory().createNotification(message, id);
            if (notification != null) {
                NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify("UAirship", id, notification);
            } else {
                id = -1;
            }
        }
        Intent received = new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED);
        received.putExtra(AirshipReceiver.EXTRA_PUSH_BUNDLE, pushBundle);
        received.putExtra(AirshipReceiver.EXTRA_NOTIFICATION_POSTED, id != -1);
        send(received);
        if (id != -1) {
            Intent posted = new Intent(AirshipReceiver.ACTION_NOTIFICATION_POSTED);
            posted.putExtra(AirshipReceiver.EXTRA_PUSH_BUNDLE, pushBundle);
            posted.putExtra(AirshipReceiver.EXTRA_NOTIFICATION_ID, id);
            send(posted);
        }
        return id;
    }

    /**
     * The user opened the notification of this push.
     */
    public static void openNotification(Bundle pushBundle, int notificationId) {
        shared();
        Intent opened = new Intent(AirshipReceiver.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(AirshipReceiver.EXTRA_PUSH_BUNDLE, pushBundle);
        opened.putExtra(AirshipReceiver.EXTRA_NOTIFICATION_ID, notificationId);
        send(opened);
    }

    static void send(Intent intent) {
        intent.setPackage(application.getPackageName());
        application.sendBroadcast(intent);
    }
}
