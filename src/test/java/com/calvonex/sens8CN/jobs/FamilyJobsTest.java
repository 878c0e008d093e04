/*
 * Covers family homes, members, invitations and hosting a home in a community, checked against the
 * server's stored state. Tests sign in, open the Me tab screens, fill forms and wait until the
 * change reaches server.state() and, where shown, the family list. chooseCommunity and the hosting
 * test return each screen's result by hand, innermost screen first, so the form that started the
 * search gets the chosen community. Invitations come in as a push built by invitationPush, which
 * either the main screen or the splash screen turns into an answer screen.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SplashActivity;
import com.calvonex.sens8CN.family.FamilyEditActivity;
import com.calvonex.sens8CN.family.FamilyInfoActivity;
import com.calvonex.sens8CN.family.FamilyListActivity;
import com.calvonex.sens8CN.family.FamilyListModel;
import com.calvonex.sens8CN.family.FamilyMemberEditActivity;
import com.calvonex.sens8CN.family.LocationConfirmActivity;
import com.calvonex.sens8CN.me.InviteDialogActivity;
import com.calvonex.sens8CN.me.SettingActivity;
import com.calvonex.sens8CN.me.ShareActivity;
import com.calvonex.sens8CN.me.trusteeship.LocationSelectActivity;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipActivity;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipForAddDeviceActivity;
import com.calvonex.sens8CN.me.trusteeship.ZoneInfoModel;
import com.calvonex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Families and their members, invitations, hosting a home in a community. */
public class FamilyJobsTest extends MeTabJobsBase {

    /**
     * Opens the family list from the Me tab and waits until it shows the given number of homes; a
     * new account already has one, its default home.
     */
    private FamilyListActivity familyList(int homes) {
        click(meTab(), R.id.family_manager);
        final FamilyListActivity list = follow(FamilyListActivity.class);
        waitUntil("the family list", () -> list(list, R.id.family_list).getCount() == homes);
        return list;
    }

    private static FamilyListModel row(FamilyListActivity list, int i) {
        return (FamilyListModel) list(list, R.id.family_list).getAdapter().getItem(i);
    }

    /**
     * Finds a home at the server by name with a linear scan, returning the first match or null;
     * deleteFamily relies on the null result.
     */
    private State.Home home(String name) {
        for (State.Home h : server.state().homes()) {
            if (name.equals(h.name)) {
                return h;
            }
        }
        return null;
    }

    /** From a form's address line: a community found by name, confirmed on the map, handed back. */
    private void chooseCommunity(Activity form, String name) {
        // Expects the community search screen to be the next started screen, so the caller must
        // have clicked the address line just before.
        LocationSelectActivity select = follow(LocationSelectActivity.class);
        EditText search = select.findViewById(R.id.search_edt);
        search.requestFocus();
        search.setText(name);
        AdapterView<?> zones = list(select, R.id.zone_listview);
        // The search must leave exactly one community and the list must be visible before the
        // first row is tapped; otherwise the tap would hit an outdated list.
        waitUntil("the named community", () -> zones.getCount() == 1 && zones.getVisibility() == View.VISIBLE);
        tap(zones, 0);
        LocationConfirmActivity confirm = follow(LocationConfirmActivity.class);
        click(confirm, R.id.map_continue_btn);
        // The confirmed location is passed to the search screen and then to the form, in that
        // order, because each result goes back to the screen that started it.
        returnResult(confirm, select);
        returnResult(select, form);
    }

    @Test
    public void createFamily() {
        State.Account a = signIn("fam@example.com", "secret12");
        State.Community c = server.state().addCommunity("Hill Park", "Hangzhou", "Hangzhou Hill Road 2", 30.25, 120.12);
        FamilyListActivity list = familyList(1);
        // Menu item 0 on the family list opens the form for a new home.
        menu(list, 0);
        FamilyEditActivity edit = follow(FamilyEditActivity.class);
        type(edit, R.id.family_name_edt, "Beach house");
        // Choosing the fourth face (index 3) is what stores homeImg as "3" at the server.
        tap(list(edit, R.id.family_face_gridview), 3);
        click(edit, R.id.family_address_txt);
        chooseCommunity(edit, "Hill");
        // Searching "Hill" matches Hill Park, and the form's address line then shows that
        // community's street address.
        assertEquals("Hangzhou Hill Road 2", text(edit, R.id.family_address_txt));
        type(edit, R.id.family_zhuang_edt, "7");
        click(edit, R.id.family_modify_btn);
        waitUntil("the new home saved", () -> edit.isFinishing());
        State.Home h = home("Beach house");
        assertNotNull(h);
        assertEquals(a.id, h.ownerId);
        assertEquals("3", h.homeImg);
        assertEquals(c.id, h.communityId);
        assertEquals("7", h.build);
        // The new home is the second row (index 1), after the account's default home.
        waitUntil("the new row", () -> list(list, R.id.family_list).getCount() == 2);
        assertEquals("Beach house", row(list, 1).getName());
    }

