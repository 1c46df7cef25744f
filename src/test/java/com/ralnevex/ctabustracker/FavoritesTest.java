/*
 * Checks the favourites screen against rows written straight into DataBase. One bus and one train
 * favourite are listed with their own layouts, and clicking each opens the matching arrivals
 * screen with the saved values. With no rows, the list gives way to the empty note. A fresh
 * database also accepts a reminder and a saved stop, and finds that stop again.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevio.database.DataBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavoritesTest extends AppTest {

    @Test
    public void savedFavouritesAreListedAndOpened() {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.addRouteToSaveRouteTable("1842", "Clark & Lake", "22", "bus", "");
        db.open();
        // The last field of the train row is the slash-separated line path, which later reaches
        // the station screen as routeJson.
        db.addRouteToSaveRouteTable("41320", "Belmont", "Belmont", "train", "/red/brown/purple");

        FavoritesActivity favorites = start(FavoritesActivity.class, null);
        RecyclerView list = favorites.findViewById(R.id.rvFavorites);
        // Both rows are listed and the empty note is hidden. Row 0 is the bus, added first, and
        // row 1 is the train.
        assertEquals(View.GONE, favorites.findViewById(R.id.tv_noData).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View bus = row(list, 0);
        assertEquals("Clark & Lake", ((TextView) bus.findViewById(R.id.tv_rt_name)).getText().toString());
        assertEquals("1842", ((TextView) bus.findViewById(R.id.tv_rId)).getText().toString());
        View train = row(list, 1);
        // A train row hides the bus block and shows one marker per line in its path. Brown is in
        // /red/brown/purple and so is visible; blue is not and so is gone.
        assertEquals(View.GONE, train.findViewById(R.id.ll_busLayout).getVisibility());
        assertEquals("Belmont", ((TextView) train.findViewById(R.id.tv_lineColor)).getText().toString());
        assertEquals(View.VISIBLE, train.findViewById(R.id.brown_train).getVisibility());
        assertEquals(View.GONE, train.findViewById(R.id.blue_train).getVisibility());

        click(train.findViewById(R.id.routeLayout));
        // The station screen receives the map id and the path exactly as they were stored.
        LTrainTrackerDetailsActivity station = follow(favorites, LTrainTrackerDetailsActivity.class);
        assertEquals("41320", station.mapId);
        assertEquals("/red/brown/purple", station.routeJson);

        click(bus.findViewById(R.id.routeLayout));
        ThirdActivity stop = follow(favorites, ThirdActivity.class);
        assertEquals("Clark & Lake", ((TextView) stop.findViewById(R.id.txt_toolBar)).getText().toString());
        // The bus stop screen takes the stop name as its title and must have at least one
        // monitoring row.
        assertTrue(((android.view.ViewGroup) stop.findViewById(R.id.ll_bus_monitoringSub)).getChildCount() > 0);
    }

    @Test
    public void noFavouritesShowsTheEmptyNote() {
        FavoritesActivity favorites = start(FavoritesActivity.class, null);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.tv_noData).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.rvFavorites).getVisibility());
    }

    @Test
    public void aFreshDatabaseStoresRemindersAndSavedStops() {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        // Each insert must return a positive value, and db.open() returns the database itself, so
        // the calls can be chained.
        assertTrue(db.addRemind("22", "1842", "5") > 0);
        assertTrue(db.open().addStopToSaveRouteTable("true", "1842", "Clark & Lake", "22") > 0);
        assertTrue(db.open().checkStopAlreadySaved("1842"));
    }
}
