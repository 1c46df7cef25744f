package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

public class AlertsTest extends AppTest {

    @Test
    public void alertsAreListedWithTheirAgeAndRefreshed() throws Exception {
        ListRSSItemsActivity alerts = start(ListRSSItemsActivity.class, null);
        ListAdapter items = alerts.getListView().getAdapter();
        assertEquals(5, items.getCount());
        View first = items.getView(0, null, alerts.getListView());
        assertEquals("Red Line: Trains delayed near Belmont", ((TextView) first.findViewById(R.id.titlew)).getText().toString());
        assertEquals("  \n  5 minutes ago", ((Button) first.findViewById(R.id.logow)).getText().toString());
        View third = items.getView(2, null, alerts.getListView());
        assertEquals("  \n  3 hours ago", ((Button) third.findViewById(R.id.logow)).getText().toString());
        View last = items.getView(4, null, alerts.getListView());
        assertEquals("  \n  3 days ago", ((Button) last.findViewById(R.id.logow)).getText().toString());

        swipe(alerts.mSwipeRefreshLayout);
        assertEquals(5, alerts.getListView().getAdapter().getCount());
    }

    @Test
    public void theSecondFeedScreenOpens() {
        ListRSSItemsActivity2 alerts = start(ListRSSItemsActivity2.class, null);
        assertEquals(2, alerts.getListView().getAdapter().getCount());
    }
}
