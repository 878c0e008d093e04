/*
 * Turns JPush broadcasts into app actions. A registration id is saved to preferences and announced
 * on the bus. A custom message is parsed into a NotificationModel and passed to businessTheModel,
 * and a notification-open event of type 9999 opens the FAQ screen. businessTheModel chooses per
 * type id whether to post a system notification, show a dialog on the tracked top activity, post
 * bus events, or log the user out. The static helpers share mContext, nm and notifyID, which
 * onReceive sets first. Each notification built here carries a "notification_clicked" broadcast
 * for NotificationBroadcastReceiver, with the extras model attached.
 */
package com.calvonex.sens8CN.receiver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.SplashActivity;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.http.model.InvitedBean;
import com.calvonex.sens8CN.manager.AppManager;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.me.InviteDialogActivity;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {

    private static final String TAG = "MyJpushReceiver";

    /**
     * Static copy of the last context passed to onReceive. The static builders, channel code and
     * sound URIs read it, so calling them before the first broadcast finds it null.
     */
    private static Context mContext;//上下文
    /**
     * Incremented before every post in Notify, so ids start at 1 and each notification gets its
     * own slot instead of replacing the previous one; it starts again at 0 in a new process.
     */
    private static int notifyID = 0;//自定义通知的ID
    /**
     * Fetched once in onReceive and then reused; Notify locks on it, so it must be set before
     * anything is posted.
     */
    private static NotificationManager nm;//通知栏管理者

    /**
     * Single channel id used for every channel this class creates and for every Android O+
     * notification it builds.
     */
    public static final String id = "channel_sens8_jg_sound1";
    public static final String name = "channel_sens8_jg_name";

    public static final String idUm = "channel_sens8_um_sound1";
    public static final String nameUm = "channel_sens8_um_name";

    @Override
    public void onReceive(final Context mContext, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (nm == null) {
            nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The parameter shadows the static field, and this assignment refreshes the static copy.
        // It has to run before the dispatch below, because businessTheModel and the builders read
        // mContext rather than the parameter.
        this.mContext = mContext;

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String aliasName = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // A missing or empty id returns early, so a stored id is never overwritten with an
            // empty one.
            if (TextUtils.isEmpty(aliasName)) return;
            PrefUtil.getInstance(SensApp.getContext()).setJgRegisterid(aliasName);
            // Announces that a new id has been stored; the payload itself is empty.
            RxBusUtil.post("bus_tag_upload_push_id", "");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // A message is dropped silently when the EXTRA JSON is empty or no header token is
            // saved.
            if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) return;
            //未登录时不处理
            if (TextUtils.isEmpty(PrefUtil.getInstance(SensApp.getContext()).getHeaderToken())) return;
            try {
                // The EXTRA string must be a JSON object; its "extras" member is serialised again
                // and bound by Gson to the child model. A missing "extras" key throws and lands in
                // the catch below.
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                DebugLog.i("MyJpushReceiver[MyReceiver] onReceive - " + intent.getAction() + ", json: " + json);

                NotificationModel notificationModel = new NotificationModel();
                NotificationModel.NotificationChildModel notificationChildModel = new Gson().fromJson(json.get("extras").toString(), NotificationModel.NotificationChildModel.class);
                notificationModel.setExtras(notificationChildModel);
                // The alert text comes from the message body, not from the JSON.
                notificationModel.setAlert(bundle.getString("cn.jpush.android.MESSAGE"));

                // The "sound" key is optional; without it the model keeps whatever sound it was
                // created with.
                if(json.has("sound")){
                    notificationModel.setSound(json.getString("sound"));
                }

                // Passing true lets the message produce a system notification as well as any
                // dialog or bus post.
                businessTheModel(notificationModel, true);
                DebugLog.i("MyJpushReceiver[MyReceiver] onReceive - " + intent.getAction() + ", NotificationChildModel: " + notificationChildModel.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("push error ---> " + e.getMessage() + " ; json string ---> " + bundle.getString("cn.jpush.android.EXTRA"));
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // Opened notifications need the same two preconditions as received messages.
            if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")))
                return;
            if (TextUtils.isEmpty(PrefUtil.getInstance(SensApp.getContext()).getHeaderToken()))
                return;
            try {
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                NotificationModel.NotificationChildModel model = new Gson().fromJson(json.get("extras").toString(), NotificationModel.NotificationChildModel.class);

                // Only type 9999 is acted on for this action; every other type does nothing here.
                if (model.getTypeId() == 9999) {
                    // With no tracked activity, MainActivity is started in a new task first, then
                    // FAQActivity is launched with the two string arguments.
                    if(AppManager.getTopActivity() == null){
                        MainActivity.LaunchNewTask(SensApp.getContext(), false);
                    }
                    FAQActivity.launch(SensApp.getContext(), model.getStrArg1(), "", 1,model.getStrArg2());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE",
                    false);
        }
    }

    /**
     * 根据推送类型显示通知栏和提示框
     */
    public static void businessTheModel(final NotificationModel notificationModel, boolean canBeShowFromUI) {

        // A null model or null extras does nothing. canBeShowFromUI only gates the system
        // notification; dialogs, bus posts and the 4002 logout run whatever its value.
        if(notificationModel == null){
            return;
        }

        if(notificationModel.getExtras() == null){
            return;
        }

        // Each posting branch follows one pattern. On Android O+ it recreates the channel and
        // builds through getChannelNotification, and below O it builds through
        // getBuilderOfNotification; in both cases Notify posts the result.
        switch (notificationModel.getExtras().getTypeId()) {
            case 1:
                // Type 1 with event type 11 returns without posting anything.
                if (notificationModel.getExtras().getEventType().intValue() == 11) {
                    // talk
                    return;
                }
                if (canBeShowFromUI) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel(notificationModel.getSound());
                        // getChannelNotification returns a builder only on O+, and the enclosing
                        // version check ensures that, so build() is never called on null here.
                        Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                        if (notification != null) {
                            Notify(notification);
                        }
                    } else {
                        //推送通知-事件提醒
                        Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                    }
                }
                break;
            case 1003:
                // Type 1003 acts only when an activity is tracked. With none, nothing happens at
                // all, not even the system notification.
                if (AppManager.getTopActivity() != null) {

                    if (canBeShowFromUI) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            createNotificationChannel(notificationModel.getSound());
                            Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                            if (notification != null) {
                                Notify(notification);
                            }
                        } else {
                            Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                        }
                    }
                    // After the notification, the alert is shown in a one-button dialog and a
                    // device sync is requested on the bus.
                    showOkDialog(AppManager.getTopActivity(), notificationModel.getAlert());
                    RxBusUtil.post("bus_tag_sync_device", "");
                }
                break;
            case 4000:

                // Type 4000 always uses an empty sound: on O+ the channel gets no custom sound,
                // and below O the empty string selects default sound and lights. Unlike 1003, it
                // then requests the invite dialog even when getTopActivity returns null.
                if (canBeShowFromUI) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        createNotificationChannel("");

                        Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                        if (notification != null) {
                            Notify(notification);
                        }
                    } else {
                        //推送通知-添加家庭
                        Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, "", notificationModel.getExtras()).build());
                    }
                }

                //添加为管理员
                showNotificationTwoDialogForAdd(AppManager.getTopActivity(), notificationModel);
                break;
            case 1005:
                // Type 1005 is gated on a tracked activity like 1003, and then shows the alert
                // text in an icon-less dialog through showDeivceNewName.
                if (AppManager.getTopActivity() != null) {
                    if (canBeShowFromUI) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            createNotificationChannel(notificationModel.getSound());
                            Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                            if (notification != null) {
                                Notify(notification);
                            }
                        } else {
                            //推送通知-Homebase名称被修改
                            Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                        }
                    }
                    //生成设备（包括homebase）的新名字提示
                    showDeivceNewName(AppManager.getTopActivity(), notificationModel.getAlert());
                }
                break;
            case 4001:
            case 4003:
                // Types 4001 and 4003 share one body: a notification when allowed, then a
                // one-button dialog, but only while an activity is tracked.
                if (AppManager.getTopActivity() != null) {
                    if (canBeShowFromUI) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            createNotificationChannel(notificationModel.getSound());
                            Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                            if (notification != null) {
                                Notify(notification);
                            }
                        } else {
                            //推送通知-添加家庭提示
                            Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                        }
                    }

                    //添加家庭（包括创建家庭  添加家人）
                    showOkDialog(AppManager.getTopActivity(), notificationModel.getAlert());
                }
                break;
            case 4002:
                //在其他地方登录
                Number sendTime = notificationModel.getExtras().getSendTime();
                // The push is compared with the stored login time. A push sent earlier than the
                // current login is ignored, e.g. sendTime 1000 with loginTime 1500 returns, while
                // sendTime 2000 goes on; equal times count as newer.
                long loginTime = PrefUtil.getInstance(SensApp.getContext()).getLoginTime();
                DebugLog.d(TAG + Build.BOARD + " ---> sendtime : " + sendTime.longValue() + " ; logintime ---> " + loginTime + " sendtime - logintime ---> " + (sendTime.longValue() - loginTime));
                if (sendTime.longValue() < loginTime) {
                    return;
                }
                // authorized401 runs at once, and the dialog is queued 1000 ms later against
                // whatever activity is then on top; showLoginOtherClient does nothing if none is.
                // new Handler() binds to the calling thread's looper, which for onReceive is the
                // main thread.
                UtilSens8.authorized401();
                //延时显示提示框
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoginOtherClient(AppManager.getTopActivity());
                    }
                }, 1000);
                break;
            // Type 2425 only posts a notification; nothing else happens.
            case 2425:

                if (canBeShowFromUI) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel(notificationModel.getSound());
                        Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                        if (notification != null) {
                            Notify(notification);
                        }
                    } else {
                        //推送通知-同步设备
                        Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                    }
                }
                break;
            // Types 1010 and 1011 post a notification when allowed and always request a device
            // sync on the bus.
            case 1010:
            case 1011:

                if (canBeShowFromUI) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel(notificationModel.getSound());
                        Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                        if (notification != null) {
                            Notify(notification);
                        }
                    } else {
                        //推送通知-网络变化
                        Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                    }
                }
                RxBusUtil.post("bus_tag_sync_device", "");
                break;
            // Type 2000 only posts a notification.
            case 2000:

                if (canBeShowFromUI) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel(notificationModel.getSound());
                        Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                        if (notification != null) {
                            Notify(notification);
                        }
                    } else {
                        //推送通知-更新通知
                        Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                    }
                }
                break;
            // Type 2001 only posts a notification.
            case 2001:

                if (canBeShowFromUI) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel(notificationModel.getSound());
                        Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                        if (notification != null) {
                            Notify(notification);
                        }
                    } else {
                        //挂机提醒
                        Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                    }
                }
                break;
            // Any unlisted type id posts a plain notification with the payload's sound.
            default:
                if (canBeShowFromUI) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel(notificationModel.getSound());
                        Notification notification = getChannelNotification(mContext.getString(R.string.app_name), notificationModel.getAlert(), notificationModel.getExtras()).build();
                        if (notification != null) {
                            Notify(notification);
                        }
                    } else {
                        Notify(getBuilderOfNotification(mContext, notificationModel.getAlert(), true, notificationModel.getSound(), notificationModel.getExtras()).build());
                    }
                }
                break;
        }
    }

    /**
     * 适配8.0推送
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(String sound) {
        // Every call creates the channel under the same id. On Android, creating a channel that
        // already exists keeps its original sound, so the sound chosen on the first call stays in
        // effect. Only "ripple-push-1" maps to the bundled raw resource; any other value leaves
        // the channel's default sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            if (!TextUtils.isEmpty(sound)) {
                if (sound.equals("ripple-push-1")) {
                    channel.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.ripple_push_1), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
            }
            nm.createNotificationChannel(channel);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static Notification.Builder getChannelNotification(String title, String content, NotificationModel.NotificationChildModel notificationModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //展示通知栏
            Notification.Builder builder = new Notification.Builder(SensApp.getContext(), id).setContentTitle(title).setContentText(content).setSmallIcon(R.mipmap.ic_launch_trans).setAutoCancel(true);
            //使用点击事件之后，通知自动消失，使用注册广播监听是否被点击
            Intent intent = new Intent(mContext, NotificationBroadcastReceiver.class);
            intent.setAction("notification_clicked");
            // For type 4000 the displayed text is copied into alertCopy before the model is put
            // into the intent, so the click handler receives it. This changes the caller's model
            // object.
            if (notificationModel.getTypeId() == 4000) {
                notificationModel.setAlertCopy(content);
            }

            intent.putExtra("extras", notificationModel);
            // The request code is the current time in milliseconds cut to an int. It gives each
            // notification its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite an
            // earlier notification's extras; two notifications in the same millisecond would share
            // one.
            builder.setContentIntent(PendingIntent.getBroadcast(mContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            return builder;
        } else {
            return null;
        }
    }

    /**
     * 显示通知栏
     *
     * @param notification
     */
    private static void Notify(Notification notification) {
        // The id is bumped before posting, so the first notification uses id 1.
        notifyID++;
        synchronized (nm) {
            nm.notify(notifyID, notification);
        }
    }

    /**
     * A null activity shows nothing. Otherwise it shows a one-button dialog with the success icon
     * whose OK button only dismisses it.
     */
    public static void showOkDialog(Activity context, String calssActiity) {
        if (context != null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setIcon(R.mipmap.dialog_success_icon).setTitle(R.string.tip).setContent(calssActiity);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }
    }

    /**
     * @param context     上下文
     * @param calssActiity 通知内容
     */
    public static void showNotificationTwoDialogForAdd(final Context context, final NotificationModel calssActiity) {
        //启动页和登录页延迟后再打开邀请界面
        if (context instanceof SplashActivity || context instanceof LoginActivity) {
            // On the splash or login screen the invite screen opens 5000 ms later on the main
            // looper, using the activity reference captured now.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    InviteDialogActivity.launch(context, calssActiity);
                }
            }, 5000);
        } else {
            // On other screens a two-button dialog is shown. The first button is labelled reject
            // and posts type 3; the second is labelled accept and posts type 2, both through
            // postInvist.
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setIcon(R.mipmap.dialog_success_icon).setTitle(R.string.tip).setContent(calssActiity.getAlert());
            confirmDialog.setOKText(R.string.reject);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    postInvist(SensApp.getContext(), calssActiity, 3);
                }
            });
            confirmDialog.setOK2Text(R.string.accept);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    postInvist(SensApp.getContext(), calssActiity, 2);
                }
            });
            confirmDialog.showTwoButton(false);
        }
    }

    /**
     * Builds an InvitedBean from the extras and posts it on "bus_tag_post_invite"; with null
     * extras it returns before posting.
     */
    public static void postInvist(Context context, NotificationModel notificationModel, int type) {
        InvitedBean bean = new InvitedBean();
        if (notificationModel.getExtras() == null) return;
        // Ids go through Float.valueOf and intValue, which truncates toward zero; e.g. 12.7
        // becomes 12.
        bean.setId(Float.valueOf(notificationModel.getExtras().getfId()).intValue());
        bean.setType(type);
        bean.setUserId(Float.valueOf(notificationModel.getExtras().getHostUserId()).intValue());
        bean.setHomeId(notificationModel.getExtras().getHomeId());
        RxBusUtil.post("bus_tag_post_invite", bean);

    }

    /**
     * 构建8.0以下系统的通知
     */
    public static NotificationCompat.Builder getBuilderOfNotification(Context context, String content, boolean autoCancel, String sound, NotificationModel.NotificationChildModel notificationModel) {
        // Builds the notification for systems below Android O, using the launcher bitmap as the
        // large icon and the app name as the title.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(context)
                .setLargeIcon(bm)
                .setContentTitle(context.getString(R.string.app_name));

        // From Jelly Bean on, BigTextStyle lets long alert text expand past a single line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(content);
            builder.setStyle(bigTextStyle);
        }
        builder.setContentText(content);

        // Lollipop and later get the transparent small icon; older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_launch_trans);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setAutoCancel(autoCancel);
        // "ripple-push-1" plays the bundled raw resource, whose package name is read from the
        // static mContext. Any other value, or an empty one, falls back to default sound and
        // lights.
        if (!TextUtils.isEmpty(sound)) {
            if (sound.equals("ripple-push-1")) {
                builder.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.ripple_push_1));
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            }
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }

        //使用点击事件之后，通知自动消失，使用注册广播监听是否被点击
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        // The same 4000 alertCopy step as the O+ builder, applied before the model is serialised
        // into the intent.
        if (notificationModel.getTypeId() == 4000) {
            notificationModel.setAlertCopy(content);
        }
        intent.putExtra("extras", notificationModel);
        // The same per-notification request code scheme as the O+ builder.
        builder.setContentIntent(PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder;
    }

    /**
     * A null context shows nothing. Otherwise it shows a fixed logged-in-elsewhere message with
     * the error icon and a single dismiss button.
     */
    public static void showLoginOtherClient(Context context) {
        if (context != null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.notice).setContent(R.string.login_in_on_other_client);
            confirmDialog.setOKText(R.string.logout_dismiss);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }
    }

    /**
     * Like showOkDialog but without an icon, and it accepts any Context; a null context shows
     * nothing.
     */
    public static void showDeivceNewName(final Context context, String calssActiity) {
        if (context != null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTitle(R.string.tip).setContent(calssActiity);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }
    }
}
