/*
 * Drives the camera's settings screens end to end and checks each change at the server state and,
 * where a row shows it, on the screen. Most tests sign in, add camera SNCAM1 with camera(), reach
 * a screen, act on a control, then poll with waitUntil because replies arrive asynchronously.
 * openSettings leads to the newer settings screen through device info. olderSettings leads to the
 * older one through the modes screen. openTagEditor reaches the tag editor from the Me tab. These
 * helpers, and the screens they return, are shared by the tests that follow them.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8CN.device.devicemode.NewModeActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingFunctionActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingSecretActivity;
import com.calvonex.sens8CN.device.devicesetting.buzzer.DeviceBuzzerActivity;
import com.calvonex.sens8CN.device.devicesetting.camerasecret.CameraSecretSettingActivity;
import com.calvonex.sens8CN.device.devicesetting.guest.GuestSettingActivity;
import com.calvonex.sens8CN.device.devicesetting.location.DeviceLocationCNActivity;
import com.calvonex.sens8CN.device.light.DeviceLightActivity;
import com.calvonex.sens8CN.flutter.tagsSelect.TagsSelectActivity;
import com.calvonex.sens8CN.me.SettingActivity;
import com.calvonex.sens8CN.me.tags.DeviceTagsEdtActivity;
import com.calvonex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Device settings, guests and device tags: from the home tab's camera card to its settings.
 */
public class DeviceSettingJobsTest extends SettingsJobsBase {

    /**
     * Serial of the one camera these tests add; every server lookup and device conf check uses it.
     */
    private static final String SN = "SNCAM1";

    /**
     * Adds the camera to the signed-in owner at the server with firmware 1.2.0, so the settings
     * screens have a version to show; the caller signs in first because the device needs the
     * owner's id.
     */
    private State.Device camera(State.Account owner) {
        State.Device d = server.state().addDevice(owner.id, SN, 2, "Front door");
        d.firmwareVersion = "1.2.0";
        return d;
    }

    /** Home tab → the camera card's info → device info → its settings. */
    private DeviceSettingNewActivity openSettings() {
        // The card's info label is clicked on the view that home() returns; this must happen
        // before any follow() so that DeviceInfoActivity is the next started screen.
        home(R.id.device_func_info_text).findViewById(R.id.device_func_info_text).performClick();
        DeviceInfoActivity info = follow(DeviceInfoActivity.class);
        // The info screen's top row opens the settings; the returned activity is the one the app
        // itself started, so the test acts on the screen the user would see.
        click(info, R.id.deivce_info_layout);
        return follow(DeviceSettingNewActivity.class);
    }

