/*
 * Drives the camera's mode screens as a user would and checks the result in the stub server's copy
 * of the camera: arming, disarming, night mode, siren, motion level, schedule intervals and
 * distance-based auto mode. Most tests first set up a signed-in owner or guest, then open the
 * modes screen from the home card through openModes. They flip switches with toggle, wait on the
 * screen's private mode field, and read config keys through conf. The asserted System.WorkMode
 * values pair up as arm 1, disarm 2, schedule 3, auto 4 and night 6.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.devicemode.AutoMapGaoDeActivity;
import com.calvonex.sens8CN.device.devicemode.AutoMapGaoDeService;
import com.calvonex.sens8CN.device.devicemode.ModeActivity;
import com.calvonex.sens8CN.device.devicemode.NewModeActivity;
import com.calvonex.sens8CN.device.devicemode.schedule.IntervalsBean;
import com.calvonex.sens8CN.device.devicemode.schedule.ScheduleTimeListActivity;
import com.calvonex.sens8CN.device.devicemode.schedule.ScheduleTimeNewSettingActivity;
import com.calvonex.sens8CN.home.NewHomeFragment;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.stub.server.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Modes (from a camera card on the home tab), schedules and auto mode by distance. */
public class ModeJobsTest extends MainScreenJobsBase {

    /**
     * Set when the main screen opens, so a test can come back to it with backTo and read its home
     * tab.
     */
    private MainActivity main;

    /** The home tab, then the card's mode button. */
    private NewModeActivity openModes() {
        main = openMain();
        waitUntil("the card", () -> visible(main, R.id.device_func_mode_text));
        click(main, R.id.device_func_mode_text);
        NewModeActivity modes = follow(NewModeActivity.class);
        // Polls the screen's private mode field by reflection until it is no longer -1, so every
        // caller starts from a loaded mode.
        waitUntil("the mode", () -> (int) field(modes, "mode") != -1);
        return modes;
    }

    /**
     * Taps the switch button inside the row rather than the row itself, then lets 150 ms of queued
     * work run so the screen's reaction (a request, a toast or a new screen) has begun before the
     * caller checks.
     */
    private void toggle(NewModeActivity modes, int layout) {
        ((DeviceSetItemSwitchValueLayout) modes.findViewById(layout)).getSwitchButton().performClick();
        idleFor(150);
    }

    /**
     * Reads the switch as the screen shows it, not the camera's stored state.
     */
    private boolean on(NewModeActivity modes, int layout) {
        return ((DeviceSetItemSwitchValueLayout) modes.findViewById(layout)).GetSwitchStatu();
    }

    @Test
    public void armingFromTheCardArmsTheCameraAndTheCardSaysSo() {
        ownerOfHallCamera("h3@example.com");
        NewModeActivity modes = openModes();
        assertFalse(on(modes, R.id.arm_switch_layout));
        toggle(modes, R.id.arm_switch_layout);
        waitUntil("armed", () -> (int) field(modes, "mode") == NewModeActivity.ARM);
        assertTrue(on(modes, R.id.arm_switch_layout));
        // Both the camera's config and the server's own arm flag changed.
        assertEquals("1", conf("System.WorkMode"));
        assertEquals("on", server.state().device("SNCAM1").arm);
        backTo(main);
        // Back on the home tab, the card's armed label must appear somewhere in the fragment's
        // view.
        waitUntil("the card armed", () -> withText(tab(main, NewHomeFragment.class).getView(), "防护中") != null);
    }

    /** The older modes screen, which nothing in the app starts any more, started by its launch intent. */
    @Test
    public void theOlderModesScreenArmsToo() {
        ownerOfHallCamera("h3f@example.com");
        main = openMain();
        waitUntil("the card", () -> visible(main, R.id.device_func_mode_text));
        // Starts the older screen for the first device the device manager holds; the card wait
        // above means that list has loaded.
        ModeActivity.launch(main, ManagerProvider.providerDeviceManager().getDeviceModels().get(0));
        ModeActivity older = follow(ModeActivity.class);
        // The disarm marker shows once the screen knows the camera's mode, which starts disarmed
        // here.
        waitUntil("the mode", () -> visible(older, R.id.disarm_select));
        click(older, R.id.arm_tv);
        waitUntil("armed", () -> visible(older, R.id.arm_select));
        assertEquals("1", conf("System.WorkMode"));
    }

