/*
 * Exercises both feed screens against the server that AppTest starts. The tests check row counts,
 * the age text on each row's logo button, refresh by swipe, ages under a German default locale,
 * and a refresh whose load runs on a real thread. Screens are started through AppTest.start, so
 * AsyncTasks run inline and their results arrive when the main looper idles.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ListActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlertsTest extends AppTest {

    @Test
    public void alertsAreListedWithTheirAgeAndRefreshed() throws Exception {
        ListRSSItemsActivity alerts = start(ListRSSItemsActivity.class, null);
        ListAdapter items = alerts.getListView().getAdapter();
        assertEquals(5, items.getCount());
        View first = items.getView(0, null, alerts.getListView());
        assertEquals("Red Line: Trains delayed near Belmont", ((TextView) first.findViewById(R.id.titlew)).getText().toString());
        // The button text is two spaces, a newline, two spaces and then the age, so the expected
        // strings keep that padding exactly.
        assertEquals("  \n  5 minutes ago", ((Button) first.findViewById(R.id.logow)).getText().toString());
        View third = items.getView(2, null, alerts.getListView());
        assertEquals("  \n  3 hours ago", ((Button) third.findViewById(R.id.logow)).getText().toString());
        View last = items.getView(4, null, alerts.getListView());
        assertEquals("  \n  3 days ago", ((Button) last.findViewById(R.id.logow)).getText().toString());

        // A swipe reloads the list from the same server, so the count stays at 5.
        swipe(alerts.mSwipeRefreshLayout);
        assertEquals(5, alerts.getListView().getAdapter().getCount());
    }

    @Test
    public void theSecondFeedScreenOpens() {
        ListRSSItemsActivity2 alerts = start(ListRSSItemsActivity2.class, null);
        assertEquals(2, alerts.getListView().getAdapter().getCount());
    }

    @Test
    public void agesAreRightOnANonEnglishDevice() {
        Locale locale = Locale.getDefault();
        // The default locale is changed only for this test and restored in finally, so a failed
        // assertion cannot leave a German locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("  \n  5 minutes ago", firstLogo(start(ListRSSItemsActivity.class, null)));
            // The second feed's first item is also checked, so both screens must write English
            // ages whatever the default locale is.
            assertEquals("  \n  15 minutes ago", firstLogo(start(ListRSSItemsActivity2.class, null)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * While a refresh loads on its own thread, the list and the adapter it shows still agree on the
     * rows (ListView throws at layout when they don't), and leaving the screen closes the dialog.
     */
    @Test
    public void aRefreshStillLoading() throws Exception {
        for (Class<? extends ListActivity> feed : List.of(ListRSSItemsActivity.class, ListRSSItemsActivity2.class)) {
            // The initial load runs inline, so the first list is in place before the refresh
            // starts.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            ActivityController<? extends ListActivity> screen = Robolectric.buildActivity(feed).setup();
            idle();
            List<Thread> loads = new ArrayList<>();
            // From here on, each AsyncTask is only wrapped in a Thread and kept, so the refresh is
            // still pending when the counts are first compared.
            ShadowPausedAsyncTask.overrideExecutor(load -> loads.add(new Thread(load)));
            swipe(screen.get().findViewById(R.id.activity_main_swipe_refresh_layout));
            ListView list = screen.get().getListView();
            assertEquals(list.getCount(), list.getAdapter().getCount());
            // The background work finishes on its own thread; the counts are compared again after
            // join and before the looper delivers any result.
            loads.get(0).start();
            loads.get(0).join();
            assertEquals(list.getCount(), list.getAdapter().getCount());
            // The screen is torn down while the refresh may still be pending, and the assertion
            // requires its dialog to be closed afterwards.
            screen.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private static String firstLogo(ListActivity feed) {
        View row = feed.getListAdapter().getView(0, null, feed.getListView());
        return ((Button) row.findViewById(R.id.logow)).getText().toString();
    }
}
