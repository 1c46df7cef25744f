/*
 * Shows live arrival predictions for one train station, chosen by the "mapid", "header" and "json"
 * intent extras. GetPrediction fetches arrivals through XpTrainRouteDetail on a background thread,
 * and its onPostExecute builds a new LTrainTrackerDetailAdapter and calls setTextAdapter, which
 * switches between the list and the empty-state views. onCreate starts the first load, and
 * swipe-to-refresh reruns the same task with a type that adds a confirmation toast. The menu's
 * star button adds or removes the station from the favorites table in DataBase. Every search
 * keystroke queries DataBase and feeds a MatrixCursor to the suggestion adapter; picking a
 * suggestion restarts this activity for that station and finishes the current one.
 */
package com.ralnevex.ctabustracker;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvevio.adapter.LTrainTrackerDetailAdapter;
import com.galvevio.adapter.SimpleCursorAdapterModel;
import com.galvevio.database.DataBase;
import com.galvevio.model.LTrainTracker;
import com.galvevio.model.RouteSearchItem;
import com.galvevio.xmlparser.XpTrainRouteDetail;

import java.util.ArrayList;

/**
 * Implements both SearchView listeners so the search view built in onCreateOptionsMenu sends text
 * changes and suggestion picks back to this activity.
 */
public class LTrainTrackerDetailsActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener, SearchView.OnSuggestionListener
{
    RecyclerView rvTrainTracker;
    TextView tv_noData;
    ProgressDialog PDialogPrd;
    ImageView img;
    Menu menu;
    SearchView searchView;
    Toolbar toolbar;

    XpTrainRouteDetail xpPrd;
    DataBase db;
    /**
     * Stays null until a fetch returns at least one arrival, and is replaced only by a non-empty
     * result.
     */
    ArrayList<LTrainTracker> trainTrackers;
    LTrainTrackerDetailAdapter trainTrackerDetailAdapter;
    private SimpleCursorAdapterModel mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Station id used both for the arrival request and as the key for the favorite lookup, save
     * and delete.
     */
    String mapId;
    String routeName, routeJson;

    /**
     * Results of the latest search; suggestion positions index straight into this list, so it must
     * stay in step with the cursor built from it.
     */
    ArrayList<RouteSearchItem> routeItemList = new ArrayList<RouteSearchItem>();


