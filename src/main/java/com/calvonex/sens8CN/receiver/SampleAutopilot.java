/*
 * Configures Urban Airship for the app. createAirshipConfigOptions supplies production mode, the
 * app keys and secrets, the GCM sender and the notification icon. Once Airship is ready,
 * onAirshipReady installs CustomNotificationFactory, turns on user notifications and, when a
 * channel id already exists, stores it and posts BUG_TAG_UPLOAD_PUSH_ID exactly as
 * SampleAirshipReceiver's channel callbacks do.
 */
package com.calvonex.sens8CN.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.rxbus.RxBusConstant;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

public class SampleAutopilot extends Autopilot {

    private final static String FIRST_RUN_KEY = "first_run";
    private final static String NO_BACKUP_PREFERENCES = "com.urbanairship.sample.no_backup";

    @Override
    public void onAirshipReady(UAirship airship) {
        CustomNotificationFactory customNotificationFactory = new CustomNotificationFactory(UAirship.getApplicationContext());
        airship.getPushManager().setNotificationFactory(customNotificationFactory);
        airship.getPushManager().setUserNotificationsEnabled(true);


        String  channelId = airship.getPushManager().getChannelId();
        // A null or empty id is skipped; the id then arrives later through
        // SampleAirshipReceiver.onChannelCreated.
        if (!TextUtils.isEmpty(channelId)){
            PrefUtil.getInstance(SensApp.getContext()).setUrbanAirshipRegisterid(channelId);
            RxBusUtil.post(RxBusConstant.BUG_TAG_UPLOAD_PUSH_ID, "");
        }


    }


    @Override
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        // With in-production set to true, Airship uses the production key and secret rather than
        // the development pair.
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .setInProduction(true)
                .setDevelopmentAppKey("YOUR_DEVELOPMENT_APP_KEY")
                .setDevelopmentAppSecret("YOUR_DEVELOPMENT_APP_SECRET")
                .setProductionAppKey("YOUR_PRODUCTION_APP_KEY")
                .setProductionAppSecret("YOUR_PRODUCTION_APP_SECRET")
                .setGcmSender("YOUR_GCM_SENDER_ID")
                .setNotificationIcon(R.mipmap.ic_launch_trans)
                .build();
        return options;
    }


}
