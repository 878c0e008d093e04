/*
 * Tests the smoke-alarm, SOS-button and smart-link hub screens, each opened from the home tab's
 * device grid after devices are added to the stub server. Each flow goes from the info screen
 * through its settings menu item to a settings screen, where the test renames the device, removes
 * a guest, deletes the device or re-pairs the hub's Wi-Fi. Every change is checked both at the
 * server's stored device and on the screen. gasHub and guestOf set up shared fixtures; both use
 * fixed serials and e-mail addresses, so each can be called at most once per test.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.devicesetting.guest.GuestSettingActivity;
import com.calvonex.sens8CN.smartlink.history.HistoryActivity;
import com.calvonex.sens8CN.smartlink.setting.DelGuestActivity;
import com.calvonex.sens8CN.smartlink.setting.SmartLinkInfoActivity;
import com.calvonex.sens8CN.smoke.device.SmockDeviceInfoActivity;
import com.calvonex.sens8CN.smoke.device.SmockDeviceSettingActivity;
import com.calvonex.sens8CN.sos_device.device.SOSDeviceInfoActivity;
import com.calvonex.sens8CN.sos_device.device.SOSDeviceSettingActivity;
import com.calvonex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * Smoke and SOS devices, and the smart-link (gas) hub: from the home tab's device grid.
 */
public class ThirdDeviceJobsTest extends SettingsJobsBase {

    /**
     * Adds a guest account named Ann and lists it as a guest of the given device with the role
     * "gr".
     */
    private State.Account guestOf(String sn) {
        State.Account guest = server.state().addAccount("guest@example.com", "secret2");
        guest.nickName = "Ann";
        server.state().addGuest(sn, guest.id, "gr");
        return guest;
    }

    @Test
    public void smokeAlarmStateAndRename() {
        State.Account owner = signIn("owner@example.com", "secret1");
        // The signal level of 3 is what the info screen's signal line must then show.
        server.state().addDevice(owner.id, "SNSMOKE1", 4, "Kitchen smoke").signalLvl = 3;
        SmockDeviceInfoActivity info = openFromGrid(SmockDeviceInfoActivity.class);
        assertEquals(info.getString(R.string.sl_state_online), ((TextView) info.findViewById(R.id.third_device_online)).getText().toString());
        assertEquals(info.getString(R.string.third_device_signal, 3), ((TextView) info.findViewById(R.id.third_device_signal)).getText().toString());
        Shadows.shadowOf(info).clickMenuItem(R.id.item_setting);
        SmockDeviceSettingActivity settings = follow(SmockDeviceSettingActivity.class);
        rename(R.id.devicename_layout, settings, "Hall smoke");
        // The rename is checked first at the server and then on the settings row, because the row
        // only changes after the reply.
        waitUntil("the new name at the server", () -> "Hall smoke".equals(server.state().device("SNSMOKE1").name));
        waitUntil("the new name on the row", () -> "Hall smoke".equals(value(settings, R.id.devicename_layout)));
    }

    /** After a refused rename the name field offers the name that the button still has. */
    @Test
    public void aRefusedSosRenameOffersTheOldNameAgain() {
        State.Account owner = signIn("owner@example.com", "secret1");
        server.state().addDevice(owner.id, "SNSOS1", 14, "Panic button");
        SOSDeviceInfoActivity info = openFromGrid(SOSDeviceInfoActivity.class);
        Shadows.shadowOf(info).clickMenuItem(R.id.item_setting);
        SOSDeviceSettingActivity settings = follow(SOSDeviceSettingActivity.class);
        // The next PUT to a path with "device/" in it is answered 400, so this rename fails.
        server.refuseNext("PUT", "device/", 400, "name refused");
        rename(R.id.devicename_layout, settings, "Hall button");
        // Waits until the failed rename has closed its dialog before opening it again.
        waitUntil("the refusal handled", () -> !dialogShowing());
        click(settings, R.id.devicename_layout);
        // The edit field must offer the old name, not the refused "Hall button".
        assertEquals("Panic button", dialogText(R.id.content_edit));
    }

    @Test
    public void sosButtonGuestRemovedAndDeviceDeleted() {
        State.Account owner = signIn("owner@example.com", "secret1");
        server.state().addDevice(owner.id, "SNSOS1", 14, "Panic button");
        State.Account guest = guestOf("SNSOS1");
        SOSDeviceInfoActivity info = openFromGrid(SOSDeviceInfoActivity.class);
        Shadows.shadowOf(info).clickMenuItem(R.id.item_setting);
        SOSDeviceSettingActivity settings = follow(SOSDeviceSettingActivity.class);
        AdapterView<?> guests = settings.findViewById(R.id.guest_layout);
        // The guest list fills in from the server, so the count is awaited before the row is
        // clicked.
        waitUntil("the guest listed", () -> guests.getAdapter().getCount() == 1);
        clickItem(settings, R.id.guest_layout, 0);
        // The guest screen is started for a result; the test starts it by hand from the captured
        // intent.
        Intent toGuest = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        GuestSettingActivity guestScreen = start(GuestSettingActivity.class, toGuest);
        // A guest of an SOS button has no arm/disarm switch.
        assertFalse(shown(guestScreen.findViewById(R.id.armed_disarmed_switch_layout)));
        click(guestScreen, R.id.remove_layout);
        clickInDialog(R.id.ok2);
        waitUntil("the guest removed", guestScreen::isFinishing);
        assertNull(server.state().device("SNSOS1").guests.get(guest.id));
        // Delivers the guest screen's GUEST_SETTING_DEL result to the settings screen, which is
        // what removes the row and leaves the count at 0.
        Shadows.shadowOf(settings).receiveResult(toGuest, GuestSettingActivity.GUEST_SETTING_DEL,
                Shadows.shadowOf(guestScreen).getResultIntent());
        assertEquals(0, guests.getAdapter().getCount());

        click(settings, R.id.device_remove);
        clickInDialog(R.id.ok2);
        waitUntil("the settings closed", settings::isFinishing);
        // Deleting the device closes the settings with RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
        // The device record stays at the server but is no longer bound to an account.
        assertFalse(server.state().device("SNSOS1").bound());
    }

