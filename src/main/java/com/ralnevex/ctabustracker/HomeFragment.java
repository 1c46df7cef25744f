/*
 * Shows a bus-tracking home screen: a searchable route list fetched from the bus tracker web API
 * and, when opened for a stop, that stop's service bulletin and arrival predictions. onCreateView
 * binds the views, starts GetRoutes to fill the route list and, in stop mode, starts
 * GetPrediction. That task runs as a two-step chain, bulletins first and then predictions,
 * switched by the shared isServiceBullteins flag. A route chosen from the list or the search box
 * opens SeceondActivity, and search text that matches no route is used as a stop id to open
 * MainActivity. A star on the bulletin row adds the stop to, or removes it from, the local
 * DataBase favorites table, which onDestroyView closes.
 */
package com.ralnevex.ctabustracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvevio.adapter.RouteListAdapter;
import com.galvevio.database.DataBase;
import com.galvevio.model.PredictionPackage;
import com.galvevio.model.RoutesListPackage;
import com.galvevio.model.ServicePackage;
import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpPrediction;
import com.galvevio.xmlparser.XpRoute;
import com.galvevio.xmlparser.XpService;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HomeFragment extends Fragment implements View.OnClickListener, ObservableScrollView.Callbacks{
	/**
	 * Progress dialog for a non-refresh prediction chain. It is kept as a field because the
	 * bulletin task shows it and the separate prediction task dismisses it.
	 */
	ProgressDialog PDialogPrd;
	/**
	 * Arguments captured in onCreateView. onClick reads their isFromStopList flag again to decide
	 * whether to finish the host activity after opening another stop.
	 */
	Bundle bundlex;
	private Animation rotation;
	private LinearLayout refresh;
	/** text filed */
	AutoCompleteTextView act_search_detail;
	/** Button */
	Button btn_near_by, btn_remind, btnsaveRoute;

	/** LayOut Linear */
	LinearLayout llList;
	LinearLayout ll_bus_monitoring;
	LinearLayout ll_bus_monitoringsub;
	LinearLayout ll_service_bullteins;
	RelativeLayout searchColumn;
	/** Array List and Hash map list */
	HashMap<String, ArrayList<String>> listOfArrayList;
	/** ListView */
	private ListView lv_route;
	/** Imageview */
	ImageView iv_search;

	View itemListPrd;
	private DataBase db;
	private Cursor c;
	Typeface typeface;

	TextView tv_stp_code, tv_test, tvbusStopName, tvClickHere, tv_stop_left, tv_stop_right, tv_service_bullteins,
			tv_rt_1, tv_rt_2, tv_rt_3, tvErrorMsg;
	TextView tvSelected_route, time;

	ArrayList<String> rootNameList, rootIdList;

	/** Get URL Response object */
	XpService xpService;
	/**
	 * These initial values are only placeholders. stpid and stpname are overwritten from the
	 * arguments when the fragment is opened for a stop, and rt too when the arguments hold one.
	 */
	private String stpid = "Stpid", rt = "rt", rtname = "rtname", stpname = "stpname";
	XpPrediction xpPrd;
	private ImageView iv;
	/**
	 * When true, both the bulletin and prediction URLs carry rt, narrowing results to the selected
	 * route. The tv_selected_route link toggles it.
	 */
	boolean rootfilter = false;
	ObservableScrollView mObservableScrollView;
	/**
	 * Routes loaded by GetRoutes, null until its onPostExecute runs. The list click handler checks
	 * position against its size and sends empty rt and rtName when it is out of range, as with the
	 * one-row fallback message.
	 */
	public ArrayList<RoutesListPackage> routesListPackages = null;
	/**
	 * Index shared by rootNameList and rootIdList, which are parallel, so one index gives both a
	 * route's name and its id.
	 */
	int position = 0;

	/**
	 * Chooses which step the next GetPrediction performs. True fetches bulletins, and that task's
	 * onPostExecute sets it false and starts the prediction task, which sets it back to true when
	 * it finishes.
	 */
	boolean isServiceBullteins = true;
	/**
	 * Lets only the first non-refresh task of a chain open PDialogPrd. It is cleared when the
	 * dialog is shown and set again after the dialog is dismissed.
	 */
	boolean isfirstPrd = true;
	/**
	 * Minutes text worked out by addViewInPrdList for the row being built.
	 */
	String prdtime = "";

	public static final String ARG_CATEGORY = "category";

	/**
	 * Packs the arguments under the keys onCreateView reads (ARG_CATEGORY, rt, isFromStopList,
	 * stpid, stpname). Passing isFromStopList true switches the fragment into stop mode.
	 */
	public static HomeFragment newInstant(String category, String rt, String rtName, boolean isFromStopList, String stpid, String stpname) {
		HomeFragment fragment = new HomeFragment();

		Bundle b = new Bundle();
		b.putString(HomeFragment.ARG_CATEGORY, category);
		b.putString("rt", rt);
		b.putBoolean("isFromStopList", isFromStopList);
		b.putString("stpid",stpid);
		b.putString("stpname",stpname);
		fragment.setArguments(b);

		return fragment;

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View rootView = inflater.inflate(R.layout.frag_home_bus, container, false);
		/** Object of Database Class */
		db = new DataBase(getActivity().getBaseContext());
		// This font is applied to the search box, the selected-route link and the minutes and
		// route text views of each prediction row.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/myriad.otf");
		// The returned map is read under the keys rootNameList and rootIdList, parallel lists of
		// route names and ids used for autocomplete and for search matching.
		listOfArrayList = Common.getrtlistjson(getActivity());
		rootNameList = listOfArrayList.get("rootNameList");
		rootIdList = listOfArrayList.get("rootIdList");

		ll_bus_monitoringsub = (LinearLayout) rootView.findViewById(R.id.ll_bus_monitoringSub);
		llList = (LinearLayout) rootView.findViewById(R.id.ll_list);
		act_search_detail = (AutoCompleteTextView) rootView.findViewById(R.id.act_search_detail);
		act_search_detail.setTypeface(typeface);
		// Suggestions come from route names only, so typing an id gives no suggestion, although
		// onClick still matches it against rootIdList.
		act_search_detail.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, rootNameList));
		iv_search = (ImageView) rootView.findViewById(R.id.iv_search);
		searchColumn = (RelativeLayout) rootView.findViewById(R.id.searchColumn);
		iv_search.setOnClickListener(this);
		btnsaveRoute = (Button) rootView.findViewById(R.id.saveroute);
		btn_remind = (Button) rootView.findViewById(R.id.btn_remind);
		btn_remind.setOnClickListener(this);
		iv = (ImageView) rootView.findViewById(R.id.refresh_icon);
		mObservableScrollView = (ObservableScrollView) rootView.findViewById(R.id.ScrollView);
		mObservableScrollView.setCallbacks(this);
		// Initial stamp in 24-hour form, for example "REFRESH (UPDATED 14:05:09)". GetPrediction
		// rewrites it after each refresh.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String currentDateandTime = sdf.format(new Date());

		time = (TextView) rootView.findViewById(R.id.tv_refresh_time);
		time.setText("REFRESH (UPDATED " + currentDateandTime + ")");


		// After every layout pass this reports the current scroll offset through onScrollChanged,
		// which is empty here.
		mObservableScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onScrollChanged(mObservableScrollView.getScrollY());
			}
		});
		lv_route = (ListView) rootView.findViewById(R.id.lv_route);
		lv_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no network the user only gets a long toast and no screen opens.
				if (Common.isNetworkAvailable(getActivity().getBaseContext())) {
					Intent m = new Intent(getActivity(), SeceondActivity.class);
					m.putExtra("isFromRouteListActivity", true);
					if (routesListPackages.size() > position) {
						m.putExtra("rt", routesListPackages.get(position).getRt());
						m.putExtra("rtName", routesListPackages.get(position).getRtnm());
					} else {
						m.putExtra("rt", "");
						m.putExtra("rtName", "");
					}
					startActivity(m);

				} else {
					Toast.makeText(getActivity().getBaseContext(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
				}
			}
		});

		// The route list is requested on every view creation, even in stop mode where lv_route is
		// hidden.
		new GetRoutes().execute();

		bundlex = getArguments();
		// Only when the fragment is opened for a stop does it show the bulletin and arrival panels
		// and hide the route list. It also takes stpid, stpname and rt from the arguments and
		// starts the bulletin-then-prediction chain.
		if (bundlex != null && bundlex.getBoolean("isFromStopList")){
			ll_bus_monitoring = (LinearLayout) rootView.findViewById(R.id.ll_bus_monitoring);
			ll_service_bullteins = (LinearLayout) rootView.findViewById(R.id.ll_service_bulletins);
			ll_service_bullteins.setVisibility(View.VISIBLE);
			ll_bus_monitoring.setVisibility(View.VISIBLE);
			lv_route.setVisibility(View.GONE);
			stpid = bundlex.getString("stpid");
			stpname = bundlex.getString("stpname");
			// Bundle.getString with a default returns "rt" when the key is missing or holds null.
			// The tv_selected_route handler tests for that placeholder to mean that no route has
			// been chosen.
			rt = bundlex.getString("rt", rt);
			tvSelected_route = (TextView) rootView.findViewById(R.id.tv_selected_route);
			tvSelected_route.setTypeface(typeface);
			tvSelected_route.setOnClickListener(this);
			tvSelected_route.setVisibility(View.GONE);
			// Because isServiceBullteins starts true, this first task fetches bulletins. Since it
			// is not a refresh, it also opens the loading dialog.
			new GetPrediction(false).execute();
		}

		return rootView;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// Search is resolved in order: exact route name, then exact route id, otherwise a stop
			// id. With names ["Main St"] and ids ["8"], "Main St" and "8" both open route 8 named
			// "Main St", while "1234" opens MainActivity with stpid "1234".
			String search_text = act_search_detail.getText().toString().trim();
			// Input that is empty after trimming falls through to the prompt message.
			if (search_text != null && search_text.length() > 0) {
				if (rootNameList.contains(search_text)) {
					position = rootNameList.indexOf(search_text);
					String id = rootIdList.get(position);
					if (Common.isNetworkAvailable(getActivity())) {
						Intent intent = new Intent(getActivity(), SeceondActivity.class);
						intent.putExtra("isFromRouteListActivity", true);
						intent.putExtra("rt", id);
						intent.putExtra("rtName", rootNameList.get(position));
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
					}

				} else {
					if (rootIdList.contains(search_text)) {
						position = rootIdList.indexOf(search_text);
						if (Common.isNetworkAvailable(getActivity())) {
							Intent intent = new Intent(getActivity(), SeceondActivity.class);
							intent.putExtra("isFromRouteListActivity", true);
							intent.putExtra("rt", search_text);
							intent.putExtra("rtName", rootNameList.get(position));
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
						}

					} else {
						if (Common.isNetworkAvailable(getActivity())) {
							Intent intent = new Intent(getActivity(), MainActivity.class);
							intent.putExtra("isFromStoplist", true);
							intent.putExtra("stpid", search_text);
							intent.putExtra("rt", rt);
							startActivity(intent);
							// In stop mode the current host activity is finished after the new
							// stop screen opens, so the old stop screen does not remain behind it.
							if(bundlex != null && bundlex.getBoolean("isFromStopList")){
								getActivity().finish();
							}
						} else {
							Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				Common.message(getActivity(), "please enter route or stop");
			}
			break;
		case R.id.tv_selected_route:
			// The link's own text holds the filter state. Text equal to selected_route_bus means
			// the next tap turns the route filter on, and any other text turns it off.
			String selectedType = tvSelected_route.getText().toString().trim();
			if (selectedType.equalsIgnoreCase(getResources().getString(R.string.selected_route_bus))) {
				if (rt.equalsIgnoreCase("rt") || rt == null) {
					Common.message(getActivity(), "route is not selected yet");
				} else {
					tvSelected_route.setText(Html.fromHtml("<u>Show all buses for this stop</u>"));
					// Both panels are emptied first because the row builders only append views, so
					// rerunning the chain without this would duplicate rows.
					ll_bus_monitoringsub.removeAllViews();
					ll_service_bullteins.removeAllViews();
					rootfilter = true;
					// Starts a fresh non-refresh chain with the new rootfilter, beginning with
					// bulletins.
					new GetPrediction(false).execute("");
				}
			} else {
				tvSelected_route.setText(Html.fromHtml("<u>Only show buses for the selected route</u>"));
				ll_bus_monitoringsub.removeAllViews();
				ll_service_bullteins.removeAllViews();
				rootfilter = false;
				new GetPrediction(false).execute("");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the route detail screen for the given route id and name when the network is available,
	 * in the same way as a list tap.
	 */
	private void searchRouteFromExample(String rt, String rtname) {
		if (Common.isNetworkAvailable(getActivity())) {

			Intent m = new Intent(getActivity(), SeceondActivity.class);
			m.putExtra("isFromRouteListActivity", true);
			m.putExtra("rt", rt);
			m.putExtra("rtName", rtname);
			startActivity(m);

		} else {
			Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the route list off the UI thread through XpRoute and binds it to lv_route on the UI
	 * thread, with a loading dialog shown meanwhile.
	 */
	public class GetRoutes extends AsyncTask<String, Integer, String> {
		InputStream inputStream;
		ProgressDialog PDialog;

		XpRoute xpRoute;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PDialog = ProgressDialog.show(getActivity(), "", "Loading...");
			PDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String key = "YOUR_API_KEY";
			String URL = "https://www.ctabustracker.com/bustime/api/v1/getroutes?key=" + key;
			xpRoute = new XpRoute();
			// xpRoute.get handles the request for this URL, and its results are read afterwards
			// through getArrayListRoute, so doInBackground returns null.
			xpRoute.get(URL);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			routesListPackages = xpRoute.getArrayListRoute();
			// A null or empty list shows a one-row message instead. The instanceof check is false
			// when getActivity returns null, that is, when the fragment is detached.
			if (routesListPackages != null && routesListPackages.size() > 0) {
				RouteListAdapter routeListAdapter = new RouteListAdapter(getActivity(), routesListPackages);
				lv_route.setAdapter(routeListAdapter);
			} else {
				if (getActivity() instanceof Activity) {
					String error[] = { "No arrival time at this moment. Please try again later." };
					lv_route.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, error));
				}
			}
			PDialog.dismiss();
		}
	}

	public void setServiceList(ArrayList<ServicePackage> arrayListService) {
		// The loop renders only the bulletin at index 0. The caller invokes this only with a
		// non-empty list, so that index exists.
		for (int i = 0; i < 1; i++) {
			addviewInServiceList(arrayListService.get(i), i);
		}
	}


	public void addviewInServiceList(ServicePackage servicePackage, final int index) {
		// This stays null outside stop mode because the bulletin container is looked up only
		// there, and in that case no row is added.
		if (ll_service_bullteins != null) {
			View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_list_bus_service, ll_service_bullteins, false);

			// Hides the row's caption for index 0, which is the only index setServiceList passes.
			if (index == 0) {
				itemView.findViewById(R.id.tv_service_bullteins).setVisibility(View.GONE);
			}
			TextView tvHeader=(TextView) itemView.findViewById(R.id.tv_service);
			tvHeader.setVisibility(View.GONE);
			final ImageView iv_fav = (ImageView) itemView.findViewById(R.id.iv_fav);
			// The star's initial state comes from the favorites table and is keyed by stop id
			// alone, not by route.
			db.open();// open database
			Boolean favFlag = db.saveCheckRoute(stpid);// check row if available
			if (favFlag) {
				iv_fav.setBackgroundResource(R.drawable.withstar);
			} else {
				iv_fav.setBackgroundResource(R.drawable.unstar);
			}

			ImageView iv_desc = (ImageView) itemView.findViewById(R.id.iv_service);
			// The bulletin travels in the view's tag, and the click listener reads it back to pass
			// to ServiceBulletinActivity.
			iv_desc.setTag(servicePackage);
			iv_desc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServicePackage servicePackage = (ServicePackage) v.getTag();
					startActivity(new Intent(getActivity(), ServiceBulletinActivity.class).putExtra("servicePackage", servicePackage));
				}
			});

			iv_fav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap reads the saved state from the table again, so the star follows the
					// database. A save stores stpid, stpname, rt and the type "bus".
					db.open();// open database
					Boolean favFlag = db.saveCheckRoute(stpid);
					if (favFlag) {
						db.deleteTrainRoute(stpid);
						iv_fav.setBackgroundResource(R.drawable.unstar);
						Toast.makeText(getActivity(), "Favorites unsaved", Toast.LENGTH_SHORT).show();
					} else {
						db.addRouteToSaveRouteTable(stpid, stpname, rt, "bus","");
						iv_fav.setBackgroundResource(R.drawable.withstar);
						Toast.makeText(getActivity(), "Favorites saved", Toast.LENGTH_SHORT).show();
					}
				}
			});
			ll_service_bullteins.addView(itemView);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the database handle that the bulletin row code opens.
		db.close();
	}

	@Override
	public void onScrollChanged(int scrollY) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	/**
	 * Each instance performs one step of the bulletin-then-prediction chain, chosen by
	 * isServiceBullteins. isRefesh is handed on to the follow-up task. When it is true, the
	 * refresh label shows loading instead of a dialog.
	 */
	public class GetPrediction extends AsyncTask<String, Integer, String> {
		InputStream mInputStream;
		boolean isRefesh;
		public GetPrediction(boolean isrefesh) {
			isRefesh = isrefesh;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isRefesh) {
				time.setText("REFRESH (LOADING...)");
			} else {
				if (isfirstPrd) {
					PDialogPrd = ProgressDialog.show(getActivity(), "", "Loading...");
					PDialogPrd.show();
					isfirstPrd = false;
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			if (isServiceBullteins) {
				String key = "YOUR_API_KEY";
				String URL = "";
				// rt is added only when filtering. For example, rt "22" and stpid "1836" give a
				// query ending "&rt=22&stpid=1836".
				if (rootfilter) {
					URL = "https://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=" + key + "&rt=" + rt + "&stpid=" + stpid;
				} else {
					URL = "https://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=" + key + "&stpid=" + stpid;
				}
				// the API key is masked in the log output
				Log.e("URL", URL.replace(key, "***"));
				xpService = new XpService();
				xpService.get(URL);
			}

			else {
				String key = "YOUR_API_KEY";
				String URL = "";
				if (rootfilter) {
					URL = "https://www.ctabustracker.com/bustime/api/v1/getpredictions?key=" + key + "&rt=" + rt + "&stpid=" + stpid;
				} else {
					URL = "https://www.ctabustracker.com/bustime/api/v1/getpredictions?key=" + key + "&stpid=" + stpid;
				}
				// the API key is masked in the log output
				Log.e("URL", URL.replace(key, "***"));
				xpPrd = new XpPrediction();
				xpPrd.get(URL);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isServiceBullteins) {
				// Bulletins are drawn only when some came back, but the chain moves on to
				// predictions either way.
				if (xpService.getArrayListService() != null && xpService.getArrayListService().size() > 0) {
					setServiceList(xpService.getArrayListService());
				}
				// The flag is flipped before the next task starts, so that task's doInBackground
				// takes the prediction branch. The new task keeps the same refresh mode.
				isServiceBullteins = false;
				if (isRefesh) {
					new GetPrediction(true).execute("");
				} else {
					new GetPrediction(false).execute("");
				}
			} else {
				if (isRefesh) {
					// On a refresh the refresh icon's animation is stopped and the stamp is
					// rewritten with the finish time.
					iv.clearAnimation();
					iv.invalidate();
					// A 24-hour clock, as in the stamp set in onCreateView.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
					String currentDateandTime = sdf.format(new Date());
					time.setText("REFRESH (UPDATED " + currentDateandTime + ")");
				}
				if (xpPrd.getArrayListPrd() != null && xpPrd.getArrayListPrd().size() > 0) {
					Log.e("prdlist size", xpPrd.getArrayListPrd().size() + "");
					// When the host is SeceondActivity, its title text is set to the stop name
					// from the first prediction.
					if (getActivity() instanceof SeceondActivity) {
						((SeceondActivity) getActivity()).tv.setText(xpPrd.getArrayListPrd().get(0).getStpnm());
					}
					setPredictionList(xpPrd.getArrayListPrd(), true);
				} else {
					// A null or empty result adds one error row showing the parser's errorMsg.
					addViewInPrdList(null, true);
				}
				// Only a non-refresh chain owns the dialog. Resetting isfirstPrd lets the next
				// such chain show it again.
				if (!isRefesh) {
					PDialogPrd.dismiss();
					isfirstPrd = true;
				}
				// Resetting the flag makes the next chain start with bulletins again.
				isServiceBullteins = true;

			}

		}

	}

	/**
	 * Appends one normal prediction row for each entry, in list order.
	 */
	public void setPredictionList(ArrayList<PredictionPackage> arraylistPrd, boolean b) {
		for (int i = 0; i < arraylistPrd.size(); i++) {
			addViewInPrdList(arraylistPrd.get(i), false);
		}

	}

	/**
	 * Builds one row and appends it to ll_bus_monitoringsub. An error row shows xpPrd.errorMsg,
	 * and a normal row shows minutes until arrival, route, destination and bus id.
	 */
	private void addViewInPrdList(PredictionPackage prd, boolean error) {
		// Any exception while building a row, including parseInt on a non-numeric minutes text, is
		// caught, and that row is not added because addView comes last.
		try {
			itemListPrd = null;
			if (error) {
				itemListPrd = getActivity().getLayoutInflater().inflate(R.layout.item_list_error, ll_bus_monitoringsub, false);
				TextView tvError = (TextView) itemListPrd.findViewById(R.id.tv_error);
				tvError.setText(xpPrd.errorMsg);
				ll_bus_monitoringsub.addView(itemListPrd);
			} else {
				itemListPrd = getActivity().getLayoutInflater().inflate(R.layout.item_list_bus_prediction, ll_bus_monitoringsub, false);
				// The gap is taken between the predicted time and the prediction's timestamp, both
				// turned into milliseconds by Common.dateTomili. The sign is dropped so the order
				// of the two does not matter.
				Long mili = Common.dateTomili(getActivity(), prd.getPrdtm()) - Common.dateTomili(getActivity(), prd.getTmstmp());
				if (mili < 0)
					mili = -mili;
				Log.e("mili", mili + "");
				TextView tv_min = (TextView) itemListPrd.findViewById(R.id.tv_min);
				tv_min.setTypeface(typeface);
				TextView tv_min_stp = (TextView) itemListPrd.findViewById(R.id.tv_minite_with_stp);
				tv_min_stp.setTypeface(typeface);
				prdtime = Common.militotime(mili);
				Log.e("Prdtime", prdtime);
				// When the first two characters are "00" or "12", characters 2 and 3 are kept as
				// minutes and a leading zero is dropped. For example, "0007" becomes "07" and then
				// "7". Any other prefix leaves the whole text in place.
				if (prdtime.substring(0, 2).equalsIgnoreCase("00") || prdtime.substring(0, 2).equalsIgnoreCase("12")) {
					prdtime = prdtime.substring(2, 4);
					if (prdtime.substring(0, 1).equalsIgnoreCase("0")) {
						prdtime = prdtime.substring(1, 2);
					}
				}

				// "0" or "1" shows a red bold "At Stop" with a bold route line, 2 to 5 shows red
				// "N min", and anything larger shows plain text. For example, "4" gives "4 min"
				// and "12" gives "12 minutes".
				if (prdtime.equalsIgnoreCase("1") || prdtime.equalsIgnoreCase("0")) {
					String txt = "<B>" + "#" + prd.getRt() + " To " + prd.getDes() + " " + "</B>";
					tv_min.setText(Html.fromHtml("<B>" + "<font color='" + getResources().getColor(R.color.red) + "'>" + "At Stop" + "</font>" + "</B>"));
					tv_min_stp.setText(Html.fromHtml(txt));

				} else if (Integer.parseInt(prdtime) <= 5) {
					String txt = "#" + prd.getRt() + " To " + prd.getDes() + " ";
					tv_min.setText(Html.fromHtml("<B>" + "<font color='" + getResources().getColor(R.color.red) + "'>" + prdtime + " min" + "</font>" + "</B>"));
					tv_min_stp.setText(Html.fromHtml(txt));
				} else {
					String txt = "#" + prd.getRt() + " To " + prd.getDes() + " ";
					tv_min.setText(prdtime + " minutes");
					tv_min_stp.setText(Html.fromHtml(txt));

				}

				TextView tv_vid = (TextView) itemListPrd.findViewById(R.id.tv_vid);
				// The vehicle id is shown in brackets, for example "(Bus 1234)".
				tv_vid.setText("(Bus " + prd.getVid() + ")");
				ll_bus_monitoringsub.addView(itemListPrd);
			}

		} catch (Exception e) {
		}

	}

}
