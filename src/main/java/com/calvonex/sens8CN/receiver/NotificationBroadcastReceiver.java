/*
 * Routes taps on notifications built by MyJpushReceiver, which arrive as "notification_clicked"
 * broadcasts carrying a serialised child model. Type 1 with event type 2 opens playback; if a
 * live, playback, motion or monitor screen is on top, it first asks that screen to close over the
 * bus and waits for it to go away. Type 9999 opens the FAQ screen. Every other case starts
 * MainActivity in a new task with the model attached, leaving further routing to it.
 */
package com.calvonex.sens8CN.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewMonitorActivity;
import com.calvonex.sens8CN.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8CN.manager.AppManager;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.monitor.MonitorActivity;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        //Notification的点击事件
        if (intent.getAction().equals("notification_clicked")) {
            DebugLog.d("MyJpushReceiver============notification_clicked===============");
            //执行一系列正常点击跳转事件
            final NotificationModel.NotificationChildModel finalNotificationChildModel = (NotificationModel.NotificationChildModel) intent.getSerializableExtra("extras");
            final Activity topActivity = AppManager.getTopActivity();
            if (finalNotificationChildModel.getTypeId() == 1) {

                // With no tracked activity, MainActivity gets the model. FLAG_ACTIVITY_NEW_TASK is
                // needed to start an activity from a receiver's context.
                if (topActivity == null) {
                    Intent backIntent = new Intent(context, MainActivity.class);
                    backIntent.putExtra("extras", finalNotificationChildModel);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(backIntent);
                } else {
                    if (topActivity instanceof LiveViewActivity || topActivity instanceof PlaybackActivity || topActivity instanceof MotionLiveViewActivity || topActivity instanceof MonitorActivity|| topActivity instanceof LiveViewMonitorActivity) {
                        // Event type 2 on a video screen: "bug_tag_pb_terminate" asks the current
                        // screen to close, and playback opens only after it has gone.
                        if (finalNotificationChildModel.getEventType().intValue() == 2) {
                            RxBusUtil.post("bug_tag_pb_terminate", "");
                            // The timer checks right away and then every 500 ms on its own
                            // background thread. While one of the five video screens stays on top
                            // it keeps polling; once none is, it cancels itself and launches
                            // playback for the event's device and time.
                            final Timer timer = new Timer();
                            //等待视频界面关闭后再打开回放
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    final Activity topActivity = AppManager.getTopActivity();
                                    if (topActivity instanceof LiveViewActivity || topActivity instanceof PlaybackActivity || topActivity instanceof MotionLiveViewActivity || topActivity instanceof MonitorActivity|| topActivity instanceof LiveViewMonitorActivity) {
                                    } else {
                                        timer.cancel();
                                        PlaybackActivity.launch(context, finalNotificationChildModel.getCreateTimeStr(), finalNotificationChildModel.getDeviceId().longValue(), finalNotificationChildModel.getCreateTime().longValue(), "", true);
                                    }
                                }
                            }, 0, 500);
                        }else if (finalNotificationChildModel.getEventType().intValue() == 12) {
                            // Event type 12 and every other event type hand the model to
                            // MainActivity.
                            Intent backIntent = new Intent(context, MainActivity.class);
                            backIntent.putExtra("extras", finalNotificationChildModel);
                            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(backIntent);
                        } else {
                            Intent backIntent = new Intent(context, MainActivity.class);
                            backIntent.putExtra("extras", finalNotificationChildModel);
                            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(backIntent);
                        }
                    } else {
                        // When no video screen is on top, event type 2 opens playback directly and
                        // every other case goes to MainActivity.
                        if (finalNotificationChildModel.getEventType().intValue() == 2) {
                            PlaybackActivity.launch(context, finalNotificationChildModel.getCreateTimeStr(), finalNotificationChildModel.getDeviceId().longValue(), finalNotificationChildModel.getCreateTime().longValue(), "", true);
                        }else if (finalNotificationChildModel.getTypeId() == 12) {
                            Intent backIntent = new Intent(context, MainActivity.class);
                            backIntent.putExtra("extras", finalNotificationChildModel);
                            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(backIntent);
                        } else {
                            Intent backIntent = new Intent(context, MainActivity.class);
                            backIntent.putExtra("extras", finalNotificationChildModel);
                            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(backIntent);
                        }
                    }
                }
            } else if (finalNotificationChildModel.getTypeId() == 9999) {
                // Same as the JPush opened path: MainActivity is started first when no activity is
                // tracked, then FAQActivity is opened with the model's two string arguments.
                if (AppManager.getTopActivity() == null) {
                    MainActivity.LaunchNewTask(SensApp.getContext(), false);
                }
                FAQActivity.launch(SensApp.getContext(), finalNotificationChildModel.getStrArg1(), "", 1, finalNotificationChildModel.getStrArg2());
            } else {
                // Every other type id hands the model to MainActivity in a new task.
                final Intent backIntent = new Intent(context, MainActivity.class);
                backIntent.putExtra("extras", finalNotificationChildModel);
                backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(backIntent);
            }
        }
    }
}
