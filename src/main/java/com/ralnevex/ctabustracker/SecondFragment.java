/*
 * Shows one bus route's stops in two direction panels, offers a search box for a route name, route
 * id or stop id, and lets the user save or remove the route as a favourite in the local database.
 * onCreateView loads the route name and id lists for autocomplete and, when opened from the route
 * list, starts a chain of GetStopList runs. The first run fetches the direction names, the second
 * fills the right panels and the third fills the left ones. ChangeDirection swaps which pair of
 * panels is visible, and the options menu star tracks whether rt2ForSaveRoute is saved.
 */
package com.ralnevex.ctabustracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvevio.database.DataBase;
import com.galvevio.model.StopListPackage;
import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpDirection;
import com.galvevio.xmlparser.XpStop;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SecondFragment extends Fragment implements View.OnClickListener {

	/**
	 * Route id and name used by the save and remove menu actions. onCreateView replaces them with
	 * the argument values only when the route-list flag is set; otherwise they keep these initial
	 * strings.
	 */
	String rt2ForSaveRoute = "rt2ForSaveRoute";
	String rtname2SaveRoute = "rtname2SaveRoute";

	public static final String ARG_CATEGORY = "category";
	public static final String isFromRouteListActivityx = "routelist";
	LinearLayout llList, llListBlue, llList2, llListRed;
	TextView tv_test, tv_stop_left, tv_stop_right;
	/**
	 * forDirection true means the next GetStopList run fetches directions rather than stops,
	 * isRight picks which direction's stops are fetched, isFirst means the left-side run is still
	 * to come, and firstTime gates the progress dialog.
	 */
	boolean isFirst = true, forDirection = true, isRight = true, firstTime = true;
	Bundle bundlex;
	ProgressDialog PDialog;
	ImageView iv_search;
	AutoCompleteTextView act_search_detail;
	HashMap<String, ArrayList<String>> listOfArrayList;
	ArrayList<String> rootIdList;
	ArrayList<String> rootNameList;
	EditText RouteName;
	Dialog dialog;
	Typeface typeface;
	private DataBase db;
	Button btn_near_by, btn_remind, btnsaveRoute;
	private Cursor c;
	Menu menu;

	/**
	 * onCreateView reads rt and rtName from these arguments only when the isFromRouteListActivityx
	 * flag is true.
	 */
	public static SecondFragment newInstant(String category, boolean isFromRl, String rt, String rtName, String strAbout1, String strAbout2) {
		SecondFragment f2 = new SecondFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CATEGORY, category);
		args.putString("rt", rt);
		args.putBoolean(isFromRouteListActivityx, isFromRl);
		args.putString("rtName", rtName);
		f2.setArguments(args);
		return f2;
	}

	/**
	 * Index of the matched search text in rootNameList or rootIdList, set in onClick.
	 */
	int position = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_second, container, false);
		setHasOptionsMenu(true);
		db = new DataBase(getActivity().getBaseContext());
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/myriad.otf");
		// onClick assumes the "rootNameList" and "rootIdList" entries are index-aligned, so a name
		// at position n has its id at position n.
		listOfArrayList = Common.getrtlistjson(getActivity());
		rootNameList = listOfArrayList.get("rootNameList");
		rootIdList = listOfArrayList.get("rootIdList");

		llList = (LinearLayout) rootView.findViewById(R.id.ll_list);
		llList2 = (LinearLayout) rootView.findViewById(R.id.ll_list2);
		llListBlue = (LinearLayout) rootView.findViewById(R.id.ll_list_blue);
		llListRed = (LinearLayout) rootView.findViewById(R.id.ll_list_red);
		iv_search = (ImageView) rootView.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		act_search_detail = (AutoCompleteTextView) rootView.findViewById(R.id.act_search_detail);

		act_search_detail.setTypeface(typeface);
		// Only route names are suggested, but onClick also accepts a typed route id or stop id.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, rootNameList);
		act_search_detail.setAdapter(adapter);

		ImageView ivchange = (ImageView) rootView.findViewById(R.id.iv_change);
		ivchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChangeDirection();

			}
		});

		// With no arguments, or with the route-list flag false, no stops are loaded and rt keeps
		// its default value.
		bundlex = getArguments();
		if (bundlex != null) {
			if (bundlex.getBoolean(isFromRouteListActivityx)) {
				rt = bundlex.getString("rt");
				rtname = bundlex.getString("rtName");
				rt2ForSaveRoute = rt;
				rtname2SaveRoute = rtname;

				{

					// The reminder check only writes a log entry; it changes nothing on screen.
					db.open();
					final boolean alreadyRemind = db.checkRouteAlreadyRemind(rt);

					if (alreadyRemind) {
						Log.e("reminder", "reminder background");
					}
				}

				{

					db.open();
					db.checkRouteAlreadySaved(rt);
				}

				// forDirection is still true here, so this first run asks for the route's
				// directions.
				new GetStopList().execute();

			}
		}

		return rootView;
	}

	/**
	 * blueList true means the right title and stop panels (llList, llListBlue) are showing; each
	 * call shows the other pair, hides this one and flips blueList and redList.
	 */
	public void ChangeDirection() {
		if (!blueList) {
			llListBlue.setVisibility(View.VISIBLE);
			llList.setVisibility(View.VISIBLE);
			blueList = true;
			llListRed.setVisibility(View.GONE);
			llList2.setVisibility(View.GONE);
			redList = false;
			View llblue = getActivity().getLayoutInflater().inflate(R.layout.item_list_stop_title_right, llList, false);
			ImageView blueArrow = (ImageView) llblue.findViewById(R.id.arrow_blue);
			blueArrow.setBackgroundResource(R.drawable.arrow_up);
		} else {
			llListBlue.setVisibility(View.GONE);
			llList.setVisibility(View.GONE);
			blueList = false;
			llListRed.setVisibility(View.VISIBLE);
			llList2.setVisibility(View.VISIBLE);
			redList = true;
			View llblue = getActivity().getLayoutInflater().inflate(R.layout.item_list_stop_title_right, llList, false);
			ImageView blueArrow = (ImageView) llblue.findViewById(R.id.arrow_blue);
			blueArrow.setBackgroundResource(R.drawable.arrow_down);
		}
	}

	@Override
	public void onClick(View v) {
		// Search text is tried first as a route name, then as a route id, and otherwise treated as
		// a stop id; for example, a name found at index 3 of rootNameList sends rootIdList.get(3)
		// as rt.
		switch (v.getId()) {
		case R.id.iv_search:
			String head = act_search_detail.getText().toString().trim();

			if (head != null && head.length() > 0) {
				if (rootNameList.contains(head)) {
					position = rootNameList.indexOf(head);
					String rootId = rootIdList.get(position);

					if (Common.isNetworkAvailable(getActivity())) {
						Intent i = new Intent(getActivity(), SeceondActivity.class);
						i.putExtra("isFromRouteListActivity", true);
						i.putExtra("rt", rootId);
						i.putExtra("rtName", rootNameList.get(position));
						startActivity(i);
						// When this screen came from the route list it is closed, so the new route
						// screen takes its place.
						if (bundlex.getBoolean(isFromRouteListActivityx)) {
							getActivity().finish();
						}
					} else {
						Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
					}

				} else if (rootIdList.contains(head)) {
					position = rootIdList.indexOf(head);

					if (Common.isNetworkAvailable(getActivity())) {
						Intent i = new Intent(getActivity(), SeceondActivity.class).putExtra("isFromRouteListActivity", true).putExtra("rt", head).putExtra("rtName", rootNameList.get(position));
						startActivity(i);
						if (bundlex.getBoolean(isFromRouteListActivityx)) {
							getActivity().finish();
						}
					} else {
						Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
					}

				} else {
					if (Common.isNetworkAvailable(getActivity())) {
						// No route is known for a bare stop id, so the literal "rt" is passed as
						// the route.
						Intent i = new Intent(getActivity(), ThirdActivity.class).putExtra("isFromStoplist", true).putExtra("stpid", head).putExtra("rt", "rt");
						startActivity(i);
						if (bundlex.getBoolean("isFromStopList") || bundlex.getBoolean(isFromRouteListActivityx)) {
							getActivity().finish();
						}
					} else {
						Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
					}

				}
			} else {
				Common.message(getActivity(), "please enter route or stop");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The right pair starts out counted as visible, so the first ChangeDirection call switches to
	 * the left pair.
	 */
	boolean blueList = true;
	boolean redList = false;

	/**
	 * set list view for both right and left direction
	 * 
	 * @param arrayList
	 * @param isRight
	 */
	public void setList(ArrayList<StopListPackage> arrayList, boolean isRight) {

		// The title row goes in first, then the stops. With three stops, index 0 is flagged first,
		// index 2 last and index 1 neither; a single stop takes the i == 0 branch, so it is
		// flagged first, not last.
		addViewInList(null, true, isRight, false, false);

		for (int i = 0; i < arrayList.size(); i++) {
			if (i == 0) {
				addViewInList(arrayList.get(i), false, isRight, false, true);
			} else if (i == arrayList.size() - 1) {
				addViewInList(arrayList.get(i), false, isRight, true, false);
			} else {
				addViewInList(arrayList.get(i), false, isRight, false, false);
			}
		}
	}

	/**
	 * Title rows go into llList (right) or llList2 (left), and stop rows go into llListBlue or
	 * llListRed. Each stop's id is stored as a tag on its name view, and a click opens
	 * ThirdActivity with that id, the stop name and the current rt. An exception while building a
	 * row is caught, so setList goes on to the next row.
	 */
	private void addViewInList(final StopListPackage stopListPackage, boolean isTitle, boolean isRight, boolean isLast, boolean isFirst) {

		try {
			if (isTitle) {
				if (isRight) {
					View ll_title_item = getActivity().getLayoutInflater().inflate(R.layout.item_list_stop_title_right, llList, false);
					TextView tv_title = (TextView) ll_title_item.findViewById(R.id.tv_title);
					tv_title.setText(rightdir);
					tv_title.setTypeface(typeface);
					llList.addView(ll_title_item);
				} else {
					View ll_title_item = getActivity().getLayoutInflater().inflate(R.layout.item_list_stop_title_left, llList, false);
					TextView tv_title = (TextView) ll_title_item.findViewById(R.id.tv_title);
					tv_title.setText(leftdir);
					tv_title.setTypeface(typeface);
					llList2.addView(ll_title_item);
				}

			} else {
				View ll_item = null;
				if (isRight) {
					ll_item = getActivity().getLayoutInflater().inflate(R.layout.item_list_stop_right, llListBlue, false);
				} else {
					ll_item = getActivity().getLayoutInflater().inflate(R.layout.item_list_stop_left, llListRed, false);
				}

				TextView tv_name = (TextView) ll_item.findViewById(R.id.tv_name);
				tv_name.setTypeface(typeface);
				tv_name.setText(stopListPackage.getStpnm());
				tv_name.setTag(R.string.stpid, stopListPackage.getStpid());

				tv_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), ThirdActivity.class).putExtra("isFromStoplist", true).putExtra("stpid", (String) v.getTag(R.string.stpid))
								.putExtra("stpname", stopListPackage.getStpnm()).putExtra("rt", rt));
					}
				});

				if (isRight) {
					llListBlue.addView(ll_item);
				} else {
					llListRed.addView(ll_item);

					// Each left stop row hides the left pair again, so the left direction stays
					// hidden until ChangeDirection shows it.
					llListRed.setVisibility(View.GONE);
					llList2.setVisibility(View.GONE);
				}

				llList.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});

				llList2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
			}
		} catch (Exception e) {

		}
	}

	private String stpid = "Stpid";
	/**
	 * Route id used in every request URL and passed on when a stop is clicked; rightdir and
	 * leftdir are filled from the direction response before any stops are requested.
	 */
	public String rt = "rt";
	public String rtname = "rtname";
	private String rightdir = "", leftdir = " ";

	/**
	 * The three runs share the fragment's forDirection, isRight and isFirst flags. The progress
	 * dialog is shown only on the very first run (firstTime) and dismissed after the left-side
	 * stops arrive, or when the chain ends without directions.
	 */
	public class GetStopList extends AsyncTask<String, Integer, String> {

		InputStream mInputStream;
		XpDirection xpDir;
		XpStop xpStop;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstTime) {
				PDialog = ProgressDialog.show(getActivity(), "", "Loading...");
				PDialog.show();
				firstTime = false;
			}

		}

		@Override
		protected String doInBackground(String... arg0) {

			// For example, run one requests directions, run two (isRight true) requests stops for
			// rightdir, and run three (isRight false) requests stops for leftdir.
			String url = "http://www.ctabustracker.com/bustime/api/v1/getdirections?key=YOUR_API_KEY&rt=" + rt;
			if (!forDirection) {
				if (isRight) {
					url = "http://www.ctabustracker.com/bustime/api/v1/getstops?key=YOUR_API_KEY&rt=" + rt + "&dir=" + rightdir;
				} else {
					url = "http://www.ctabustracker.com/bustime/api/v1/getstops?key=YOUR_API_KEY&rt=" + rt + "&dir=" + leftdir;
				}
			}

			// Only one of xpDir and xpStop is created per run; onPostExecute reads whichever one
			// forDirection selects.
			if (forDirection) {
				xpDir = new XpDirection();
				xpDir.get(url);
			} else {
				xpStop = new XpStop();
				xpStop.get(url, isRight);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Stops are added only when the list is non-empty. After the right run, isRight is
			// cleared and the left run starts; after the left run, the dialog is dismissed.
			if (!forDirection) {
				if (xpStop.getArrayListStop() != null && xpStop.getArrayListStop().size() > 0) {
					Log.e("stoplist size", "" + xpStop.getArrayListStop().size());
					setList(xpStop.getArrayListStop(), isRight);
				}

				if (isFirst) {
					isRight = false;
					// An AsyncTask instance can be executed only once, so each step of the chain
					// needs a new GetStopList.
					new GetStopList().execute("");
					isFirst = false;
				} else {
					PDialog.dismiss();
				}

			} else {
				// Cleared before the next run starts, so that run fetches stops instead of
				// directions again.
				forDirection = false;
				// Stops are fetched only when both direction names are non-empty; otherwise the
				// chain ends here and the dialog is dismissed.
				if (!xpDir.rightdir.equalsIgnoreCase("") && !xpDir.leftdir.equalsIgnoreCase("")) {
					rightdir = xpDir.rightdir;
					leftdir = xpDir.leftdir;
					new GetStopList().execute("");
				} else {
					PDialog.dismiss();
				}

			}
		}
	}

	/**
	 * Item 0 of the inflated menu gets the w_star icon when the route is already saved and the
	 * star icon when it is not.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);

		this.menu = menu;
		final boolean alreadySaved;
		db.open();
		alreadySaved = db.checkRouteAlreadySaved(rt2ForSaveRoute);

		if (alreadySaved) {
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.w_star));
		} else {
			menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.star));
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Toggles the saved state: a missing route is added, and a negative id from the insert is
	 * reported as failure, while a saved route is deleted. Returns true for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.saveRoute) {
			db.open();
			final boolean alreadySaved = db.checkRouteAlreadySaved(rt2ForSaveRoute);

			if (!alreadySaved) {

				long routeId;
				db.open();
				routeId = db.addRouteToSaveRouteTable(rt2ForSaveRoute, rtname2SaveRoute, rt2ForSaveRoute, "bus", "");
				if (routeId < 0) {
					Common.message(getActivity(), "Save route unsuccessful");
				} else {
					Common.message(getActivity(), "Save route successful");
					menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.w_star));
				}

			} else {
				db.open();
				db.deleteDataFromSavedRoute(rt2ForSaveRoute);
				Toast.makeText(getActivity(), "Removed From Favourite Successfully...", Toast.LENGTH_SHORT).show();
				menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.star));
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The database is reopened on each resume and closed in onDestroyView.
		db.open();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		db.close();
	}
}
