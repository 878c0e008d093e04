/*
 * Robolectric tests of the home tab and the message centre, run against a stub server whose state
 * each test seeds first: accounts, homes, devices, an app version or ads. Each test then opens the
 * main screen with openMain from MainScreenJobsBase, drives it with clicks or synthetic touches,
 * and polls with waitUntil until the screen reflects the server. Assertions read views, a
 * fragment's private badge field, or the intents the app started. The private pull helper plays
 * the pull-to-refresh gesture as raw touch events.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SolutionActivity;
import com.calvonex.sens8CN.home.NewHomeFragment;
import com.calvonex.sens8CN.home.badage.BadageActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.smoke.device.SmockDeviceInfoActivity;
import com.calvonex.sens8CN.sos_device.device.SOSDeviceInfoActivity;
import com.calvonex.sens8CN.ui.badgeview.Badge;
import com.calvonex.stub.server.State;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

import org.junit.Test;
import org.robolectric.Shadows;

/** The home tab and the message centre. */
public class HomeJobsTest extends MainScreenJobsBase {

    @Test
    public void homeTabShowsTheCurrentHomesDevicesAndOffersANewerApp() {
        // Signs in and puts SNCAM1 in the default home, so the camera section has something to
        // show.
        State.Account a = ownerOfHallCamera("h1@example.com");
        server.state().addDevice(a.id, "SNGAS1", 3, "Kitchen gas");
        // The server offers version 9.0.0, far above the app's own; the test expects the main
        // screen to answer with the dialog tagged "DialogUpgrade".
        server.state().setAppVersion("ANDROID", "9.0.0", "1.0.0", "http://127.0.0.1/app.apk", "Faster");
        MainActivity main = openMain();
        // Both sections must be drawn before the asserts below, or their text views may still be
        // empty.
        waitUntil("home devices", () -> visible(main, R.id.video_device_layout) && visible(main, R.id.arm_device_layout));
        waitUntil("the upgrade prompt", () -> main.getSupportFragmentManager().findFragmentByTag("DialogUpgrade") != null);
        assertEquals(server.state().defaultHome(a.id).name, text(main, R.id.tool_title));
        assertNotNull(withText(main.findViewById(R.id.video_device_viewpage), "Hall camera"));
        // The count is 1 because only the added device is counted here; the hall camera sits in
        // the video section.
        assertEquals(main.getString(R.string.device_count, 1), text(main, R.id.arm_device_title_count_txt));
    }

