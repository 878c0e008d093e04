package com.calvonex.sens8CN.jobs;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SplashActivity;
import com.calvonex.sens8CN.receiver.MyJpushReceiver;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The push, WebSocket and test-screen jobs' common steps. Every screen a test starts is destroyed after it, and the
 * app-wide WebSocket and the push receiver's cached NotificationManager start afresh, so that
 * one test's app does not reach the next (the JVM and its statics outlive each test's app).
 */
public abstract class PushJobsBase extends AppTestBase {

    @Before
    public void fresh() throws Exception {
        Field nm = MyJpushReceiver.class.getDeclaredField("nm");
        nm.setAccessible(true);
        nm.set(null, null);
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
