/*
 * Exercises the events tab and a single device's event list against events stored at the server
 * state. Events are added with second-based times before the screen opens, the list rows are read
 * through the adapter without its footer, and each deletion or filter is checked both in the list
 * and at the server. eventsTab opens the main screen, switches to the events tab and waits twice
 * for the expected count, because the tab loads more than once. main is set by eventsTab or by the
 * test itself before any of its screen clicks.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.events.EventsActivity;
import com.calvonex.sens8CN.events.HomeEventsFragment;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;

/** The events tab and one device's events. */
public class EventsJobsTest extends MainScreenJobsBase {

    /**
     * The main screen opened by the current test; edit, delete and menu clicks go to it.
     */
    private MainActivity main;
    /**
     * Current time in seconds, since event create times are stored in seconds; the offsets of 300,
     * 200 and 100 therefore place the three events minutes apart.
     */
    private long now = System.currentTimeMillis() / 1000;

    /** An owner with a camera and three of its events, the newest a temperature alarm. */
    private State.Account withEvents(String account) {
        // The three events are spaced 100 seconds apart, so newest-first order gives too hot, then
        // loud sound, then motion detected.
        State.Account a = ownerOfHallCamera(account);
        server.state().addEvent("SNCAM1", 2, "Hall camera: motion detected", now - 300);
        server.state().addEvent("SNCAM1", 4, "Hall camera: loud sound", now - 200);
        server.state().addEvent("SNCAM1", 1, "Hall camera: too hot", now - 100);
        return a;
    }

    private ListView eventsTab(int expected) {
        main = openMain();
        waitUntil("the home", () -> visible(main, R.id.video_device_layout));
        tapTab(main, R.id.events_tab);
        ListView list = tab(main, HomeEventsFragment.class).getView().findViewById(R.id.events_list_view);
        waitUntil(expected + " events", () -> rows(list).getCount() == expected);
        // the tab loads once when it is made and again when it is shown
        settle(1500);
        // The second wait checks the count again after the later load, so a reload that changed
        // the rows would time out here.
        waitUntil(expected + " events", () -> rows(list).getCount() == expected);
        return list;
    }

    private View row(ListView list, int i) {
        // Builds a fresh row view from the adapter with no convert view, so clicks on it reach
        // only the listeners the adapter sets in getView.
        return rows(list).getView(i, null, list);
    }

    /** The event rows, without the list's load-more footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is added;
        // unwrapping keeps counts and positions to the events alone.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void aCardsEventButtonListsThatDevicesEvents() {
        State.Account a = withEvents("h6b@example.com");
        // The gas device and its newer event must not show in the camera's list, which proves the
        // list is limited to the card's device.
        server.state().addDevice(a.id, "SNGAS1", 3, "Kitchen gas");
        server.state().addEvent("SNGAS1", 17, "Kitchen gas: gas leak", now - 50);
        main = openMain();
        waitUntil("the card", () -> visible(main, R.id.device_func_event_text));
        click(main, R.id.device_func_event_text);
        ListView list = follow(EventsActivity.class).findViewById(R.id.events_list_view);
        waitUntil("the camera's events", () -> list.getAdapter() != null && rows(list).getCount() == 3);
        // After a second of settling, all three rows are checked to belong to the camera and the
        // count is checked again, so no later load brought in the gas event.
        settle(1000);
        for (int i = 0; i < 3; i++) {
            assertEquals(server.state().device("SNCAM1").id, ((EventModel) rows(list).getItem(i)).getDeviceId());
        }
        assertEquals(3, rows(list).getCount());
    }

    @Test
    public void theTabListsTheEventsNewestFirstAndDeletesOne() {
        withEvents("h6c@example.com");
        ListView list = eventsTab(3);
        assertTrue(text(row(list, 0), R.id.content_tv).endsWith("too hot"));
        assertTrue(text(row(list, 2), R.id.content_tv).endsWith("motion detected"));
        // Deleting row 0 removes the too-hot event (now - 100); the first of the two left at the
        // server is the loud-sound event at now - 200.
        row(list, 0).findViewById(R.id.event_del).performClick();
        waitUntil("two events", () -> rows(list).getCount() == 2);
        assertEquals(2, server.state().events("SNCAM1").size());
        assertEquals(now - 200, server.state().events("SNCAM1").get(0).createTime);
    }

    @Test
    public void batchDeleteRemovesTheChosenEvents() {
        withEvents("h6d@example.com");
        ListView list = eventsTab(3);
        click(main, R.id.edit);
        // Rows 0 and 2 are too hot and motion detected; deleting both leaves one event at the
        // server, the loud sound of type 4.
        row(list, 0).findViewById(R.id.checkbox).performClick();
        row(list, 2).findViewById(R.id.checkbox).performClick();
        click(main, R.id.del_tv);
        waitUntil("one event", () -> rows(list).getCount() == 1);
        assertEquals(1, server.state().events("SNCAM1").size());
        assertEquals(4, server.state().events("SNCAM1").get(0).eventType);
    }

    @Test
    public void clearAllEmptiesTheList() {
        withEvents("h6e@example.com");
        ListView list = eventsTab(3);
        Shadows.shadowOf(main).clickMenuItem(R.id.filter_clean_all);
        // The clear-all menu item asks for confirmation first; its right button sends the
        // clearing, after which the list and the server hold no events.
        latestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitUntil("no events", () -> rows(list).getCount() == 0);
        assertTrue(server.state().events("SNCAM1").isEmpty());
    }

    @Test
    public void theFilterShowsOnlyTheChosenType() {
        withEvents("h6f@example.com");
        ListView list = eventsTab(3);
        Shadows.shadowOf(main).clickMenuItem(R.id.item_filter);
        // In the filter popup, the time grid's item at position 2 and then the first type cell are
        // chosen before confirming; the list then keeps only the event of type 2.
        View filter = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        ((GridView) filter.findViewById(R.id.time_gridview)).performItemClick(null, 2, 2);
        GridView types = filter.findViewById(R.id.type_gridview);
        types.getAdapter().getView(0, null, types).performClick();
        filter.findViewById(R.id.dialog_confirm).performClick();
        waitUntil("the motion event alone", () -> rows(list).getCount() == 1);
        assertEquals(2, ((EventModel) rows(list).getItem(0)).getEventType());
    }

    /** In a shared home, a guest may not choose the owner's events for deletion. */
    @Test
    public void aGuestCannotChooseTheOwnersEvents() {
        // The account is a guest of the camera, so the event it sees belongs to the owner's
        // device.
        guestOfHallCamera("guest6@example.com");
        server.state().addEvent("SNCAM1", 2, "Hall camera: motion detected", now - 300);
        ListView list = eventsTab(1);
        click(main, R.id.edit);
        row(list, 0).findViewById(R.id.checkbox).performClick();
        // Ticking a row shows the no_promiss_delete toast and leaves the event unselected.
        assertEquals(main.getString(R.string.no_promiss_delete), lastToast());
        assertFalse(((EventModel) rows(list).getItem(0)).isSelect());
        click(main, R.id.del_tv);
        // With nothing selected, the delete click sends no deletion; after half a second the
        // server still holds the event.
        settle(500);
        assertEquals(1, server.state().events("SNCAM1").size());
    }
}
