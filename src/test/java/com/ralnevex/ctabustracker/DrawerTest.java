/*
 * Checks the launcher's navigation drawer. The launcher's background tasks are held back until
 * after it is created, and then the test checks three things: the drawer lists six entries,
 * entries 1 to 3 each start their own screen, and entry 0 starts nothing.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DrawerTest extends AppTest {

    @Test
    public void theLaunchersDrawerOpensTheOtherScreens() {
        // the background work runs only after the launcher's onCreate, as it may on a device
        List<Runnable> later = new ArrayList<Runnable>();
        // Tasks given to the AsyncTask executor are only collected in later. The forEach below
        // runs them in order after start has returned, and idle is called before the drawer is
        // read.
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        MainActivity main = start(MainActivity.class, null);
        later.forEach(Runnable::run);
        idle();
        ListView drawer = main.findViewById(R.id.fragment_navigation_drawer);
        assertEquals(6, drawer.getAdapter().getCount());
        assertOpens(main, drawer, 1, LTrainTrackerActivity.class);
        assertOpens(main, drawer, 2, FavoritesActivity.class);
        assertOpens(main, drawer, 3, LSystemMapActivity.class);
        drawer.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void assertOpens(MainActivity main, ListView drawer, int position, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns. So each call checks only the
        // screen its own click started, and the final null check sees only the click on entry 0.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, 0);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
