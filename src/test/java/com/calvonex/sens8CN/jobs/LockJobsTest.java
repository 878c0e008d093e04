/*
 * Robolectric tests of the door lock screens against a stub server whose lock device, users,
 * events and passwords they edit directly. openLock signs in the owner, adds the lock and opens
 * its info screen; every test starts there, and ownersEntries goes on through settings and members
 * to the owner's own row. The tests drive the screens by clicks and typing, then poll until the
 * stub server's state changes and the screens reflect it. Helpers seed events or read back the
 * lock user entries the app has written.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.device.duolin.DuolinLockInfoActivity;
import com.calvonex.sens8CN.device.duolin.DuolinLockMenberActivity;
import com.calvonex.sens8CN.device.duolin.DuolinLockSettingActivity;
import com.calvonex.sens8CN.device.duolin.DuolinPasswordActivity;
import com.calvonex.sens8CN.device.duolin.DuolinSettingPermissionActivity;
import com.calvonex.sens8CN.device.duolin.FamilyMemberSettingActivity;
import com.calvonex.sens8CN.device.duolin.LockEventListActivity;
import com.calvonex.sens8CN.device.duolin.MemberDurationActivity;
import com.calvonex.sens8CN.device.duolin.MemberSetPasswordActivity;
import com.calvonex.stub.server.State;

import org.junit.Test;

/**
 * The door lock: its state and events, temporary passwords, settings, the alarm password and
 * the members' passwords, fingerprints, cards and validity, and users the lock enrolled itself.
 */
public class LockJobsTest extends SettingsJobsBase {

    /**
     * Serial number of the test lock, used both to add it and to look it up again in the server
     * state.
     */
    private static final String SN = "SNLOCK1";
    /**
     * Set by openLock, which every test calls first, directly or through ownersEntries.
     */
    private State.Account owner;
    private State.Device lock;

    /**
     * Battery 80 and lock state 1 are what lockStateAndEvents asserts; the wait on the battery
     * text marks that the lock's state has arrived.
     */
    private DuolinLockInfoActivity openLock() {
        owner = signIn("owner@example.com", "secret1");
        owner.nickName = "Olga";
        lock = server.state().addDevice(owner.id, SN, 8, "Front lock");
        lock.battery = 80;
        lock.lockState = 1;
        DuolinLockInfoActivity info = openFromGrid(DuolinLockInfoActivity.class);
        waitUntil("the lock state", () -> ((TextView) info.findViewById(R.id.lock_battery)).getText().length() > 0);
        return info;
    }

    /**
     * Appends straight to the server's event list, so the app only sees the event on its next
     * fetch.
     */
    private State.LockEvent event(int type, String msg, long timeSec) {
        State.LockEvent e = new State.LockEvent();
        e.eventType = type;
        e.msg = msg;
        e.timeSec = timeSec;
        lock.lockEvents.add(e);
        return e;
    }

