/*
 * Stand-in for Urban Airship's com.urbanairship.push.PushManager (push service, not rebuilt
 * here), as receiver/SampleAutopilot uses it: the channel id, the notification factory and the
 * user-notifications switch, which UAirship.deliverPush reads.
 */
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

public class PushManager {

    private final String channelId;
    private NotificationFactory notificationFactory;
    private boolean userNotificationsEnabled;

    public PushManager(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }
}