    @Test
    public void turningTheModeOffDisarmsAndTheBarSetsTheSensitivity() {
        ownerOfHallCamera("h3e@example.com");
        // Seeds the camera as armed before the screen opens, so the switch starts on and the
        // toggle turns it off.
        server.state().device("SNCAM1").conf.put("System.WorkMode", "1");
        NewModeActivity modes = openModes();
        assertTrue(on(modes, R.id.arm_switch_layout));
        toggle(modes, R.id.arm_switch_layout);
        waitUntil("disarmed", () -> (int) field(modes, "mode") == NewModeActivity.DISARM);
        assertEquals("2", conf("System.WorkMode"));
        assertFalse(on(modes, R.id.arm_switch_layout));

        IndicatorSeekBar bar = modes.findViewById(R.id.motion_seekbar);
        // The bar first shows the camera's current level, 2.
        waitUntil("the level", () -> bar.getProgress() == 2);
        float d = modes.getResources().getDisplayMetrics().density;
        // Aims 3% of the way along the span between the bar's two 12 dp insets; for example, with
        // density 1 and width 224, x = 12 + 200 × 0.03 = 18.
        float x = 12 * d + (bar.getWidth() - 24 * d) * 3 / 100f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, make a tap that moves the thumb there.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        waitUntil("the level at the camera", () -> "3".equals(conf("HW.PirLevel")));
        // One change of the bar sets HW.PirLevel and MD.Level to the same value.
        assertEquals("3", conf("MD.Level"));
    }

    @Test
    public void nightModeAndSirenReachTheCamera() {
        State.Account a = signIn("h3b@example.com", "secret1");
        // Adds the camera directly rather than through ownerOfHallCamera.
        server.state().addDevice(a.id, "SNCAM1", 1, "Cot camera");
        NewModeActivity modes = openModes();
        toggle(modes, R.id.night_switch_layout);
        waitUntil("night mode", () -> (int) field(modes, "mode") == NewModeActivity.NURSE);
        assertEquals("6", conf("System.WorkMode"));

        // The siren row only reads on after night mode is set, so the test waits for it.
        waitUntil("the siren setting", () -> on(modes, R.id.siren_switch_layout));
        toggle(modes, R.id.siren_switch_layout);
        // Turning the siren off writes MD.AlarmType 2; the extra idle lets the switch settle
        // before it is read.
        waitUntil("siren off", () -> "2".equals(conf("MD.AlarmType")));
        idleFor(200);
        assertFalse(on(modes, R.id.siren_switch_layout));
    }

    /** A guest who may only watch is refused before anything is sent. */
    @Test
    public void aWatchOnlyGuestCanNeitherArmNorSchedule() {
        guestOfHallCamera("guest3@example.com");
        NewModeActivity modes = openModes();
        // The refusal happens in the app before any request: the switch springs back, a toast
        // names the camera, and the work mode stays 2.
        toggle(modes, R.id.arm_switch_layout);
        assertFalse(on(modes, R.id.arm_switch_layout));
        String refused = modes.getString(R.string.device_not_guest_permission, "Hall camera");
        assertEquals(refused, lastToast());
        assertEquals("2", conf("System.WorkMode"));

        // For a guest the schedule switch stays off but still opens the interval list.
        toggle(modes, R.id.schedule_switch_layout);
        assertFalse(on(modes, R.id.schedule_switch_layout));
        ScheduleTimeListActivity list = follow(ScheduleTimeListActivity.class);
        // Clears the earlier toast so the next assert can only pass on a new one from the add
        // button.
        ShadowToast.reset();
        click(list, R.id.add_cardview);
        assertEquals(refused, lastToast());
        // No interval setting screen was started.
        assertNull(nextStarted());
        assertEquals("2", conf("System.WorkMode"));
    }

