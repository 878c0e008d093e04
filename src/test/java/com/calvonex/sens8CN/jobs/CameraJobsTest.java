/*
 * Robolectric tests that drive the camera screens from the home screen: live view, the multi-view,
 * event playback and motion zones, followed by their error paths. Each test puts camera SNCAM01 on
 * an account, clicks through to the screen under test and checks what it shows. Where it can, a
 * test also checks the conf values the test server recorded for the device, so an action is
 * confirmed both on screen and in what reached the camera. Connecting, frames and server replies
 * arrive later, so the tests either wait a fixed span (idleFor) or poll a condition (waitUntil)
 * before asserting.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8CN.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewMonitorActivity;
import com.calvonex.sens8CN.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8CN.events.EventsActivity;
import com.calvonex.sens8CN.home.VideoDeviceView;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.monitor.MonitorActivity;
import com.calvonex.sens8CN.monitor.MonitorFragment;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.stub.device.DeviceHooks;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class CameraJobsTest extends DeviceJobsBase {

    /**
     * Opens live view from the play image on the home screen's camera tile and allows 2 s for the
     * connection and first frame. A camera tile must already be on the home screen, so callers run
     * homeWithCamera or openHome first.
     */
    private LiveViewActivity liveView() {
        find(VideoDeviceView.class).findViewById(R.id.video_play_img).performClick();
        LiveViewActivity live = follow(LiveViewActivity.class);
        idleFor(2000);
        return live;
    }

    @Test
    public void liveView_pictureQualitySnapshot() {
        homeWithCamera();
        LiveViewActivity live = liveView();
        TextView status = live.findViewById(R.id.connect_status);
        assertEquals(live.getString(R.string.camera_connection_state_connected), status.getText().toString());
        // Snapshot is enabled only after a frame has arrived, so this also shows that the 2 s wait
        // in liveView was long enough.
        assertTrue("the buttons wait for the first frame", live.findViewById(R.id.cut_portrait).isEnabled());

        // Choosing "high" should switch the quality button to the 1080 image; the 3 s wait gives
        // the camera time to apply the change.
        click(live, R.id.quality_portrait);
        clickText(live.getString(R.string.txt_high));
        idleFor(3000);
        assertEquals(R.mipmap.quality_1080, backgroundRes(live.findViewById(R.id.quality_portrait)));

        click(live, R.id.cut_portrait);
        idleFor(500);
        assertEquals(live.getString(R.string.tips_snapshot_ok), ShadowToast.getTextOfLatestToast());

        // leaving after the quality change still keeps the picture for the home screen
        String uid = ManagerProvider.providerDeviceManager().getDeviceBySN("SNCAM01").getDeviceUUID();
        // No home-screen picture exists before leaving. Going back is what stores it, so the value
        // must change from empty to something else.
        assertEquals("", FileUtil.getCurHomeImg(app, uid));
        live.onBackPressed();
        idleFor(500);
        assertNotEquals("", FileUtil.getCurHomeImg(app, uid));
    }

    /** When the phone's hardware decoder reports that it cannot decode, software decoding takes over. */
    @Test
    public void liveView_softwareDecodingTakesOver() {
        homeWithCamera();
        LiveViewActivity live = liveView();
        // Calls the decoder-failure entry point on the activity directly, without needing a real
        // decoder error.
        live.Unavailable();
        idleFor(1500);
        assertEquals(View.VISIBLE, live.findViewById(R.id.soft_layout_portrait).getVisibility());
    }

    @Test
    public void liveView_sirenAndEmergencyCall() {
        ownerWithCamera();
        // The number is set before openHome so the loaded account carries it; the dial URI
        // expected below is this number with a "+" in front, "tel:+8613800000000".
        user.emergencyPhone = "8613800000000";
        openHome();
        LiveViewActivity live = liveView();
        // The siren needs a "yes" confirmation, and its on state is only known once the camera
        // answers, so the test polls the button image and then checks that buzzer is "1" on the
        // server.
        click(live, R.id.alarm_portrait);
        clickText(live.getString(R.string.yes));
        waitUntil("the siren on", () -> backgroundRes(live.findViewById(R.id.alarm_portrait)) == R.drawable.alarm);
        assertEquals("1", server.state().device("SNCAM01").conf.get("buzzer"));
        assertFalse("no talking while the siren sounds", live.findViewById(R.id.speak_portrait).isEnabled());

        // The first options-menu item leads to the emergency call; confirming "call" starts an
        // ACTION_DIAL intent, which nextStarted returns, rather than placing the call.
        Shadows.shadowOf(live).clickMenuItem(0);
        clickText(live.getString(R.string.call));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+8613800000000", dial.getDataString());
    }

    /** A first grant of the microphone, asked for by holding "talk", starts talking. */
    @Test
    public void talkStartsOnTheFirstGrantOfTheMicrophone() {
        homeWithCamera();
        // The microphone is denied before live view opens, so the long press must ask for it
        // instead of starting to talk.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        LiveViewActivity live = liveView();
        live.findViewById(R.id.speak_portrait).performLongClick();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(live).getLastRequestedPermission();
        assertNotNull("the microphone was not asked for", asked);

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not deliver the permission answer, so the test passes the request's own
        // code and permissions back with a grant. Talking must then start with no second long
        // press, which shows as the speak_new image and the long-press hint.
        live.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(1500);
        assertEquals(R.drawable.speak_new, backgroundRes(live.findViewById(R.id.speak_portrait)));
        assertEquals(live.getString(R.string.speak_long_press), ((TextView) live.findViewById(R.id.long_press_txt)).getText().toString());
    }

    /** On mobile data the multi-view asks first; a closed camera is opened from its tile. */
    @Test
    public void multiView_openACameraAndGoFullScreen() {
        ownerWithCamera();
        // "1" marks SNCAM01 as closed; opening it from its tile must turn it into "0". The second
        // camera, SNCAM02, is what makes the multi-view button appear.
        camera.conf.put("System.IPCamera", "1");
        server.state().addDevice(user.id, "SNCAM02", 2, "Yard");
        MainActivity main = openHome();
        assertTrue("two cameras offer the multi-view", main.findViewById(R.id.monitor_img).isShown());
        click(main, R.id.monitor_img);
        // On mobile data a window asks before the multi-view opens; the test confirms it with
        // monitor_continue.
        clickInWindows(R.id.monitor_continue);
        MonitorActivity monitor = follow(MonitorActivity.class);
        idleFor(1000);
        // A closed camera's tile shows a switch layout in place of a play image.
        waitUntil("the closed camera's switch", () -> findId(R.id.camera_close_layout) != null);

        find(SwitchButton.class).performClick();
        waitUntil("the camera opened", () -> findId(R.id.play_img) != null);
        assertEquals("0", server.state().device("SNCAM01").conf.get("System.IPCamera"));

        clickInWindows(R.id.play_img);
        idleFor(2000);
        // Once no progress bar is left, both tiles are showing pictures.
        waitUntil("both pictures", () -> findId(R.id.progress_bar) == null);
        click(monitor, R.id.root_layout);
        idleFor(500);
        // The screen is tapped first, then the full-screen control of the first tile, which opens
        // LiveViewMonitorActivity.
        clickInWindows(R.id.full_fragment_1);
        LiveViewMonitorActivity full = follow(LiveViewMonitorActivity.class);
        idleFor(2000);
        waitUntil("connected", () -> full.getString(R.string.camera_connection_state_connected)
                .equals(((TextView) full.findViewById(R.id.connect_status)).getText().toString()));

        // the hardware decoder reports that it cannot decode: software decoding takes over
        full.Unavailable();
        idleFor(1500);
        assertEquals(View.VISIBLE, full.findViewById(R.id.soft_layout_portrait).getVisibility());
    }

    /** An event's clip is found on the camera and plays to its end. */
    @Test
    public void playBackAnEventClip() {
        ownerWithCamera();
        // Event type 2, stamped one minute ago in seconds, gives the events list one motion entry
        // whose clip the camera is asked for.
        server.state().addEvent("SNCAM01", 2, "Hall: motion", System.currentTimeMillis() / 1000 - 60);
        openHome();
        find(VideoDeviceView.class).findViewById(R.id.device_func_event_text).performClick();
        follow(EventsActivity.class);
        waitUntil("the event in the list", () -> findId(R.id.motion_img) != null);
        findId(R.id.motion_img).performClick();
        PlaybackActivity playback = follow(PlaybackActivity.class);
        idleFor(3000);
        assertFalse("the clip is shown", playback.findViewById(R.id.play_bg_layout).isShown());
        // Another 15 s lets the clip run to its end: an end-of-record toast appears and the start
        // button is shown again.
        idleFor(15000);
        assertEquals(playback.getString(R.string.tips_play_record_end), ShadowToast.getTextOfLatestToast());
        assertTrue("the clip can be played again", playback.findViewById(R.id.playback_start_portrait).isShown());
    }

    /** A zone is added over the live picture, named, saved to the camera and deleted again. */
    @Test
    public void motionZone() {
        MotionLiveViewActivity zone = newZone();
        EditText name = zone.findViewById(R.id.motion_name_edt);
        name.setText("Door");
        click(zone, R.id.put_btn);
        waitUntil("the zone saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(zone.getString(R.string.successfully)));
        String saved = server.state().device("SNCAM01").conf.get("MD.CoordinateMZ1");
        // The saved value is the name, a colon, then eight "(x,y)" points joined by semicolons:
        // seven with a trailing ";" and a final one without.
        assertTrue(saved, saved.matches("Door:(\\(\\d+,\\d+\\);){7}\\(\\d+,\\d+\\)"));

        click(zone, R.id.clean_btn);
        clickText(zone.getString(R.string.yes_confirm));
        // Once the zone is deleted, the name field goes back to the default zone name and the
        // camera's MD.CoordinateMZ1 is empty.
        waitUntil("the zone deleted", () -> zone.getString(R.string.motion_zone_default_name).equals(name.getText().toString()));
        assertEquals("", server.state().device("SNCAM01").conf.get("MD.CoordinateMZ1"));
    }

    // ---------------- rules and error paths ----------------

    /** A camera that never answers: after 30 s without a picture live view gives up. */
    @Test
    public void liveView_unreachableCameraGivesUp() {
        ownerWithCamera();
        // Taking the camera offline before the home screen loads means no frame ever arrives, so
        // snapshot stays disabled and, after 30 s, a connection_failed toast shows and the
        // activity finishes.
        DeviceHooks.setCameraOnline("SNCAM01", false);
        openHome();
        LiveViewActivity live = liveView();
        assertFalse(live.findViewById(R.id.cut_portrait).isEnabled());
        idleFor(30000);
        assertEquals(live.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());
    }

    /** A tile whose session is lost says so. */
    @Test
    public void multiView_lostConnectionShowsOnTheTile() {
        ownerWithCamera();
        server.state().addDevice(user.id, "SNCAM02", 2, "Yard");
        // Wi-Fi is made the active network, so here the multi-view opens straight from the click
        // with no continue prompt.
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = openHome();
        click(main, R.id.monitor_img);
        MonitorActivity monitor = follow(MonitorActivity.class);
        idleFor(2000);
        // The first tile sits in layout_container_1 and must already be playing before the lost
        // session is reported.
        MonitorFragment tile = (MonitorFragment) monitor.getSupportFragmentManager().findFragmentById(R.id.layout_container_1);
        assertTrue(tile.ismIsPlaying());
        // Sends session state 3 for the tile's own camera; the test expects this to show
        // state_txt.
        tile.receiveSessionInfo(ManagerProvider.providerDeviceManager().getCamera(tile.getDeviceModel().getDeviceUUID()), 3);
        idle();
        assertTrue("the tile says it lost the camera", tile.getView().findViewById(R.id.state_txt).isShown());
    }

    /** An event whose clip the camera no longer holds offers live view instead. */
    @Test
    public void aClipTheCameraDoesNotHoldOffersLiveView() {
        ownerWithCamera();
        // With no recordings on the camera, the playback screen offers notify_live, and choosing
        // it must start LiveViewActivity.
        DeviceHooks.setCameraHasRecordings("SNCAM01", false);
        server.state().addEvent("SNCAM01", 2, "Hall: motion", System.currentTimeMillis() / 1000 - 60);
        openHome();
        find(VideoDeviceView.class).findViewById(R.id.device_func_event_text).performClick();
        follow(EventsActivity.class);
        waitUntil("the event in the list", () -> findId(R.id.motion_img) != null);
        findId(R.id.motion_img).performClick();
        PlaybackActivity playback = follow(PlaybackActivity.class);
        idleFor(3000);
        clickText(playback.getString(R.string.notify_live));
        follow(LiveViewActivity.class);
    }

    /** The camera's zone screen, from its information page, with a new zone over the live picture. */
    private MotionLiveViewActivity newZone() {
        // Goes home, opens the camera's information page and its motion zones, allows 2 s for the
        // live picture, then uses the first menu item to add a zone. The returned screen has an
        // unsaved zone.
        homeWithCamera();
        find(VideoDeviceView.class).findViewById(R.id.device_func_info_text).performClick();
        DeviceInfoActivity info = follow(DeviceInfoActivity.class);
        click(info, R.id.device_info_motion);
        MotionLiveViewActivity zone = follow(MotionLiveViewActivity.class);
        idleFor(2000);
        Shadows.shadowOf(zone).clickMenuItem(0);
        return zone;
    }

    /** A zone without a name is not sent. */
    @Test
    public void motionZone_emptyNameShowsItsMessage() {
        MotionLiveViewActivity zone = newZone();
        ((EditText) zone.findViewById(R.id.motion_name_edt)).setText("");
        click(zone, R.id.put_btn);
        assertEquals(zone.getString(R.string.motion_zone_name_empty), ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        assertEquals("", server.state().device("SNCAM01").conf.get("MD.CoordinateMZ1"));
    }
}
