/*
 * Screen that lists saved favourite routes, with a tab bar that switches to the other screens.
 * onCreate wires the five tab buttons to onClick, sets the toolbar title and font, and finds the
 * empty-state views. onResume then calls setTextAdapter, which reloads the routes from the
 * DataBase helper each time the screen comes back to the foreground, and which depends on img and
 * tv_noData having been found in onCreate. Every tab tap except alert starts the target screen and
 * finishes this one.
 */
package com.ralnevex.ctabustracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevio.adapter.FavoritesAdapter;
import com.galvevio.database.DataBase;
import com.galvevio.model.SavedRouteModel;

import java.util.ArrayList;

/**
 * Class is used to show All saved Favorites
 */
public class FavoritesActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    ImageView img;
    TextView tv_noData;
    RecyclerView rvSavedRouteTracker;
    DataBase db;
    FavoritesAdapter favoritesAdapter;
    private ArrayList<SavedRouteModel> savedRouteList;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // The cast throws ClassCastException unless the manifest registers AnalyticsApplication as
        // the application class.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        // Initialise toolbar
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // Initialize and Set listeners to tabs
        Button bus = (Button) findViewById(R.id.fav);
        // One local variable is reused for all five tab buttons, since only their listener
        // registration is needed.
        bus.setOnClickListener(this);
         bus = (Button) findViewById(R.id.bus);
        bus.setOnClickListener(this);
        bus = (Button) findViewById(R.id.train);
        bus.setOnClickListener(this);
        bus = (Button) findViewById(R.id.maps);
        bus.setOnClickListener(this);
        bus = (Button) findViewById(R.id.alert);
        bus.setOnClickListener(this);
        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar);
        TextView txt_toolBar = (TextView) toolbar.findViewById(R.id.txt_toolBar);
        Typeface layfont = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
        // toolBar must run after setSupportActionBar, because getSupportActionBar returns the
        // toolbar installed there.
        toolBar();
        txt_toolBar.setTypeface(layfont);
        txt_toolBar.setText("Favorites");
        img = (ImageView) findViewById(R.id.img);
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        Typeface l_font = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
        tv_noData.setTypeface(l_font);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setTextAdapter();
    }

    public void toolBar() {
        /*
         * Set Toolbar
         */

        ActionBar ab = getSupportActionBar();
        // Hides both the home icon and the up arrow on the toolbar.
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Runs on every onResume, so routes saved or deleted on other screens show up when the user
     * returns here.
     */
    public void setTextAdapter() {
        db = new DataBase(this);
        db.open();
        // A null or empty result takes the else branch below, showing the no-data text and image
        // instead of the list.
        savedRouteList = db.getallSavedRoute();
        Log.e("Saved Route Size", savedRouteList.size() + " FavoritesActivity");

        rvSavedRouteTracker = (RecyclerView) findViewById(R.id.rvFavorites);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 150 extra pixels beyond the visible area, so rows just offscreen are
                // ready before they scroll in.
                return 150;
            }
        };
        if (savedRouteList != null && savedRouteList.size() > 0) {
            rvSavedRouteTracker.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        } else {
            rvSavedRouteTracker.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }

        rvSavedRouteTracker.setLayoutManager(layoutManager);
        // The adapter is attached even when the list is null or empty; the RecyclerView is hidden
        // in that case.
        favoritesAdapter = new FavoritesAdapter(this, savedRouteList);
        rvSavedRouteTracker.setAdapter(favoritesAdapter);


    }

    @Override
    public void onClick(final View c) {
        if (c.getId() == R.id.bus) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (c.getId() == R.id.train) {
            Intent intent = new Intent(this, LTrainTrackerActivity.class);
            startActivity(intent);
            finish();
        } else if (c.getId() == R.id.fav) {
            Intent intent = new Intent(this, FavoritesActivity.class);
            startActivity(intent);
            finish();
        } else if (c.getId() == R.id.maps) {
            Intent intent = new Intent(this, LSystemMapActivity.class);
            startActivity(intent);
            finish();
        } else if (c.getId() == R.id.alert) {
            // Unlike the other tabs, alert does not finish this screen, so back returns to the
            // favourites.
            Intent intent = new Intent(this, ListRSSItemsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Passing zero for both animations suppresses the transition when leaving, so tab switches
        // appear instant.
        overridePendingTransition(0, 0);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
