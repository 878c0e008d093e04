package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvonex.sens8CN.AppTestBase;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.home.ArmDeviceListAdapter;
import com.calvonex.sens8CN.http.model.DeviceModel;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * What the tests of device settings, sharing and locks share: the home screen they
 * start from, and reading and tapping the setting rows and dialogs as a user does.
 */
public abstract class SettingsJobsBase extends AppTestBase {

    protected MainActivity main;

    /** MainActivity with the home tab, once the current home's devices have loaded. */
    protected MainActivity home(final int cardId) {
        main = start(MainActivity.class);
        waitUntil("the home's devices", 30000, () -> main.findViewById(cardId) != null);
        return main;
    }

    /** Home tab → the first device of the grid, once its state has loaded and the tap opens a screen. */
    protected <T extends Activity> T openFromGrid(Class<T> screen) {
        home(R.id.arm_device_list);
        waitUntil("a screen from the grid", 30000, () -> {
            AdapterView<?> grid = main.findViewById(R.id.arm_device_list);
            // the SOS button's screen opens before its state has loaded, and closes at once
            if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                    && ((ArmDeviceListAdapter) grid.getAdapter()).getDeviceState(
                            ((DeviceModel) grid.getAdapter().getItem(0)).getSerialNumber()) != null) {
                clickItem(main, R.id.arm_device_list, 0);
            }
            return Shadows.shadowOf(app).peekNextStartedActivity() != null;
        });
        return follow(screen);
    }

    /** The text a setting row shows on its right. */
    protected static String value(Activity screen, int rowId) {
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.value_text)).getText().toString();
    }

    /** Taps a row's switch, as the user flips it. */
    protected void flip(Activity screen, int rowId) {
        screen.findViewById(rowId).findViewById(R.id.value_switch).performClick();
        idle();
    }

    /** The newest dialog on screen that holds the view, or null. */
    protected static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps a row of a list or grid, as the user taps it. */
    protected void clickItem(Activity screen, int listId, int position) {
        AdapterView<?> list = screen.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Types into a field of the newest dialog that holds it. */
    protected static void typeInDialog(int editId, String text) {
        Dialog d = dialogWith(editId);
        assertNotNull("no dialog shows the field", d);
        ((EditText) d.findViewById(editId)).setText(text);
    }

    /** Taps the row, types the name into the rename dialog and confirms it. */
    protected void rename(int rowId, Activity screen, String name) {
        click(screen, rowId);
        typeInDialog(R.id.content_edit, name);
        clickInDialog(R.id.ok2);
    }

    protected void clickInDialog(int viewId) {
        Dialog d = dialogWith(viewId);
        assertNotNull("no dialog shows the view", d);
        d.findViewById(viewId).performClick();
        idle();
    }

    /** The text of the view in the newest dialog that holds it, or null when none shows it. */
    protected static String dialogText(int viewId) {
        Dialog d = dialogWith(viewId);
        return d == null ? null : ((TextView) d.findViewById(viewId)).getText().toString();
    }

    /** True while any dialog (a loading one too) is on screen. */
    protected static boolean dialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
