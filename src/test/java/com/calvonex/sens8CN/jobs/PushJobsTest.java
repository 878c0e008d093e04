/*
 * Delivers pushes through each channel's test entry point (JPush, Umeng, Meizu's broadcast and
 * Airship) to a signed-in app on its main screen. It then checks the notification shown, any
 * dialog, and the screen a tap starts. Each payload's typeId, and for device events its eventType
 * and deviceId, decides what the app does. Other tests check that every channel's push id reaches
 * the server, that a sign-in elsewhere signs this app out only for messages sent after this login,
 * and which messages the app drops.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.device.deviceinfo.devicesecuritylog.SecurityLogActivity;
import com.calvonex.sens8CN.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.stub.server.State;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** The push channels (JPush, Umeng and its Meizu channel, Airship), their notifications and opening them. */
public class PushJobsTest extends PushJobsBase {

    /**
     * Wraps the payload in the extras object that the JPush entry takes; for example,
     * {"typeId":2000} becomes {"extras":{"typeId":2000}}.
     */
    private static String extras(String json) {
        return "{\"extras\":" + json + "}";
    }

    @Test
    public void jpushEventNotificationOpensPlayback() throws Exception {
        State.Account a = signIn("p1@example.com", "secret1");
        State.Device d = server.state().addDevice(a.id, "SNCAM1", 2, "Hall camera");
        openMain();
        JPushInterface.deliverMessage(app, "Motion at Hall camera", extras("{\"typeId\":1,\"eventType\":2,\"deviceId\":"
                + d.id + ",\"createTime\":1700000000,\"createTimeStr\":\"20231114221320\"}"));
        idle();
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Motion at Hall camera", text(n));
        // Sending the notification's content intent acts as the tap, which must start playback for
        // this device's id.
        n.contentIntent.send();
        Intent playback = nextStarted();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(d.id, playback.getLongExtra("device_id", 0));
    }

    @Test
    public void jpushInvitationAcceptedJoinsTheHome() throws Exception {
        State.Account host = server.state().addAccount("host@example.com", "secret1");
        State.Home h = server.state().defaultHome(host.id);
        State.Account a = signIn("p2@example.com", "secret1");
        State.Invitation inv = server.state().addInvitation(host.id, h.id, a.id);
        openMain();
        // the accept goes out with the user's profile, which the app loads at its start
        waitUntil("the profile", () -> com.calvonex.sens8CN.logic.ManagerProvider.providerAccountManager().getLoginUserInfo() != null);
        // typeId 4000, with the invitation, host and home ids, shows both a notification and a
        // dialog with the same text.
        JPushInterface.deliverMessage(app, "host invites you to Home", extras("{\"typeId\":4000,\"fId\":\"" + inv.id
                + "\",\"hostUserId\":\"" + host.id + "\",\"homeId\":" + h.id + "}"));
        idle();
        assertEquals("host invites you to Home", text(notifications().get(0)));
        assertEquals("host invites you to Home", dialogText());
        // ok2 accepts; the stub then marks the invitation with state 2 and lists the user among
        // the home's members.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok2).performClick();
        waitUntil("the accepted invitation", () -> server.state().invitations().get(0).state == 2);
        assertTrue(server.state().homes().stream().anyMatch(x -> x.id == h.id && x.members.stream().anyMatch(m -> m.userId == a.id)));
    }

