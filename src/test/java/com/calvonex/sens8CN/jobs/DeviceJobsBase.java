package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.home.VideoDeviceView;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.calvonex.stub.device.DeviceHooks;
import com.calvonex.stub.server.State;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the camera and device-information jobs share: a signed-in owner with one camera at the
 * server stand-in, the home screen that shows it, and finding views in every window (dialogs and
 * pop-ups included).
 */
abstract class DeviceJobsBase extends AppTestBase {

    protected State.Account user;
    protected State.Device camera;

    /** The phone has its storage mounted, as a phone that takes photos has. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Signs in an owner of one online camera, "Hall", at the server stand-in. */
    protected void ownerWithCamera() {
        user = signIn("owner@example.com", "secret12");
        camera = server.state().addDevice(user.id, "SNCAM01", 2, "Hall");
        // The camera stand-in's hooks outlive a test.
        DeviceHooks.setCameraOnline("SNCAM01", true);
        DeviceHooks.setCameraHasRecordings("SNCAM01", true);
    }

    /** Opens the home screen and waits for the camera's card. */
    protected MainActivity openHome() {
        // The WebSocket client is kept for the process; this test's sign-in needs a new one.
        WsManager.termiante();
        MainActivity main = start(MainActivity.class);
        waitUntil("the camera on the home screen", () -> find(VideoDeviceView.class) != null);
        return main;
    }

    protected MainActivity homeWithCamera() {
        ownerWithCamera();
        return openHome();
    }

    /** waitUntil for work that takes longer, such as the app's own 10 s reply timeouts. */
    protected void waitLong(String what, long millis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                idle();
                Thread.sleep(50);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown view of the type in the newest window that has one. */
    protected static <T extends View> T find(Class<T> type) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            T t = find(roots.get(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The shown text view with this text in the newest window that has one, or null. */
    protected static TextView findText(String text) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView t = findText(roots.get(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The shown view with this id in the newest window that has one, or null. */
    protected static View findId(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Taps the shown view with this id in the newest window that has one (a dialog's, say). */
    protected void clickInWindows(int id) {
        View v = findId(id);
        assertNotNull("no shown view with id " + id, v);
        v.performClick();
        idle();
    }

    /** Taps the shown text (a button of a dialog, a pop-up or a screen). */
    protected void clickText(String text) {
        TextView v = findText(text);
        assertNotNull("no shown text \"" + text + "\"", v);
        v.performClick();
        idle();
    }

    /** The resource that a view's background was loaded from. */
    protected static int backgroundRes(View v) {
        return Shadows.shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
