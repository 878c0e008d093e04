package com.calvonex.sens8CN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.calvonex.stub.server.StandInServer;
import com.calvonex.stub.server.State;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as the program joins itself: SensApp from the manifest, the server stand-in
 * in-process behind it, the permissions granted as a user grants them. Screens are started as
 * the app starts them and followed through the intents they fire.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;
    protected SensApp app;
    /** The screens this test started, in order. */
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = StandInServer.shared();
        server.state().reset();
        app = (SensApp) RuntimeEnvironment.getApplication();
        StandInServer.pointAppAt(app);
        grantManifestPermissions();
        // The app keeps one WebSocket client for the process; each test signs in anew.
        WsManager.termiante();
    }

    /** Destroys the screens a test started, so that the app-wide bus and WebSocket of one test do not reach the next. */
    @After
    public void destroyScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        WsManager.termiante();
    }

    protected void grantManifestPermissions() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** A user who has agreed to the policy and seen the intro: what the first run leaves behind. */
    protected void pastFirstRun() {
        PrefUtil pref = PrefUtil.getInstance(app);
        pref.setAgreePolicy();
        pref.setPackageVersion(UtilSens8.packageCode(app));
    }

    /** An account at the server stand-in, signed in on this phone as a completed login leaves it. */
    protected State.Account signIn(String account, String password) {
        pastFirstRun();
        State.Account a = server.state().addAccount(account, password);
        PrefUtil pref = PrefUtil.getInstance(app);
        pref.setHeaderToken(server.state().tokenFor(a));
        pref.setUserid(a.id);
        pref.setLoginTime(System.currentTimeMillis() / 1000);
        return a;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The next screen that the app started, asserted to be the given one, then started. */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent next = awaitStarted("a screen; expected " + screen.getSimpleName());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** The next screen that the app starts, waiting for one that a server's reply starts. */
    protected Intent awaitStarted(String what) {
        Intent[] next = new Intent[1];
        waitUntil(what, () -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected Intent nextStarted() {
        idle();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the clock run on the main looper, e.g. for timers, animations and delayed posts. */
    protected void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Waits for work on other threads (network, the WebSocket, the stand-ins) whose results come
     * back to the main looper, until the condition holds.
     */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        waitUntil(what, 10000, condition);
    }

    /** As waitUntil, with its own limit, for work that a busy machine slows (a home's first load). */
    protected void waitUntil(String what, long millis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    protected boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
