package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Me tab jobs' common steps: the Me tab of the main screen, lists, menus, pop-up sheets and
 * results between screens. Every screen a test starts is destroyed after it, so that the app-wide
 * bus of one test does not reach the next.
 */
public abstract class MeTabJobsBase extends AppTestBase {

    /** The main screen on its Me tab, with the profile loaded. */
    protected MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.me_tab);
        waitUntil("the profile", () -> com.calvonex.sens8CN.logic.ManagerProvider.providerAccountManager().getLoginUserInfo() != null);
        return main;
    }

    protected static AdapterView<?> list(Activity a, int id) {
        return a.findViewById(id);
    }

    protected static void tap(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** Taps an item of the screen's tool bar menu. */
    protected void menu(BaseMvpActivity<?, ?> a, int index) {
        idle();
        MenuItem item = a.getmToolbar().getMenu().getItem(index);
        a.getmToolbar().getMenu().performIdentifierAction(item.getItemId(), 0);
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view showing this text in the top window that has one: dialogs and pop-up sheets. */
    protected void clickText(String text) {
        idle();
        for (View root : windowRoots()) {
            View v = withText(root, text);
            if (v != null) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the top window that has one: dialogs and pop-ups too. */
    protected static View windowView(int id) {
        for (View root : windowRoots()) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = new ArrayList<>((List<View>) views.get(instance));
            Collections.reverse(list);
            return list;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone is at this place, with location switched on. */
    protected void phoneAt(double lat, double lon) {
        ShadowLocationManager lm = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        lm.simulateLocation(fix);
    }

    /** A screen the caller started for a result has finished: its result goes back to the caller. */
    protected void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        ShadowActivity done = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        idle();
    }
}
