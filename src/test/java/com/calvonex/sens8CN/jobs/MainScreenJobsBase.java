package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SplashActivity;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.calvonex.stub.server.State;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The main screen jobs' common steps: the signed-in user reaches MainActivity from the splash screen, and
 * every screen a test starts is destroyed after it, so that the app-wide bus and WebSocket of one
 * test do not reach the next.
 */
public abstract class MainScreenJobsBase extends AppTestBase {

    /** Starts the screen with a copy of the intent, as the platform delivers it: through a parcel. */
    @Override
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return super.start(screen, delivered);
    }

    /**
     * As AppTestBase.waitUntil, but the main looper's clock runs on meanwhile, as it does for the
     * user, so that the screens' short delays (switch animations, posted steps) pass too.
     */
    @Override
    protected void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                settle(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the network and the main looper run on for a while, as a user who waits. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            idleFor(20);
        }
    }

    /** The user comes back to a screen from the ones opened over it, which are closed. */
    protected void backTo(Activity screen) {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            if (c.get() == screen) {
                c.pause().resume();
                idle();
                return;
            }
            started.remove(i);
            c.pause().stop().destroy();
        }
        throw new AssertionError("not started: " + screen);
    }

    /** A screen the caller started for a result has finished: its result goes back to the caller. */
    protected void returnResult(Activity finished, Activity caller) {
        ShadowActivity done = Shadows.shadowOf(finished);
        assertTrue(finished.isFinishing());
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get() == finished) {
                started.remove(i).pause().stop().destroy();
            }
        }
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        idle();
    }

    /** A screen's own field, for what it draws but does not put in its view tree. */
    @SuppressWarnings("unchecked")
    protected <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A signed-in user who owns the camera SNCAM1, "Hall camera", in the default home. */
    protected State.Account ownerOfHallCamera(String account) {
        State.Account a = signIn(account, "secret1");
        server.state().addDevice(a.id, "SNCAM1", 2, "Hall camera");
        return a;
    }

    /** A signed-in member of another user's home, who may only watch its camera SNCAM1; that home is chosen. */
    protected State.Account guestOfHallCamera(String account) {
        State.Account owner = server.state().addAccount("owner-" + account, "secret1");
        State.Account guest = signIn(account, "secret1");
        State.Home home = server.state().defaultHome(owner.id);
        server.state().addMember(home.id, guest.id);
        server.state().addDevice(owner.id, "SNCAM1", 2, "Hall camera");
        PrefUtil.getInstance(app).setHomeId(String.valueOf(guest.id), home.id);
        return guest;
    }

    /** The app from its start to the main screen, as the signed-in user sees it. */
    protected MainActivity openMain() {
        start(SplashActivity.class);
        ActivityController<?> splash = started.remove(started.size() - 1);
        idleFor(5000);
        // The splash finishes as it routes; the host then destroys it, which stops its animation.
        splash.pause().stop().destroy();
        MainActivity main = follow(MainActivity.class);
        // the splash routed once per animation loop before it was destroyed
        while (Shadows.shadowOf(app).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(Shadows.shadowOf(app).peekNextStartedActivity().getComponent().getClassName())) {
            nextStarted();
        }
        waitUntil("the WebSocket", () -> WsManager.start(app).isWsConnected());
        return main;
    }

    protected <F extends Fragment> F tab(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected String text(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        return ((TextView) v).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view under root showing exactly this text, or null. */
    protected View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The text of the last toast, as its view shows it. */
    protected String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected boolean visible(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    protected void tapTab(MainActivity main, int tabId) {
        click(main, tabId);
        idleFor(600);
    }
}
