package com.calvonex.sens8CN.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SplashActivity;
import com.calvonex.sens8CN.receiver.MyJpushReceiver;
import com.calvonex.sens8CN.wsmanager.WsManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Sections B and T's common steps. Every screen a test starts is destroyed after it, and the
 * app-wide WebSocket and the push receiver's cached NotificationManager start afresh, so that
 * one test's app does not reach the next (the JVM and its statics outlive each test's app).
 */
public abstract class BJobs extends AppTestBase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void fresh() throws Exception {
        WsManager.termiante();
        Field nm = MyJpushReceiver.class.getDeclaredField("nm");
        nm.setAccessible(true);
        nm.set(null, null);
    }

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

    @Override
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The signed-in user's app from its start to the main screen. */
    protected MainActivity openMain() {
        start(SplashActivity.class);
        idleFor(5000);
        started.remove(started.size() - 1).pause().stop().destroy();
        MainActivity main = follow(MainActivity.class);
        while (nextStarted() != null) {
            // the splash's further routes to the same screen
        }
        return main;
    }

    protected List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getAllNotifications();
    }

    protected String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The text of the dialog showing last, or null when none shows. */
    protected String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.content)).getText().toString();
    }
}
