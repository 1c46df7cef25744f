/*
 * Drives the bus screens end to end against the server that AppTest starts. The tests cover the
 * launcher's route list and search, a route's stops in two directions, saving a route with the
 * menu star, and a stop's arrivals, bulletin and favourite. They also cover a stop the server does
 * not know and a stop id typed into the launcher search. The private helpers read views by id, and
 * follow checks which screen an action asked for before starting it with the same intent.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevio.database.DataBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BusTest extends AppTest {

    /**
     * The cast is unchecked, so the id must belong to a ViewGroup.
     */
    private static ViewGroup group(android.app.Activity activity, int id) {
        return (ViewGroup) activity.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly and the icon is clicked; click idles the looper, so any started
     * screen or toast is visible when this returns.
     */
    private static void search(android.app.Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.act_search_detail)).setText(text);
        click(activity.findViewById(R.id.iv_search));
    }

    /** The texts of the arrival rows under ll_bus_monitoringSub, "minutes (route and destination)". */
    private static List<String> arrivals(android.app.Activity activity) {
        List<String> rows = new ArrayList<String>();
        ViewGroup list = group(activity, R.id.ll_bus_monitoringSub);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The route text is trimmed so that surrounding spaces do not enter the comparison; a
            // row reads, for example, "5 minutes (#22 To Howard)".
            rows.add(text(row, R.id.tv_min) + " (" + text(row, R.id.tv_minite_with_stp).trim() + ")");
        }
        return rows;
    }

    private static SecondFragment stopList(SeceondActivity activity) {
        return (SecondFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int starOf(SeceondActivity activity) {
        // getCreatedFromResId gives the drawable resource the icon was built from, so the saved
        // state reads as star or w_star.
        return shadowOf(stopList(activity).menu.getItem(0).getIcon()).getCreatedFromResId();
    }

    @Test
    public void theLauncherListsTheRoutesAndAsksForASearch() {
        MainActivity main = start(MainActivity.class, null);
        ListView routes = main.findViewById(R.id.lv_route);
        // Five routes are listed, and position 2 is route 22, Clark.
        assertEquals(5, routes.getAdapter().getCount());
        View clark = routes.getAdapter().getView(2, null, routes);
        assertEquals("22", text(clark, R.id.tv_route));
        assertEquals("Clark", text(clark, R.id.tv_route_name));

        // An empty search starts no screen; it only shows a toast.
        search(main, "");
        assertEquals("please enter route or stop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRouteOpensItsStopsInBothDirections() {
        MainActivity main = start(MainActivity.class, null);
        ListView routes = main.findViewById(R.id.lv_route);
        // Clicking position 2 opens Clark's stop list, which follow then checks and starts.
        routes.performItemClick(routes.getAdapter().getView(2, null, routes), 2, 0);
        SeceondActivity clark = follow(main, SeceondActivity.class);
        assertEquals("Clark", clark.tv.getText().toString());
        ViewGroup north = group(clark, R.id.ll_list_blue);
        ViewGroup south = group(clark, R.id.ll_list_red);
        assertEquals(4, north.getChildCount());
        assertEquals("Clark & Lake", text(north.getChildAt(0), R.id.tv_name));
        assertEquals(4, south.getChildCount());
        assertEquals("Clark & Belmont", text(south.getChildAt(0), R.id.tv_name));
        // Only one direction is shown at a time, and the south list starts hidden until iv_change
        // swaps the two.
        assertEquals(View.GONE, south.getVisibility());

        click(clark.findViewById(R.id.iv_change));
        assertEquals(View.VISIBLE, south.getVisibility());
        assertEquals(View.GONE, north.getVisibility());

        // A route name leads to its id and a route number leads to its name, through the same
        // search box.
        search(main, "Belmont");
        assertEquals("77", shadowOf(main).getNextStartedActivity().getStringExtra("rt"));
        search(main, "151");
        assertEquals("Sheridan", shadowOf(main).getNextStartedActivity().getStringExtra("rtName"));
    }

    @Test
    public void theRouteStarSavesTheRouteOnScreen() {
        Intent clarkIntent = new Intent().putExtra("isFromRouteListActivity", true).putExtra("rt", "22").putExtra("rtName", "Clark");
        SeceondActivity clark = start(SeceondActivity.class, clarkIntent);
        // The star starts empty because route 22 is not saved; after saving, it turns to w_star
        // and the database confirms the route.
        assertEquals(R.drawable.star, starOf(clark));
        shadowOf(clark).clickMenuItem(R.id.saveRoute);
        assertEquals(R.drawable.w_star, starOf(clark));
        assertTrue(new DataBase(RuntimeEnvironment.getApplication()).checkRouteAlreadySaved("22"));

        SeceondActivity belmont = start(SeceondActivity.class,
                new Intent().putExtra("isFromRouteListActivity", true).putExtra("rt", "77").putExtra("rtName", "Belmont"));
        // Saving Clark leaves Belmont's star empty, so the star reflects each route separately.
        assertEquals(R.drawable.star, starOf(belmont));

        // A second click on the same screen removes the route, so the star toggles both the icon
        // and the database row.
        shadowOf(clark).clickMenuItem(R.id.saveRoute);
        assertEquals(R.drawable.star, starOf(clark));
        assertFalse(new DataBase(RuntimeEnvironment.getApplication()).checkRouteAlreadySaved("22"));
    }

    @Test
    public void aStopShowsItsBulletinAndArrivalsAndIsSaved() {
        SeceondActivity clark = start(SeceondActivity.class,
                new Intent().putExtra("isFromRouteListActivity", true).putExtra("rt", "22").putExtra("rtName", "Clark"));
        click(group(clark, R.id.ll_list_blue).getChildAt(0).findViewById(R.id.tv_name));
        ThirdActivity stop = follow(clark, ThirdActivity.class);
        assertEquals("Clark & Lake", text(stop.getWindow().getDecorView(), R.id.txt_toolBar));
        List<String> rows = arrivals(stop);
        assertFalse(rows.isEmpty());
        for (String row : rows) {
            // The pattern accepts "N minutes", "N min" and "At Stop", so the test does not depend
            // on the exact wait, but every row must be route 22 to Howard.
            assertTrue(row, row.matches("(\\d+ minutes|\\d min|At Stop) \\(#22 To Howard\\)"));
        }

        ViewGroup bulletins = group(stop, R.id.ll_service_bulletins);
        assertEquals(1, bulletins.getChildCount());
        click(bulletins.findViewById(R.id.iv_service));
        ServiceBulletinActivity bulletin = follow(stop, ServiceBulletinActivity.class);
        assertEquals("Clark reroute", text(bulletin.getWindow().getDecorView(), R.id.tv_subject));
        assertTrue(text(bulletin.getWindow().getDecorView(), R.id.tv_detail).startsWith("Northbound buses use Broadway"));

        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        click(bulletins.findViewById(R.id.iv_fav));
        assertEquals("Favorites saved", ShadowToast.getTextOfLatestToast());
        // saveCheckRoute being true means stop 1842 is saved; its saved route field holds the
        // route id "22".
        assertTrue(db.open().saveCheckRoute("1842"));
        assertEquals("22", db.open().getallSavedRoute().get(0).getRtSavedRtName());
        click(bulletins.findViewById(R.id.iv_fav));
        // A second tap on the favourite removes it, so the check turns false.
        assertFalse(db.open().saveCheckRoute("1842"));
    }

    @Test
    public void anUnknownStopShowsTheServersError() {
        ThirdActivity stop = start(ThirdActivity.class,
                new Intent().putExtra("isFromStoplist", true).putExtra("stpid", "99999").putExtra("stpname", "Nowhere"));
        ViewGroup rows = group(stop, R.id.ll_bus_monitoringSub);
        // For an unknown stop the server's error text fills a single tv_error row, and no bulletin
        // is shown.
        assertEquals(1, rows.getChildCount());
        assertEquals("No service scheduled", text(rows.getChildAt(0), R.id.tv_error));
        assertEquals(0, group(stop, R.id.ll_service_bulletins).getChildCount());
    }

    @Test
    public void aStopIdSearchedOnTheLauncherOpensThatStop() {
        MainActivity main = start(MainActivity.class, null);
        search(main, "1667");
        // A numeric search opens MainActivity again, now showing a stop: the route list is hidden
        // and a bulletin and arrivals appear.
        MainActivity stop = follow(main, MainActivity.class);
        assertEquals(View.GONE, stop.findViewById(R.id.lv_route).getVisibility());
        assertEquals(1, group(stop, R.id.ll_service_bulletins).getChildCount());
        String rows = arrivals(stop).toString();
        // Both #8 and #77 must appear, so a stop's arrivals are not limited to one route.
        assertTrue(rows, rows.contains("#8 To ") && rows.contains("#77 To "));
    }
}