    /** The camera went offline after the screen opened: the user is told and nothing changes. */
    @Test
    public void anOfflineCameraShowsTheServersMessage() {
        ownerOfHallCamera("h3d@example.com");
        NewModeActivity modes = openModes();
        // The camera goes offline on the stub only after the screen has loaded, so only the
        // toggle's request fails.
        server.deviceOffline("SNCAM1");
        toggle(modes, R.id.arm_switch_layout);
        waitUntil("the failure", () -> withText(latestDialog().getWindow().getDecorView(), "device offline") != null);
        assertEquals("2", conf("System.WorkMode"));
    }

    /** Schedule mode from the modes screen, a new interval, switched on. */
    @Test
    public void aScheduleIntervalReachesTheCameraAndTheServer() {
        ownerOfHallCamera("h4@example.com");
        State.Device cam = server.state().device("SNCAM1");
        NewModeActivity modes = openModes();
        // Turning schedule on both sets the mode and opens the interval list.
        toggle(modes, R.id.schedule_switch_layout);
        ScheduleTimeListActivity list = follow(ScheduleTimeListActivity.class);
        waitUntil("schedule mode", () -> (int) field(modes, "mode") == NewModeActivity.SCHEDULE);
        assertEquals("3", conf("System.WorkMode"));
        // With no intervals yet, the camera gets this schedule string.
        assertEquals("0 0 0 0 0", conf("System.ArmSchedule"));

        click(list, R.id.add_cardview);
        ScheduleTimeNewSettingActivity setting = follow(ScheduleTimeNewSettingActivity.class);
        click(setting, R.id.schedule_sure_btn);
        // Passes the setting screen's result back to the list, which saves the new default
        // interval.
        returnResult(setting, list);
        ListView rows = list.findViewById(R.id.schedule_time_listview);
        // A row counts as saved once it holds a non-zero id from the server.
        waitUntil("the list as saved", () -> rows.getAdapter().getCount() == 1
                && ((IntervalsBean) rows.getAdapter().getItem(0)).getId() != 0);
        assertEquals(1, intervals(cam).size());

        // Builds the row's view from the adapter and taps the switch inside it to enable the
        // interval.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.schedule_switch).performClick();
        waitUntil("the interval on", () -> intervals(cam).get(0).getAsJsonObject().get("state").getAsInt() == 1);
        // The enabled default interval becomes two cron-style entries joined by "|": a start at
        // 23:00 on days 1–5 flagged 1, and an end at 06:00 on days 2–6 flagged 0.
        assertEquals("0 23 * * 1,2,3,4,5 1|0 6 * * 2,3,4,5,6 0", conf("System.ArmSchedule"));
    }

