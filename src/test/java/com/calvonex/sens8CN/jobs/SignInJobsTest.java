/*
 * Drives the sign-in and registration screens end to end against the stub server: each test types
 * into fields, clicks buttons, waits for the next activity and then reads the stored account and
 * the saved token. Phone-code, password, e-mail and phone registration, WeChat, Twitter and
 * Facebook sign-ins each end on MainActivity or FirstProfileActivity. The error tests check toasts
 * and the banner text instead, and check that nothing reached the server. Codes the app asked for
 * are read back from server.state() by phone number, so a test has to wait for the code before
 * typing it.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.calvonex.sens8CN.FacebookGraphShadow;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.account.profile.FirstProfileActivity;
import com.calvonex.sens8CN.account.email.EmailChooseActivity;
import com.calvonex.sens8CN.account.wxlogin.WXLoginBindPhoneActivity;
import com.calvonex.sens8CN.account.wxlogin.WXLoginEnterPhoneActivity;
import com.calvonex.stub.server.State;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SignInJobsTest extends AccountJobsBase {

    /** A new phone number asks for a code, counts down, signs in with it and gets an account. */
    @Test
    public void phoneAndSmsCodeSignsInANewUser() {
        LoginActivity login = toLogin();
        type(login, R.id.login_username, "13800000001");
        click(login, R.id.get_verification);
        // The code is only known once the server has received the request, so the test waits for
        // it rather than reading it at once.
        waitUntil("the SMS code", () -> server.state().lastCode("13800000001") != null);
        waitUntil("the countdown", () -> counting(login));
        type(login, R.id.sign_up_verify_edt, server.state().lastCode("13800000001"));
        click(login, R.id.signInBtn);
        // A phone number the server did not know yet leads to the first-profile screen rather than
        // to the main screen.
        waitFor(FirstProfileActivity.class);
        State.Account a = server.state().account("13800000001");
        assertNotNull(a);
        // The server records how each account last signed in; this test expects "SMS", the
        // password test "System", phone registration "Phone" and the bound social logins "Twitter"
        // or "Facebook".
        assertEquals("SMS", a.lastMethod);
        assertFalse(token().isEmpty());
    }

    /** An e-mail account signs in with its password on the sign_in tab. */
    @Test
    public void accountAndPasswordSignsIn() {
        // The account is created before the screen opens, so the password is checked against an
        // existing record.
        State.Account a = server.state().addAccount("a3@example.com", "secret12");
        LoginActivity login = toLogin();
        // The sign_in tab switches the form to user name and password; the default form asks for a
        // phone code.
        click(login, R.id.sign_in);
        type(login, R.id.login_username, "a3@example.com");
        type(login, R.id.login_password_edt, "secret12");
        click(login, R.id.signInBtn);
        waitFor(MainActivity.class);
        assertEquals("System", a.lastMethod);
        assertFalse(token().isEmpty());
    }

    /** An e-mail registration waits for the mailed link, then signs in. */
    @Test
    public void registerByEmailSignsInOnceTheMailIsConfirmed() {
        LoginActivity login = toLogin();
        click(login, R.id.sign_in);
        click(login, R.id.login_register_switch);
        type(login, R.id.login_username, "a4@example.com");
        type(login, R.id.login_password_edt, "secret12");
        click(login, R.id.signInBtn);
        waitUntil("the account", () -> server.state().account("a4@example.com") != null);
        // A fresh e-mail registration is stored unverified until confirmMail is called.
        assertFalse(server.state().account("a4@example.com").verified);
        // A full 6000 ms passes without confirmation, and the screen must still be open.
        idleFor(6000);
        assertFalse(login.isFinishing());
        server.state().confirmMail("a4@example.com");
        // the next poll is posted when the last one's reply has come
        waitUntil("the confirmed mail", () -> {
            // Each check advances the clock by 500 ms, so the condition itself lets the next poll
            // run and its reply arrive.
            idleFor(500);
            return Shadows.shadowOf(app).peekNextStartedActivity() != null;
        });
        waitFor(MainActivity.class);
        assertFalse(token().isEmpty());
    }

    /** A phone registration: code (auth/sms), its check (auth/code), auth/register, sign-in. */
    @Test
    public void registerByPhoneChecksTheCodeAndSignsIn() {
        LoginActivity login = toLogin();
        click(login, R.id.sign_in);
        click(login, R.id.login_register_switch);
        type(login, R.id.login_username, "13800000004");
        click(login, R.id.get_verification);
        waitUntil("the countdown", () -> counting(login));
        // No wait for the code is needed here, because the countdown only runs after the server
        // has answered.
        type(login, R.id.sign_up_verify_edt, server.state().lastCode("13800000004"));
        type(login, R.id.login_password_edt, "secret12");
        click(login, R.id.signInBtn);
        waitFor(MainActivity.class);
        State.Account a = server.state().account("13800000004");
        assertNotNull(a);
        assertEquals("Phone", a.lastMethod);
    }

    /** WeChat with a phone that has an account: enter the phone, confirm binding, signed in. */
    @Test
    public void weChatBindsToAnExistingPhoneAccount() {
        // The phone account exists first, so the WeChat flow offers to bind to it instead of
        // creating one.
        State.Account a = server.state().addAccount("13800000005", "secret12");
        Map<String, String> wx = new HashMap<>();
        wx.put("openid", "wx-open-5");
        wx.put("unionid", "wx-union-5");
        wx.put("nickname", "Wei");
        // These fields are the WeChat profile the login receives: the nickname is shown on the
        // next screen and the openid ends up on the account.
        UMShareAPI.setWeixinUser(wx);
        LoginActivity login = toLogin();
        click(login, R.id.wxSignInBtn_layout);
        WXLoginEnterPhoneActivity enter = waitFor(WXLoginEnterPhoneActivity.class);
        assertEquals("Wei", ((TextView) enter.findViewById(R.id.user_wx_name_text)).getText().toString());
        type(enter, R.id.wx_enter_username, "13800000005");
        click(enter, R.id.wxSignInBtn);
        waitUntil("the SMS code", () -> server.state().lastCode("13800000005") != null);
        type(enter, R.id.wx_enter_vertify, server.state().lastCode("13800000005"));
        click(enter, R.id.open_button);
        WXLoginBindPhoneActivity bind = waitFor(WXLoginBindPhoneActivity.class);
        click(bind, R.id.bind_button);
        waitFor(MainActivity.class);
        // The openid is what gets bound; the unionid is not checked.
        assertEquals("wx-open-5", a.wechatOpenId);
        assertFalse(token().isEmpty());
    }

    /** A Twitter user that no account knows links a new e-mail account (auth/verify, then CREATE). */
    @Test
    public void twitterUserWithoutAccountCreatesAnEmailAccount() {
        TwitterSession session = new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 777L, "tweeter");
        // The Twitter user id 777 is later stored on the new account as the string "777".
        TwitterAuthClient.setUser(session, new User(777L, "Tweeter", "https://example.com/t.png"));
        LoginActivity login = toLogin();
        click(login, R.id.login_twitter);
        EmailChooseActivity choose = waitFor(EmailChooseActivity.class);
        // The create button chooses a new e-mail account instead of linking an existing one.
        click(choose, R.id.create);
        type(choose, R.id.view_username_edit, "tw@example.com");
        type(choose, R.id.password, "secret12");
        type(choose, R.id.confirm_password, "secret12");
        click(choose, R.id.sure);
        waitFor(MainActivity.class);
        State.Account a = server.state().account("tw@example.com");
        assertEquals("Twitter", a.thirdType);
        assertEquals("777", a.thirdId);
        assertEquals("Tweeter", a.nickName);
    }

    /** A Twitter user bound to an account signs straight in. */
    @Test
    public void boundTwitterUserSignsIn() {
        State.Account a = server.state().addAccount("tw@example.com", "secret12");
        // Setting thirdType and thirdId by hand binds the Twitter id 778 to this account, so the
        // login skips the e-mail screen.
        a.thirdType = "Twitter";
        a.thirdId = "778";
        TwitterSession session = new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 778L, "tweeter");
        TwitterAuthClient.setUser(session, new User(778L, "Tweeter", "https://example.com/t.png"));
        LoginActivity login = toLogin();
        click(login, R.id.login_twitter);
        waitFor(MainActivity.class);
        assertEquals("Twitter", a.lastMethod);
    }

    /**
     * Facebook (the served SDK): its login screen answers with a token, the Graph profile
     * follows; a bound Facebook user signs in.
     */
    @Test
    public void boundFacebookUserSignsIn() throws Exception {
        State.Account a = server.state().addAccount("fb@example.com", "secret12");
        a.thirdType = "Facebook";
        a.thirdId = "fb-99";
        // The Graph answer's id matches the account's thirdId "fb-99", which is what makes this
        // user count as bound.
        FacebookGraphShadow.answer(new JSONObject("{\"id\":\"fb-99\",\"name\":\"Faye\",\"email\":\"fb@example.com\","
                + "\"picture\":{\"data\":{\"url\":\"https://example.com/f.png\"}}}"));
        LoginActivity login = toLogin();
        startManifestProviders();
        click(login, R.id.login_facebook);
        // The Facebook button starts the SDK's own FacebookActivity, which is not run; the test
        // answers in its place.
        Intent sdk = nextStarted();
        assertEquals(FacebookActivity.class.getName(), sdk.getComponent().getClassName());
        // The SDK result has to be built from the same request object that was sent, so it is read
        // back out of the started intent.
        Parcelable request = sdk.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", "YOUR_FACEBOOK_APP_ID", "fb-99",
                Arrays.asList("email", "public_profile"), null, null, null, null, null);
        // createTokenResult is not public, so it is reached by reflection and opened with
        // setAccessible before it is invoked.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // The built result goes back to the login screen as if FacebookActivity had returned
        // RESULT_OK; the Graph profile then follows.
        Shadows.shadowOf(login).receiveResult(sdk, Activity.RESULT_OK, data);
        waitFor(MainActivity.class);
        assertEquals("Facebook", a.lastMethod);
    }

    // ---------------- the rules and error paths the sign-in rests on ----------------

    /** Empty and malformed fields show their message, one after another, and send nothing. */
    @Test
    public void emptyAndMalformedFieldsShowTheirMessages() {
        LoginActivity login = toLogin();
        // With an empty user name on the default form, the first message asks for the e-mail or
        // phone.
        click(login, R.id.signInBtn);
        assertEquals(login.getString(R.string.login_email), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "12345");
        click(login, R.id.get_verification);
        assertEquals(login.getString(R.string.login_phone_not_valid), ShadowToast.getTextOfLatestToast());
        click(login, R.id.sign_in);
        type(login, R.id.login_username, "someone@example.com");
        click(login, R.id.signInBtn);
        // A user name without a password gives the empty-password message.
        assertEquals(login.getString(R.string.sign_in_password_empty), ShadowToast.getTextOfLatestToast());
        click(login, R.id.login_register_switch);
        // Five characters fail the registration rule of at least 8.
        type(login, R.id.login_password_edt, "short");
        click(login, R.id.signInBtn);
        assertEquals(login.getString(R.string.password_least_8), ShadowToast.getTextOfLatestToast());
        // The 500 ms of idle time gives any request that did slip out time to reach the server
        // before it is checked.
        idleFor(500);
        assertTrue(server.state().accounts().isEmpty());
        assertEquals(null, server.state().lastCode("12345"));
    }

    /** A wrong password and a wrong code show the server's message; the user stays signed out. */
    @Test
    public void wrongPasswordOrCodeIsReported() {
        server.state().addAccount("13800000011", "secret12");
        LoginActivity login = toLogin();
        type(login, R.id.login_username, "13800000011");
        // The code "000000" was never issued, so the server rejects it and its message appears in
        // the banner.
        type(login, R.id.sign_up_verify_edt, "000000");
        click(login, R.id.signInBtn);
        waitUntil("the code's error", () -> "wrong or expired verification code".equals(banner(login)));
        click(login, R.id.sign_in);
        // The user name typed on the code form stays when the form is switched, so only the
        // password is entered.
        type(login, R.id.login_password_edt, "wrong123");
        click(login, R.id.signInBtn);
        waitUntil("the password's error", () -> "wrong user name or password".equals(banner(login)));
        assertFalse(login.isFinishing());
        // An empty token shows that neither failed attempt left the user signed in.
        assertEquals("", token());
    }

    /** The code button counts down (instead of offering a code). */
    private static boolean counting(LoginActivity login) {
        TextView button = (TextView) login.findViewById(R.id.get_verification);
        // Any text other than the idle label counts as counting, so a changed label of any kind
        // passes.
        return !login.getString(R.string.forget_first_button).contentEquals(button.getText());
    }

    /**
     * Reads the text of the content view, which shows the server's error messages in these tests.
     */
    private static String banner(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.content)).getText().toString();
    }

    /** A registration code for a phone that has an account is refused, and no countdown starts. */
    @Test
    public void registrationCodeForAKnownPhoneIsRefused() {
        // The phone already has an account, so asking for a registration code must be refused.
        server.state().addAccount("13800000012", "secret12");
        LoginActivity login = toLogin();
        click(login, R.id.sign_in);
        click(login, R.id.login_register_switch);
        type(login, R.id.login_username, "13800000012");
        click(login, R.id.get_verification);
        waitUntil("the refusal", () -> "this phone number is registered already".equals(banner(login)));
        // Two seconds of idle time give a late countdown the chance to start before it is checked.
        idleFor(2000);
        assertFalse(counting(login));
    }

    /** An e-mail registration that nobody confirms stops polling after 20 tries and says so. */
    @Test
    public void unconfirmedMailRegistrationGivesUp() throws Exception {
        LoginActivity login = toLogin();
        click(login, R.id.sign_in);
        click(login, R.id.login_register_switch);
        type(login, R.id.login_username, "late@example.com");
        type(login, R.id.login_password_edt, "secret12");
        click(login, R.id.signInBtn);
        waitUntil("the account", () -> server.state().account("late@example.com") != null);
        // Each poll's answer schedules the next one 6 s later.
        String giveUp = login.getString(R.string.verify_email_failed);
        // The loop runs at most 100 rounds of 6000 ms each, which covers the 20 polls (about 120
        // s) with room to spare, and stops as soon as the banner shows the give-up message.
        for (int i = 0; i < 100 && !giveUp.equals(banner(login)); i++) {
            // The short real sleep leaves time for the last poll's reply to arrive before the
            // clock is advanced again.
            Thread.sleep(30);
            idleFor(6000);
        }
        assertEquals(giveUp, banner(login));
        assertFalse(login.isFinishing());
    }
}
