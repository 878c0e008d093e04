/*
 * Shows a dialog for a family invitation push. launch serializes the NotificationModel to a JSON
 * extra, and onCreate parses it back, closing at once if it or its extras are missing, then shows
 * the alert with refuse and accept buttons. Either button builds an InvitedBean from the push
 * extras and the signed-in user and sends it through the account manager. Success posts a
 * device-sync event and closes the screen; failure shows a toast and turns the buttons back on.
 * onDestroy drops any pending request.
 */
package com.calvonex.sens8CN.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.InvitedBean;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.google.gson.Gson;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * An invitation to a family that arrived while the splash or login screen was on top: accept
 * (type 2) or refuse (type 3) it through user/invited, as MyJpushReceiver's dialog does elsewhere.
 */
public class InviteDialogActivity extends BaseActivity {

    private static final String EXTRA_NOTIFICATION = "invite_notification";

    /**
     * The bean's type; each button passes one of these two to answer.
     */
    public static final int TYPE_ACCEPT = 2;
    public static final int TYPE_REFUSE = 3;

    private NotificationModel notificationModel;
    /**
     * Held so onDestroy can unsubscribe a request still in flight, keeping its callbacks off a
     * finished activity.
     */
    private Subscription subscription;

    /**
     * The push travels as JSON, since NotificationModel is not Serializable.
     */
    public static void launch(Context context, NotificationModel notificationModel) {
        Intent intent = new Intent(context, InviteDialogActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION, new Gson().toJson(notificationModel));
        // A push may launch this from a non-activity context, which needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_dialog);
        // Touching outside does not close it, so the user has to accept or refuse.
        setFinishOnTouchOutside(false);
        String json = getIntent().getStringExtra(EXTRA_NOTIFICATION);
        // An empty or missing extra gives null without any attempt to parse.
        notificationModel = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, NotificationModel.class);
        // answer reads the extras unguarded, so without them the screen closes before showing
        // anything.
        if (notificationModel == null || notificationModel.getExtras() == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.invite_content)).setText(notificationModel.getAlert());
        findViewById(R.id.invite_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(TYPE_REFUSE);
            }
        });
        findViewById(R.id.invite_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(TYPE_ACCEPT);
            }
        });
    }

    private void answer(int type) {
        NotificationModel.NotificationChildModel extras = notificationModel.getExtras();
        InvitedBean bean = new InvitedBean();
        // The ids come as text such as "12.0", as in MyJpushReceiver.postInvist.
        bean.setId(Float.valueOf(extras.getfId()).intValue());
        bean.setType(type);
        bean.setUserId(Float.valueOf(extras.getHostUserId()).intValue());
        bean.setHomeId(extras.getHomeId());
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        // With nobody signed in, friendId and friendMail stay unset and the request goes out
        // without them.
        if (userInfoModel != null) {
            bean.setFriendId(userInfoModel.getUserId());
            bean.setFriendMail(userInfoModel.getEmail());
        }
        // Both buttons are disabled so a second tap cannot send another answer while this one is
        // pending; onError turns them back on.
        findViewById(R.id.invite_refuse).setEnabled(false);
        findViewById(R.id.invite_accept).setEnabled(false);
        // userInvited answers on an io thread.
        subscription = ManagerProvider.providerAccountManager().userInvited(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        // The new family's devices are fetched again.
                        RxBusUtil.post("bus_tag_sync_device", "");
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // An empty or null message from the server falls back to the generic
                        // failure text.
                        t(TextUtils.isEmpty(errMsg) ? getString(R.string.setting_failed) : errMsg);
                        findViewById(R.id.invite_refuse).setEnabled(true);
                        findViewById(R.id.invite_accept).setEnabled(true);
                    }

                    @Override
                    public void onNoDataError() {
                        // The server no longer knows the invitation (404).
                        onError(404, null);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when no answer was sent, for example when onCreate closed the screen early.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