    /** The camera does not confirm an edited interval: the list goes back to the interval as it was. */
    @Test
    public void anEditTheCameraDoesNotConfirmIsUndone() {
        ownerOfHallCamera("h4b@example.com");
        State.Device cam = server.state().device("SNCAM1");
        // Seeds schedule mode and one enabled interval, id 77, from 08:00 to 18:00 on days 1,2,3,
        // before the screen opens.
        cam.conf.put("System.WorkMode", "3");
        JsonObject in = new JsonObject();
        in.addProperty("id", 77);
        in.addProperty("start", "08:00");
        in.addProperty("end", "18:00");
        in.addProperty("repeats", "1,2,3");
        in.addProperty("state", 1);
        intervals(cam).add(in);
        NewModeActivity modes = openModes();
        // Clicks the row itself rather than its switch; with schedule mode already on, this opens
        // the list.
        click(modes, R.id.schedule_switch_layout);
        ScheduleTimeListActivity list = follow(ScheduleTimeListActivity.class);
        ListView rows = list.findViewById(R.id.schedule_time_listview);
        waitUntil("the interval", () -> rows.getAdapter().getCount() == 1);
        // Only the edit's request can fail, since the list has already loaded.
        server.deviceOffline("SNCAM1");

        // Selects the toolbar's first menu item; after it, tapping the row opens that interval's
        // setting screen.
        list.onOptionsItemSelected(list.getmToolbar().getMenu().getItem(0));
        rows.getAdapter().getView(0, null, rows).performClick();
        ScheduleTimeNewSettingActivity setting = follow(ScheduleTimeNewSettingActivity.class);
        click(setting, R.id.schedule_week_layout);
        View week = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        ((ListView) week.findViewById(R.id.schedule_week_list)).performItemClick(null, 3, 3);
        week.findViewById(R.id.sure_btn).performClick();
        click(setting, R.id.schedule_sure_btn);
        TestScheduler clock = new TestScheduler();
        // From here, timers on the computation scheduler run on the test clock, so the wait for
        // the camera's answer can be pushed past by hand; the reset in finally gives later tests
        // the real scheduler back.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            returnResult(setting, list);
            // The list shows the edit at once, before the camera has answered.
            assertEquals("1,2,3,4", ((IntervalsBean) rows.getAdapter().getItem(0)).getRepeats());
            // the timeout is set on an io thread: the clock runs on until it has passed. The
            // modes screen below shows the server's "device offline" reply in a dialog of its
            // own, before or after this one.
            waitUntil("the failure", () -> {
                clock.advanceTimeBy(10, TimeUnit.SECONDS);
                return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                        && withText(d.getWindow().getDecorView(), list.getString(R.string.setting_failed)) != null);
            });
        } finally {
            RxJavaHooks.reset();
        }
        IntervalsBean shown = (IntervalsBean) rows.getAdapter().getItem(0);
        // After the failure the row is back to days 1,2,3 and still on, and the server's copy
        // never changed.
        assertEquals("1,2,3", shown.getRepeats());
        assertEquals(1, shown.getState());
        assertEquals("1,2,3", intervals(cam).get(0).getAsJsonObject().get("repeats").getAsString());
    }

    /** Auto mode arms the camera while the phone is away and disarms it when the phone is back. */
    @Test
    public void autoModeFollowsThePhonesDistance() {
        ownerOfHallCamera("h5@example.com");
        State.Device cam = server.state().device("SNCAM1");
        // The camera's position, as latitude,longitude.
        cam.latLon = "31.2304,121.4737";
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager phone = Shadows.shadowOf(lm);
        phone.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Puts the phone 0.02 degrees of latitude north of the camera, about 2.2 km away.
        phone.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(31.2504, 121.4737));
        NewModeActivity modes = openModes();
        toggle(modes, R.id.auto_switch_layout);
        AutoMapGaoDeActivity map = follow(AutoMapGaoDeActivity.class);
        // Robolectric only records a started service, so the test builds the service from that
        // intent and starts it itself. It destroys the service in finally so its location work
        // ends with the test.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(AutoMapGaoDeService.class.getName(), service.getComponent().getClassName());
        ServiceController<AutoMapGaoDeService> locating = Robolectric.buildService(AutoMapGaoDeService.class, service).create().startCommand(0, 1);
        try {
            // System.autoAttr 1 marks the phone as away, and the work mode is auto, 4.
            waitUntil("armed away", () -> "1".equals(conf("System.autoAttr")));
            assertEquals("4", conf("System.WorkMode"));
            waitUntil("auto mode shown", () -> (int) field(modes, "mode") == NewModeActivity.AUTO);
            assertTrue(on(modes, R.id.auto_switch_layout));
            waitUntil("the map's distance", () -> visible(map, R.id.map_distance_tv));

            // Moves the phone to 0.0002 degrees from the camera, about 22 m.
            phone.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(31.2306, 121.4737));
            // Runs five seconds of looper time so the service reads the new location.
            idleFor(5000);
            waitUntil("disarmed at home", () -> "0".equals(conf("System.autoAttr")));
            assertEquals("off", cam.arm);
        } finally {
            locating.destroy();
        }
    }

    /**
     * Builds a GPS fix at the given point, stamped with the current time.
     */
    private static Location at(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Reads the stub server's copy of the camera's config, so asserts check what reached the
     * server rather than what the screen shows.
     */
    private String conf(String key) {
        return server.state().device("SNCAM1").conf.get(key);
    }

    /**
     * The intervals array of the camera's first schedule; the edit test adds to this array
     * directly.
     */
    private static JsonArray intervals(State.Device d) {
        return d.schedules.get(0).getAsJsonArray("intervals");
    }
}