    @Test
    public void renameTheDevice() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingNewActivity settings = openSettings();
        // Checks the row shows the server's name before renaming, so the later waits prove the row
        // really changed.
        assertEquals("Front door", value(settings, R.id.name_setting));
        rename(R.id.name_setting, settings, "Back door");
        // The server is checked first and then the row, since the row can only update after the
        // app hears back.
        waitUntil("the new name at the server", () -> "Back door".equals(server.state().device(SN).name));
        waitUntil("the new name on the row", () -> "Back door".equals(value(settings, R.id.name_setting)));
    }

    @Test
    public void refusedRenameKeepsTheOldName() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingNewActivity settings = openSettings();
        // Makes only the next PUT on a device path fail with 400, so the rename is refused while
        // the rest of the flow still talks to the server.
        server.refuseNext("PUT", "device/", 400, "name refused");
        rename(R.id.name_setting, settings, "Back door");
        // Waits for the progress dialog to close, which marks the refusal as handled; only then is
        // the old name checked on the row and at the server.
        waitUntil("the refusal handled", () -> !dialogShowing());
        assertEquals("Front door", value(settings, R.id.name_setting));
        assertEquals("Front door", server.state().device(SN).name);
    }

    /** A name longer than the rename field takes opens cut to the field's length. */
    @Test
    public void aLongNameOpensInTheRenameDialog() {
        // The name is 35 characters long, so the rename field opens with its first 32: "Front door
        // by the garden gate, l".
        String name = "Front door by the garden gate, left";
        // The device is added directly rather than through camera(), so that it gets this long
        // name instead of Front door.
        server.state().addDevice(signIn("owner@example.com", "secret1").id, SN, 2, name);
        DeviceSettingNewActivity settings = openSettings();
        click(settings, R.id.name_setting);
        assertEquals(name.substring(0, 32), dialogText(R.id.content_edit));
    }

    @Test
    public void removeTheDevice() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingNewActivity settings = openSettings();
        click(settings, R.id.device_remove);
        // ok2 is the confirming button of the removal dialog; without it nothing is sent.
        clickInDialog(R.id.ok2);
        waitUntil("the settings closed", settings::isFinishing);
        // The settings screen reports RESULT_OK to its caller, and the device is no longer bound
        // at the server.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
        assertFalse(server.state().device(SN).bound());
    }

    @Test
    public void sirenSound() {
        // Registers a 1500 ms clip with no preparation delay for each alarm resource URI, because
        // Robolectric's media player throws on a data source it has no media info for; without
        // this, any sound the app plays would fail.
        for (int sound : new int[]{R.raw.alarm_1, R.raw.alarm_2, R.raw.alarm_3}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1500, 0));
        }
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingNewActivity settings = openSettings();
        // The row starts on sound1 from the device's conf; waiting for it first makes sure the
        // settings have loaded before the buzzer screen opens.
        waitUntil("the sound shown", () -> value(settings, R.id.buzzer_setting).equals(settings.getString(R.string.sound1)));
        click(settings, R.id.buzzer_setting);
        DeviceBuzzerActivity buzzer = follow(DeviceBuzzerActivity.class);
        click(buzzer, R.id.buzzer_sound3);
        // Picking the third sound writes Speaker.BuzzerType = "3" at the device, and the settings
        // row then shows sound3.
        waitUntil("the sound at the device", () -> "3".equals(server.state().device(SN).conf.get("Speaker.BuzzerType")));
        waitUntil("the sound on the settings row", () -> value(settings, R.id.buzzer_setting).equals(settings.getString(R.string.sound3)));
    }

    @Test
    public void statusLightAndCameraOff() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingNewActivity settings = openSettings();
        click(settings, R.id.secrect_setting);
        DeviceSettingSecretActivity secret = follow(DeviceSettingSecretActivity.class);
        // Flipping the status light switch sets HW.OSLED to "0"; turning the camera off needs the
        // ok2 confirmation before System.IPCamera becomes "1".
        flip(secret, R.id.camera_statulight_switch);
        waitUntil("the light off at the device", () -> "0".equals(server.state().device(SN).conf.get("HW.OSLED")));
        flip(secret, R.id.camera_close_switch);
        clickInDialog(R.id.ok2);
        waitUntil("the camera off at the device", () -> "1".equals(server.state().device(SN).conf.get("System.IPCamera")));
    }

    @Test
    public void functionEntries() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingNewActivity settings = openSettings();
        click(settings, R.id.mode_setting);
        DeviceSettingFunctionActivity functions = follow(DeviceSettingFunctionActivity.class);
        // For this camera the function list offers the light entry but hides the environment one,
        // and the light entry opens the light screen.
        assertTrue(shown(functions.findViewById(R.id.device_function_light_layout)));
        assertFalse(shown(functions.findViewById(R.id.device_function_environment_layout)));
        click(functions, R.id.device_function_light_layout);
        follow(DeviceLightActivity.class);
    }

    @Test
    public void privacyBlur() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingNewActivity settings = openSettings();
        click(settings, R.id.secrect_setting);
        DeviceSettingSecretActivity secret = follow(DeviceSettingSecretActivity.class);
        click(secret, R.id.camera_secret_layout);
        CameraSecretSettingActivity blur = follow(CameraSecretSettingActivity.class);
        // Switching blurring on sets System.CameraVague to "1" before the level is chosen, so the
        // level pick acts on blurring that is already on.
        flip(blur, R.id.camerasecret_switch);
        waitUntil("blurring on at the device", () -> "1".equals(server.state().device(SN).conf.get("System.CameraVague")));
        click(blur, R.id.camerasecret_quality_layout);
        // The blur level picker is a popup window, not a dialog, so it is found through the
        // application shadow's latest popup; the high level writes "2" to System.CameraVagueLevel.
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.vague_level_high_flipview).performClick();
        waitUntil("strong blurring at the device", () -> "2".equals(server.state().device(SN).conf.get("System.CameraVagueLevel")));
    }

    @Test
    @Config(qualifiers = "zh")
    public void locationOnTheMap() {
        camera(signIn("owner@example.com", "secret1"));
        // Adds an address at the exact coordinates the simulated GPS fix reports below, so the
        // map's address lookup has a place to find there.
        server.state().addPlace(31.2304, 121.4737, "Shanghai", "Shanghai", "Huangpu", "Nanjing Road", "Nanjing Road", "100");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = Shadows.shadowOf(lm);
        // Location and both providers are enabled before the fix is simulated, so a request from
        // either provider gets the fix.
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadow.simulateLocation(here);
        DeviceSettingNewActivity settings = openSettings();
        click(settings, R.id.location_setting);
        DeviceLocationCNActivity map = follow(DeviceLocationCNActivity.class);
        // Gives the map screen three seconds of looper time to get the fix and look up its address
        // before the continue button is checked.
        idleFor(3000);
        // The continue button becomes clickable once the address is known, so its clickable state
        // stands for the address having been found.
        waitUntil("the address of the place", () -> map.findViewById(R.id.map_continue_btn).isClickable());
        click(map, R.id.map_continue_btn);
        waitUntil("the place at the server", () -> server.state().device(SN).location != null);
        assertTrue(server.state().device(SN).location, server.state().device(SN).location.contains("Nanjing Road"));
        // The saved place holds the street name, and the stored coordinates begin with 31.2,
        // matching the simulated latitude 31.2304.
        assertTrue(server.state().device(SN).latLon.startsWith("31.2"));
    }

    /** Modes → auto mode without a place → the older settings screen, as the app sends the user there. */
    private DeviceSettingActivity olderSettings() {
        home(R.id.device_func_mode_text).findViewById(R.id.device_func_mode_text).performClick();
        NewModeActivity modes = follow(NewModeActivity.class);
        // Turning on auto mode brings up a dialog after a short wait; ok2 accepts it and the older
        // settings screen opens.
        flip(modes, R.id.auto_switch_layout);
        // The 200 ms of looper time lets the dialog appear before clickInDialog looks for it.
        idleFor(200);
        clickInDialog(R.id.ok2);
        return follow(DeviceSettingActivity.class);
    }

    @Test
    public void buzzerOnFromTheOlderSettings() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceSettingActivity settings = olderSettings();
        flip(settings, R.id.buzzer_switch_layout);
        // The older screen keeps its buzzer state under the plain key "buzzer", which becomes "1"
        // when switched on.
        waitUntil("the buzzer on at the device", () -> "1".equals(server.state().device(SN).conf.get("buzzer")));
    }

    @Test
    public void guestArmingAndRemoval() {
        State.Account owner = signIn("owner@example.com", "secret1");
        camera(owner);
        State.Account guest = server.state().addAccount("guest@example.com", "secret2");
        guest.nickName = "Ann";
        // The guest starts with the permission string "grw" for this camera; the arming switch
        // later changes it to "gr".
        server.state().addGuest(SN, guest.id, "grw");
        DeviceSettingActivity settings = olderSettings();
        // The guest list is an AdapterView and fills after the server replies, so the test waits
        // for exactly one row before tapping it.
        waitUntil("the guest listed", () -> ((android.widget.AdapterView<?>) settings.findViewById(R.id.guest_layout)).getAdapter().getCount() == 1);
        clickItem(settings, R.id.guest_layout, 0);
        GuestSettingActivity guestScreen = follow(GuestSettingActivity.class);
        assertTrue(shown(guestScreen.findViewById(R.id.armed_disarmed_switch_layout)));
        flip(guestScreen, R.id.armed_disarmed_switch_layout);
        waitUntil("arming denied at the server", () -> "gr".equals(server.state().device(SN).guests.get(guest.id)));
        click(guestScreen, R.id.remove_layout);
        clickInDialog(R.id.ok2);
        waitUntil("the guest removed", guestScreen::isFinishing);
        // A removed guest closes its screen with GUEST_SETTING_DEL as the result code, and the
        // guest entry is gone at the server.
        assertEquals(GuestSettingActivity.GUEST_SETTING_DEL, Shadows.shadowOf(guestScreen).getResultCode());
        assertNull(server.state().device(SN).guests.get(guest.id));
    }

    /** Me tab → settings → device tags (a Flutter page, whose native screen the stand-in opens). */
    private DeviceTagsEdtActivity openTagEditor() {
        // home() is called here only to reach the main screen; its returned view is not used, and
        // the Me tab is then clicked on main.
        home(R.id.device_func_info_text);
        click(main, R.id.me_tab);
        click(main, R.id.me_setting);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.tags_layout);
        return follow(DeviceTagsEdtActivity.class);
    }

    private void addTag(DeviceTagsEdtActivity tags, String tag) {
        GridView grid = tags.findViewById(R.id.tags_gridview);
        // The grid's last cell is the one tapped to open the add-tag dialog, so its index is the
        // adapter count minus one.
        clickItem(tags, R.id.tags_gridview, grid.getAdapter().getCount() - 1);
        typeInDialog(R.id.dialog_edt, tag);
        clickInDialog(R.id.dialog_right_btn);
    }

    @Test
    public void tagADevice() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceTagsEdtActivity tags = openTagEditor();
        addTag(tags, "Hall");
        // After one tag is added the grid holds two cells, the tag and the last cell used for
        // adding.
        assertEquals(2, ((GridView) tags.findViewById(R.id.tags_gridview)).getAdapter().getCount());
        DeviceSettingNewActivity settings = openSettings();
        click(settings, R.id.tag_setting);
        TagsSelectActivity select = follow(TagsSelectActivity.class);
        // The first cell of the select grid is the Hall tag just added; clicking menu item 0 saves
        // the choice, sets the device's labels to "Hall" and closes the screen.
        clickItem(select, R.id.tags_select_gridview, 0);
        Shadows.shadowOf(select).clickMenuItem(0);
        waitUntil("the tag at the server", () -> "Hall".equals(server.state().device(SN).labels));
        waitUntil("the tag screen closed", select::isFinishing);
    }

    @Test
    public void aTagThatExistsIsNotAddedTwice() {
        camera(signIn("owner@example.com", "secret1"));
        DeviceTagsEdtActivity tags = openTagEditor();
        addTag(tags, "Hall");
        addTag(tags, "Hall");
        // Adding the same tag a second time shows a dialog with content text and leaves the grid
        // at two cells, so no duplicate cell is made.
        assertTrue(shown(dialogWith(R.id.dialog_content_txt).findViewById(R.id.dialog_content_txt)));
        assertEquals(2, ((GridView) tags.findViewById(R.id.tags_gridview)).getAdapter().getCount());
    }
}
