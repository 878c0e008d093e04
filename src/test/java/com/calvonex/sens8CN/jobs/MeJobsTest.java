/*
 * Drives the security tab's one-key help and service QR code, and the Me tab's profile, settings,
 * sharing and device admin pages, through the app under Robolectric, then checks the stub server's
 * state or the screen. Most tests first create an owner with owner(), then open the main screen
 * through meTab, sosCountdown or openMain, which store it in the shared field main. The dialog
 * helper reads that field, and choose and most later steps need the main screen open, so one of
 * those openers must run first. Tests poll with waitUntil for the app's background work rather
 * than sleeping, except where a timer tick is the thing tested.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calvonex.sens8CN.BuildConfig;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.account.profile.AccountActivity;
import com.calvonex.sens8CN.account.profile.ProfileActivity;
import com.calvonex.sens8CN.account.profile.area.PhoneNumberActivity;
import com.calvonex.sens8CN.device.deviceadmin.AdminActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.AboutUsActivity;
import com.calvonex.sens8CN.me.HelpCenterActivity;
import com.calvonex.sens8CN.me.MeFragment;
import com.calvonex.sens8CN.me.SettingActivity;
import com.calvonex.sens8CN.me.ShareActivity;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.TemperatureUtil;
import com.calvonex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The security tab, and the Me tab and its pages. */
public class MeJobsTest extends MainScreenJobsBase {

    /**
     * Assigned by meTab, sosCountdown or a test itself; dialog reads it, so it must be set before
     * any dialog lookup.
     */
    private MainActivity main;

    /**
     * Builds on the base's hall-camera owner and sets the nickname Ann, which the Me tab tests
     * wait for as the sign that the profile has loaded.
     */
    private State.Account owner(String account) {
        State.Account a = ownerOfHallCamera(account);
        a.nickName = "Ann";
        return a;
    }

    /**
     * Waits for the home's device layout before tapping, so the Me tab is tapped only after the
     * home has shown; returns the Me fragment's root view, which later lookups search.
     */
    private View meTab() {
        main = openMain();
        waitUntil("the home", () -> visible(main, R.id.video_device_layout));
        tapTab(main, R.id.me_tab);
        return tab(main, MeFragment.class).getView();
    }

