package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SolutionActivity;
import com.calvonex.sens8CN.device.AddDeviceFailActivity;
import com.calvonex.sens8CN.device.AddDeviceMapActivity;
import com.calvonex.sens8CN.device.AddDeviceMapCNActivity;
import com.calvonex.sens8CN.device.AddDeviceSuccessActivity;
import com.calvonex.sens8CN.device.AddLightCamCheckActivity;
import com.calvonex.sens8CN.device.CheckDeviceActivity;
import com.calvonex.sens8CN.device.CheckStatusDeviceActivity;
import com.calvonex.sens8CN.device.ConfigWifiDeviceActivity;
import com.calvonex.sens8CN.device.LightChangeDeviceActivity;
import com.calvonex.sens8CN.device.PowerDeviceActivity;
import com.calvonex.sens8CN.device.PrepareConnectDeviceActivity;
import com.calvonex.sens8CN.device.ResetDeviceActivity;
import com.calvonex.sens8CN.device.VoiceConnectDeviceActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.duolin.DuolinAddActivity;
import com.calvonex.sens8CN.device.duolin.DuolinAddSuccessActivity;
import com.calvonex.sens8CN.device.duolin.DuolinEnterActivity;
import com.calvonex.sens8CN.home.SelectAddDevice;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.smartlink.add.MatchFragment;
import com.calvonex.sens8CN.smartlink.add.NetGuideFragment;
import com.calvonex.sens8CN.smartlink.add.ScanActivity;
import com.calvonex.sens8CN.smartlink.add.SmartLinkAddActivity;
import com.calvonex.sens8CN.smoke.add.SmokeAddActivity;
import com.calvonex.sens8CN.sos_device.add.SOSDeviceAddActivity;
import com.calvonex.sens8CN.util.GPSUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.calvonex.stub.device.DeviceHooks;
import com.calvonex.stub.device.StandInDevice;
import com.calvonex.stub.server.State;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Adding devices, from the home screen with the server stand-in and the
 * stand-in devices behind it. The phone's radio is the test's part: it is on the home router's
 * Wi-Fi, location is on, and it reports the scans and connections the screens ask for.
 */
@Config(shadows = AddDeviceJobsTest.PhoneWifi.class)
public class AddDeviceJobsTest extends AppTestBase {

    /**
     * The phone's Wi-Fi radio. A scan a screen asks for is reported when the test says
     * (scanDone), not at once: the screens that list hotspots ask for the next scan from the
     * report of the last one. Joining a saved network (reassociate) is accepted.
     */
    @Implements(WifiManager.class)
    public static class PhoneWifi extends ShadowWifiManager {
        /**
         * The scan is accepted without reporting results; the report comes only when the test
         * calls scanDone. Screens that ask for a new scan from each report therefore move one
         * report at a time.
         */
        @Implementation
        @Override
        protected boolean startScan() {
            return true;
        }

        /**
         * Rejoining a saved network always succeeds; the connection change itself is announced by
         * joined.
         */
        @Implementation
        protected boolean reassociate() {
            return true;
        }
    }

    /**
     * The home router's SSID: the camera screens must preselect it, and hubs must report it as
     * their LAN.
     */
    private static final String ROUTER = "HomeNet";
    /**
     * The router's BSSID, which the sound-wave and hotspot flows must hand to the device.
     */
    private static final String ROUTER_BSSID = "a4:5e:60:01:02:ff";
    /**
     * The camera's own hotspot, listed in scans next to the router.
     */
    private static final String HOTSPOT = "SENS8_5A1B";
    /**
     * The router's Wi-Fi password, typed in each flow and checked in DeviceHooks.getLastHeard.
     */
    private static final String PASSWORD = "routerpw1";