    @Test
    public void renameFamilyNeedsAName() {
        signIn("fam@example.com", "secret12");
        FamilyListActivity list = familyList(1);
        tap(list(list, R.id.family_list), 0);
        FamilyEditActivity edit = follow(FamilyEditActivity.class);
        // A single space counts as no name: saving shows the family_edit_name_empty toast and the
        // form stays open until a real name is typed.
        type(edit, R.id.family_name_edt, " ");
        click(edit, R.id.family_modify_btn);
        assertEquals(edit.getString(R.string.family_edit_name_empty), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.family_name_edt, "Town flat");
        click(edit, R.id.family_modify_btn);
        waitUntil("the home renamed", () -> edit.isFinishing());
        assertNotNull(home("Town flat"));
        assertEquals("Town flat", row(list, 0).getName());
    }

    @Test
    public void inviteByAccount() {
        State.Account a = signIn("fam@example.com", "secret12");
        State.Account friend = server.state().addAccount("friend@example.com", "secret34");
        inviteFromFamily("friend@example.com");
        State.Invitation inv = server.state().invitations().get(0);
        assertEquals(friend.id, inv.friendId);
        // The invitation names the friend found by e-mail and the inviter's default home.
        assertEquals(server.state().defaultHome(a.id).id, inv.homeId);
    }

    /** From the one family's members, the invite-by-account screen sends the invitation to the address. */
    private void inviteFromFamily(String to) {
        FamilyListActivity list = familyList(1);
        tap(list(list, R.id.family_list), 0);
        FamilyEditActivity edit = follow(FamilyEditActivity.class);
        // A home with only its owner shows two cells in the member grid; tapping the second one
        // offers the share choices, one of which is by account.
        waitUntil("the members", () -> list(edit, R.id.family_member_gridview).getCount() == 2);
        tap(list(edit, R.id.family_member_gridview), 1);
        clickText(edit.getString(R.string.share_by_account));
        ShareActivity share = follow(ShareActivity.class);
        type(share, R.id.share_et, to);
        click(share, R.id.share_email_btn);
        // Sending is finished once the server holds any invitation; the caller then reads the
        // first one.
        waitUntil("the invitation", () -> !server.state().invitations().isEmpty());
    }

    /** zh: an account signed up by phone, with no e-mail, invites by phone number. */
    @Test
    @Config(qualifiers = "zh")
    public void inviteByPhoneFromPhoneAccount() {
        // Under the zh locale the account is a phone number, and the friend is found by phone
        // number in the same field.
        signIn("13900000001", "secret12");
        State.Account friend = server.state().addAccount("13911223344", "secret34");
        inviteFromFamily("13911223344");
        assertEquals(friend.id, server.state().invitations().get(0).friendId);
    }

