package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SolutionActivity;
import com.calvonex.sens8CN.account.email.EmailContentActivity;
import com.calvonex.sens8CN.account.forget.ForgetPasswordActivity;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.account.profile.AccountActivity;
import com.calvonex.sens8CN.account.profile.ProfileActivity;
import com.calvonex.sens8CN.account.profile.area.PhoneNumberActivity;
import com.calvonex.sens8CN.account.profile.gender.GenderActivity;
import com.calvonex.sens8CN.account.profile.homeaddress.HomeAddressActivity;
import com.calvonex.sens8CN.account.profile.nickname.NickNameActivity;
import com.calvonex.sens8CN.account.reset.ResetPasswordActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.stub.server.State;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AccountJobsTest extends AccountJobsBase {

    /** Signs in as the app does, so the login type and profile are the app's own. */
    private MainActivity signedInMain(String account, String password) {
        // toLogin marks the first run as done first, so the splash routes straight to
        // LoginActivity rather than to the policy pop-up.
        LoginActivity login = toLogin();
        // The sign_in tap comes before the fields are typed, in the same order signInWith uses.
        click(login, R.id.sign_in);
        type(login, R.id.login_username, account);
        type(login, R.id.login_password_edt, password);
        click(login, R.id.signInBtn);
        // waitFor passes over a 401 sign-out left by an earlier test class, so the screen taken
        // here is the one this sign-in starts.
        MainActivity main = waitFor(MainActivity.class);
        // A home without devices opens the solutions page once its first sync ends.
        waitUntil("the home's first sync", 30000, () -> {
            // Each call takes one started intent off the queue, and the wait ends only when the
            // solutions page is among them, so intents before it are dropped. The limit is 30 s
            // rather than the usual 10 s because the first sync can be slow.
            Intent next = nextStarted();
            return next != null && SolutionActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The me tab is opened, and the wait below holds until the account manager has the
        // signed-in user's profile.
        click(main, R.id.me_tab);
        waitUntil("the profile", () -> ManagerProvider.providerAccountManager().getLoginUserInfo() != null);
        // Drains every intent still queued, so the caller's next follow or waitFor sees only the
        // screen its own tap starts.
        while (nextStarted() != null) {
            // screens started before the sign-in (see waitFor)
        }
        return main;
    }

    /**
     * Reaches step one of the forgotten-password flow through the sign-in form's forget link.
     */
    private ForgetPasswordActivity toForget() {
        LoginActivity login = toLogin();
        click(login, R.id.sign_in);
        click(login, R.id.login_forget_password);
        return follow(ForgetPasswordActivity.class);
    }

    /** Outside zh: e-mail, the mailed code, a new password; the new password signs in. */
    @Test
    public void forgottenPasswordIsResetByMail() {
        resetPassword("a6@example.com");
        assertEquals(null, server.state().lastCode("a6@example.com"));
        // A sign-in with the new password shows that the server took it.
        signInWith("a6@example.com", "newpass12");
    }

    /** In zh: phone number and SMS code. */
    @Test
    @Config(qualifiers = "zh")
    public void forgottenPasswordIsResetBySmsInChinese() {
        resetPassword("13800000006");
        signInWith("13800000006", "newpass12");
    }

    /** The three steps of the forgotten-password flow, for an account of the server stand-in. */
    private void resetPassword(String account) {
        server.state().addAccount(account, "oldpass12");
        ForgetPasswordActivity forget = toForget();
        type(forget, R.id.view_username_edit, account);
        click(forget, R.id.verify);
        waitUntil("the code", () -> server.state().lastCode(account) != null
                && forget.findViewById(R.id.forget_txt) == null);
        type(forget, R.id.view_username_edit, server.state().lastCode(account));
        click(forget, R.id.verify);
        // Step three is the first step that has the change button.
        waitUntil("step three", () -> forget.findViewById(R.id.change) != null);
        type(forget, R.id.sign_up_password_edit, "newpass12");
        type(forget, R.id.sign_up_confirm_password_edit, "newpass12");
        click(forget, R.id.change);
        // The flow's screen finishing is taken as the server having accepted the new password.
        waitUntil("the flow to close", () -> forget.isFinishing());
    }

    /** Signs in on a fresh sign-in screen with these, as the user does after the change. */
    private void signInWith(String account, String password) {
        // Started directly rather than through the splash, so it works whether or not the phone
        // was signed out before.
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.sign_in);
        type(login, R.id.login_username, account);
        type(login, R.id.login_password_edt, password);
        click(login, R.id.signInBtn);
        // A finishing sign-in screen counts as success; if it never finishes, waitUntil fails
        // after its ten seconds.
        waitUntil("the sign-in with " + password, login::isFinishing);
    }

    /** Me → account → change password; the server takes the new one and the phone is signed out. */
    @Test
    public void passwordChangeSignsOut() {
        server.state().addAccount("a7@example.com", "oldpass12");
        MainActivity main = signedInMain("a7@example.com", "oldpass12");
        click(main, R.id.me_account);
        AccountActivity account = follow(AccountActivity.class);
        click(account, R.id.account_reset);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.cur_password, "oldpass12");
        type(reset, R.id.new_password, "newpass12");
        type(reset, R.id.confirm_password, "newpass12");
        // item_save is the menu item that sends the change.
        clickMenu(reset, R.id.item_save);
        // waitFor accepts the sign-in screen with its task-clearing sign-out flags here, because
        // LoginActivity is the screen awaited.
        waitFor(LoginActivity.class);
        // The sign-out leaves the header token as an empty string.
        assertEquals("", token());
        // The new password must now sign in.
        signInWith("a7@example.com", "newpass12");
    }

    /** The profile's nickname, gender, phone number and avatar reach the server. */
    @Test
    public void profileEditsReachTheServer() throws Exception {
        State.Account a = server.state().addAccount("a8@example.com", "secret12");
        MainActivity main = signedInMain("a8@example.com", "secret12");
        click(main, R.id.profile_edit);
        ProfileActivity profile = follow(ProfileActivity.class);

        click(profile, R.id.nickname_layout);
        NickNameActivity nick = follow(NickNameActivity.class);
        type(nick, R.id.nickname_edt, "Ann");
        // Menu item 0 is the save item that was added without an id.
        clickMenu(nick, 0);
        waitUntil("the nickname", () -> "Ann".equals(a.nickName));

        click(profile, R.id.gender_layout);
        GenderActivity gender = follow(GenderActivity.class);
        click(gender, R.id.gender_male);
        waitUntil("the gender", () -> a.gender == 1);

        click(profile, R.id.to_phone_num_layout);
        PhoneNumberActivity phone = follow(PhoneNumberActivity.class);
        type(phone, R.id.phone_number_edt, "13800000008");
        clickMenu(phone, 0);
        waitUntil("the phone number", () -> "13800000008".equals(a.phone));

        click(profile, R.id.profile_img_layout);
        // The avatar row fires the image picker's screen; it is only checked, not started, and its
        // result is handed straight back to the profile below.
        Intent picker = nextStarted();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // An 8-by-8 PNG written to the cache directory is the picked photo.
        File picture = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // receiveResult delivers the picker's result code and one-item list to ProfileActivity's
        // onActivityResult, as if the picker had returned.
        Shadows.shadowOf(profile).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitUntil("the avatar", () -> a.avatar != null && a.avatar.startsWith(server.httpUrl() + "file/"));
        // After the other edits, the profile row still shows the nickname set first.
        assertEquals("Ann", nickname(profile));

        // The home-address screen, which nothing starts (the address row opens the families).
        HomeAddressActivity address = start(HomeAddressActivity.class);
        // Typed and saved through the menu item without an id, like the nickname and phone
        // screens.
        type(address, R.id.address_edt, "1 Main St");
        clickMenu(address, 0);
        waitUntil("the address", () -> "1 Main St".equals(a.address));
    }

    private static String nickname(ProfileActivity profile) {
        // The nickname row is a layout whose value_text child holds the value shown.
        return ((TextView) profile.findViewById(R.id.nickname_layout).findViewById(R.id.value_text)).getText().toString();
    }

    /** The account page marks how the user signed in and shows the linked e-mail. */
    @Test
    public void accountPageShowsTheLinkedEmail() {
        server.state().addAccount("a8b@example.com", "secret12");
        MainActivity main = signedInMain("a8b@example.com", "secret12");
        click(main, R.id.me_account);
        AccountActivity account = follow(AccountActivity.class);
        click(account, R.id.account_email);
        EmailContentActivity content = follow(EmailContentActivity.class);
        // The linked e-mail shown is the address the account signed in with.
        assertEquals("a8b@example.com", ((TextView) content.findViewById(R.id.email_content)).getText().toString());
    }

    /** Me → log out → confirm: auth/logout drops the token, the app goes to the sign-in screen. */
    @Test
    public void signOutReturnsToLogin() throws Exception {
        server.state().addAccount("a9@example.com", "secret12");
        MainActivity main = signedInMain("a9@example.com", "secret12");
        // Kept so that, after the sign-out, the server can be asked whether it still accepts it.
        String oldToken = token();
        click(main, R.id.log_out);
        // The log-out dialog's ok2 button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok2).performClick();
        waitFor(LoginActivity.class);
        assertEquals("", token());
        // A direct OkHttp call from outside the app asks for the profile with the old token in the
        // RIP-AS-TOKEN header; a 401 shows the server dropped the token, not just the phone.
        Request profile = new Request.Builder().url(server.httpUrl() + "user/profile").header("RIP-AS-TOKEN", oldToken).build();
        try (Response r = new OkHttpClient().newCall(profile).execute()) {
            assertEquals(401, r.code());
        }
    }

    // ---------------- the rules and error paths the account pages rest on ----------------

    /** A new password equal to the old one is refused on the phone; a wrong old one by the server. */
    @Test
    public void passwordChangeRefusals() {
        server.state().addAccount("r7@example.com", "oldpass12");
        MainActivity main = signedInMain("r7@example.com", "oldpass12");
        click(main, R.id.me_account);
        click(follow(AccountActivity.class), R.id.account_reset);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.cur_password, "oldpass12");
        type(reset, R.id.new_password, "oldpass12");
        type(reset, R.id.confirm_password, "oldpass12");
        clickMenu(reset, R.id.item_save);
        // No wait is needed: the phone refuses a new password equal to the current one before any
        // request and shows it in error_text.
        assertEquals(reset.getString(R.string.password_cannot_same_original),
                ((TextView) reset.findViewById(R.id.error_text)).getText().toString());
        type(reset, R.id.cur_password, "wrongpass1");
        type(reset, R.id.new_password, "newpass12");
        type(reset, R.id.confirm_password, "newpass12");
        clickMenu(reset, R.id.item_save);
        // A wrong current password passes the phone's checks, goes to the server, and the server's
        // message comes back as a toast.
        waitUntil("the server's refusal", () -> "the old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the phone signed in.
        assertFalse(token().isEmpty());
        // The old password still signs in, so nothing changed at the server.
        signInWith("r7@example.com", "oldpass12");
    }

    /** An unknown e-mail gets the "no such e-mail" dialog; a malformed or wrong code is refused. */
    @Test
    public void forgottenPasswordRefusals() {
        server.state().addAccount("r6@example.com", "oldpass12");
        ForgetPasswordActivity forget = toForget();
        type(forget, R.id.view_username_edit, "nobody@example.com");
        click(forget, R.id.verify);
        // Any dialog is not enough: its content must be the unknown-e-mail text.
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && forget.getString(R.string.email_not_exit)
                .contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText()));
        ShadowDialog.getLatestDialog().dismiss();
        type(forget, R.id.view_username_edit, "r6@example.com");
        click(forget, R.id.verify);
        waitUntil("step two", () -> forget.findViewById(R.id.forget_txt) == null);
        // Typing the e-mail again in step two puts it in the code field, which the phone refuses
        // at once with the illegal-characters error.
        type(forget, R.id.view_username_edit, "r6@example.com");
        click(forget, R.id.verify);
        assertEquals(forget.getString(R.string.common_error_illegal_characters),
                ((TextView) forget.findViewById(R.id.error_text)).getText().toString());
        type(forget, R.id.view_username_edit, "000000");
        click(forget, R.id.verify);
        waitUntil("the code's refusal", () -> "wrong or expired verification code".equals(ShadowToast.getTextOfLatestToast()));
        // Step three never appears.
        assertEquals(null, forget.findViewById(R.id.change));
    }
}
