package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SplashActivity;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.util.PrefUtil;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * What the start and account jobs share: the sign-in screen as the app reaches it after the
 * first run, typing into a screen's fields, and views of pop-ups.
 */
abstract class AccountJobsBase extends AppTestBase {

    private ActivityController<SplashActivity> splash;

    /** Signs the WeChat and Twitter stand-ins out. */
    @After
    public void signOutStandIns() {
        UMShareAPI.setWeixinUser(null);
        TwitterAuthClient.setUser(null, null);
    }

    /**
     * Opens the splash and lets its GIF play until the splash routes on (or shows the policy
     * pop-up, which waits for the user).
     */
    protected SplashActivity openSplash() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(splash);
        for (int i = 0; i < 100 && !splash.get().isFinishing() && shown(R.id.agree_btn) == null; i++) {
            idleFor(100);
        }
        return splash.get();
    }

    /**
     * The screen the splash routed to. A phone destroys the finished splash, which stops its GIF;
     * Robolectric leaves it running, and each further loop would route again.
     */
    protected <T extends Activity> T leaveSplash(Class<T> next) {
        assertTrue("the splash has not finished", splash.get().isFinishing());
        started.remove(splash);
        splash.pause().stop().destroy();
        return follow(next);
    }

    /** Splash → LoginActivity, as a phone without a token gets there after the first run. */
    protected LoginActivity toLogin() {
        pastFirstRun();
        openSplash();
        return leaveSplash(LoginActivity.class);
    }

    /** Splash → MainActivity, as a signed-in phone starts. */
    protected MainActivity toMain() {
        openSplash();
        return leaveSplash(MainActivity.class);
    }

    /**
     * Waits for the app to start the screen (work on other threads may come first), then starts
     * it. Before the sign-in, screens that an earlier test class left open may get a 401, whose
     * sign-out (the sign-in screen, task cleared) is passed over unless it is what is awaited.
     */
    protected <T extends Activity> T waitFor(Class<T> screen) {
        final Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> {
            next[0] = nextStarted();
            return next[0] != null && (screen == LoginActivity.class || !isSignOut(next[0]));
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return start(screen, next[0]);
    }

    @Override
    protected <T extends Activity> T follow(Class<T> screen) {
        return waitFor(screen);
    }

    /** UtilSens8.authorized401's intent. */
    private static boolean isSignOut(Intent intent) {
        return LoginActivity.class.getName().equals(intent.getComponent().getClassName())
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
    }

    /** Taps an item of the screen's options menu (0: an item added without an id). */
    protected void clickMenu(Activity screen, int id) {
        Shadows.shadowOf(screen).clickMenuItem(id);
        idle();
    }

    /**
     * Android creates the content providers that the manifest declares when the process starts
     * (the Facebook SDK initializes itself in one); Robolectric creates them on first use.
     */
    protected void startManifestProviders() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    protected void type(Activity screen, int id, String text) {
        View v = screen.findViewById(id);
        assertNotNull("no field " + screen.getResources().getResourceEntryName(id), v);
        ((EditText) v).setText(text);
    }

    protected String token() {
        return PrefUtil.getInstance(app).getHeaderToken();
    }

    /** A view with this id shown in the newest window that has it (pop-ups included). */
    protected static View shown(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