    @Test
    public void inviteByWeChatUntilTheHomeIsFull() {
        State.Account a = signIn("fam@example.com", "secret12");
        State.Home home = server.state().defaultHome(a.id);
        // Adds eight members to the default home, so the member grid shows nine cells along with
        // the owner.
        for (int i = 0; i < 8; i++) {
            server.state().addMember(home.id, server.state().addAccount("m" + i + "@example.com", "secret34").id);
        }
        FamilyListActivity list = familyList(1);
        tap(list(list, R.id.family_list), 0);
        FamilyEditActivity edit = follow(FamilyEditActivity.class);
        waitUntil("the members", () -> list(edit, R.id.family_member_gridview).getCount() == 9);
        click(edit, R.id.family_member_txt);
        FamilyMemberEditActivity members = follow(FamilyMemberEditActivity.class);
        menu(members, 0);
        clickText(members.getString(R.string.share_by_wechat));
        waitUntil("the home's link", () -> server.state().shares().size() == 1);
        // The first WeChat share makes one link at the server, with channel WE_CHAT and this
        // home's id.
        assertEquals("WE_CHAT", server.state().shares().get(0).channel);
        assertEquals(home.id, server.state().shares().get(0).homeId);
        // After a ninth member joins, the same menu path shows the share_max_error toast and the
        // server still holds one share.
        server.state().addMember(home.id, server.state().addAccount("m8@example.com", "secret34").id);
        menu(members, 0);
        clickText(members.getString(R.string.share_by_wechat));
        waitUntil("the home is full", () -> members.getString(R.string.share_max_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state().shares().size());
    }

    @Test
    public void removeMember() {
        State.Account a = signIn("fam@example.com", "secret12");
        State.Account friend = server.state().addAccount("friend@example.com", "secret34");
        server.state().addMember(server.state().defaultHome(a.id).id, friend.id);
        FamilyListActivity list = familyList(1);
        // The list's member count includes the owner: one added friend gives 2.
        assertEquals(2, row(list, 0).getMemberCount());
        tap(list(list, R.id.family_list), 0);
        FamilyEditActivity edit = follow(FamilyEditActivity.class);
        waitUntil("the members", () -> list(edit, R.id.family_member_gridview).getCount() == 3);
        click(edit, R.id.family_member_txt);
        FamilyMemberEditActivity members = follow(FamilyMemberEditActivity.class);
        AdapterView<?> rows = list(members, R.id.member_edt_list);
        assertEquals(2, rows.getCount());
        // Row 1 of the member list is the friend; its delete button asks for confirmation, and the
        // delete text confirms it.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.del_btn).performClick();
        clickText(members.getString(R.string.delete));
        // The owner is not among the home's stored members, so removing the friend empties members
        // while the list's count drops to 1.
        waitUntil("the member removed", () -> server.state().defaultHome(a.id).members.isEmpty());
        waitUntil("the row removed", () -> rows.getAdapter().getCount() == 1);
        waitUntil("the count on the list", () -> row(list, 0).getMemberCount() == 1);
    }

    @Test
    public void guestLeavesFamily() {
        State.Account owner = server.state().addAccount("owner@example.com", "secret34");
        State.Account a = signIn("fam@example.com", "secret12");
        State.Home shared = server.state().defaultHome(owner.id);
        server.state().addMember(shared.id, a.id);
        FamilyListActivity list = familyList(2);
        // The order of the two homes is not assumed: the row whose owner is the other account is
        // tapped, which opens the info screen for a home the user does not own.
        tap(list(list, R.id.family_list), row(list, 0).getOwnerId() == owner.id ? 0 : 1);
        FamilyInfoActivity info = follow(FamilyInfoActivity.class);
        waitUntil("the members", () -> list(info, R.id.family_member_gridview).getCount() == 2);
        assertEquals("共2人", text(info, R.id.family_member_txt));
        click(info, R.id.logout_family_btn);
        // Quitting needs the confirm text after the leave button; the membership then goes from
        // the server and the shared home's row from the list.
        clickText(info.getString(R.string.schedule_btn_quit));
        waitUntil("left the home", () -> shared.members.isEmpty());
        waitUntil("the row removed", () -> list(list, R.id.family_list).getCount() == 1);
    }

    @Test
    public void deleteFamily() {
        State.Account a = signIn("fam@example.com", "secret12");
        // Cabin is added after the default home, so it is the list's second row.
        server.state().addHome(a.id, "Cabin");
        FamilyListActivity list = familyList(2);
        tap(list(list, R.id.family_list), 1);
        FamilyEditActivity edit = follow(FamilyEditActivity.class);
        menu(edit, 0);
        clickText(edit.getString(R.string.delete));
        waitUntil("the home deleted", () -> home("Cabin") == null);
        waitUntil("the row removed", () -> list(list, R.id.family_list).getCount() == 1);
    }

    /** The push that the server sends the friend for an invitation. */
    private void invitationPush(State.Invitation inv) {
        // The extras carry the invitation id and host id as quoted strings, the home id as a
        // number, and typeId 4000; idle() then runs whatever the app posts for the push.
        JPushInterface.deliverMessage(app, "owner invites you to My Home", "{\"extras\":{\"typeId\":4000,\"fId\":\""
                + inv.id + "\",\"hostUserId\":\"" + inv.hostUserId + "\",\"homeId\":" + inv.homeId + "}}");
        idle();
    }

    @Test
    public void acceptInvitation() {
        State.Account owner = server.state().addAccount("owner@example.com", "secret34");
        State.Account a = signIn("fam@example.com", "secret12");
        State.Home home = server.state().defaultHome(owner.id);
        State.Invitation inv = server.state().addInvitation(owner.id, home.id, a.id);
        MainActivity main = meTab();
        invitationPush(inv);
        // On the main screen the push shows an answer prompt; accepting sets the invitation's
        // state to 2 and adds the user as the home's first member.
        clickText(main.getString(R.string.accept));
        waitUntil("the invitation accepted", () -> server.state().invitations().get(0).state == 2);
        assertEquals(a.id, home.members.get(0).userId);
    }

    @Test
    public void refuseInvitationOverSplash() {
        State.Account owner = server.state().addAccount("owner@example.com", "secret34");
        State.Account a = signIn("fam@example.com", "secret12");
        State.Home home = server.state().defaultHome(owner.id);
        State.Invitation inv = server.state().addInvitation(owner.id, home.id, a.id);
        InviteDialogActivity dialog = inviteDialogOverSplash(inv);
        assertEquals("owner invites you to My Home", text(dialog, R.id.invite_content));
        click(dialog, R.id.invite_refuse);
        // Refusing sets the invitation's state to 3 and adds no member to the home.
        waitUntil("the invitation refused", () -> server.state().invitations().get(0).state == 3);
        assertTrue(home.members.isEmpty());
    }

    /** An invitation that the server no longer knows: its answer is told, and both buttons work again. */
    @Test
    public void unknownInvitationLeavesTheButtons() {
        State.Account owner = server.state().addAccount("owner@example.com", "secret34");
        signIn("fam@example.com", "secret12");
        State.Invitation gone = new State.Invitation();
        // This invitation is never added to the server, so the server has nothing under id 999999
        // when the accept arrives.
        gone.id = 999999;
        gone.hostUserId = owner.id;
        gone.homeId = server.state().defaultHome(owner.id).id;
        InviteDialogActivity dialog = inviteDialogOverSplash(gone);
        click(dialog, R.id.invite_accept);
        waitUntil("the failure", () -> dialog.getString(R.string.setting_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast both buttons are enabled again and the screen stays open, so the
        // user can answer again.
        assertTrue(dialog.findViewById(R.id.invite_accept).isEnabled());
        assertTrue(dialog.findViewById(R.id.invite_refuse).isEnabled());
        assertFalse(dialog.isFinishing());
    }

    private InviteDialogActivity inviteDialogOverSplash(State.Invitation inv) {
        // The push is delivered while the splash screen runs, and five seconds of looper time let
        // the splash start its screens.
        start(SplashActivity.class);
        invitationPush(inv);
        idleFor(5000);
        Intent next;
        // Drains started intents until the invitation screen's; screens the splash starts on its
        // own are skipped. If the queue runs out, next is null and the assertion below fails.
        while ((next = nextStarted()) != null && !next.getComponent().getClassName().equals(InviteDialogActivity.class.getName())) {
            // the splash screen's own way on
        }
        assertNotNull("the invitation screen", next);
        // The invitation screen is started from the intent the app built, so it gets the extras
        // taken from the push.
        return start(InviteDialogActivity.class, next);
    }

    private TrusteeshipActivity trusteeship() {
        click(meTab(), R.id.me_setting);
        SettingActivity setting = follow(SettingActivity.class);
        // Hosting is reached from the Me tab's settings through the trusteeship row.
        click(setting, R.id.device_trusteeship_layout);
        return follow(TrusteeshipActivity.class);
    }

    @Test
    public void hostHomeInNearbyCommunity() {
        State.Account a = signIn("fam@example.com", "secret12");
        // A far community is added as well, so the test shows that the one at the phone's position
        // is listed first.
        server.state().addCommunity("Far Gardens", "Ningbo", "Ningbo Far Road 9", 29.87, 121.55);
        State.Community near = server.state().addCommunity("Lake View", "Hangzhou", "Hangzhou West Lake Road 1", 30.2741, 120.1551);
        server.state().addPlace(30.2741, 120.1551, "Zhejiang", "Hangzhou", "Xihu", "Beishan", "West Lake Road", "1");
        // The phone's position equals the near community's coordinates and the added place, so the
        // search lists nearby communities, the near one first.
        phoneAt(30.2741, 120.1551);
        TrusteeshipActivity form = trusteeship();
        type(form, R.id.must_name_value_edt, "Li Lei");
        type(form, R.id.room_zhuang_edit, "3");
        type(form, R.id.room_unit_edit, "2");
        type(form, R.id.room_shi_edit, "501");
        type(form, R.id.tel_person_name1, "Han Meimei");
        type(form, R.id.tel_person_tel, "13800000000");
        click(form, R.id.must_zoom_select_layout);
        LocationSelectActivity select = follow(LocationSelectActivity.class);
        AdapterView<?> zones = list(select, R.id.zone_listview);
        waitUntil("the communities nearby", () -> zones.getCount() == 2);
        assertEquals(near.id, ((ZoneInfoModel) zones.getAdapter().getItem(0)).getId());
        tap(zones, 0);
        LocationConfirmActivity confirm = follow(LocationConfirmActivity.class);
        click(confirm, R.id.map_continue_btn);
        returnResult(confirm, select);
        // The search screen's result carries the chosen community's id under zone_id, which the
        // form then shows by name.
        assertEquals(near.id, Shadows.shadowOf(select).getResultIntent().getIntExtra("zone_id", 0));
        returnResult(select, form);
        assertEquals("Lake View", text(form, R.id.must_zoom_value_text));
        click(form, R.id.trusteeship_save);
        waitUntil("the home hosted", () -> form.isFinishing());
        // Saving stores the community, owner name, building, room and first emergency phone on the
        // user's default home.
        State.Home h = server.state().defaultHome(a.id);
        assertEquals(near.id, h.communityId);
        assertEquals("Li Lei", h.ownerName);
        assertEquals("3", h.build);
        assertEquals("501", h.room);
        assertEquals("13800000000", h.emContact1Phone);
    }

    @Test
    public void requiredFields() {
        signIn("fam@example.com", "secret12");
        TrusteeshipActivity form = trusteeship();
        type(form, R.id.must_name_value_edt, "Li Lei");
        // Only the name is filled, so saving shows a dialog with must_enter_content and the form
        // stays open.
        click(form, R.id.trusteeship_save);
        assertEquals(form.getString(R.string.must_enter_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        assertFalse(form.isFinishing());
    }

    @Test
    public void savedHostingFillsTheForm() {
        State.Account a = signIn("fam@example.com", "secret12");
        State.Community c = server.state().addCommunity("Lake View", "Hangzhou", "Hangzhou West Lake Road 1", 30.2741, 120.1551);
        State.Home h = server.state().defaultHome(a.id);
        // The home is given a hosting id and a community before the form opens, so the form loads
        // them; the save button then reads protable_modify and the building field shows 3.
        h.hostingId = 77;
        h.communityId = c.id;
        h.ownerName = "Li Lei";
        h.build = "3";
        TrusteeshipActivity form = trusteeship();
        waitUntil("the saved hosting", () -> "Lake View".equals(text(form, R.id.must_zoom_value_text)));
        assertEquals(form.getString(R.string.protable_modify), text(form, R.id.trusteeship_save));
        assertEquals("3", text(form, R.id.room_zhuang_edit));
    }

    /** Nothing in the app starts this screen (its natural starter is the add-device success screen): it opens from its intent. */
    @Test
    public void hostingAfterAddingDevice() {
        State.Account a = signIn("fam@example.com", "secret12");
        State.Community hill = server.state().addCommunity("Hill Park", "Hangzhou", "Hangzhou Hill Road 2", 30.25, 120.12);
        // The screen is started directly, with no extras from a caller.
        TrusteeshipForAddDeviceActivity form = start(TrusteeshipForAddDeviceActivity.class);
        type(form, R.id.must_name_value_edt, "Li Lei");
        type(form, R.id.room_zhuang_edit, "1");
        type(form, R.id.room_unit_edit, "1");
        type(form, R.id.room_shi_edit, "101");
        click(form, R.id.must_zoom_select_layout);
        chooseCommunity(form, "Hill");
        click(form, R.id.trusteeship_save);
        waitUntil("the home hosted", () -> server.state().defaultHome(a.id).communityId == hill.id);
        // After saving, the next started screen is the main screen.
        assertEquals(MainActivity.class.getName(), awaitStarted("the main screen").getComponent().getClassName());
    }

    @Test
    public void noCommunityByThatName() {
        signIn("fam@example.com", "secret12");
        server.state().addCommunity("Hill Park", "Hangzhou", "Hangzhou Hill Road 2", 30.25, 120.12);
        LocationSelectActivity select = start(LocationSelectActivity.class);
        EditText search = select.findViewById(R.id.search_edt);
        search.requestFocus();
        // "Sea" matches no community, so the error line shows zone_no_list_name and the list is
        // hidden with GONE.
        search.setText("Sea");
        waitUntil("no match", () -> select.getString(R.string.zone_no_list_name).equals(text(select, R.id.error_txt))
                && list(select, R.id.zone_listview).getVisibility() == View.GONE);
    }
}
