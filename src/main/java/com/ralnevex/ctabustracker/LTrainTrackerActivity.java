/*
 * Lists eight train lines as tappable rows and adds a station search to the action bar. Tapping a
 * line row opens TrainStopsActivity with a lowercase line key and a display header. The bottom
 * navigation row behaves as it does on the map screen. Each change to the search text queries
 * DataBase, stores the matches in routeItemList, and rebuilds a MatrixCursor for the suggestion
 * adapter. A chosen suggestion's position indexes routeItemList to start
 * LTrainTrackerDetailsActivity, so the cursor rows and the list must stay in the same order.
 */
package com.ralnevex.ctabustracker;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import com.galvevio.adapter.SimpleCursorAdapterModel;
import com.galvevio.database.DataBase;
import com.galvevio.model.RouteSearchItem;

import java.util.ArrayList;

public class LTrainTrackerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, View.OnClickListener {
    /**
     * Created in onCreate and opened again on every change to the search text.
     */
    DataBase db;
    /**
     * Built with no cursor in initAdapter. Its cursor is replaced on each search by
     * populateAdapter.
     */
    private SimpleCursorAdapterModel mAdapter;
    /**
     * Holds the results of the latest search. Suggestion positions are used directly as indices
     * into this list.
     */
    ArrayList<RouteSearchItem> routeItemList = new ArrayList<RouteSearchItem>();
    SearchView searchView;
    /**
     * Kept from onCreateOptionsMenu so the suggestion handlers can collapse the search item at
     * index 0.
     */
    Menu menu;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltrain_tracker);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        toolbar = findViewById(R.id.app_bar);

        db = new DataBase(this);
        setSupportActionBar(toolbar);
        // Called after setSupportActionBar, since toolBar() dereferences getSupportActionBar().
        toolBar();
        findViewById(R.id.fav).setOnClickListener(this);
        findViewById(R.id.bus).setOnClickListener(this);
        findViewById(R.id.train).setOnClickListener(this);
        findViewById(R.id.maps).setOnClickListener(this);
        findViewById(R.id.alert).setOnClickListener(this);
        // Line rows use the separate onClickListener field instead of this activity. That field is
        // set by its initializer when the object is built, so it is already non-null here.
        findViewById(R.id.layout_red).setOnClickListener(onClickListener);
        findViewById(R.id.layout_blue).setOnClickListener(onClickListener);
        findViewById(R.id.layout_brown).setOnClickListener(onClickListener);
        findViewById(R.id.layout_green).setOnClickListener(onClickListener);
        findViewById(R.id.layout_orange).setOnClickListener(onClickListener);
        findViewById(R.id.layout_purple).setOnClickListener(onClickListener);
        findViewById(R.id.layout_pink).setOnClickListener(onClickListener);
        findViewById(R.id.layout_yellow).setOnClickListener(onClickListener);
        setLTrainTypeface();

        TextView titleText = toolbar.findViewById(R.id.txt_toolBar);
        Typeface myRiadFont = Typeface.createFromAsset(this.getAssets(), "fonts/myriad.otf");
        titleText.setTypeface(myRiadFont);
        toolBar();
        titleText.setText("CTA L Train Lines");
        // Creates mAdapter before the options menu is built and hands it to the SearchView.
        initAdapter();
    }

    /**
     * Loads the font once and applies it to all eight line labels.
     */
    private void setLTrainTypeface() {
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/myriad.otf");
        TextView tv_blue = (TextView) findViewById(R.id.tv_blue);
        TextView tv_brown = (TextView) findViewById(R.id.tv_brown);
        TextView tv_green = (TextView) findViewById(R.id.tv_green);
        TextView tv_orange = (TextView) findViewById(R.id.tv_orange);
        TextView tv_pink = (TextView) findViewById(R.id.tv_pink);
        TextView tv_purple = (TextView) findViewById(R.id.tv_purple);
        TextView tv_red = (TextView) findViewById(R.id.tv_red);
        TextView tv_yellow = (TextView) findViewById(R.id.tv_yellow);
        tv_blue.setTypeface(tf);
        tv_brown.setTypeface(tf);
        tv_green.setTypeface(tf);
        tv_orange.setTypeface(tf);
        tv_pink.setTypeface(tf);
        tv_purple.setTypeface(tf);
        tv_red.setTypeface(tf);
        tv_yellow.setTypeface(tf);
    }

    public void toolBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Same navigation rules as the map screen: four targets finish this screen, while alerts keeps
     * it open beneath.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bus) {
            Intent startIntent = new Intent(this, MainActivity.class);
            startActivity(startIntent);
            this.finish();
        } else if (v.getId() == R.id.train) {
            Intent startIntent = new Intent(this, LTrainTrackerActivity.class);
            startActivity(startIntent);
            this.finish();
        } else if (v.getId() == R.id.fav) {
            Intent startIntent = new Intent(this, FavoritesActivity.class);
            startActivity(startIntent);
            this.finish();

        } else if (v.getId() == R.id.maps) {
            Intent startIntent = new Intent(this, LSystemMapActivity.class);
            startActivity(startIntent);
            this.finish();
        } else if (v.getId() == R.id.alert) {
            Intent startIntent = new Intent(this, ListRSSItemsActivity.class);
            startActivity(startIntent);
        }


    }

    /**
     * Inflates the menu and takes the SearchView from the R.id.search item. It then connects the
     * SearchView to the searchable configuration, the suggestion adapter and this activity's query
     * and suggestion listeners. The suggestion handlers collapse menu item 0, so they rely on the
     * search item being first in this menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        MenuInflater inflater = getMenuInflater();
        menu = menu1;
        inflater.inflate(R.menu.train_route_detail, menu);
        // Retrieve the SearchView and plug it into SearchManager
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSuggestionsAdapter(mAdapter);
        searchView.setQueryHint("Search");

        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        // Hides the menu's second item by position, so reordering the train_route_detail menu
        // changes which item disappears.
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so the SearchView does not run its default
        // submit action. Only typed changes drive results.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        db.open();
        routeItemList = db.getallSearchRoute(newText);
        populateAdapter(routeItemList);
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Sends the station name as "header" and its map id as "mapid". It sends "json" as the
        // colour with a leading slash, so the colour red becomes "/red".
        startActivity(new Intent(this, LTrainTrackerDetailsActivity.class).putExtra("header", routeItemList.get(position).getStName()).putExtra("mapid", routeItemList.get(position).getStMapid()).putExtra("json", "/" + routeItemList.get(position).getStColor()));

        // Collapses the search action view so the search box is not left open when the user comes
        // back.
        MenuItemCompat.collapseActionView(menu.getItem(0));
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // Same launch as onSuggestionSelect, so a click and a selection open the same station.
        startActivity(new Intent(this, LTrainTrackerDetailsActivity.class).putExtra("header", routeItemList.get(position).getStName()).putExtra("mapid", routeItemList.get(position).getStMapid()).putExtra("json", "/" + routeItemList.get(position).getStColor()));

        MenuItemCompat.collapseActionView(menu.getItem(0));
        return true;
    }

    void initAdapter() {
        // The suggestion row shows the "cityName" column in the standard text1 view. Nothing
        // appears until populateAdapter supplies a cursor.
        final String[] from = new String[] {"cityName"};
        final int[] to = new int[] {android.R.id.text1};
        mAdapter = new SimpleCursorAdapterModel(getApplicationContext(),
                android.R.layout.simple_list_item_1,
                null,
                from,
                to,
                CursorAdapter.FLAG_AUTO_REQUERY);
    }

    private void populateAdapter(ArrayList<RouteSearchItem> list) {
        // CursorAdapter needs an _id column. Row i gets _id i, matching index i in the list, and
        // its label is mapid, then "/", then name. For example, map id 123 and name Main give
        // "123/Main".
        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, "cityName"});
        for (int i = 0; i < list.size(); i++) {
            c.addRow(new Object[]{i, list.get(i).getStMapid()+"/"+list.get(i).getStName()});
        }
        // changeCursor closes the previous cursor, so each search releases the old results.
        mAdapter.changeCursor(c);
    }

    @Override
    public void onPause() {

        // Zero animations are applied while this screen is leaving.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Maps each line row to a line key and header for TrainStopsActivity. Any other view using
     * this listener falls through to a "Click" toast.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_red:
                    // The "type" extra is the lowercase colour key, and "header" is the display
                    // title for the stops screen.
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "red").putExtra("header", "Red Line"));
                    break;
                case R.id.layout_brown:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "brown").putExtra("header", "Brown Line"));
                    break;
                case R.id.layout_yellow:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "yellow").putExtra("header", "Yellow Line"));
                    break;
                case R.id.layout_green:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "green").putExtra("header", "Green Line"));
                    break;
                case R.id.layout_blue:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "blue").putExtra("header", "Blue Line"));
                    break;
                case R.id.layout_orange:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "orange").putExtra("header", "Orange Line"));
                    break;
                case R.id.layout_purple:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "purple").putExtra("header", "Purple Line"));
                    break;
                case R.id.layout_pink:
                    startActivity(new Intent(LTrainTrackerActivity.this, TrainStopsActivity.class).putExtra("type", "pink").putExtra("header", "Pink Line"));
                    break;
                default:
                    Toast.makeText(getBaseContext(), "Click", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


}