    /**
     * Adds hub SNGAS1 of the given type with two gas levels, one from an hour ago (2) and one from
     * ten minutes ago (3).
     */
    private State.Device gasHub(State.Account owner, int type) {
        State.Device d = server.state().addDevice(owner.id, "SNGAS1", type, "Gas hub");
        d.uuid = "UUID-GAS1";
        // Times are in seconds, matching the timestamps the levels are stored with.
        long now = System.currentTimeMillis() / 1000;
        server.state().addLevel("SNGAS1", now - 3600, 2);
        server.state().addLevel("SNGAS1", now - 600, 3);
        return d;
    }

    @Test
    public void gasHistoryAndRename() {
        gasHub(signIn("owner@example.com", "secret1"), 3);
        HistoryActivity history = openFromGrid(HistoryActivity.class);
        // The header shows the newer of the two levels, 3 from ten minutes ago, and not 2.
        assertEquals("3%", ((TextView) history.findViewById(R.id.gas_value)).getText().toString());
        waitUntil("the day's chart", () -> {
            com.github.mikephil.charting.charts.BarChart chart = history.findViewById(R.id.chart);
            // Only two levels exist, yet the chart must hold exactly 288 entries before the test
            // continues.
            return chart.getData() != null && chart.getData().getEntryCount() == 288;
        });
        Shadows.shadowOf(history).clickMenuItem(R.id.item_setting);
        SmartLinkInfoActivity info = follow(SmartLinkInfoActivity.class);
        click(info, R.id.device_info_layout);
        typeInDialog(R.id.content_edit, "Boiler gas");
        clickInDialog(R.id.ok2);
        waitUntil("the new name at the server", () -> "Boiler gas".equals(server.state().device("SNGAS1").name));
        waitUntil("the new name on the page", () -> "Boiler gas".equals(((TextView) info.findViewById(R.id.device_name)).getText().toString()));
        // The history screen's title follows the new name as well, even though the rename was done
        // on the info screen.
        assertEquals("Boiler gas", history.getTitle().toString());
    }

    @Test
    public void hubGuestRemovedThenHubDeleted() {
        State.Account owner = signIn("owner@example.com", "secret1");
        gasHub(owner, 3);
        State.Account guest = guestOf("SNGAS1");
        HistoryActivity history = openFromGrid(HistoryActivity.class);
        Shadows.shadowOf(history).clickMenuItem(R.id.item_setting);
        SmartLinkInfoActivity info = follow(SmartLinkInfoActivity.class);
        AdapterView<?> guests = info.findViewById(R.id.guest_layout);
        waitUntil("the guest listed", () -> guests.getAdapter().getCount() == 1);
        clickItem(info, R.id.guest_layout, 0);
        DelGuestActivity del = follow(DelGuestActivity.class);
        click(del, R.id.remove_layout);
        clickInDialog(R.id.ok2);
        // The guest removal screen closes itself once the server has confirmed it.
        waitUntil("the guest removed", del::isFinishing);
        assertNull(server.state().device("SNGAS1").guests.get(guest.id));

        click(info, R.id.delete);
        clickInDialog(R.id.ok2);
        waitUntil("the hub deleted", () -> !server.state().device("SNGAS1").bound());
        // Deleting the hub from the info screen also closes the history screen below it.
        waitUntil("the history closed", history::isFinishing);
    }

    @Test
    public void rePairTheHubToANewNetwork() {
        State.Device hub = gasHub(signIn("owner@example.com", "secret1"), 6);
        HistoryActivity history = openFromGrid(HistoryActivity.class);
        Shadows.shadowOf(history).clickMenuItem(R.id.item_setting);
        SmartLinkInfoActivity info = follow(SmartLinkInfoActivity.class);
        // the hub was reset and waits to be matched
        server.deviceOffline("SNGAS1");
        click(info, R.id.wifi_layout);
        ((TextView) info.findViewById(R.id.ssid)).setText("HomeNet");
        ((EditText) info.findViewById(R.id.password)).setText("wifi-pass");
        click(info, R.id.net_next);
        // 2500 ms of idle time let the pairing steps run before the test waits for the server's
        // side.
        idleFor(2500);
        waitUntil("the hub back online", () -> hub.online);
        // The hub stores the network name that was entered.
        assertEquals("HomeNet", hub.lanSID);
        waitUntil("the match reported", () -> info.getString(R.string.sl_net_match_success)
                .equals(((TextView) info.findViewById(R.id.rematch_status)).getText().toString()));
    }

    @Test
    public void emptyWifiPasswordIsRefused() {
        gasHub(signIn("owner@example.com", "secret1"), 6);
        HistoryActivity history = openFromGrid(HistoryActivity.class);
        Shadows.shadowOf(history).clickMenuItem(R.id.item_setting);
        SmartLinkInfoActivity info = follow(SmartLinkInfoActivity.class);
        click(info, R.id.wifi_layout);
        click(info, R.id.net_next);
        // Without a Wi-Fi password the step is refused with a toast, and the next button stays on
        // screen so the user can retry.
        assertEquals(info.getString(R.string.sl_wifi_empty), toast());
        assertTrue(shown(info.findViewById(R.id.net_next)));
    }
}