    /**
     * Polls the main screen's fragment manager until a fragment with this tag exists, then looks
     * it up again to return it, because waitUntil gives back no value.
     */
    private Fragment dialog(String tag) {
        waitUntil(tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The first button of a BottomButtonBoard (or any popup) showing this text. */
    private void choose(String option) {
        // Searches only the latest popup window, so an older popup is ignored; idle() afterwards
        // runs the work the click posted before the caller checks results.
        View board = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        View button = withText(board, option);
        assertNotNull("no option " + option, button);
        button.performClick();
        idle();
    }

    /**
     * The label of the init reason, captured by sosCountdown so a test can compare it with the
     * message the server received.
     */
    private String chosenReason;

    /** Security tab → one-key help → the notice → the first reason: the countdown's view. */
    private View sosCountdown() {
        // Path: security tab, one-key help, the notice dialog's ok2 button, then in DialogReason
        // read the init option's text and press sos, which opens DialogSending.
        main = openMain();
        waitUntil("the home", () -> visible(main, R.id.video_device_layout));
        tapTab(main, R.id.home_security);
        click(main, R.id.one_key_help);
        waitUntil("the notice", () -> latestDialog() != null && latestDialog().isShowing());
        latestDialog().findViewById(R.id.ok2).performClick();
        View reason = dialog("DialogReason").getView();
        chosenReason = ((RadioButton) reason.findViewById(R.id.init)).getText().toString();
        reason.findViewById(R.id.sos).performClick();
        return dialog("DialogSending").getView();
    }

    @Test
    public void oneKeySosReachesTheServerWithTheReason() {
        State.Account a = owner("h7@example.com");
        sosCountdown().findViewById(R.id.now_help).performClick();
        dialog("DialogSended");
        // One press of now_help must give exactly one SOS call, carrying the reason's text and the
        // owner's default home id.
        assertEquals(1, server.state().sosCalls().size());
        assertEquals(chosenReason, server.state().sosCalls().get(0).msg);
        assertEquals(server.state().defaultHome(a.id).id, server.state().sosCalls().get(0).homeId);
    }

    /** A tick that the countdown's timer posts just before it is closed finds it gone. */
    @Test
    public void aClosedSosCountdownSendsNothing() throws InterruptedException {
        owner("h7c@example.com");
        sosCountdown().findViewById(R.id.cancel_help).performClick();
        // Sleeps just over a second of real time so that a timer tick can fall after the cancel;
        // idle() then runs whatever it posted before the checks that the dialog is gone and
        // nothing reached the server.
        Thread.sleep(1100);
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogSending"));
        assertTrue(server.state().sosCalls().isEmpty());
    }

    @Test
    public void theServiceQrIsSavedToTheGallery() {
        owner("h7b@example.com");
        // the phone's shared storage, where the gallery's pictures are
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = openMain();
        tapTab(main, R.id.home_security);
        // connect_servant opens DialogQR; save_photo must write a non-empty file at the snapshot
        // path for that name and show the qr_save toast.
        click(main, R.id.connect_servant);
        dialog("DialogQR").getView().findViewById(R.id.save_photo).performClick();
        assertTrue(new File(FileUtil.getSnapshotFilePath("客服二维码.png")).length() > 0);
        assertEquals(main.getString(R.string.qr_save), lastToast());
    }

    @Test
    public void theMeTabShowsTheProfileAndSendsThePushId() {
        State.Account a = owner("h8@example.com");
        // The push id is stored before the tab opens, so the Me tab's load can send it; the test
        // waits until the server's account holds the same id.
        PrefUtil.getInstance(app).setJgRegisterid("jg-h8");
        View me = meTab();
        waitUntil("the profile", () -> "Ann".equals(text(me, R.id.profile_name)));
        assertEquals("h8@example.com", text(me, R.id.profile_email));
        String id = PrefUtil.getInstance(app).getJgRegisterid();
        waitUntil("the push id", () -> id.equals(server.state().account(a.id).jgRegisterId));
    }

    @Test
    public void settingsChangeTheTemperatureUnitAndTheEmergencyPhone() {
        State.Account a = owner("h8b@example.com");
        View me = meTab();
        waitUntil("the profile", () -> "Ann".equals(text(me, R.id.profile_name)));
        me.findViewById(R.id.me_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.setting_temp_unit);
        // Picking °F must relabel the row with the unit for flag 0 and store 0 on the server, so
        // flag 0 is Fahrenheit in both places.
        choose("°F");
        String fahrenheit = TemperatureUtil.getTemperatureUnitWithTemperatureFlag(0);
        waitUntil("Fahrenheit", () -> withText(settings.findViewById(R.id.setting_temp_unit), fahrenheit) != null);
        assertEquals(0, server.state().account(a.id).temperatureUnit);

        click(settings, R.id.emergency_phonenum_layout);
        PhoneNumberActivity phone = follow(PhoneNumberActivity.class);
        ((EditText) phone.findViewById(R.id.phone_number_edt)).setText("");
        // With the number empty, the first toolbar menu item only shows the login_email text as a
        // toast.
        Shadows.shadowOf(phone).clickMenuItem(0);
        assertEquals(phone.getString(R.string.login_email), lastToast());
        ((EditText) phone.findViewById(R.id.phone_number_edt)).setText("110");
        // With 110 entered, the same menu item saves it, and the server's account gets it as the
        // emergency phone.
        Shadows.shadowOf(phone).clickMenuItem(0);
        waitUntil("the emergency phone", () -> "110".equals(server.state().account(a.id).emergencyPhone));
    }

    /** The settings' Account and Profile rows open the same pages as the Me tab's; help and about open. */
    @Test
    public void accountAndProfileRowsOpenTheirPages() {
        owner("h8c@example.com");
        View me = meTab();
        me.findViewById(R.id.me_account).performClick();
        // nextStarted gives the next intent the app recorded as started; comparing class names
        // checks which page a row opens without running it.
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        me.findViewById(R.id.profile_edit).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        me.findViewById(R.id.me_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.me_account);
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.profile_edit);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Returns to the main screen so the Me tab's help and about rows can be tapped after the
        // settings page.
        backTo(main);
        me.findViewById(R.id.me_helpcenter).performClick();
        follow(HelpCenterActivity.class);
        me.findViewById(R.id.me_aboutus).performClick();
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertTrue(text(about, R.id.about_version_txt).contains(BuildConfig.VERSION_NAME));
    }

    @Test
    public void sharingByAccountInvitesTheFriend() {
        State.Account a = owner("h8d@example.com");
        // The friend must exist on the server so the address resolves to an account id; the
        // invitation pairs that id with the owner as host.
        State.Account friend = server.state().addAccount("friend8@example.com", "secret1");
        View me = meTab();
        me.findViewById(R.id.me_share).performClick();
        choose(main.getString(R.string.share_by_account));
        ShareActivity share = follow(ShareActivity.class);
        ((EditText) share.findViewById(R.id.share_et)).setText("friend8@example.com");
        click(share, R.id.share_email_btn);
        waitUntil("the invitation", () -> server.state().invitations().size() == 1);
        assertEquals(friend.id, server.state().invitations().get(0).friendId);
        assertEquals(a.id, server.state().invitations().get(0).hostUserId);
    }

    /** Only an owner of a device may share: a guest is told so and nothing opens. */
    @Test
    public void aGuestWithoutOwnDevicesCannotShare() {
        guestOfHallCamera("guest8@example.com");
        View me = meTab();
        me.findViewById(R.id.me_share).performClick();
        assertEquals(main.getString(R.string.could_not_share_not_own_device), lastToast());
        // No screen may have been started after the toast.
        assertNull(nextStarted());
    }

    @Test
    public void deviceAdminListsMyAndSharedDevices() {
        State.Account a = owner("h8e@example.com");
        State.Account other = server.state().addAccount("other8@example.com", "secret1");
        State.Home theirs = server.state().defaultHome(other.id);
        // Makes the owner a member of another account's default home, then adds a camera to that
        // account, so the owner should see two homes.
        server.state().addMember(theirs.id, a.id);
        server.state().addDevice(other.id, "SNCAM9", 1, "Their camera");
        View me = meTab();
        // The admin screen is opened only once the device manager holds both homes, so its lists
        // are built from both.
        waitUntil("both homes", () -> ManagerProvider.providerDeviceManager().getHomeList().size() == 2);
        me.findViewById(R.id.device_manager).performClick();
        AdminActivity admin = follow(AdminActivity.class);
        assertEquals("Hall camera", namesOn(admin));
        click(admin, R.id.device_share_layout);
        // device_share_layout switches to the shared page; idleFor(500) lets the switch settle
        // before the list is read.
        idleFor(500);
        assertEquals("Their camera", namesOn(admin));
    }

    /** The device names on the admin screen's page that shows. */
    private String namesOn(AdminActivity admin) {
        // Takes the first fragment whose view exists and whose user-visible hint is true as the
        // page showing, and joins its rows' names with commas: rows A and B give "A,B", and no
        // rows give "".
        for (Fragment f : admin.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                ListView list = f.getView().findViewById(R.id.listview);
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Each row is built from the adapter with no recycled view, so names come from
                    // the adapter's data even for rows off screen.
                    names.append(i == 0 ? "" : ",").append(text(list.getAdapter().getView(i, null, list), R.id.device_share_name));
                }
                return names.toString();
            }
        }
        throw new AssertionError("no page shows");
    }

}
