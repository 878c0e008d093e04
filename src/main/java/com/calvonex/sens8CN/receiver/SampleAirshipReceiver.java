/*
 * Receives Urban Airship callbacks for push channel registration, incoming pushes and notification
 * taps, and routes each into the app. Channel creation and update both store the channel id
 * through PrefUtil and post BUG_TAG_UPLOAD_PUSH_ID on the RxBus so a subscriber can send the id
 * on. An incoming push has its "extras" JSON parsed by Gson into
 * NotificationModel.NotificationChildModel, which MyJpushReceiver.businessTheModel then receives.
 * A tap parses the same extras and picks a destination from the model's type and event type and
 * from the activity AppManager reports on top: MainActivity carrying the model, PlaybackActivity,
 * or bringing a backgrounded app forward.
 */
package com.calvonex.sens8CN.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewMonitorActivity;
import com.calvonex.sens8CN.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8CN.manager.AppManager;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.monitor.MonitorActivity;
import com.calvonex.sens8CN.rxbus.RxBusConstant;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SampleAirshipReceiver extends AirshipReceiver {
    /**
     * Prefixes the debug log lines written for incoming pushes.
     */
    private static final String TAG = "MyJpushReceiver";

    @Override
    protected void onChannelCreated(Context context, String channelId) {
        // Overwrites any stored id, so the most recent channel id is the one kept.
        PrefUtil.getInstance(SensApp.getContext()).setUrbanAirshipRegisterid(channelId);
        // The payload is empty; subscribers react to the tag alone.
        RxBusUtil.post(RxBusConstant.BUG_TAG_UPLOAD_PUSH_ID, "");
    }

    @Override
    protected void onChannelUpdated(Context context, String channelId) {
        // Handled exactly like creation, since an update can carry a new channel id.
        PrefUtil.getInstance(SensApp.getContext()).setUrbanAirshipRegisterid(channelId);
        RxBusUtil.post(RxBusConstant.BUG_TAG_UPLOAD_PUSH_ID, "");

    }

    /**
     * A failed registration leaves any previously stored channel id in place.
     */
    @Override
    protected void onChannelRegistrationFailed(Context context) {
    }
    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        Bundle bundle = message.getPushBundle();
        try {
            // A missing or malformed "extras" string throws here and is caught below, so
            // businessTheModel is not called for that push.
            JSONObject extraJson = new JSONObject(bundle.getString("extras"));
            NotificationModel notificationModel = new NotificationModel();
            // Gson parses the text of the already-validated JSONObject, so only input that parsed
            // as a JSON object reaches it.
            NotificationModel.NotificationChildModel notificationChildModel = new Gson().fromJson(extraJson.toString(), NotificationModel.NotificationChildModel.class);
            notificationModel.setExtras(notificationChildModel);
            // The alert text comes from Airship's own alert key in the push bundle, separate from
            // the extras.
            notificationModel.setAlert(bundle.getString("com.urbanairship.push.ALERT"));
            MyJpushReceiver.businessTheModel(notificationModel, false);
            DebugLog.i(TAG + "[MyReceiver] onReceive - , NotificationChildModel: " + notificationChildModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {

    }
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        DebugLog.d("MyJpushReceiver====================1==onNotificationOpened");
        // Parses the same "extras" payload that onPushReceived handled when the push arrived.
        Bundle bundle =notificationInfo.getMessage().getPushBundle();
        NotificationModel.NotificationChildModel notificationChildModel =null;
        try {
            JSONObject extraJson = new JSONObject(bundle.getString("extras"));
            notificationChildModel = new Gson().fromJson(extraJson.toString(), NotificationModel.NotificationChildModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A tap whose extras cannot be parsed does nothing but still reports the open as handled.
        if (notificationChildModel == null) {
            return true;
        }

        // A null top activity is treated as the app not running, so a fresh MainActivity is
        // started.
        Activity activity = AppManager.getTopActivity();
        // Final copy so the anonymous TimerTask below can read the model.
        final NotificationModel.NotificationChildModel finalNotificationChildModel = notificationChildModel;
        // Only type 1 is routed to a screen; any other type at most brings a running app to the
        // front.
        if (notificationChildModel.getTypeId() == 1) {
            if (activity == null) {
                Intent activityIntent = new Intent(context, MainActivity.class);
                activityIntent.putExtra("extras", notificationChildModel);
                // Required because the receiver's context is not an Activity, and starting an
                // activity from such a context needs a new task.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            } else {
                // True when a video screen (live view, playback, motion live view or monitor) is
                // on top.
                if (activity instanceof LiveViewActivity || activity instanceof PlaybackActivity || activity instanceof MotionLiveViewActivity || activity instanceof MonitorActivity || activity instanceof LiveViewMonitorActivity) {
                    if (notificationChildModel.getEventType() == 2){
                        // Asks the open video screens to close before playback is opened.
                        RxBusUtil.post(RxBusConstant.BUS_TAG_PLAY_BACK_TERMINATE, "");
                        //启动一个timer等待视频类页面退出后再打开PlaybackActivity
                        Timer timer= new Timer();
                        // Polls every 500 ms from time zero on the timer thread; e.g. if the live
                        // view closes 1.2 s after the tap, the checks at 0, 500 and 1000 ms still
                        // see it and the check at 1500 ms launches playback.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Activity currentActivity = AppManager.getTopActivity();
                                if (!(currentActivity instanceof LiveViewActivity || currentActivity instanceof PlaybackActivity || currentActivity instanceof MotionLiveViewActivity || currentActivity instanceof MonitorActivity || currentActivity instanceof LiveViewMonitorActivity)) {
                                    // Cancelling first stops later ticks from launching playback a
                                    // second time.
                                    timer.cancel();
                                    PlaybackActivity.launch( context,finalNotificationChildModel.getCreateTimeStr(), finalNotificationChildModel.getDeviceId(), finalNotificationChildModel.getCreateTime(), "", true);
                                };
                            }
                        }, 0, 500);


                    }else if (notificationChildModel.getEventType() == 12){
                        Intent activityIntent = new Intent(context, MainActivity.class);
                        activityIntent.putExtra("extras", notificationChildModel);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);
                    }else{
                        Intent activityIntent = new Intent(context, MainActivity.class);
                        activityIntent.putExtra("extras", notificationChildModel);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);
                    }
                } else {
                        // No video screen is on top, so playback opens at once without waiting.
                        if (notificationChildModel.getEventType() == 2){
                            PlaybackActivity.launch( context,notificationChildModel.getCreateTimeStr(), notificationChildModel.getDeviceId(), notificationChildModel.getCreateTime(), "", true);
                        } else if (notificationChildModel.getTypeId() == 12){
                            Intent activityIntent = new Intent(context, MainActivity.class);
                            activityIntent.putExtra("extras", notificationChildModel);
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(activityIntent);
                        }else {
                            Intent activityIntent = new Intent(context, MainActivity.class);
                            activityIntent.putExtra("extras", notificationChildModel);
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(activityIntent);
                        }
                }
            }
        } else {
            // The tap's only effect for a non-type-1 push, and only when an activity exists.
            if (activity != null) {//APP存活
                if (!UtilSens8.isRunningForeground(context)){//APP在后台，拉去上去
                    UtilSens8.setTopApp(context);
                }
            }
        }
        return true;
    }
    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }
    /**
     * Taps on notification action buttons do nothing but report the open as handled.
     */
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return true;
    }

}
