/*
 * Hosts the stop-detail screen. onCreate reads the stop id, stop name and route from the intent
 * and shows the stop name in the toolbar text. The setDrawer task then builds six drawer entries
 * and sets up the navigation drawer, while addSearchTrainRoute seeds the search table from the
 * bundled rt_json.json. Drawer positions 0 to 5 do nothing, and any other position puts a
 * HomeFragment into the container. Back closes an open drawer first; otherwise it shows an ad and
 * leaves.
 */
package com.ralnevex.ctabustracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.galvevio.database.DataBase;
import com.galvevio.model.DrawerItem;
import com.galvevio.model.RouteSearchItem;
import com.galvevio.model.SavedRouteModel;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	private Toolbar toolbar;
	private DrawerLayout drawer;
	private List<DrawerItem> drawerItemList;
	private NavigationDrawerFragment navigationDrawerFragment;
	Dialog dialog;
	ArrayList<SavedRouteModel> savedRouteList = null;
	Intent i;
	DataBase db;
	private boolean isFromStopList = false;
	/**
	 * rtName keeps its initial value; the other three are overwritten from the intent in onCreate.
	 */
	private String rtid = "rtid", rtName = "rtName", stpid = "stpid", stpName = "stpName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third);

		final TextView toolbar = (TextView) findViewById(R.id.txt_toolBar);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
		toolbar.setTypeface(typeface);
		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerItemList = new ArrayList<DrawerItem>();
		i = getIntent();
		isFromStopList = i.getBooleanExtra("isFromStoplist", false);
		rtid = i.getStringExtra("rt");
		stpid = i.getStringExtra("stpid");
		stpName = i.getStringExtra("stpname");

		toolbar.setText(stpName);
		// The drawer list is filled in the task while addSearchTrainRoute runs on the main thread.
		new setDrawer().execute("");
		addSearchTrainRoute();

	}

	@Override
	public void onNavigationDrawerItemSelected(int position, boolean fromSavedInstanceState, boolean allowRefresh) {

		// Selections replayed from restored state are ignored.
		if (fromSavedInstanceState) {
			return;
		}
		Log.e("pos", "" + position);

		selectedItem(position);
	}

	public void selectedItem(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Positions 0 to 5 match the six drawer entries and do nothing. Any other position builds
		// HomeFragment using the first drawer entry's name as its category, so drawerItemList must
		// already be filled.
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4: // your feedback
		case 5: // update app
			break;
		default:
			HomeFragment home = HomeFragment.newInstant(drawerItemList.get(0).getCatName(), rtid, rtName, isFromStopList, stpid, stpName);
			fragmentManager.beginTransaction().replace(R.id.container, home).commit();
			Log.e("MainActivity", "In Default");
			break;
		}
	}

	
	private void showMyRoutes() {
		startActivity(new Intent(this, FavoritesActivity.class));
	}

	@Override
	public void setTitle(CharSequence title) {
		ActionBar mActionBar = getSupportActionBar();
		// Whatever title is passed in, the action bar title is set to an empty string.
		mActionBar.setTitle("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (drawer.isDrawerOpen(Gravity.LEFT)) {
				drawer.closeDrawer(Gravity.LEFT);
			} else {
				StartAppAd.showAd(this);
				super.onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The order of the entries added here sets their drawer positions, 0 to 5.
	 */
	public class setDrawer extends AsyncTask<String, Integer, String> {

		ProgressDialog PDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(ThirdActivity.this, "", "Loading...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			DrawerItem item = new DrawerItem("Bus Tracker", R.drawable.skay_bus);
			drawerItemList.add(item);

			item = new DrawerItem("L Train Tracker", R.drawable.skay_train);
			drawerItemList.add(item);

			item = new DrawerItem("My Routes", R.drawable.my_routes);
			drawerItemList.add(item);

			item = new DrawerItem("L System Map", R.drawable.ic_lmap);
			drawerItemList.add(item);

			item = new DrawerItem("Your Feedback", R.drawable.your_feedback);
			drawerItemList.add(item);

			item = new DrawerItem("Update App", R.drawable.update_app);
			drawerItemList.add(item);

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			PDialog.dismiss();

			final View drawerLayout = findViewById(R.id.fragment_navigation_drawer);

			// setUp runs only after doInBackground has added all six entries.
			navigationDrawerFragment.setUp(drawerLayout, drawer, toolbar, drawerItemList);
		}
	}

	/**
	 * Adds each rt_array entry whose mapid is not yet in the search table, so running it again
	 * adds no duplicates.
	 */
	public void addSearchTrainRoute() {
		db = new DataBase(this);
		db.open();

		String json = loadJSONFromAsset();

		try {
			JSONObject response = new JSONObject(json);

			JSONArray stations = response.getJSONArray("rt_array");
			for (int i = 0; i < stations.length(); i++) {

				JSONObject station = stations.getJSONObject(i);

				if (!db.searchCheckRoute(station.getString("mapid"))) {
					db = new DataBase(ThirdActivity.this);
					db.open();
					db.addRouteToSearchTable(new RouteSearchItem(station.getString("st_name"), station.getString("color"), station.getString("mapid")));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the whole asset in one read sized by available() and decodes it as UTF-8; on an
	 * IOException it returns null.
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

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Passing 0 for both animations turns off the transition animation when this screen is
		// left.
		overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
