package com.calvonex.sens8CN;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import com.calvonex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: `mvn -B test -Dtest=AppStart` (README). The host's part and no more: it starts the
 * server stand-in, lets Robolectric create SensApp from the manifest, launches SplashActivity,
 * grants the permissions that the app asks for as a user would, runs the main looper and follows
 * the app to each screen it routes to, saving a PNG of each under target/start/ and printing the
 * activity's name. It types and taps nothing, so it stops where the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final long STEP_MS = 250;
    private static final long QUIET_MS = 8000;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        SensApp app = (SensApp) RuntimeEnvironment.getApplication();
        StandInServer.pointAppAt(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);

        File dir = new File(System.getProperty("start.dir", "target/start"));
        dir.mkdirs();
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int screens = 0;
        long quiet = 0;
        while (true) {
            reached(current, dir, ++screens);
            quiet = 0;
            Intent next = null;
            while (next == null && quiet < QUIET_MS) {
                ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                quiet += STEP_MS;
                next = Shadows.shadowOf(app).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                System.out.println("[start] waiting for the user on " + current.getClass().getName());
                snapshot(current, new File(dir, String.format("%02d-%s-waiting.png", screens, current.getClass().getSimpleName())));
                return;
            }
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(screen, next).setup().get();
        }
    }

    private static void reached(Activity activity, File dir, int n) throws Exception {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("[start] screen " + n + ": " + activity.getClass().getName());
        snapshot(activity, new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())));
    }

    /** Draws the activity's window and any window above it (dialogs, pop-ups) into a PNG. */
    private static void snapshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View root : windowRoots()) {
            if (root == decor || root.getWidth() == 0 || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            canvas.save();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                canvas.translate(lp.x, lp.y);
            }
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }
}