    private void typePassword(Activity screen, String digits) {
        // Six one-digit boxes; digits needs at least six characters, or substring throws
        // StringIndexOutOfBoundsException.
        int[] boxes = {R.id.pwd1_edt, R.id.pwd2_edt, R.id.pwd3_edt, R.id.pwd4_edt, R.id.pwd5_edt, R.id.pwd6_edt};
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        }
        // Idling lets the boxes' listeners react to the typed text before the caller clicks save.
        idle();
    }

    /**
     * The first lock user on the server with this member id and type, or null; tests use member -1
     * for the alarm password, type 1 after setting a password and type 2 after opening the
     * fingerprint screen.
     */
    private State.LockUser entry(int memberId, int type) {
        // Reads the server state on every call, so waitUntil lambdas see changes the app makes
        // later.
        for (State.LockUser u : server.state().device(SN).lockUsers) {
            if (u.memberId == memberId && u.lockUserType == type) {
                return u;
            }
        }
        return null;
    }

    /** Lock settings → members → the owner's row. */
    private FamilyMemberSettingActivity ownersEntries(DuolinLockInfoActivity info) {
        click(info, R.id.share);
        DuolinLockSettingActivity settings = follow(DuolinLockSettingActivity.class);
        click(settings, R.id.device_menber);
        DuolinLockMenberActivity members = follow(DuolinLockMenberActivity.class);
        // The members arrive from the server, so the list is polled until it is filled before row
        // 0 is clicked.
        waitUntil("the members", () -> ((ListView) members.findViewById(R.id.family_member_list)).getAdapter().getCount() > 0);
        // Row 0 is taken to be the owner's.
        clickItem(members, R.id.family_member_list, 0);
        return follow(FamilyMemberSettingActivity.class);
    }

    @Test
    public void lockStateAndEvents() {
        DuolinLockInfoActivity info = openLock();
        assertEquals(info.getString(R.string.lock_online_1), ((TextView) info.findViewById(R.id.lock_status)).getText().toString());
        assertEquals(String.format(info.getString(R.string.lock_battery_percent), 80), ((TextView) info.findViewById(R.id.lock_battery)).getText().toString());
        long now = System.currentTimeMillis() / 1000;
        // Twelve events ten minutes apart, oldest first; event 11 is 600 seconds old and the
        // newest.
        for (int i = 0; i < 12; i++) {
            event(1, "Opened by fingerprint " + i, now - 600 * (12 - i));
        }
        info.finish();
        // A fresh start with the same intent makes the info screen fetch again and see the events
        // added above.
        DuolinLockInfoActivity again = start(DuolinLockInfoActivity.class, info.getIntent());
        waitUntil("the last event", () -> "Opened by fingerprint 11".equals(((TextView) again.findViewById(R.id.event_content)).getText().toString()));
        click(again, R.id.event_log);
        LockEventListActivity events = follow(LockEventListActivity.class);
        ListView list = events.findViewById(R.id.lock_event_list);
        // The adapter counts header and footer views too; without them ten remain of the twelve
        // events, one page.
        waitUntil("a page of events", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
    }

    @Test
    public void temporaryPassword() {
        DuolinLockInfoActivity info = openLock();
        click(info, R.id.temp_code);
        DuolinPasswordActivity passwords = follow(DuolinPasswordActivity.class);
        click(passwords, R.id.generate_password);
        // Confirms the dialog the generate button opens.
        clickInDialog(R.id.ok2);
        waitUntil("the password at the lock", () -> server.state().device(SN).tempPasswords.size() == 1);
        // No validity was chosen, so 24 hours is the screen's default.
        assertEquals(24, server.state().device(SN).tempPasswords.get(0).validHours);
        ListView list = passwords.findViewById(R.id.listview);
        // Exactly one row beyond the list's headers.
        waitUntil("the password listed", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
    }

    @Test
    public void settingsRenameAlarmPasswordAndRemove() {
        DuolinLockInfoActivity info = openLock();
        click(info, R.id.share);
        DuolinLockSettingActivity settings = follow(DuolinLockSettingActivity.class);
        // The unset value is kept so that a later change of the shown text can be detected.
        String notSet = value(settings, R.id.device_password);
        rename(R.id.device_name, settings, "Back lock");
        waitUntil("the new name at the server", () -> "Back lock".equals(server.state().device(SN).name));
        waitUntil("the new name in the title", () -> "Back lock".equals(((TextView) info.findViewById(R.id.tool_title)).getText().toString()));

        click(settings, R.id.device_password);
        MemberSetPasswordActivity alarm = follow(MemberSetPasswordActivity.class);
        typePassword(alarm, "902211");
        click(alarm, R.id.password_save_btn);
        // entry may return null until the save arrives, hence the null check before reading the
        // password.
        waitUntil("the alarm password at the lock", () -> entry(-1, 1) != null && "902211".equals(entry(-1, 1).password));
        waitUntil("the setting shown as set", () -> !notSet.equals(value(settings, R.id.device_password)));
        alarm.finish();

        click(settings, R.id.device_remove);
        clickInDialog(R.id.ok2);
        // Removal unbinds the device on the server, after which the app goes back to the main
        // screen.
        waitUntil("the lock removed", () -> !server.state().device(SN).bound());
        follow(MainActivity.class);
    }

    /** Neither an empty name nor one that the server refuses stays on the lock. */
    @Test
    public void anEmptyOrRefusedLockNameKeepsTheOldOne() {
        DuolinLockInfoActivity info = openLock();
        click(info, R.id.share);
        DuolinLockSettingActivity settings = follow(DuolinLockSettingActivity.class);
        // The empty name is tried first and must be rejected without reaching the server.
        rename(R.id.device_name, settings, "");
        // Makes the next PUT under device/ fail with 400, so the second rename is refused.
        server.refuseNext("PUT", "device/", 400, "name refused");
        rename(R.id.device_name, settings, "Back lock");
        // Waits until no dialog is showing, meaning the refusal has been handled.
        waitUntil("the refusal handled", () -> !dialogShowing());
        settings.finish();
        click(info, R.id.share);
        // A newly opened settings screen still shows the name the lock was added with.
        assertEquals("Front lock", value(follow(DuolinLockSettingActivity.class), R.id.device_name));
    }

    @Test
    public void memberPasswordAndValidity() {
        FamilyMemberSettingActivity member = ownersEntries(openLock());
        String notSet = value(member, R.id.password_layout);
        click(member, R.id.password_layout);
        MemberSetPasswordActivity password = follow(MemberSetPasswordActivity.class);
        typePassword(password, "135790");
        click(password, R.id.password_save_btn);
        waitUntil("the password at the lock", () -> "135790".equals(entry(owner.id, 1).password));
        // State 7 is the value the tests seed on users the lock already holds.
        assertEquals(7, entry(owner.id, 1).state);
        waitUntil("the password shown as set", () -> !notSet.equals(value(member, R.id.password_layout)));

        click(member, R.id.duration_layout);
        MemberDurationActivity duration = follow(MemberDurationActivity.class);
        click(duration, R.id.duration_12_month);
        // The server maps a member id to an array whose first element must be 12, matching the
        // twelve-month option.
        waitUntil("a year's validity at the lock", () -> lock.memberExpire.containsKey(owner.id) && lock.memberExpire.get(owner.id)[0] == 12);
    }

    @Test
    public void aPasswordTheLockHoldsIsRefused() {
        DuolinLockInfoActivity info = openLock();
        FamilyMemberSettingActivity member = ownersEntries(info);
        // Another user already holding 246802 as a password, so the owner's attempt below collides
        // with it.
        State.LockUser other = new State.LockUser();
        other.id = 99001;
        other.lockUserType = 1;
        other.password = "246802";
        other.state = 7;
        lock.lockUsers.add(other);
        click(member, R.id.password_layout);
        MemberSetPasswordActivity password = follow(MemberSetPasswordActivity.class);
        typePassword(password, "246802");
        click(password, R.id.password_save_btn);
        waitUntil("the refusal shown", () -> password.getString(R.string.lock_set_member_pwd_repeat_error).equals(toast()));
        // The owner's password entry is left at state 4, not 7.
        assertEquals(4, entry(owner.id, 1).state);
    }

    @Test
    public void fingerprintEnrolledAtTheLock() {
        FamilyMemberSettingActivity member = ownersEntries(openLock());
        String notSet = value(member, R.id.fingerprint_layout);
        click(member, R.id.fingerprint_layout);
        DuolinSettingPermissionActivity enrol = follow(DuolinSettingPermissionActivity.class);
        // Opening the enrol screen has already created the owner's fingerprint entry, still at
        // state 0.
        State.LockUser finger = entry(owner.id, 2);
        assertEquals(0, finger.state);
        // Plays the lock reporting a successful enrolment for that entry.
        server.lockEnrolled(SN, finger.id, true);
        waitUntil("the success shown", () -> enrol.getString(R.string.lock_finger_success).equals(dialogText(R.id.title)));
        // finger is the server's own object, so the state change shows on it without a new lookup.
        assertEquals(7, finger.state);
        assertNotEquals(notSet, value(member, R.id.fingerprint_layout));
    }

    @Test
    public void unknownUserRemoved() {
        DuolinLockInfoActivity info = openLock();
        State.LockUser stranger = new State.LockUser();
        stranger.id = 99002;
        // Type 3 with a lock-side id but no member: a user the lock enrolled itself, listed under
        // the unknown tab.
        stranger.lockUserType = 3;
        stranger.lockUserId = 7;
        stranger.state = 7;
        lock.lockUsers.add(stranger);
        click(info, R.id.share);
        DuolinLockSettingActivity settings = follow(DuolinLockSettingActivity.class);
        click(settings, R.id.device_menber);
        DuolinLockMenberActivity members = follow(DuolinLockMenberActivity.class);
        click(members, R.id.unknow_tab_txt);
        ListView list = members.findViewById(R.id.listview);
        waitUntil("the stranger listed", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        // The row at the header count is the first data row; its delete button is clicked.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.event_del).performClick();
        clickInDialog(R.id.ok2);
        // contains compares by identity here, so this only holds once that same object is removed
        // on the server.
        waitUntil("the stranger removed at the lock", () -> !server.state().device(SN).lockUsers.contains(stranger));
        waitUntil("the row removed", () -> list.getAdapter().getCount() == list.getHeaderViewsCount());
    }
}