    @Test
    public void switchingHomeShowsTheOtherHomesDevices() {
        State.Account a = ownerOfHallCamera("h1b@example.com");
        State.Home cabin = server.state().addHome(a.id, "Cabin");
        State.Device shed = server.state().addDevice(a.id, "SNCAM2", 1, "Shed camera");
        // Moving the device after addDevice places it in Cabin, so it must not appear until that
        // home is chosen.
        shed.homeId = cabin.id;
        MainActivity main = openMain();
        waitUntil("home devices", () -> visible(main, R.id.video_device_layout));
        click(main, R.id.tool_title);
        // Clicking the title opens the home list as a popup, reached through the application's
        // shadow.
        PopupWindow pop = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.listview);
        // Position 1 is taken as Cabin, the second home; the wait below fails if the list orders
        // the homes differently.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        waitUntil("the cabin", () -> "Cabin".equals(text(main, R.id.tool_title)));
        assertNotNull(withText(main.findViewById(R.id.video_device_viewpage), "Shed camera"));
    }

    /**
     * Also when the homes answer before the Me tab's profile request, as they may at a start (the
     * profile is dropped here): the home shows its devices all the same.
     */
    @Test
    public void pullingDownShowsADeviceAddedMeanwhile() {
        State.Account a = ownerOfHallCamera("h1c@example.com");
        MainActivity main = openMain();
        waitUntil("home devices", () -> visible(main, R.id.video_device_layout));
        ManagerProvider.providerAccountManager().clearUserInfo();
        server.state().addDevice(a.id, "SNGAS1", 3, "Kitchen gas");
        // A real drag rather than a direct refresh call, so that the header's own release
        // threshold decides the refresh.
        pull(main.findViewById(R.id.refresh_root_layout));
        waitUntil("the new device", () -> visible(main, R.id.arm_device_layout));
        assertEquals(main.getString(R.string.device_count, 1), text(main, R.id.arm_device_title_count_txt));
    }

    @Test
    public void cameraSwitchOnACardTurnsTheCameraOn() {
        ownerOfHallCamera("h1d@example.com");
        State.Device cam = server.state().device("SNCAM1");
        // With "1" stored, the card shows its closed layout; the switch must make the server hold
        // "0".
        cam.conf.put("System.IPCamera", "1");
        MainActivity main = openMain();
        waitUntil("the closed camera", () -> visible(main, R.id.camera_close_layout));
        click(main, R.id.camera_switch);
        waitUntil("the camera on", () -> !visible(main, R.id.camera_close_layout));
        assertEquals("0", server.state().device("SNCAM1").conf.get("System.IPCamera"));
        assertTrue(visible(main, R.id.video_play_img));
    }

    @Test
    public void homeWithoutDevicesOpensTheSolutions() {
        signIn("h1f@example.com", "secret1");
        MainActivity main = openMain();
        waitUntil("the empty home", () -> visible(main, R.id.home_empty_layout));
        follow(SolutionActivity.class);
    }

    /** Smoke and SOS rows open their info screens with the state that was fetched by serial number. */
    @Test
    public void smokeAndSosRowsOpenTheirInfo() {
        State.Account a = signIn("h1g@example.com", "secret1");
        // Each device gets a uuid as well as its serial number.
        server.state().addDevice(a.id, "SNSMOKE1", 4, "Smoke").uuid = "UUID-SMOKE";
        server.state().addDevice(a.id, "SNSOS1", 14, "SOS").uuid = "UUID-SOS";
        MainActivity main = openMain();
        waitUntil("the rows", () -> visible(main, R.id.arm_device_layout));
        GridView grid = main.findViewById(R.id.arm_device_list);
        // Waits until the first row shows its fetched state text, so that the clicks below start
        // screens with that state.
        waitUntil("their states", () -> withText(grid.getAdapter().getView(0, null, grid), "在线") != null);
        // Position 0 is the smoke device and 1 the SOS device, in the order they were added.
        grid.performItemClick(null, 0, 0);
        assertEquals(SmockDeviceInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        Intent sos = nextStarted();
        assertEquals(SOSDeviceInfoActivity.class.getName(), sos.getComponent().getClassName());
        assertNotNull(sos.getSerializableExtra(SOSDeviceInfoActivity.EXTRA_MODEL));
    }

    /** The user's pull on the home list, released past the header's height. */
    private void pull(SmartRefreshLayout layout) {
        // The header's height in pixels sets how far the drag must go.
        int header = ((TwoLevelHeader) layout.findViewById(R.id.two_header_layout)).getRefreshHeaderHeight();
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger moves down three header heights; with a 100 px header it goes from y 10 to y
        // 310, well past the release point.
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + header * 3, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + header * 3, 0));
        // One second on the main looper lets the release animation finish and the refresh start.
        idleFor(1000);
    }

    @Test
    public void messageCentreListsMessagesAndTheBadgeCountsUnreadOnes() {
        ownerOfHallCamera("h2@example.com");
        // Server times are in seconds; the ads are 60 and 30 seconds old, so "New camera" is the
        // newer one.
        long now = System.currentTimeMillis() / 1000;
        server.state().addAd(2, "Spring offer", "", "http://127.0.0.1/offer", now - 60);
        server.state().addAd(2, "New camera", "", "http://127.0.0.1/camera", now - 30);
        MainActivity main = openMain();
        // the number drawn over the message button
        Badge badge = field(tab(main, NewHomeFragment.class), "badge");
        // The badge is read through reflection and polled until both ads count as unread.
        waitUntil("two unread", () -> badge.getBadgeNumber() == 2);
        tab(main, NewHomeFragment.class).getView().findViewById(R.id.msg_badge).performClick();
        BadageActivity centre = follow(BadageActivity.class);
        ListView list = centre.findViewById(R.id.message_list_view);
        waitUntil("the messages", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 holds the newer ad, so the list runs newest first.
        assertEquals("New camera", text(row, R.id.msg_title));
        row.performClick();
        assertEquals(FAQActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Resuming the main screen lets it recount; the ad just opened is read, so 2 becomes 1.
        backTo(main);
        assertEquals(1, badge.getBadgeNumber());
    }
}