    private StandInDevice hotspotDevice;
    /**
     * This class's back stack, newest screen at the head. The start override does not fill the
     * base's started list, so this stack is what restoreHosts closes.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /**
     * The started screen comes to the front; the one before it pauses and stops, as on a phone,
     * and is destroyed if it finished as it handed over.
     */
    @Override
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The screen below is paused before the new one is built and stopped after the new one is
        // set up, the order a phone gives a handoff.
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        ActivityController<T> next = Robolectric.buildActivity(screen, intent).setup();
        if (below != null) {
            below.stop();
            // A screen that finished as it handed over is destroyed and dropped, so its listeners
            // stop before the next step; screens still open stay in the stack below.
            if (below.get().isFinishing()) {
                screens.pop().destroy();
            }
        }
        // The new screen goes on top, so the next start or scanCode treats it as the one below.
        screens.push(next);
        idle();
        return next.get();
    }

    @After
    public void restoreHosts() {
        // the screens close, so that none of them hears the next test's bus events
        while (!screens.isEmpty()) {
            // Popping from the head destroys the newest screen first.
            ActivityController<? extends Activity> c = screens.pop();
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or stopped before
            }
        }
        // Lets work posted while the screens were destroyed run before the hooks below are reset.
        idle();
        // the WebSocket client lives as long as the process; the next sign-in needs its own
        WsManager.termiante();
        // Null removes the hook, so the next test gets RxJava's own computation scheduler again.
        RxJavaHooks.setOnComputationScheduler(null);
        deviceHears(true);
        if (hotspotDevice != null) {
            hotspotDevice.stop();
        }
    }

    // ---------------- cameras and light cams ----------------

    @Test
    public void cameraAddedBySoundWave() {
        signIn("owner@home.test", "secret1");
        SelectAddDevice select = fromHome();
        click(select, R.id.card_indoor);
        AddDeviceMapActivity map = follow(AddDeviceMapActivity.class);
        // no fix, no address: continue asks whether to go on without a place
        click(map, R.id.map_continue_btn);
        // ok2 accepts going on without a place.
        dialogButton(R.id.ok2);
        soundWave(follow(PowerDeviceActivity.class));
        AddDeviceSuccessActivity done = follow(AddDeviceSuccessActivity.class);
        ((TextView) done.findViewById(R.id.devicename_edt)).setText("Hall");
        click(done, R.id.adddevice_next_btn);
        follow(MainActivity.class);

        // onlyDevice also asserts that exactly one device exists.
        State.Device d = onlyDevice();
        assertEquals("Hall", d.name);
        assertEquals(server.state().account("owner@home.test").id, d.ownerId);
        assertTrue(d.online);
        assertEquals(DeviceHooks.Heard.VIA_SOUND_WAVE, DeviceHooks.getLastHeard().via);
        assertEquals(ROUTER_BSSID, DeviceHooks.getLastHeard().bssid);
        assertEquals(PASSWORD, DeviceHooks.getLastHeard().password);
    }

    @Test
    @Config(qualifiers = "zh")
    public void lightCamAddedOnTheChineseMap() {
        addFromTheChineseMap(chineseMapAtNanjingRoad());

        State.Device d = onlyDevice();
        assertTrue(d.location.contains("南京东路"));
        assertTrue(d.latLon.startsWith("31.2"));
        // The outdoor choice leaves 2 as the add-device product in the preferences.
        assertEquals(2, PrefUtil.getInstance(app).getAddDeviceProduct());
    }

    /** The place the user drags the map to is the one saved; later fixes leave the map there. */
    @Test
    @Config(qualifiers = "zh")
    public void lightCamPlacedWhereTheMapWasDragged() {
        // The drag below starts from a map already centred on the phone's fix.
        AddDeviceMapCNActivity map = chineseMapAtNanjingRoad();
        MapView view = map.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // Down at (100,100), move and up at (200,150) within 20 ms make a drag of 100 by 50
        // pixels; chosen is where the map's centre stops.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 150, 0));
        LatLng chosen = view.getMap().getCameraPosition().target;
        // 4.5 s of looper time lets any later location updates run; the centre's latitude must
        // still be the dragged one, within 1e-9.
        idleFor(4500);
        assertEquals(chosen.latitude, view.getMap().getCameraPosition().target.latitude, 1e-9);
        addFromTheChineseMap(map);

        // The saved latLon must equal GPSUtil.gcj02_To_Gps84 of the dragged centre, joined with a
        // comma the way string concatenation prints two doubles.
        double[] saved = GPSUtil.gcj02_To_Gps84(chosen.latitude, chosen.longitude);
        assertEquals(saved[0] + "," + saved[1], onlyDevice().latLon);
    }

    /** Signed in at Nanjing Road: the outdoor camera's Chinese map, once it shows the place's address. */
    private AddDeviceMapCNActivity chineseMapAtNanjingRoad() {
        signIn("owner@home.test", "secret1");
        here(31.2304, 121.4737);
        server.state().addPlace(31.2304, 121.4737, "上海市", "上海市", "黄浦区", "", "南京东路", "1号");
        SelectAddDevice select = fromHome();
        click(select, R.id.card_outdoor);
        AddDeviceMapCNActivity map = follow(AddDeviceMapCNActivity.class);
        // 2.5 s of looper time lets the map screen's delayed posts run before the address wait
        // begins.
        idleFor(2500);
        waitUntil("the address", () -> text(map, R.id.map_address_text).contains("南京东路"));
        return map;
    }

    /** Continue on the map, the sound wave, then the success screen's next, back to the main screen. */
    private void addFromTheChineseMap(AddDeviceMapCNActivity map) {
        // No dialog follows continue here, because the map already shows an address.
        click(map, R.id.map_continue_btn);
        soundWave(follow(PowerDeviceActivity.class));
        click(follow(AddDeviceSuccessActivity.class), R.id.adddevice_next_btn);
        follow(MainActivity.class);
    }

    /**
     * The device does not hear the sound; the connection error offers the device's own hotspot,
     * through which it joins.
     */
    @Test
    public void cameraAddedThroughItsHotspot() throws Exception {
        signIn("owner@home.test", "secret1");
        hotspotDevice = StandInDevice.start(0);
        PrefUtil.getInstance(app).setDeviceApIp("127.0.0.1");
        PrefUtil.getInstance(app).setDeviceApPort(hotspotDevice.getPort());
        // The clock is installed before any screen subscribes, so the check screen's timers run on
        // it.
        TestScheduler clock = rxClock();
        // The device does not hear the sound wave, so the check waits until its timers give up.
        deviceHears(false);
        SelectAddDevice select = fromHome();
        click(select, R.id.card_indoor);
        click(follow(AddDeviceMapActivity.class), R.id.map_skip_btn);
        dialogButton(R.id.ok2);
        AddLightCamCheckActivity check = soundWave(follow(PowerDeviceActivity.class));
        // tickUntil moves the clock a second at a time until the connection error is visible.
        tickUntil(clock, "the connection error", () -> shown(check, R.id.connect_error_layout));

        // From here on the device hears, so the hotspot route can complete.
        deviceHears(true);
        click(check, R.id.blink_green_layout);
        // The AP choice in the dialog hands over to the Wi-Fi screen, and the check screen is
        // finishing at once.
        dialogButton(R.id.ap_btn);
        assertTrue(check.isFinishing());
        ConfigWifiDeviceActivity wifi = follow(ConfigWifiDeviceActivity.class);
        assertTrue(shown(wifi, R.id.ap_mode_layout));
        // The scan that the AP-mode screen asked for is reported now.
        scanDone();
        ListView hotspots = (ListView) wifi.findViewById(R.id.ap_wifi_list);
        // Of the two networks homeWifi put in the scan, exactly one is listed here.
        assertEquals(1, hotspots.getAdapter().getCount());
        // Reports a tap on the first row, built by the list's own adapter.
        hotspots.performItemClick(hotspots.getAdapter().getView(0, null, hotspots), 0, 0);
        click(wifi, R.id.adddevice_next_btn);
        // The phone reports being on the hotspot, which must move the screen to its router step.
        joined(HOTSPOT);
        assertTrue(shown(wifi, R.id.wifi_mode_layout));
        // The router is preselected on that step.
        assertEquals(ROUTER, text(wifi, R.id.view_ssid_tv));
        ((TextView) wifi.findViewById(R.id.sign_up_confirm_password_edit)).setText(PASSWORD);
        click(wifi, R.id.adddevice_continue_btn);
        follow(AddLightCamCheckActivity.class);
        follow(AddDeviceSuccessActivity.class);
        // Both the check and the success screen are taken; no second success screen follows.
        assertNull("one success screen", nextStarted());

        // The device heard through its hotspot and received the router's BSSID and password.
        assertEquals(DeviceHooks.Heard.VIA_HOTSPOT, DeviceHooks.getLastHeard().via);
        assertEquals(ROUTER_BSSID, DeviceHooks.getLastHeard().bssid);
        assertEquals(PASSWORD, DeviceHooks.getLastHeard().password);
        assertTrue(onlyDevice().online);
    }

    @Test
    public void ownCameraMovedToAnotherWifi() {
        State.Account me = signIn("owner@home.test", "secret1");
        State.Device cam = server.state().addDevice(me.id, "SNCAM1", 1, "Porch");
        cam.mac = DeviceHooks.getDeviceMac();
        // The camera starts offline, so the online flag at the end shows the move worked.
        server.deviceOffline("SNCAM1");
        locationOn();
        homeWifi();
        // The process's WebSocket client is closed so MainActivity opens its own for this sign-in.
        WsManager.termiante();
        start(MainActivity.class);
        // the camera's settings page, opened with the camera as the device page opens it
        waitUntil("the home's devices", 30000, () -> !ManagerProvider.providerDeviceManager().getDeviceModels().isEmpty());
        // The settings page gets the loaded device model under extra_device, as the device page
        // opens it; the wait before it allows 30 s for the home to load.
        Intent settings = new Intent(app, DeviceSettingNewActivity.class)
                .putExtra("extra_device", ManagerProvider.providerDeviceManager().getDeviceModels().get(0));
        Activity setting = start(DeviceSettingNewActivity.class, settings);
        // Intents the home fired meanwhile are dropped, so follow sees only the screen the
        // wifi_setting tap starts.
        nextStartedAll();
        click(setting, R.id.wifi_setting);
        ResetDeviceActivity reset = follow(ResetDeviceActivity.class);
        click(reset, R.id.adddevice_next_btn);
        LightChangeDeviceActivity light = follow(LightChangeDeviceActivity.class);
        click(light, R.id.adddevice_next_btn);
        wifiAndSound(follow(ConfigWifiDeviceActivity.class));
        AddDeviceSuccessActivity done = follow(AddDeviceSuccessActivity.class);
        // The success text is the Wi-Fi update one, not the new-device one.
        assertEquals(app.getString(R.string.set_up_succeeded_content_wifi_update), text(done, R.id.textView));
        click(done, R.id.adddevice_next_btn);
        // After a Wi-Fi move the flow returns to the settings page, not to the home.
        follow(DeviceSettingNewActivity.class);

        // Still one device, now online, with one pairing of type 2 for SNCAM1.
        assertEquals(1, server.state().devices().size());
        assertTrue(server.state().device("SNCAM1").online);
        assertEquals(2, server.state().pairings().get(0).type);
        assertEquals("SNCAM1", server.state().pairings().get(0).sn);
        // The Wi-Fi-update flag reads false once the flow is over; false is also the value passed
        // as the default.
        assertEquals(false, PrefUtil.getInstance(app).getIsWifiUpdate(false));
    }

    // ---------------- hubs, smoke, SOS, locks ----------------

    @Test
    public void smartLinkHubAddedById() {
        State.Account me = signIn("owner@home.test", "secret1");
        server.state().addFactoryDevice("SL0001", 3, null, null);
        SmartLinkAddActivity add = hubScreen();
        type(add, R.id.device_id, "SL0001");
        match(add);
        nameIt("Kitchen hub");
        follow(MainActivity.class);

        State.Device d = server.state().device("SL0001");
        assertEquals(me.id, d.ownerId);
        assertEquals("Kitchen hub", d.name);
        assertTrue(d.online);
        // The hub reports the router's SSID as its LAN.
        assertEquals(ROUTER, d.lanSID);
        // This hub heard the details through the smart-link route.
        assertEquals(DeviceHooks.Heard.VIA_SMART_LINK, DeviceHooks.getLastHeard().via);
    }

    @Test
    public void gasHubAddedByQrCode() throws Exception {
        State.Account me = signIn("owner@home.test", "secret1");
        server.state().addFactoryDevice("GAS0001", 6, null, null);
        SmartLinkAddActivity add = hubScreen();
        click(add, R.id.scan);
        // scanCode feeds the code through the scanner screen and returns it to the hub screen,
        // which must put it in device_id.
        scanCode(add, "GAS0001");
        assertEquals("GAS0001", text(add, R.id.device_id));
        match(add);
        // An empty name leaves the app to send the gas default name, checked below.
        nameIt("");
        follow(MainActivity.class);

        State.Device d = server.state().device("GAS0001");
        assertEquals(me.id, d.ownerId);
        assertEquals(app.getString(R.string.gas_arm_name), d.name);
        // Reached by the same hub screen, this device heard through the EasyLink route instead.
        assertEquals(DeviceHooks.Heard.VIA_EASY_LINK, DeviceHooks.getLastHeard().via);
        assertEquals(PASSWORD, DeviceHooks.getLastHeard().password);
    }

    @Test
    public void smokeAlarmAddedWithItsPlace() {
        State.Account me = signIn("owner@home.test", "secret1");
        server.state().addFactoryDevice("SMK001", 4, null, null);
        here(31.2304, 121.4737);
        server.state().addPlace(31.2304, 121.4737, "Shanghai", "Shanghai", "Huangpu", "", "Nanjing Road", "1");
        SelectAddDevice select = fromHome();
        click(select, R.id.smoke_add);
        Activity add = follow(SmokeAddActivity.class);
        type(add, R.id.device_id, "SMK001");
        click(add, R.id.add_device);
        placeAndName(add, "Landing");

        State.Device d = server.state().device("SMK001");
        assertEquals(me.id, d.ownerId);
        assertEquals("Landing", d.name);
        assertTrue(d.location.contains("Nanjing Road"));
        assertTrue(d.latLon.startsWith("31.23"));
    }

    @Test
    public void sosButtonAddedByQrCode() throws Exception {
        State.Account me = signIn("owner@home.test", "secret1");
        server.state().addFactoryDevice("SOS001", 14, null, null);
        here(31.2304, 121.4737);
        server.state().addPlace(31.2304, 121.4737, "Shanghai", "Shanghai", "Huangpu", "", "Nanjing Road", "1");
        SelectAddDevice select = fromHome();
        click(select, R.id.sosdevice_add);
        Activity add = follow(SOSDeviceAddActivity.class);
        click(add, R.id.scan);
        scanCode(add, "SOS001");
        click(add, R.id.add_device);
        placeAndName(add, "Bedside");

        State.Device d = server.state().device("SOS001");
        assertEquals(me.id, d.ownerId);
        assertEquals("Bedside", d.name);
        assertTrue(d.location.contains("Nanjing Road"));
    }

    /** Home → add → door lock → scan of DL0001's code. */
    private DuolinAddActivity lockScreenAfterScanningDL0001() throws Exception {
        SelectAddDevice select = fromHome();
        click(select, R.id.duolin_card);
        DuolinAddActivity add = follow(DuolinAddActivity.class);
        click(add, R.id.scan);
        // The lock's code is JSON with deviceid and qid; the screen must take deviceid for
        // device_id.
        scanCode(add, "{\"deviceid\":\"DL0001\",\"qid\":\"Q-77\"}");
        return add;
    }

    @Test
    public void doorLockAddedByQrCode() throws Exception {
        State.Account me = signIn("owner@home.test", "secret1");
        // The factory lock's admin password is 123456; lockPasswords types it and then a new one.
        server.state().addFactoryDevice("DL0001", 8, null, "123456");
        DuolinAddActivity add = lockScreenAfterScanningDL0001();
        assertEquals("DL0001", text(add, R.id.device_id));
        click(add, R.id.add_device);
        DuolinEnterActivity enter = follow(DuolinEnterActivity.class);
        lockPasswords(enter, "123456", "654321");
        follow(DuolinAddSuccessActivity.class);

        State.Device d = server.state().device("DL0001");
        assertEquals(me.id, d.ownerId);
        // The server keeps the new admin password.
        assertEquals("654321", d.adminPassword);
        assertTrue(d.online);
    }

    /** An ID typed over a scanned one is the lock that is checked and handed on. */
    @Test
    public void doorLockTypedAfterAScanIsTheOneHandedOn() throws Exception {
        signIn("owner@home.test", "secret1");
        server.state().addFactoryDevice("DL0001", 8, null, "123456");
        server.state().addFactoryDevice("DL0002", 8, null, "123456");
        DuolinAddActivity add = lockScreenAfterScanningDL0001();
        type(add, R.id.device_id, "DL0002");
        click(add, R.id.add_device);
        DuolinEnterActivity enter = follow(DuolinEnterActivity.class);
        // The extra handed to the password screen carries the typed ID, not the scanned one.
        assertEquals("DL0002", enter.getIntent().getStringExtra("snCode"));
        lockPasswords(enter, "123456", "654321");
        // The scanned lock stays unbound.
        assertFalse(server.state().device("DL0001").bound());
    }

    // ---------------- the older sound-wave chain (started by its intent) ----------------

    @Test
    public void olderChainAddsTheCamera() {
        State.Account me = signIn("owner@home.test", "secret1");
        olderChain();
        AddDeviceSuccessActivity done = follow(AddDeviceSuccessActivity.class);
        // The success screen shows its success content.
        assertTrue(shown(done, R.id.success_content_layout));

        State.Device d = onlyDevice();
        assertEquals(me.id, d.ownerId);
        assertTrue(d.online);
    }

    @Test
    public void olderChainGivesUpAndOffersTheReset() {
        signIn("owner@home.test", "secret1");
        // The clock goes in before the chain starts, so the chain's timers run on it.
        TestScheduler clock = rxClock();
        deviceHears(false);
        olderChain();
        // The failure shows as a started screen; peek leaves the intent queued for follow.
        tickUntil(clock, "the failure", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Activity failed = follow(AddDeviceFailActivity.class);
        assertEquals(app.getString(R.string.set_up_failed_content), text(failed, R.id.textView));
        click(failed, R.id.adddevice_next_btn);
        follow(ResetDeviceActivity.class);
        assertTrue(server.state().devices().isEmpty());
    }

    // ---------------- rules and error paths ----------------

    /**
     * The highest pairing status decides: a failure after INIT still counts as added, one before
     * it shows the pairing failure with the highest status as its code.
     */
    @Test
    public void pairingStatusesDecideTheOutcome() {
        State.Account me = signIn("owner@home.test", "secret1");
        // No device hears, so only the statuses pushed below decide the outcome.
        deviceHears(false);
        SelectAddDevice select = fromHome();
        click(select, R.id.card_indoor);
        click(follow(AddDeviceMapActivity.class), R.id.map_skip_btn);
        dialogButton(R.id.ok2);
        AddLightCamCheckActivity check = soundWave(follow(PowerDeviceActivity.class));
        // START, ACCESSED, FAIL: the failure comes before INIT, so the pairing fails; the error
        // text shown must contain 14001.
        setup("SNNEW1", "START", "ACCESSED", "FAIL");
        waitUntil("the pairing failure", () -> shown(check, R.id.pair_fail_layout));
        assertTrue(text(check, R.id.pair_error_text).contains("14001"));

        server.state().addDevice(me.id, "SNNEW2", 1, "Device");
        start(AddLightCamCheckActivity.class, new Intent(app, AddLightCamCheckActivity.class).putExtra("freq_value", 16000));
        // PAIRED, INIT, FAIL: INIT came before the failure, so the device counts as added and the
        // success screen starts.
        setup("SNNEW2", "PAIRED", "INIT", "FAIL");
        follow(AddDeviceSuccessActivity.class);
    }

    /** Without the router's BSSID no sound can be made; the failure offers a retry and the hotspot. */
    @Test
    public void soundWaveWithoutRouterAddressOffersRetryAndHotspot() {
        signIn("owner@home.test", "secret1");
        SelectAddDevice select = fromHome();
        // Replaces homeWifi's scan with the router alone, without a BSSID.
        Shadows.shadowOf(wifiManager()).setScanResults(Arrays.asList(scanResult(ROUTER, null)));
        click(select, R.id.card_indoor);
        click(follow(AddDeviceMapActivity.class), R.id.map_skip_btn);
        dialogButton(R.id.ok2);
        AddLightCamCheckActivity check = soundWave(follow(PowerDeviceActivity.class));
        // The sound-wave failure shows at once, with no timer to wait for.
        assertTrue(shown(check, R.id.voice_fail_layout));

        View voiceFail = check.findViewById(R.id.voice_fail_layout);
        // Both buttons sit in voice_fail_layout: retry starts the reset step, and retry_ap starts
        // the Wi-Fi screen in AP mode and finishes the check screen.
        voiceFail.findViewById(R.id.retry_button).performClick();
        follow(ResetDeviceActivity.class);
        voiceFail.findViewById(R.id.retry_ap_button).performClick();
        assertTrue(shown(follow(ConfigWifiDeviceActivity.class), R.id.ap_mode_layout));
        assertTrue(check.isFinishing());
    }

    /** A harmless mistake: a step left empty says what it needs and sends nothing. */
    @Test
    public void emptyEntriesShowTheirMessage() {
        signIn("owner@home.test", "secret1");
        locationOn();
        homeWifi();
        // Started directly, with nothing typed.
        SmartLinkAddActivity add = start(SmartLinkAddActivity.class);
        click(add, R.id.add_device);
        assertEquals(app.getString(R.string.sl_id_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().devices().isEmpty());

        ConfigWifiDeviceActivity wifi = start(ConfigWifiDeviceActivity.class);
        // Before any scan report there is no network selected.
        click(wifi, R.id.adddevice_continue_btn);
        assertEquals(app.getString(R.string.no_select_ssid), ShadowToast.getTextOfLatestToast());
        // Once the scan report selects the router, continue with an empty password shows the
        // empty-password dialog.
        scanDone();
        click(wifi, R.id.adddevice_continue_btn);
        assertEquals(app.getString(R.string.wifi_pw_empty), text(ShadowDialog.getLatestDialog(), R.id.content));
        // None of these taps started a screen.
        assertEquals(null, Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /** The server's refusals reach the user: an unknown code, a device already added, a wrong lock password. */
    @Test
    public void refusedCodesAndPasswordsAreShown() {
        State.Account me = signIn("owner@home.test", "secret1");
        // SL0002 already belongs to this account, for the already-added refusal.
        server.state().addDevice(me.id, "SL0002", 3, "Taken");
        server.state().addFactoryDevice("DL0001", 8, null, "123456");
        SmartLinkAddActivity add = start(SmartLinkAddActivity.class);
        type(add, R.id.device_id, "NOPE");
        click(add, R.id.add_device);
        waitUntil("the refusal", () -> "no device has this code".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.device_id, "SL0002");
        click(add, R.id.add_device);
        waitUntil("the refusal", () -> "this device has been added already".equals(ShadowToast.getTextOfLatestToast()));

        // The lock's password screen, started with the snCode and qidCode extras the lock's add
        // screen hands on.
        DuolinEnterActivity enter = start(DuolinEnterActivity.class, new Intent(app, DuolinEnterActivity.class)
                .putExtra("snCode", "DL0001").putExtra("qidCode", "Q-77"));
        // A five-digit admin password is refused on the phone, with the six-digit rule message in
        // the content view.
        lockPasswords(enter, "12345", "654321");
        assertEquals("请输入6位数字密码", text(enter, R.id.content));
        // A six-digit but wrong admin password goes to the server, and the toast must begin with
        // the expected refusal text.
        lockPasswords(enter, "111111", "654321");
        waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("添加失败"));
        // Owner 0 and the unchanged admin password show the lock was not bound.
        assertEquals(0, server.state().device("DL0001").ownerId);
        assertEquals("123456", server.state().device("DL0001").adminPassword);
    }

    /** A hub that never comes online: after the polls the match offers a retry. */
    @Test
    public void hubThatNeverAnswersOffersRetry() {
        signIn("owner@home.test", "secret1");
        server.state().addFactoryDevice("GAS0002", 6, null, null);
        // The clock and a deaf device let the match's polling run out without waiting in real
        // time.
        TestScheduler clock = rxClock();
        deviceHears(false);
        SmartLinkAddActivity add = hubScreen();
        type(add, R.id.device_id, "GAS0002");
        match(add);
        // The clock ticks through the match's polls until the status reads the match error.
        tickUntil(clock, "the match failure", () -> app.getString(R.string.sl_net_match_error).equals(text(add, R.id.match_status)));
        // The start button now offers a retry.
        assertEquals(app.getString(R.string.sl_net_match_retry), text(add, R.id.match_start));
        // The hub was never bound.
        assertEquals(0, server.state().device("GAS0002").ownerId);
    }

    // ---------------- helpers: the camera flow ----------------

    /** From the power step through the match code, the Wi-Fi choice and the sound wave. */
    private AddLightCamCheckActivity soundWave(PowerDeviceActivity power) {
        // Power, then light change, then the Wi-Fi choice, each reached through its next button.
        click(power, R.id.adddevice_next_btn);
        LightChangeDeviceActivity light = follow(LightChangeDeviceActivity.class);
        click(light, R.id.adddevice_next_btn);
        return wifiAndSound(follow(ConfigWifiDeviceActivity.class));
    }

    private AddLightCamCheckActivity wifiAndSound(ConfigWifiDeviceActivity wifi) {
        // scanDone lets the Wi-Fi screen pick the router from the scan it asked for.
        scanDone();
        assertEquals(ROUTER, text(wifi, R.id.view_ssid_tv));
        ((TextView) wifi.findViewById(R.id.sign_up_confirm_password_edit)).setText(PASSWORD);
        click(wifi, R.id.adddevice_continue_btn);
        PrepareConnectDeviceActivity prepare = follow(PrepareConnectDeviceActivity.class);
        click(prepare, R.id.adddevice_next_btn);
        AddLightCamCheckActivity check = follow(AddLightCamCheckActivity.class);
        // Two seconds of looper time pass before the caller acts on the check screen.
        idleFor(2000);
        return check;
    }

    // ---------------- helpers: hubs, maps, locks ----------------

    private SmartLinkAddActivity hubScreen() {
        SelectAddDevice select = fromHome();
        // Both the SL and the gas devices here are added from the screen that the gas card opens.
        click(select, R.id.gas_card);
        return follow(SmartLinkAddActivity.class);
    }

    /** The checked code, the network guide, then the match with the router's password. */
    private void match(SmartLinkAddActivity add) {
        click(add, R.id.add_device);
        waitUntil("the network guide", () -> content(add) instanceof NetGuideFragment);
        click(add, R.id.next);
        // ok2 confirms the dialog that the guide's next opens, which brings the match step.
        dialogButton(R.id.ok2);
        assertTrue(content(add) instanceof MatchFragment);
        // The match step shows the router the phone is on.
        assertEquals(ROUTER, text(add, R.id.ssid));
        type(add, R.id.password, PASSWORD);
        click(add, R.id.match_start);
        // 2.6 s of looper time lets the match begin before the caller goes on.
        idleFor(2600);
    }

    private static Fragment content(FragmentActivity a) {
        // Each step of the hub screen is the fragment in view_base_content, so this is the current
        // step.
        return a.getSupportFragmentManager().findFragmentById(R.id.view_base_content);
    }

    /** The map of the smoke and SOS screens finds the phone; continue binds; then the name. */
    private void placeAndName(Activity add, String name) {
        // The bind step is reached when the screen holds the map's continue button.
        waitUntil("the map step", () -> add.findViewById(R.id.map_continue_btn) != null);
        // 2.1 s of looper time lets the map's delayed posts run before the address wait.
        idleFor(2100);
        waitUntil("the address", () -> text(add, R.id.map_address_text).contains("Nanjing Road"));
        click(add, R.id.map_continue_btn);
        nameIt(name);
        follow(MainActivity.class);
    }

    /** The name dialog that follows a bind. */
    private void nameIt(String name) {
        // The name dialog is the newest dialog, showing, with content_edit; a dialog without it
        // does not count.
        waitUntil("the name dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_edit) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_edit)).setText(name);
        dialogButton(R.id.ok2);
    }

    /**
     * Fills the lock's name, current admin password and new password, then submits.
     */
    private void lockPasswords(Activity enter, String admin, String fresh) {
        type(enter, R.id.duolin_name_edt, "Front door");
        type(enter, R.id.duolin_pwd_edt, admin);
        type(enter, R.id.duolin_newpwd_edt, fresh);
        click(enter, R.id.add_device);
    }

    /** The older chain as its intent starts it, with the Wi-Fi the newer screens leave behind. */
    private void olderChain() {
        locationOn();
        homeWifi();
        PrefUtil pref = PrefUtil.getInstance(app);
        // Product 1 and the Wi-Fi name, password and BSSID are what the newer screens write before
        // handing over to this chain.
        pref.setAddDeviceProduct(1);
        pref.setAddwifissid(ROUTER);
        pref.setAddwifipwd(PASSWORD);
        pref.setAddwifimac(ROUTER_BSSID);
        pref.setChooseWifissid(ROUTER);
        // freq_value 16000 is passed as the extra the chain's first screen reads.
        start(VoiceConnectDeviceActivity.class, new Intent(app, VoiceConnectDeviceActivity.class).putExtra("freq_value", 16000));
        // 21 s of looper time lets the sound-playing screen's timers run through to its hand-over.
        idleFor(21000);
        click(follow(CheckDeviceActivity.class), R.id.adddevice_next_btn);
        follow(CheckStatusDeviceActivity.class);
    }

    /** Pairing statuses as the device reports them over the WebSocket, in order. */
    private void setup(String sn, String... statuses) {
        // WsManager.start gives the process's client; the pushes wait until it is connected so
        // they have a connection to arrive on.
        waitUntil("the WebSocket", () -> WsManager.start(app).isWsConnected());
        for (String status : statuses) {
            // Example: for SNNEW1 and START the message is
            // {"messageType":"SETUP","sn":"SNNEW1","payload":{"sn":"SNNEW1","status":"START"}}.
            server.pushToApp("{\"messageType\":\"SETUP\",\"sn\":\"" + sn + "\",\"payload\":{\"sn\":\"" + sn
                    + "\",\"status\":\"" + status + "\"}}");
        }
    }

    // ---------------- helpers: the phone ----------------

    /**
     * A signed-in user without devices: the home sends them to the solutions page, whose add
     * button opens the device choice.
     */
    private SelectAddDevice fromHome() {
        // Location and Wi-Fi are set before the home starts, and the WebSocket client is closed so
        // this sign-in opens its own.
        locationOn();
        homeWifi();
        WsManager.termiante();
        start(MainActivity.class);
        // the home's first load, which a busy machine slows
        SolutionActivity solutions = await(SolutionActivity.class, 30000);
        // The solutions page is awaited for up to 30 s; its add button leads to the device choice.
        click(solutions, R.id.sol_add);
        return follow(SelectAddDevice.class);
    }

    /**
     * The phone's location is on: both providers, as LocationManager reports them and as
     * Settings.Secure.isLocationProviderEnabled asks the location service (a binder here).
     */
    private void locationOn() {
        final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are on in the shadow's state, which LocationManager.isProviderEnabled
        // reads.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        try {
            // ILocationManager is not public API, so it is loaded by name.
            Class<? extends IInterface> service = Class.forName("android.location.ILocationManager").asSubclass(IInterface.class);
            // The proxy answers isProviderEnabledForUser from the shadow LocationManager for the
            // provider named in its first argument; every other method returns false, 0, 0L or
            // null by its return type.
            Object impl = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
                if ("isProviderEnabledForUser".equals(method.getName())) {
                    return lm.isProviderEnabled((String) args[0]);
                }
                Class<?> r = method.getReturnType();
                return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
            });
            // Registered as the location binder, so code that asks the service directly gets the
            // same answer as LocationManager.
            ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, service, service.cast(impl));
        } catch (ClassNotFoundException e) {
            // Without that interface the location setup cannot be made, so the test fails at once.
            throw new AssertionError(e);
        }
    }

    /** The phone's last known position. */
    private void here(double lat, double lon) {
        locationOn();
        // A GPS fix with 10 m accuracy and the current time, stored below as the last known GPS
        // location.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The phone is on the home router's 2.4 GHz Wi-Fi; a scan lists it and a camera's hotspot. */
    private void homeWifi() {
        // The phone is connected to the router.
        connectedTo(ROUTER, ROUTER_BSSID);
        // The scan holds the router and the camera's hotspot; the hotspot's BSSID is the one
        // joined connects to.
        Shadows.shadowOf(wifiManager()).setScanResults(Arrays.asList(
                scanResult(ROUTER, ROUTER_BSSID), scanResult(HOTSPOT, "de:ad:be:ef:00:01")));
    }

    private void connectedTo(String ssid, String bssid) {
        // Each call builds a new WifiInfo and replaces the connection info, so the last call
        // decides the network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf(info).setBSSID(bssid);
        Shadows.shadowOf(info).setNetworkId(3);
        Shadows.shadowOf(wifiManager()).setConnectionInfo(info);
    }

    private static ScanResult scanResult(String ssid, String bssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        // 2437 MHz is a 2.4 GHz channel, -40 dBm is a strong signal, and the capabilities are
        // those of a WPA2 personal network.
        r.frequency = 2437;
        r.level = -40;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return r;
    }

    private WifiManager wifiManager() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** The system reports the scan that the screen asked for. */
    private void scanDone() {
        // The broadcast reports the results set with setScanResults; a screen that asked for a
        // scan reads them when it receives it.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /** The phone has joined a network and says so. */
    private void joined(String ssid) {
        // The connection info is set before the CONNECTED broadcast, so a receiver that reads the
        // connection finds the new network.
        connectedTo(ssid, "de:ad:be:ef:00:01");
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
        idle();
    }

    /** Whether the stand-in devices' reports reach the server (a device in earshot or not). */
    private void deviceHears(boolean hears) {
        DeviceHooks.setListener(hears ? h -> server.deviceHeard(h.ssid, h.password, h.matchCode, h.mac) : null);
    }

    /** RxJava's timers (computation scheduler) run on a clock the test moves. */
    private TestScheduler rxClock() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler RxJava asks for becomes this TestScheduler until
        // restoreHosts removes the hook.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        return clock;
    }

    /**
     * Moves RxJava's clock a second at a time until the condition holds. The timers subscribe on
     * the io threads, so each step leaves them a moment to do so.
     */
    private void tickUntil(TestScheduler clock, String what, Callable<Boolean> condition) {
        // Up to 60 s: each round advances Rx time by 1 s, idles the main looper and tests the
        // condition; the 20 ms sleep of waitUntil between rounds is the moment left to the io
        // threads.
        waitUntil(what, 60000, () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            return condition.call();
        });
    }

    /** The camera of ScanActivity reads a code: its result goes back to the screen that asked. */
    private void scanCode(Activity host, String code) throws Exception {
        // The scan button's intent must be ScanActivity's; it is taken from the queue and started.
        Intent asked = nextStarted();
        assertEquals(ScanActivity.class.getName(), asked.getComponent().getClassName());
        ScanActivity scan = start(ScanActivity.class, asked);
        // The decoding view inside the decorated scanner.
        BarcodeView camera = ((DecoratedBarcodeView) scan.findViewById(R.id.view_barcode_scanner)).getBarcodeView();
        // The scanner's callback is a private field of BarcodeView, read by reflection and called
        // with a QR result for the code, as a successful decode calls it.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(camera)).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // A successful read finishes the scanner.
        assertTrue(scan.isFinishing());
        // the scanner closes and the screen below comes back with the result
        screens.pop().pause().stop().destroy();
        ActivityController<? extends Activity> below = screens.peek();
        // The screen below was stopped when the scanner started, so it restarts, gets the result
        // and only then resumes, the order a phone uses.
        below.restart();
        // The scanner's result code and intent go to the host's onActivityResult.
        Shadows.shadowOf(host).receiveResult(asked, Shadows.shadowOf(scan).getResultCode(), Shadows.shadowOf(scan).getResultIntent());
        below.resume();
        idle();
    }

    // ---------------- helpers: screens ----------------

    /** As follow, with its own limit for the app to start its next screen (after network work). */
    private <T extends Activity> T await(Class<T> screen, long millis) {
        // Peeking leaves the intent queued, so follow's own wait finds it at once.
        waitUntil(screen.getSimpleName(), millis, () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return follow(screen);
    }

    private void nextStartedAll() {
        while (nextStarted() != null) {
            // screens the app started on its own meanwhile
        }
    }

    private void dialogButton(int id) {
        // Acts on the newest dialog and fails if there is none or it lacks the button.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = d.findViewById(id);
        assertNotNull("no button in the dialog", v);
        v.performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both read false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private State.Device onlyDevice() {
        // Copied into a list so the single device can be taken by index.
        List<State.Device> list = new ArrayList<>(server.state().devices());
        assertEquals(1, list.size());
        return list.get(0);
    }
}