    @Test
    public void umengMessageShowsItsDialogAndClickOpensMain() throws Exception {
        signIn("p3@example.com", "secret1");
        openMain();
        UMessage msg = new UMessage(new JSONObject("{\"body\":{\"ticker\":\"Hall camera is now Porch\",\"title\":\"Renamed\","
                + "\"text\":\"Hall camera is now Porch\"},\"extra\":{\"typeId\":\"1005\"}}"));
        // A Umeng message with typeId 1005 gives a notification and a dialog, and its click opens
        // main carrying the parsed extras.
        PushAgent.deliver(app, msg);
        idle();
        assertEquals("Hall camera is now Porch", text(notifications().get(0)));
        assertEquals("Hall camera is now Porch", dialogText());
        PushAgent.click(app, msg);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1005, ((NotificationModel.NotificationChildModel) main.getSerializableExtra("extras")).getTypeId().intValue());
    }

    @Test
    public void airshipOpenedDoorbellShowsTheSecurityLog() {
        State.Account a = signIn("p4@example.com", "secret1");
        State.Device d = server.state().addDevice(a.id, "SNCAM4", 2, "Front door");
        // Starts Airship before the main screen, as the push-id test also does.
        Autopilot.automaticTakeOff(app);
        openMain();
        Bundle push = new Bundle();
        push.putString("com.urbanairship.push.ALERT", "Someone at Front door");
        push.putString("extras", "{\"typeId\":1,\"eventType\":12,\"deviceId\":" + d.id + "}");
        // deliverPush returns the notification id, which openNotification then uses.
        int id = UAirship.deliverPush(push);
        idle();
        assertEquals("Someone at Front door", text(notifications().get(0)));
        UAirship.openNotification(push, id);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the new main screen waits for the device list, then opens the device's security log
        start(MainActivity.class, main);
        waitUntil("the security log", () -> {
            Intent next = nextStarted();
            return next != null && SecurityLogActivity.class.getName().equals(next.getComponent().getClassName())
                    && ((DeviceModel) next.getSerializableExtra("extra_device")).getId() == d.id;
        });
    }

    @Test
    public void meizuChannelMessageIsNotified() {
        signIn("p5@example.com", "secret1");
        openMain();
        // The Meizu channel arrives as a broadcast to the app's own package, with the message JSON
        // in the body extra.
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName())
                .putExtra("body", "{\"body\":{\"ticker\":\"Devices updated\",\"text\":\"Devices updated\"},\"extra\":{\"typeId\":\"1010\"}}"));
        idle();
        assertEquals("Devices updated", text(notifications().get(0)));
    }

    @Test
    public void pushIdsOfAllChannelsReachTheServer() {
        State.Account a = signIn("p6@example.com", "secret1");
        Autopilot.automaticTakeOff(app);
        openMain();
        // The three ids reach the server independently, so the test waits until all are set.
        waitUntil("the push ids", () -> a.jgRegisterId != null && a.urbanAirshipRegisterId != null && a.umToken != null);
        assertEquals(JPushInterface.getRegistrationID(app), a.jgRegisterId);
        assertEquals(UAirship.shared().getPushManager().getChannelId(), a.urbanAirshipRegisterId);
        assertEquals(PrefUtil.getInstance(app).getUmengDevicetoken(), a.umToken);
    }

    @Test
    public void signedInElsewhereSignsOutOnlyAfterThisLogin() {
        signIn("p7@example.com", "secret1");
        openMain();
        long login = PrefUtil.getInstance(app).getLoginTime();
        // With login time L, sendTime L−60 predates this login and is ignored: the token stays and
        // no screen starts. At L+60 the token is cleared, login starts, and about a second later
        // the signed-in-elsewhere dialog shows.
        JPushInterface.deliverMessage(app, "elsewhere", extras("{\"typeId\":4002,\"sendTime\":" + (login - 60) + "}"));
        idleFor(1500);
        assertFalse(PrefUtil.getInstance(app).getHeaderToken().isEmpty());
        assertNull(nextStarted());
        JPushInterface.deliverMessage(app, "elsewhere", extras("{\"typeId\":4002,\"sendTime\":" + (login + 60) + "}"));
        idle();
        assertEquals("", PrefUtil.getInstance(app).getHeaderToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        idleFor(1000);
        assertEquals(app.getString(R.string.login_in_on_other_client), dialogText());
    }

    @Test
    public void pushesTheAppDropsShowNothing() {
        signIn("p8@example.com", "secret1");
        openMain();
        // no extras: the message is dropped
        JPushInterface.deliverMessage(app, "no extras", "");
        // a call (event 11) rings on its own screen, not as a notification
        JPushInterface.deliverMessage(app, "call", extras("{\"typeId\":1,\"eventType\":11,\"deviceId\":1}"));
        idle();
        assertEquals(0, notifications().size());
        // With the header token cleared, typeId 2000 gives no notification either.
        PrefUtil.getInstance(app).setHeaderToken("");
        JPushInterface.deliverMessage(app, "signed out", extras("{\"typeId\":2000}"));
        idle();
        assertEquals(0, notifications().size());
    }

    @Test
    public void faqNotificationOpensTheFaqPage() throws Exception {
        signIn("p9@example.com", "secret1");
        openMain();
        // typeId 9999 carries the page address in strArg1, and the tap passes it on as faq_url.
        JPushInterface.deliverMessage(app, "New help page", extras("{\"typeId\":9999,\"strArg1\":\"http://help.example/faq\",\"strArg2\":\"pic\"}"));
        idle();
        notifications().get(0).contentIntent.send();
        Intent faq = nextStarted();
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("http://help.example/faq", faq.getStringExtra("faq_url"));
    }
}
