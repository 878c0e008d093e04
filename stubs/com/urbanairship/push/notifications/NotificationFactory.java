/*
 * Stand-in for Urban Airship's com.urbanairship.push.notifications.NotificationFactory (push
 * service, not rebuilt here): builds the notification of a push (receiver/SampleAutopilot
 * installs the app's factory). By default it shows the push's alert under the app's name, with
 * the small icon of the AirshipConfigOptions.
 */
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

public class NotificationFactory {

    private static final String CHANNEL_ID = "com.urbanairship.default";

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the notification to post for this push, or null to post none.
     */
    public Notification createNotification(PushMessage message, int notificationId) {
        if (message.getAlert() == null) {
            return null;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = UAirship.shared().getAirshipConfigOptions().notificationIcon;
        return builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getAlert())
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }
}
