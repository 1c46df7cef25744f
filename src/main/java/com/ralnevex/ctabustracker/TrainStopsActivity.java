/*
 * Builds the station list from each row that getallSearchRoute returns. Every row becomes an
 * LTrainStops with one line entry per colour, and only stations whose colours include the
 * requested type are kept. The kept stations reach the RecyclerView in the order the table
 * returned them.
 */
package com.ralnevex.ctabustracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevio.adapter.LTrainTrackerListAdapter;
import com.galvevio.database.DataBase;
import com.galvevio.model.LTrainStops;
import com.galvevio.model.LTrainStopsLine;
import com.galvevio.model.RouteSearchItem;

import java.util.ArrayList;

/**
 * The stations of one L line, started with "type" (the line's colour) and "header" (the title).
 * Stations come from the search table that MainActivity fills from rt_json.json; a station's
 * colour lists all its lines, separated by '/'.
 */
public class TrainStopsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_stops);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.txt_toolBar);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/myriad.otf"));
        title.setText(getIntent().getStringExtra("header"));

        // If the extra is absent, type is null; equalsIgnoreCase(null) is false, so no station
        // matches and the list is empty.
        String type = getIntent().getStringExtra("type");
        ArrayList<LTrainStops> stops = new ArrayList<LTrainStops>();
        DataBase db = new DataBase(this);
        for (RouteSearchItem item : db.getallSearchRoute()) {
            LTrainStops stop = new LTrainStops();
            stop.setName(item.getStName());
            stop.setCode(item.getStMapid());
            boolean onLine = false;
            // The split turns "Red/Purple" into two line entries; a colour with no '/' gives one.
            for (String color : item.getStColor().split("/")) {
                LTrainStopsLine line = new LTrainStopsLine();
                line.setColor(color);
                stop.getLine().add(line);
                // The comparison ignores case, so "red" matches "Red". The loop does not stop at a
                // match, so the station keeps all of its lines, not only the requested one.
                onLine |= color.equalsIgnoreCase(type);
            }
            // The flag is checked only after the loop, so a station is added once even if it lists
            // the type twice.
            if (onLine) {
                stops.add(stop);
            }
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rvTrainStops);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new LTrainTrackerListAdapter(this, stops));
    }
}
