/*
 * Runs the app's home screen. onCreate starts the ad SDK and its splash and wires six buttons to
 * the shared onClick. It reads the route and stop extras from the launching intent and puts them
 * in the arguments of a HomeFragment, which fills the container. The setDrawer task fills
 * drawerItemList in the background, and only in its onPostExecute is the list given to the
 * NavigationDrawerFragment. The order of that list fixes the positions that selectedItem maps to
 * other screens. addSearchTrainRoute copies the stations of a bundled JSON asset into the route
 * search table, skipping mapids already stored.
 */
package com.ralnevex.ctabustracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.galvevio.database.DataBase;
import com.galvevio.model.DrawerItem;
import com.galvevio.model.RouteSearchItem;
import com.galvevio.model.SavedRouteModel;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener {
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    DataBase db;

    ArrayList<SavedRouteModel> savedRouteList = null;
    /**
     * These defaults are replaced in onCreate by intent extras, and getStringExtra returns null
     * for any extra that is absent; rtName is never replaced.
     */
    private String rtid="rtid";
    private String rtName="rtName";
    private String stpid = "stpid";
    private String stpName = "stpName";

    private DrawerLayout drawer;
    private Toolbar toolbar;
    public TextView tv;
    Intent i;
    Dialog dialog;
    private NavigationDrawerFragment navigationDrawerFragment;
    private List<DrawerItem> drawerItemList;


    private static final String TAG = "CTA Transit App";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        JSONObject jsonObject = new JSONObject();

        // Runs before the splash call below, so the SDK is set up before any ad is shown.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID",false);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.BLAZE)
                        .setAppName("Chicago CTA Transit App")
                        .setLogo(R.drawable.ic_cta_launcher) // Resource ID
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );

        // All six buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        Button fav = (Button) findViewById(R.id.fav);
        fav.setOnClickListener(this);

        Button bus = (Button) findViewById(R.id.bus);
        bus.setOnClickListener(this);

        Button train = (Button) findViewById(R.id.train);
        train.setOnClickListener(this);

        Button maps = (Button) findViewById(R.id.maps);
        maps.setOnClickListener(this);

        Button alert = (Button) findViewById(R.id.alert);
        alert.setOnClickListener(this);

        Button privacy = (Button)findViewById(R.id.privacy);
        privacy.setOnClickListener(this);


        tv = (TextView) findViewById(R.id.txt_toolBar);
        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/myriad.otf");
        tv.setTypeface(myTypeface);
        tv.setText("CTA Bus Routes");

        // This fragment stays unconfigured until setDrawer's onPostExecute calls setUp.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerItemList = new ArrayList<DrawerItem>();

        i =getIntent();
        // The field is declared further down with a default of false, which also applies when the
        // extra is missing.
        isFromStopList = i.getBooleanExtra("isFromStoplist", false);
        rtid= i.getStringExtra("rt");
        stpid = i.getStringExtra("stpid");
        stpName =i.getStringExtra("stpName");

        // Builds the drawer entries in a background task; their order here fixes the drawer
        // positions. The list is read only once that task is done, so the category below is
        // entry 0's name as a literal.
        new setDrawer().execute("");
        // Reads the asset and writes the database on the UI thread, before the fragment
        // transaction is built.
        addSearchTrainRoute();
        FragmentManager fragmentManager = getSupportFragmentManager();
        HomeFragment homeFragment = new HomeFragment();
        Bundle b =new Bundle();
        b.putString("category", "Bus Tracker");
        b.putString("rt", rtid);
        b.putBoolean("isFromStopList",isFromStopList);
        b.putString("stpid",stpid);
        // The stop name is stored under the key "rtid", while the route id travels under "rt".
        b.putString("rtid",stpName);
        homeFragment.setArguments(b);
        fragmentManager.beginTransaction().replace(R.id.container, homeFragment).commit();
        Log.e("MainActivity", "In Default");
    }



    public void toolBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.hide();
    }


    @Override
    public void onNavigationDrawerItemSelected(int position, boolean isDefaultPos, boolean searchBarStatus) {
        // A default-position selection is ignored, so setting up the drawer does not open another
        // screen.
        if (!isDefaultPos) {
            Log.e("pos", position + "");


            selectedItem(position);
        }
    }

    /**
     * Positions follow the order in which setDrawer adds items: 1 is L Train Tracker, 2 My Routes,
     * 3 L System Map; 0, 4 and 5 do nothing here.
     */
    public void selectedItem(int position) {
        switch (position) {
            case 1:
                startActivity(new Intent(MainActivity.this, LTrainTrackerActivity.class));
                break;
            case 2:
                showMyRoutes();
                break;
            case 3:
                startActivity(new Intent(MainActivity.this, LSystemMapActivity.class));
                break;
        }
    }


    private void showMyRoutes() {
        Intent intent = new Intent(MainActivity.this, FavoritesActivity.class);
        startActivity(intent);


    }


    @SuppressWarnings("deprecation")
    public void setTitle(CharSequence title) {
        // Ignores its argument, so every call clears the action bar title; the visible title is
        // the toolbar TextView instead.
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open drawer first and only otherwise leaves; both branches
                // consume the key by returning true.
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                } else {
                    super.onBackPressed();
                }
                return true;
        }
        return super.onKeyDown(keycode, e);
    }


    /**
     * Builds the drawer entries off the UI thread while a progress dialog blocks the screen, then
     * passes them to the fragment on the UI thread.
     */
    public class setDrawer extends AsyncTask<String, Integer, String> {

        ProgressDialog PDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PDialog = ProgressDialog.show(MainActivity.this, "", "Please wait...");
            PDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            // Each item is appended in turn, and its index becomes the drawer position that
            // selectedItem handles.
            DrawerItem item = new DrawerItem("Bus Tracker", R.drawable.skay_bus);
            drawerItemList.add(item);

            DrawerItem train = new DrawerItem("L Train Tracker",R.drawable.skay_train);
            drawerItemList.add(train);


            DrawerItem favo = new DrawerItem("My Routes", R.drawable.my_routes);
            drawerItemList.add(favo);

            DrawerItem map = new DrawerItem("L System Map",R.drawable.ic_lmap);
            drawerItemList.add(map);

            DrawerItem fb = new DrawerItem("Your Feedback", R.drawable.your_feedback);
            drawerItemList.add(fb);

            DrawerItem ua = new DrawerItem("Update App", R.drawable.update_app);
            drawerItemList.add(ua);

            return "";

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before setUp runs, so the dialog covers only the list-building step.
            PDialog.dismiss();

            View view = findViewById(R.id.fragment_navigation_drawer);
            navigationDrawerFragment.setUp(view, drawer, toolbar, drawerItemList);


        }
    }

    /**
     * Reads the whole asset into a buffer sized from available(), filled by a single read and
     * decoded as UTF-8; returns null on an IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("rt_json.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    private boolean isFromStopList=false;
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bus){
            // Starts another instance of this same activity on top of the current one.
            Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(myIntent);

        }else if(v.getId()==R.id.train){
            Intent myIntent = new Intent(MainActivity.this, LTrainTrackerActivity.class);
            startActivity(myIntent);

        }else if(v.getId()==R.id.fav){
            Intent myIntent = new Intent(MainActivity.this, FavoritesActivity.class);
            startActivity(myIntent);

        }else if(v.getId()==R.id.maps){
            Intent myIntent = new Intent(MainActivity.this, LSystemMapActivity.class);
            startActivity(myIntent);

        }else if(v.getId()==R.id.alert){
            Intent myIntent = new Intent(MainActivity.this, ListRSSItemsActivity.class);
            startActivity(myIntent);

        }else if(v.getId()==R.id.privacy){
            // Opens the policy page in whatever app handles ACTION_VIEW for the URL; the toast is
            // shown after the start call.
            Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://app-privacy.example/privacy.html" ) );
            startActivity( browse );
            Toast.makeText(MainActivity.this, "Opening Privacy Policy now", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Only mapids not yet in the search table are inserted, so the first launch stores every
     * station and later launches add only ones new to the asset.
     */
    public void addSearchTrainRoute() {
        db = new DataBase(MainActivity.this);
        db.open();

        String temp = loadJSONFromAsset();

        try {
            JSONObject jsonObject = new JSONObject(temp);
            JSONArray stations = jsonObject.getJSONArray("rt_array");

            for (int i = 0; i < stations.length(); i++)
            {
                JSONObject station = stations.getJSONObject(i);
                if(db.searchCheckRoute(station.getString("mapid"))) {
                    // route already stored
                }else{
                    // db is reassigned to a freshly opened instance, and later searchCheckRoute
                    // calls in the loop use that newest instance.
                    db = new DataBase(MainActivity.this);
                    db.open();
                    RouteSearchItem route = new RouteSearchItem(station.getString("st_name"),station.getString("color"),station.getString("mapid"));
                    db.addRouteToSearchTable(route);
                }
            }

        } catch (JSONException e) {
            // A JSONException ends the loop, and stations inserted before the bad element stay
            // stored.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(){
        // Transitions are turned off before the superclass pause runs, so leaving this screen
        // shows no animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void	onResume(){
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