    public LTrainTrackerDetailsActivity( )
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltrain_detail);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();


        toolbar = (Toolbar) findViewById(R.id.app_bar);

        db = new DataBase( this );
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 1 marks a user-started refresh, which is the only case that shows the
                // "Arrival Updated" toast.
                new GetPrediction( getIntent().getStringExtra("mapid") ,  1 ).execute();
            }
        });

        setSupportActionBar(toolbar);

        TextView tv_txt_toolBar = (TextView)toolbar.findViewById(R.id.txt_toolBar);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");

        toolBar();
        tv_txt_toolBar.setTypeface(tf);
        tv_txt_toolBar.setText(getIntent().getStringExtra("header"));

        // execute runs onPreExecute at once, but onPostExecute is posted to the main thread and
        // runs only after onCreate returns, so tv_noData and img are already assigned when
        // setTextAdapter uses them.
        new GetPrediction( getIntent().getStringExtra("mapid") ,  2 ).execute();

        mapId = getIntent().getStringExtra("mapid");
        routeName = getIntent().getStringExtra("header");
        routeJson = getIntent().getStringExtra("json");


        tv_noData = (TextView)findViewById(R.id.tv_noData);
        img = (ImageView)findViewById(R.id.img);

        initAdapter();

    }

    public void toolBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Ignores the argument and always blanks the action bar title; the header text is shown in the
     * toolbar's own TextView instead.
     */
    public void setTitle(CharSequence title)
    {
        getSupportActionBar().setTitle("");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.train_route_detail, menu);

        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        SearchManager searchManager = (SearchManager) getSystemService(
                Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // mAdapter must already exist here, so initAdapter has to run in onCreate before the menu
        // is created.
        searchView.setSuggestionsAdapter(mAdapter);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        db.open();
        this.menu = menu;
        // Menu index 1 is the favorite item and index 0 the search item, in the inflated menu's
        // order; w_star marks a saved station and star an unsaved one.
        if( db.saveCheckRoute( mapId ) )
        {
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.w_star));
        }
        else
        {
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.star));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch ( id ) {
            case R.id.save:
                db.open();
                // Toggles the favorite: a saved station is deleted, and any other station is added
                // with its name, the "train" type and the "json" extra.
                if ( db.saveCheckRoute( mapId ) )
                {
                    db.deleteTrainRoute( mapId);
                    menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.star));
                    Toast.makeText(this , "Favorite removed", Toast.LENGTH_SHORT ).show();
                }
                else
                {
                    db.addRouteToSaveRouteTable( mapId, routeName, routeName , "train", routeJson );
                    menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.w_star));
                    Toast.makeText(this , "Favorite saved", Toast.LENGTH_SHORT ).show();
                }
                return true;

            case R.id.search:
                return true;
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Looks up the RecyclerView on each call and attaches a new layout manager and the current
     * adapter; getExtraLayoutSpace returning 150 makes the manager lay out 150 pixels of rows
     * beyond the visible area.
     */
    public void setTextAdapter()  {

        rvTrainTracker = (RecyclerView)findViewById(R.id.rvTrainTracker);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 150;
            }
        };

        if( trainTrackers != null && trainTrackers.size() > 0 )
        {
            rvTrainTracker.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
        else
        {
            rvTrainTracker.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }

        rvTrainTracker.setLayoutManager( layoutManager );
        rvTrainTracker.setAdapter(trainTrackerDetailAdapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        db.open();
        // Queries the database on every keystroke, and the result replaces routeItemList before
        // the cursor is rebuilt from it.
        routeItemList = db.getallSearchRoute(newText);
        populateAdapter( routeItemList );
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        MenuItemCompat.collapseActionView(menu.getItem(0)); //this will automatically close the search view after selecting

        startActivity( new Intent( this , LTrainTrackerDetailsActivity.class )
                .putExtra("header", routeItemList.get(position).getStName() )
                .putExtra("mapid", routeItemList.get(position).getStMapid() )
                .putExtra("json", "/"+routeItemList.get(position).getStColor() )
        );
        // Finishing after the new instance starts leaves one details screen on the back stack,
        // instead of stacking one per search.
        finish();

        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {

        startActivity( new Intent( this , LTrainTrackerDetailsActivity.class )
                .putExtra("header", routeItemList.get(position).getStName() )
                .putExtra("mapid", routeItemList.get(position).getStMapid() )
                .putExtra("json", "/"+routeItemList.get(position).getStColor() ));
        MenuItemCompat.collapseActionView(menu.getItem(0)); //this will automatically close the search view after selecting

        finish();
        return true;
    }

    void initAdapter()
    {

        // Binds the cursor's "cityName" column to the standard text1 view of simple_list_item_1.
        final String[] from = {"cityName"};
        final int[] to = {android.R.id.text1};
        mAdapter = new SimpleCursorAdapterModel(getApplicationContext(),
                android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
    }
    private void populateAdapter( ArrayList<RouteSearchItem> routeItemList  )
    {

        // CursorAdapter needs the _ID column. Row i takes id i, so a suggestion position maps to
        // the same routeItemList index; for example, two results give rows (0, "mapid/name") and
        // (1, "mapid/name").
        final MatrixCursor c = new MatrixCursor(new String[]{ BaseColumns._ID, "cityName" });
        for (int i = 0; i < routeItemList.size(); i++)
        {
            c.addRow(new Object[] {i, routeItemList.get(i).getStMapid() +"/"+ routeItemList.get(i).getStName() });
        }
        // changeCursor swaps in the new cursor and closes the previous one.
        mAdapter.changeCursor(c);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PDialogPrd is assigned in onPreExecute, which runs synchronously during the execute call
        // in onCreate.
        PDialogPrd.dismiss();
    }

    /**
     * Takes the station id and a type: 1 for a swipe refresh, 2 for the first load in onCreate.
     */
    public  class GetPrediction extends AsyncTask< String, Void , String >
    {
        String mapid;
        int type;

        public GetPrediction( String mapid, int type )
        {
            this.mapid = mapid;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Every run shows a new dialog and overwrites PDialogPrd. Only the dialog stored last
            // is dismissed by onPostExecute or onDestroy.
            PDialogPrd = ProgressDialog.show( LTrainTrackerDetailsActivity.this, "", "Please wait..." );
            PDialogPrd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The station's map id is appended as the query parameter that selects its arrivals.
            String url = "http://lapi.transitchicago.com/api/1.0/ttarrivals.aspx?key=YOUR_CTA_API_KEY&mapid="+mapid;
            // Each run replaces xpPrd with a new parser; onPostExecute reads its parsed list, so
            // the return value carries nothing.
            xpPrd = new XpTrainRouteDetail( );
            xpPrd.get(url) ;

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // With a null or empty result the list and views are left as they were.
            if( xpPrd.getArrayListTracker() != null && xpPrd.getArrayListTracker().size() > 0 )
            {
                trainTrackers = xpPrd.getArrayListTracker();
                trainTrackerDetailAdapter = new LTrainTrackerDetailAdapter( LTrainTrackerDetailsActivity.this , trainTrackers );
                setTextAdapter();

                // Only a type-1 run, started by a swipe, confirms with a toast; the first load
                // stays silent.
                if( swipeRefreshLayout != null &&  type == 1 )
                {
                    Toast.makeText(LTrainTrackerDetailsActivity.this, "Arrival Updated", Toast.LENGTH_SHORT  ).show();
                }
            }

            // The dialog and swipe spinner are dismissed whether or not arrivals were found.
            swipeRefreshLayout.setRefreshing(false);
            PDialogPrd.dismiss();
        }
    }


}
