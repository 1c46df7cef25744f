/*
 * Covers the L train screens: a line's station list, station search, a station's arrivals, the two
 * train adapters, and fetches that bring nothing or never finish. Before each test, openLines
 * reaches the L lines screen through the launcher's bottom bar, so the station table the launcher
 * fills is already in place. Saves made from the station screen are read back through a new
 * DataBase instance.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvevio.adapter.LTrainTrackerDetailAdapter;
import com.galvevio.adapter.LTrainTrackerListAdapter;
import com.galvevio.database.DataBase;
import com.galvevio.model.LTrainStops;
import com.galvevio.model.LTrainTracker;
import com.galvevio.model.SavedRouteModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class TrainTest extends AppTest {
    /**
     * Set before every test by openLines. The list and search tests start screens from it, and the
     * adapter test passes it to both adapters.
     */
    private LTrainTrackerActivity lines;

    /** The launcher fills the station table from rt_json.json; its bottom bar opens the L lines. */
    @Before
    public void openLines() {
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.train));
        lines = follow(main, LTrainTrackerActivity.class);
    }

    @Test
    public void aLinesStationsAreListedAndOpened() {
        click(lines.findViewById(R.id.layout_red));
        TrainStopsActivity red = follow(lines, TrainStopsActivity.class);
        assertEquals("Red Line", ((TextView) red.findViewById(R.id.txt_toolBar)).getText().toString());
        RecyclerView list = red.findViewById(R.id.rvTrainStops);
        // Five is the number of Red Line stations in the loaded station table, so changing that
        // data changes this count.
        assertEquals(5, list.getAdapter().getItemCount());
        View belmont = row(list, 1);
        assertEquals("Belmont", ((TextView) belmont.findViewById(R.id.tv_lineColor)).getText().toString());
        // Belmont's path holds purple but not green, so only the purple marker shows.
        assertEquals(View.VISIBLE, belmont.findViewById(R.id.purple_train).getVisibility());
        assertEquals(View.GONE, belmont.findViewById(R.id.green_train).getVisibility());

        click(belmont.findViewById(R.id.trainLayout));
        // peekNextStartedActivity leaves the intent queued, so the same intent is still there for
        // follow after its extras are checked.
        Intent opened = shadowOf(red).peekNextStartedActivity();
        assertEquals("41320", opened.getStringExtra("mapid"));
        assertEquals("/red/brown/purple", opened.getStringExtra("json"));
        LTrainTrackerDetailsActivity station = follow(red, LTrainTrackerDetailsActivity.class);
        assertEquals("Belmont", ((TextView) station.findViewById(R.id.txt_toolBar)).getText().toString());
    }

    @Test
    public void stationSearchSuggestsFromTheStationTable() {
        // Setting the query without submitting it fills the suggestion cursor, and exactly one
        // station matches Clark.
        lines.searchView.setQuery("Clark", false);
        Cursor suggestions = lines.searchView.getSuggestionsAdapter().getCursor();
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        // Column 1 joins the map id and the station name with a slash, here 40380 and Clark/Lake,
        // whose own slash stays as it is.
        assertEquals("40380/Clark/Lake", suggestions.getString(1));

        // Choosing suggestion 0 opens the station with its name as header and its line path as
        // json.
        lines.onSuggestionClick(0);
        Intent opened = shadowOf(lines).getNextStartedActivity();
        assertEquals("Clark/Lake", opened.getStringExtra("header"));
        assertEquals("/blue/brown/green/orange/pink/purple", opened.getStringExtra("json"));
    }

    @Test
    public void aStationsArrivalsAreShownRefreshedAndSaved() throws Exception {
        // Started directly with the extras a station row sends, so it does not depend on the list
        // screens.
        LTrainTrackerDetailsActivity station = start(LTrainTrackerDetailsActivity.class,
                new Intent().putExtra("mapid", "41320").putExtra("header", "Belmont").putExtra("json", "/red/brown/purple"));
        RecyclerView list = station.findViewById(R.id.rvTrainTracker);
        assertTrue(list.getAdapter().getItemCount() > 0);
        View first = row(list, 0);
        assertTrue(((TextView) first.findViewById(R.id.txt_destName)).getText().length() > 0);
        // The wait text must take one of three forms: several minutes, one minute, or the
        // at-station form for zero.
        assertTrue(((TextView) first.findViewById(R.id.tv_lineColor)).getText().toString()
                .matches("\\d+ minutes|1 minute|At Station, 0 minute"));
        assertNotNull(((ImageView) first.findViewById(R.id.iv_train)).getDrawable());

        // A swipe fetches again and announces it with the Arrival Updated toast.
        swipe(station.findViewById(R.id.swipeRefreshLayout));
        assertEquals("Arrival Updated", ShadowToast.getTextOfLatestToast());

        // The first save becomes row 0 of getallSavedRoute, typed train and keeping the path.
        // After a second press on save, saveCheckRoute returns false for that map id.
        shadowOf(station).clickMenuItem(R.id.save);
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        SavedRouteModel saved = db.getallSavedRoute().get(0);
        assertEquals("41320", saved.getRtid());
        assertEquals("train", saved.getRttype());
        assertEquals("/red/brown/purple", saved.getRtjson());
        shadowOf(station).clickMenuItem(R.id.save);
        assertFalse(db.open().saveCheckRoute("41320"));
    }

    @Test
    public void trainListsRemoveTheEntryTheyAreGiven() {
        // remove takes the given instance out of the same list the adapter was built on, so the
        // caller's list loses it too.
        ArrayList<LTrainStops> stations = new ArrayList<LTrainStops>(Arrays.asList(new LTrainStops(), new LTrainStops()));
        LTrainTrackerListAdapter stationList = new LTrainTrackerListAdapter(lines, stations);
        LTrainStops second = stations.get(1);
        stationList.remove(second);
        assertEquals(1, stationList.getItemCount());
        assertFalse(stations.contains(second));

        ArrayList<LTrainTracker> arrivals = new ArrayList<LTrainTracker>(Arrays.asList(new LTrainTracker(), new LTrainTracker()));
        LTrainTrackerDetailAdapter arrivalList = new LTrainTrackerDetailAdapter(lines, arrivals);
        // The arrival adapter gets the same check, by its count alone.
        arrivalList.remove(arrivals.get(0));
        assertEquals(1, arrivalList.getItemCount());
    }

    /** A swipe that brings no arrivals ends its spinner; leaving while arrivals load closes the dialog. */
    @Test
    public void aFetchWithNoArrivalsOrStillRunningEnds() throws Exception {
        // No json extra is given, and this station is the one the method's note expects to bring
        // no arrivals.
        Intent noTrains = new Intent().putExtra("mapid", "40000").putExtra("header", "Closed");
        SwipeRefreshLayout layout = start(LTrainTrackerDetailsActivity.class, noTrains).findViewById(R.id.swipeRefreshLayout);
        swipe(layout);
        // The spinner must stop even when the fetch has nothing to show.
        assertFalse(layout.isRefreshing());

        // Tasks given to the executor are dropped, so the arrival fetch that setup starts never
        // runs or finishes.
        ShadowPausedAsyncTask.overrideExecutor(fetch -> { });
        ActivityController<LTrainTrackerDetailsActivity> station =
                Robolectric.buildActivity(LTrainTrackerDetailsActivity.class, noTrains).setup();
        // Going through pause, stop and destroy must close the progress dialog that the stalled
        // fetch left open.
        station.pause().stop().destroy();
        assertFalse(station.get().PDialogPrd.isShowing());
    }
}
