/*
 * Robolectric tests for the camera's information page and the screens it leads to. These cover
 * overview readings, the health score, reading history, sleep and toilet charts, environment
 * alarms, the floodlight, firmware update, the device's Wi-Fi, and the security log reached from a
 * notification tap. Each test seeds the test server with samples, events, sleep spans, weather or
 * firmware for SNCAM01, opens the home screen and goes in through the camera tile's info link. It
 * then compares on-screen texts and chart entries with values worked out from that seed, and
 * checks the conf values the server received. Small helpers read row and tile values and find
 * pages inside tabbed screens.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.deviceinfo.DeviceDetailInfoActivity;
import com.calvonex.sens8CN.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8CN.device.deviceinfo.devicesecuritylog.SecurityLogActivity;
import com.calvonex.sens8CN.device.deviceinfo.HealthScoreActivity;
import com.calvonex.sens8CN.device.deviceinfo.historychart.HistoryChartActivity;
import com.calvonex.sens8CN.device.deviceinfo.sleep.SleepActivity;
import com.calvonex.sens8CN.device.deviceinfo.sleep.SleepMonthFragment;
import com.calvonex.sens8CN.device.deviceinfo.sleep.SleepWeekFragment;
import com.calvonex.sens8CN.device.deviceinfo.toilet.ToiletActivity;
import com.calvonex.sens8CN.device.deviceinfo.toilet.ToiletMonthFragment;
import com.calvonex.sens8CN.device.deviceinfo.toilet.ToiletWeekFragment;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingFunctionActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.environment.EnvironmentActivity;
import com.calvonex.sens8CN.device.ResetDeviceActivity;
import com.calvonex.sens8CN.device.light.DeviceLightActivity;
import com.calvonex.sens8CN.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8CN.device.update.UpdateDeviceStepOneActivity;
import com.calvonex.sens8CN.device.update.UpdateDeviceStepTwoActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.calvonex.sens8CN.home.VideoDeviceView;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.receiver.NotificationBroadcastReceiver;
import com.calvonex.sens8CN.util.PrefUtil;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class DeviceInfoJobsTest extends DeviceJobsBase {

    /**
     * Opens the information page from the home tile's info text; the home screen must already be
     * open.
     */
    private DeviceInfoActivity deviceInfo() {
        find(VideoDeviceView.class).findViewById(R.id.device_func_info_text).performClick();
        return follow(DeviceInfoActivity.class);
    }

    /**
     * Reads the value_text of a settings-style row; if the row has no such child, getText throws a
     * NullPointerException and the test fails.
     */
    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.value_text)).getText().toString();
    }

    /**
     * Reads the item_value of a reading tile such as indoor temperature or humidity, in the same
     * way as value.
     */
    private static String reading(View tile) {
        return ((TextView) tile.findViewById(R.id.item_value)).getText().toString();
    }

    /** Firmware, latest event, readings, outdoor weather, health, feel-like; the camera is turned on. */
    @Test
    public void deviceOverview() {
        ownerWithCamera();
        // Server timestamps are in seconds, so every offset below is in seconds before now.
        long now = System.currentTimeMillis() / 1000;
        camera.latLon = "31.2,121.4";
        camera.conf.put("System.IPCamera", "1");
        // Weather at the camera's own latLon gives the outdoor tile its 18.0°C.
        server.state().addWeather(31.2, 121.4, "Shanghai", "Sunny", 1, 18.0);
        server.state().addSample("SNCAM01", now - 60, 22.5, 45, 300, 40);
        // Publishing firmware 2.0.0 makes the firmware row show version_content_new.
        server.state().setFirmware(2, "2.0.0", server.httpUrl() + "fw.bin", 1024, "Fixes");
        // Three events at 600, 300 and 120 s ago. The latest-event row takes the newest of the
        // three (120 s, "2 minutes ago"), while the security row takes only type 12 (600 s, "10
        // minutes ago").
        server.state().addEvent("SNCAM01", 12, "Hall: door opened", now - 600);
        server.state().addEvent("SNCAM01", 1, "Hall: too hot", now - 300);
        server.state().addEvent("SNCAM01", 2, "Hall: motion", now - 120);
        openHome();
        DeviceInfoActivity info = deviceInfo();
        waitUntil("the readings", () -> "22.5\u00b0C".equals(reading(info.findViewById(R.id.enviroument_indoor))));
        assertEquals("45%", reading(info.findViewById(R.id.enviroument_humidity)));
        waitUntil("the rest", () -> "100".equals(value(info.findViewById(R.id.health_layout)))
                && info.getString(R.string.version_content_new).equals(value(info.findViewById(R.id.deivce_info_layout)))
                && "18.0\u00b0C".equals(reading(info.findViewById(R.id.enviroument_ourdoor))));
        // Feel-like shows the same 22.5°C as the indoor sample here.
        assertEquals("22.5\u00b0C", value(info.findViewById(R.id.feel_like_layout)));
        assertTrue(value(info.findViewById(R.id.device_event_layout)).endsWith("2 minutes ago"));
        assertTrue(value(info.findViewById(R.id.deivce_security_layout)).startsWith(info.getString(R.string.event_type_12)));
        assertTrue(value(info.findViewById(R.id.deivce_security_layout)).endsWith("10 minutes ago"));

        // The switch opens the camera: System.IPCamera goes from "1" to "0" and the play image
        // appears.
        find(SwitchButton.class).performClick();
        waitUntil("the camera on", () -> info.findViewById(R.id.play_img).isShown());
        assertEquals("0", server.state().device("SNCAM01").conf.get("System.IPCamera"));
    }

    /** Last night at hour h (h past 24 is this morning), in milliseconds. */
    private static long lastNight(double h) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + (long) (h * 3600 * 1000);
    }

    /** Health score with its reasons, a reading's history, last night's sleep and bathroom visits. */
    @Test
    public void charts() {
        ownerWithCamera();
        long now = System.currentTimeMillis() / 1000;
        // The newer sample, 30.0, is the one the health page reports as too hot, and the score
        // drops to 85.
        server.state().addSample("SNCAM01", now - 600, 29.0, 45, 300, 40);
        server.state().addSample("SNCAM01", now - 60, 30.0, 45, 300, 40);
        // Last night: 23:00 to 02:00 and 02:30 to 06:30, which is 3 h + 4 h = 7 h 0 min asleep
        // with one break, shown as one toilet visit.
        server.state().addSleep("SNCAM01", lastNight(23), lastNight(26));
        server.state().addSleep("SNCAM01", lastNight(26.5), lastNight(30.5));
        // the night before: 6 hours, 3 visits
        server.state().addSleep("SNCAM01", lastNight(-2), lastNight(0));
        server.state().addSleep("SNCAM01", lastNight(0.5), lastNight(2));
        server.state().addSleep("SNCAM01", lastNight(2.5), lastNight(4));
        server.state().addSleep("SNCAM01", lastNight(4.5), lastNight(5.5));
        openHome();
        DeviceInfoActivity info = deviceInfo();
        waitUntil("the health score", () -> "85".equals(value(info.findViewById(R.id.health_layout))));

        click(info, R.id.health_layout);
        HealthScoreActivity health = follow(HealthScoreActivity.class);
        LinearLayout rules = health.findViewById(R.id.view_rule_layout);
        // Only one rule row is expected, the temperature one, quoting the latest sample's 30.0.
        assertEquals(1, rules.getChildCount());
        assertEquals(health.getString(R.string.health_temp), ((TextView) rules.findViewById(R.id.health_type)).getText().toString());
        assertEquals("too hot (30.0)", ((TextView) rules.findViewById(R.id.health_index_result_textview)).getText().toString());

        // The information page is clicked again while later screens have been followed on top of
        // it; each click opens the next screen from there.
        click(info, R.id.enviroument_indoor);
        HistoryChartActivity history = follow(HistoryChartActivity.class);
        LineChart chart = find(history.getWindow().getDecorView(), LineChart.class);
        waitUntil("the history", () -> chart.getData() != null && chart.getData().getEntryCount() > 0);
        // The last history point is the most recent sample, 30.0.
        assertEquals(30.0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(chart.getData().getEntryCount() - 1).getY(), 0.01f);

        click(info, R.id.deivce_sleep_layout);
        SleepActivity sleep = follow(SleepActivity.class);
        waitUntil("last night's sleep", () -> "7".equals(((TextView) sleep.findViewById(R.id.sleep_hour)).getText().toString()));
        assertEquals("0", ((TextView) sleep.findViewById(R.id.sleep_minute)).getText().toString());
        // The night's bar ends with the stretch from waking (06:30) to the axis end (08:00).
        HorizontalBarChart night = sleep.findViewById(R.id.sleep_day_chart);
        float[] stack = night.getData().getDataSetByIndex(0).getEntryForIndex(0).getYVals();
        // 1.5 h × 3,600,000 = 5,400,000 ms, since the day chart's stacks are in milliseconds.
        assertEquals(1.5f * 3600 * 1000, stack[stack.length - 1], 1f);
        assertEquals(sleep.getResources().getColor(R.color.chart_gray), night.getAxisRight().getTextColor());
        // Week and month: each night on its own evening, 7 h and 6 h making 6 h 30 a night.
        waitUntil("the week's and month's nights", () -> "30".equals(onPage(sleep, SleepWeekFragment.class, R.id.sleep_minute))
                && "30".equals(onPage(sleep, SleepMonthFragment.class, R.id.sleep_minute)));
        assertEquals("6", onPage(sleep, SleepWeekFragment.class, R.id.sleep_hour));
        assertEquals("6", onPage(sleep, SleepMonthFragment.class, R.id.sleep_hour));
        // last night's bar, the week's last: from 19:00 to falling asleep at 23:00, then 3 h asleep
        BarChart week = (BarChart) pageOf(sleep, SleepWeekFragment.class).getView().findViewById(R.id.sleep_week_chart);
        // Entry 6 is the week's seventh bar; its stack is in hours, so 19:00 to 23:00 is 4 and
        // 23:00 to 02:00 is 3.
        float[] lastNight = week.getData().getDataSetByIndex(0).getEntryForIndex(6).getYVals();
        assertEquals(4f, lastNight[0], 0.01f);
        assertEquals(3f, lastNight[1], 0.01f);

        click(info, R.id.deivce_toilet_layout);
        ToiletActivity toilet = follow(ToiletActivity.class);
        waitUntil("the night's visits", () -> "1".equals(((TextView) toilet.findViewById(R.id.toilet_times)).getText().toString()));
        // 1 and 3 visits: 2 a night
        waitUntil("the week's and month's visits", () -> "2".equals(onPage(toilet, ToiletWeekFragment.class, R.id.toilet_times))
                && "2".equals(onPage(toilet, ToiletMonthFragment.class, R.id.toilet_times)));
    }

    /**
     * Returns the first fragment of the given class among the screen's support fragments; if there
     * is none it throws an AssertionError that names the page, so the test fails clearly.
     */
    private static Fragment pageOf(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Returns null while the page has no view yet, so the polled conditions above simply stay
     * false until the page is built instead of throwing.
     */
    private static String onPage(FragmentActivity screen, Class<? extends Fragment> page, int id) {
        View v = pageOf(screen, page).getView();
        return v == null ? null : ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The settings' functions page of the device shown on DeviceInfoActivity. */
    private DeviceSettingFunctionActivity functions(DeviceInfoActivity info) {
        click(info, R.id.deivce_info_layout);
        DeviceSettingNewActivity settings = follow(DeviceSettingNewActivity.class);
        click(settings, R.id.mode_setting);
        return follow(DeviceSettingFunctionActivity.class);
    }

    /** Temperature alarms: notify only, and the upper threshold one degree up. */
    @Test
    public void environmentAlarms() {
        homeWithCamera();
        DeviceSettingFunctionActivity functions = functions(deviceInfo());
        click(functions, R.id.device_function_environment_layout);
        EnvironmentActivity env = follow(EnvironmentActivity.class);
        // The page starts from the device's stored upper threshold, 30°C.
        waitUntil("the device's settings", () -> "30\u00b0C".equals(value(env.findViewById(R.id.tem_h_threshold))));

        // Notify-only is stored on the camera as Temp.AlarmType "2".
        click(env, R.id.alarm_notify_layout);
        waitUntil("the alarm set", () -> "2".equals(server.state().device("SNCAM01").conf.get("Temp.AlarmType")));
        env.findViewById(R.id.tem_h_threshold).findViewById(R.id.add_img).performClick();
        // Temp.Monitor holds "lower|upper"; one press of add raises the upper value from 30.0 to
        // 31.0, and the lower 18.0 stays as it was.
        waitUntil("the threshold set", () -> "18.0|31.0".equals(server.state().device("SNCAM01").conf.get("Temp.Monitor")));
        // After 11 s the row must still read 31°C with no setting_failed text, so the confirmed
        // change is kept.
        idleFor(11000);
        assertEquals("31\u00b0C", value(env.findViewById(R.id.tem_h_threshold)));
        assertNull("no failure was shown", findText(env.getString(R.string.setting_failed)));
    }

    private DeviceLightActivity light() {
        homeWithCamera();
        DeviceSettingFunctionActivity functions = functions(deviceInfo());
        click(functions, R.id.device_function_light_layout);
        DeviceLightActivity light = follow(DeviceLightActivity.class);
        // A progress of 45 matches the device's stored WLED.Intensity of "50". With the 65 sent
        // for a progress of 60, intensity is progress + 5.
        waitUntil("the light's settings", () -> ((SeekBar) light.findViewById(R.id.light_intensity_seekbar)).getProgress() == 45);
        return light;
    }

    /** The user drags the brightness bar to progress. */
    private void drag(SeekBar bar, int progress) {
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // as a lifted finger would, and idle lets what it posts run.
        bar.setProgress(progress);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    /** The floodlight's mode and brightness. */
    @Test
    public void floodlightModeAndBrightness() {
        DeviceLightActivity light = light();
        click(light, R.id.light_mode2);
        // The second mode button is stored as WLED.Mode "3"; the test also waits for the latest
        // dialog to close before dragging.
        waitUntil("the mode confirmed", () -> "3".equals(server.state().device("SNCAM01").conf.get("WLED.Mode"))
                && !ShadowDialog.getLatestDialog().isShowing());
        drag(light.findViewById(R.id.light_intensity_seekbar), 60);
        waitUntil("the brightness set", () -> "65".equals(server.state().device("SNCAM01").conf.get("WLED.Intensity")));
        assertEquals(60, ((SeekBar) light.findViewById(R.id.light_intensity_seekbar)).getProgress());
    }

    /** A change that the offline light never confirms is taken back to the last confirmed brightness. */
    @Test
    public void lightUnconfirmedChangeIsTakenBack() {
        DeviceLightActivity light = light();
        // With the device offline, the change from 45 to 20 is never confirmed. Within 15 s
        // setting_failed shows, the bar returns to 45 and the server still holds "50".
        server.deviceOffline("SNCAM01");
        SeekBar bar = light.findViewById(R.id.light_intensity_seekbar);
        drag(bar, 20);
        waitLong("the failure", 15000, () -> findText(light.getString(R.string.setting_failed)) != null);
        assertEquals(45, bar.getProgress());
        assertEquals("50", server.state().device("SNCAM01").conf.get("WLED.Intensity"));
    }

    /** The newer firmware is offered, sent to the camera, installed, and the camera comes back. */
    @Test
    public void firmwareUpdate() {
        ownerWithCamera();
        // Only 2.0.0 and its notes "Fixes" are published; the notes show on the offer screen, and
        // once the update succeeds the server records the camera at 2.0.0.
        server.state().setFirmware(2, "2.0.0", server.httpUrl() + "fw.bin", 1024, "Fixes");
        openHome();
        DeviceInfoActivity info = deviceInfo();
        click(info, R.id.deivce_info_layout);
        DeviceSettingNewActivity settings = follow(DeviceSettingNewActivity.class);
        click(settings, R.id.info_setting);
        DeviceDetailInfoActivity detail = follow(DeviceDetailInfoActivity.class);
        waitUntil("the newer version", () -> detail.getString(R.string.version_content_new).equals(value(detail.findViewById(R.id.update_layout))));
        click(detail, R.id.update_layout);
        UpdateDeviceStepOneActivity offer = follow(UpdateDeviceStepOneActivity.class);
        assertEquals("Fixes", ((TextView) offer.findViewById(R.id.update_content_text)).getText().toString());
        click(offer, R.id.updatedevice_update_btn);
        UpdateDeviceStepTwoActivity update = follow(UpdateDeviceStepTwoActivity.class);
        waitUntil("the update done", () -> update.findViewById(R.id.update_success_layout).isShown());
        assertEquals("2.0.0", server.state().device("SNCAM01").firmwareVersion);
    }

    /** The camera's network as it reports it, and the way into changing its Wi-Fi. */
    @Test
    public void deviceWifi() {
        ownerWithCamera();
        // The network the camera reports is what the Wi-Fi page's name, MAC and IP rows must show.
        camera.lanSID = "HomeNet";
        camera.mac = "AC:CF:23:00:00:09";
        camera.ip = "10.0.0.23";
        openHome();
        DeviceInfoActivity info = deviceInfo();
        waitUntil("the Wi-Fi row", () -> info.findViewById(R.id.device_wifistatu_layout).isShown());
        click(info, R.id.device_wifistatu_layout);
        DeviceWifiSetActivity wifi = follow(DeviceWifiSetActivity.class);
        waitUntil("the network", () -> "HomeNet".equals(value(wifi.findViewById(R.id.wifi_name_layout))));
        assertEquals("AC:CF:23:00:00:09", value(wifi.findViewById(R.id.wifi_mac_layout)));
        assertEquals("10.0.0.23", value(wifi.findViewById(R.id.wifi_ip_layout)));

        click(wifi, R.id.reset_wifi_btn);
        follow(ResetDeviceActivity.class);
        PrefUtil pref = PrefUtil.getInstance(app);
        // Reset is reached from the device's network page, so both the Wi-Fi-update flag and the
        // reset-info flag must be set in the preferences.
        assertTrue("a Wi-Fi change from the device's network page", pref.getIsWifiUpdate(false) && pref.getIsresetInfo(false));
    }

    /** Tapping a security push (event type 12) opens the device's security log. */
    @Test
    public void securityLogFromAPush() {
        ownerWithCamera();
        long now = System.currentTimeMillis() / 1000;
        // Two type-12 events and one type-1 event; the log must list only the two type-12 ones,
        // newest first.
        server.state().addEvent("SNCAM01", 12, "Hall: door opened", now - 300);
        server.state().addEvent("SNCAM01", 1, "Hall: too hot", now - 200);
        server.state().addEvent("SNCAM01", 12, "Hall: window opened", now - 100);
        openHome();
        // Builds the broadcast for a tapped notification: action "notification_clicked", with an
        // "extras" NotificationChildModel parsed from JSON that carries event type 12 and the
        // camera's id.
        Intent tap = new Intent(app, NotificationBroadcastReceiver.class).setAction("notification_clicked");
        tap.putExtra("extras", new Gson().fromJson("{\"typeId\":1,\"eventType\":12,\"deviceId\":" + camera.id + "}",
                NotificationModel.NotificationChildModel.class));
        app.sendBroadcast(tap);
        follow(MainActivity.class);
        // A one-element array holds the next started intent, because the lambda cannot assign a
        // local variable; polling ends once any activity has been started.
        Intent[] next = new Intent[1];
        waitUntil("the security log", () -> (next[0] = nextStarted()) != null);
        assertEquals(SecurityLogActivity.class.getName(), next[0].getComponent().getClassName());
        // The security log is started by hand from the captured intent, so it receives that
        // intent's extras.
        SecurityLogActivity log = start(SecurityLogActivity.class, next[0]);
        ListView rows = log.findViewById(R.id.security_log_list);
        waitUntil("the entries", () -> rows.getCount() == 2);
        assertEquals("Hall: window opened", ((EventModel) rows.getItemAtPosition(0)).getEventTypeDesc());
        assertEquals("Hall: door opened", ((EventModel) rows.getItemAtPosition(1)).getEventTypeDesc());
    }
}
