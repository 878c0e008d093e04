/*
 * Opens each test-only screen directly from its intent and checks what it shows and hands back.
 * The generic test screen shows a version and a list and answers its buttons with toasts; one of
 * them registers a test account at the stub server. The Mipush screen turns a push body into an
 * intent for MainActivity, which the test starts itself to see the invitation dialog. The location
 * screen returns the map centre in its result intent after a drag.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.MapActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.TestActivity;
import com.calvonex.sens8CN.home.SecondFlowTestActivity;
import com.calvonex.sens8CN.me.trusteeship.LocationTestActivity;
import com.calvonex.sens8CN.receiver.MipushTestActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The screens for testing, opened from their intents as nothing in the app starts them. */
public class TestScreensJobsTest extends PushJobsBase {

    @Test
    public void testScreenShowsVersionListAndRegisters() {
        // The version text must match this exact string.
        TestActivity t = start(TestActivity.class);
        assertEquals("Version 3.5.0.0330 Build e361b1", ((TextView) t.findViewById(R.id.version)).getText().toString());
        assertTrue(((ListView) t.findViewById(R.id.events_list_view)).getAdapter().getCount() > 0);
        click(t, R.id.camera);
        assertEquals("showCamera", ShadowToast.getTextOfLatestToast());
        click(t, R.id.stop);
        assertEquals("butter knife", ShadowToast.getTextOfLatestToast());
        click(t, R.id.test);
        assertEquals("register begin", ShadowToast.getTextOfLatestToast());
        // The register button only toasts at first; the account shows up at the server a little
        // later, so the test waits for it.
        waitUntil("the test account", () -> server.state().account("tester@mail.example") != null);
    }

    @Test
    public void secondFlowShowsItsPictureAndLeavesWithItsAnimation() {
        SecondFlowTestActivity s = start(SecondFlowTestActivity.class);
        // The picture is the first child of the content view, and its background must come from
        // the two_flower_bkg resource.
        ImageView picture = (ImageView) ((android.view.ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.mipmap.two_flower_bkg, Shadows.shadowOf(picture.getBackground()).getCreatedFromResId());
        s.onBackPressed();
        assertTrue(s.isFinishing());
        // Leaving the screen sets activity_show_1500_anim as the pending enter transition.
        assertEquals(R.anim.activity_show_1500_anim, Shadows.shadowOf(s).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void mipushOpenedInvitationShowsOnMain() {
        signIn("t3@example.com", "secret1");
        start(MipushTestActivity.class, new Intent(app, MipushTestActivity.class).putExtra("body",
                "{\"body\":{\"ticker\":\"Join my home\"},\"extra\":{\"typeId\":4000,\"fId\":\"5\",\"hostUserId\":\"7\",\"homeId\":8}}"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The Mipush screen only asks for MainActivity to start; the test starts it with the same
        // intent so that its extras arrive.
        start(MainActivity.class, main);
        assertEquals("Join my home", dialogText());
    }

    @Test
    public void locationTestHandsBackTheMapCentre() {
        LocationTestActivity l = start(LocationTestActivity.class);
        MapView map = (MapView) l.findViewById(R.id.test_location_map);
        LatLng before = map.getMap().getCameraPosition().target;
        long t = SystemClock.uptimeMillis();
        // The drag goes from (100, 100) to (200, 150), with a 50 px vertical move, which must
        // shift the centre's latitude.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 150, 0));
        // Pressing back is what puts the current centre into the result intent.
        l.onBackPressed();
        LatLng centre = map.getMap().getCameraPosition().target;
        assertNotEquals(before.latitude, centre.latitude, 1e-6);
        Intent result = Shadows.shadowOf(l).getResultIntent();
        // Both coordinates of the result must equal the map's centre to within 1e-9.
        assertEquals(centre.latitude, result.getDoubleExtra("test_latitude", 0), 1e-9);
        assertEquals(centre.longitude, result.getDoubleExtra("test_longitude", 0), 1e-9);
    }

    @Test
    public void mapScreenOpens() {
        MapActivity m = start(MapActivity.class);
        // it declares nothing of its own: an empty screen that stays until the user leaves
        assertFalse(m.isFinishing());
    }
}
