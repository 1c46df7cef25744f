/*
 * Displays, for one bus stop, the service bulletins and arrival predictions fetched from the bus
 * tracker web API, plus a search box that jumps to a route or another stop. When the fragment is
 * opened from a stop list, onCreateView starts GetPrediction, which runs twice in a chain. The
 * first run fetches bulletins and renders them, then flips isServiceBullteins and starts a second
 * run that fetches predictions and appends rows to ll_bus_monitoringsub. The click handler and
 * both runs share rt, stpid, rootfilter, isServiceBullteins and isfirstPrd, so a new fetch must
 * start with isServiceBullteins true. Rows are built by inflating item layouts and appending them
 * to LinearLayouts.
 */
package com.ralnevex.ctabustracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvevio.database.DataBase;
import com.galvevio.model.PredictionPackage;
import com.galvevio.model.ServicePackage;
import com.galvevio.util.Common;
import com.galvevio.xmlparser.XpPrediction;
import com.galvevio.xmlparser.XpService;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows predictions and service bulletins for a bus stop.
 */
public class ThirdFragment extends Fragment implements View.OnClickListener, ObservableScrollView.Callbacks {
    /**
     * The fragment argument holding the category.
     */
    public static final String ARG_CATEGORY = "category";
    /**
     * The defaults "Stpid" and "rt" act as placeholders, and the route toggle treats an rt equal
     * to "rt" (any case) as no route chosen.
     */
    private String stpid = "Stpid", rt = "rt", rtname = "rtname";
    private Cursor c;
    private LinearLayout refresh;
    private Animation rotation;
    private ImageView iv;
    RelativeLayout searchColumn;
    /**
     * When true, both API calls add the rt parameter so that only the selected route is returned;
     * the tv_selected_route link toggles it.
     */
    boolean rootfilter = false;
    /**
     * Shown before the first run of a non-refresh chain and dismissed when that chain's prediction
     * run finishes; refresh runs never show or dismiss it.
     */
    ProgressDialog PDialogPrd;
    /**
     * Returns a new instance of this fragment with the given arguments.
     */
    public static ThirdFragment newInstant(String category, String rt, String unused, boolean isFromStopList, String stpid, String rtid) {
        ThirdFragment fragment = new ThirdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        args.putString("rt", rt);
        args.putBoolean("isFromStopList", isFromStopList);
        args.putString("stpid", stpid);
        args.putString("rtid", rtid);
        fragment.setArguments(args);
        return fragment;
    }
TextView tv_test;
    public ThirdFragment() {
    }
    LinearLayout  ll_service_bullteins, ll_bus_monitoring, llList;
    TextView tv_rt_1, tv_rt_2, tv_rt_3, tv_stop_left, tv_stop_right, tv_stp_code, tvErrorMsg, tvClickHere;
    Button btnsaveRoute, btn_remind;
    private DataBase db;
    TextView time;
    ObservableScrollView mObservableScrollView;
    View mPlaceholderView;
    ImageView iv_search;
    AutoCompleteTextView act_search_detail;
    HashMap<String, ArrayList<String>> listOfArrayList;
    ArrayList<String> rootNameList;
    ArrayList<String> rootIdList;
    int position = 0;
    LinearLayout ll_bus_monitoringsub;
    TextView tv_service_bullteins;
    /**
     * Selects which half of the two-step chain GetPrediction runs next: true for bulletins, false
     * for predictions.
     */
    boolean isServiceBullteins = true;
    TextView tvSelected_route, tvbusStopName;
    View itemListPrd;
    XpService xpService;
    XpPrediction xpPrd;
    /**
     * Lets the progress dialog appear once per chain. The bulletin run that shows it sets this to
     * false so the following prediction run skips it, and it is set back to true on dismissal.
     */
    boolean isfirstPrd = true;
    Bundle bundlex;
    /**
     * Minutes text built by addViewInPrdList; it is rewritten for every row.
     */
    String prdtime = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.frag_third, container, false);
        // Opened here each time the view is created and closed in onDestroyView.
        db = new DataBase(getActivity().getBaseContext());
        // rootNameList and rootIdList are used as parallel lists: an index found in one is used to
        // read the matching entry in the other.
        listOfArrayList = Common.getrtlistjson(getActivity());
        rootNameList = listOfArrayList.get("rootNameList");
        rootIdList = listOfArrayList.get("rootIdList");
        ll_bus_monitoringsub = rootView.findViewById(R.id.ll_bus_monitoringSub);
        llList = rootView.findViewById(R.id.ll_list);
        act_search_detail = (AutoCompleteTextView) rootView.findViewById(R.id.act_search_detail);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.simple_list_item_1, rootNameList);
        act_search_detail.setAdapter(adapter);
        iv_search = (ImageView) rootView.findViewById(R.id.iv_search);
        searchColumn = rootView.findViewById(R.id.searchColumn);
        searchColumn.setVisibility(View.GONE);
        iv_search.setOnClickListener(this);
        btnsaveRoute = (Button) rootView.findViewById(R.id.saveroute);
        btn_remind = (Button) rootView.findViewById(R.id.btn_remind);
        btn_remind.setOnClickListener(this);
        iv = (ImageView) rootView.findViewById(R.id.refresh_icon);
        mObservableScrollView = (ObservableScrollView) rootView.findViewById(R.id.ScrollView);
        mObservableScrollView.setCallbacks(this);
        mPlaceholderView = rootView.findViewById(R.id.placeholder);
        refresh = (LinearLayout) rootView.findViewById(R.id.refresh);
        // The first label uses a 24-hour clock, as does the refreshed label set in onPostExecute.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTime = sdf.format(new Date());
        time = (TextView) rootView.findViewById(R.id.tv_refresh_time);
        // The label starts with the creation time; a refresh later sets it to loading and then to
        // the new update time.
        time.setText("REFRESH (UPDATED " + currentTime + ")");

        // Runs after every layout pass so the refresh bar is placed against the placeholder even
        // before the user scrolls.
        mObservableScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged(mObservableScrollView.getScrollY());
            }
        });
        bundlex = getArguments();
        // Without arguments, or without isFromStopList, the detail panels stay hidden and nothing
        // is fetched.
        if (bundlex != null && bundlex.getBoolean("isFromStopList")) {
            ll_bus_monitoring =(LinearLayout) rootView.findViewById(R.id.ll_bus_monitoring);
            ll_service_bullteins = (LinearLayout) rootView.findViewById(R.id.ll_service_bulletins);
            ll_service_bullteins.setVisibility(View.VISIBLE);
            ll_bus_monitoring.setVisibility(View.VISIBLE);
            mPlaceholderView.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
            stpid = bundlex.getString("stpid");
            rt = bundlex.getString("rt");
            act_search_detail.setText(stpid);
            TextView tv_rt = (TextView) rootView.findViewById(R.id.tv_rt);
            // An rt equal to the default "rt" means no route was passed, so a blank is shown.
            if (rt != null && !rt.equalsIgnoreCase("rt")) {
                tv_rt.setText(rt);
            } else {
                tv_rt.setText(" ");
            }
            tvbusStopName = (TextView) rootView.findViewById(R.id.tv_bus_stop_name);
            tvSelected_route = (TextView) rootView.findViewById(R.id.tv_selected_route);
            tvSelected_route.setOnClickListener(this);
            // Starts the chain with isServiceBullteins still true, so bulletins load first and the
            // progress dialog appears.
            new GetPrediction(false).execute();
        }
        return rootView;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Any exception while positioning is ignored, and the bar keeps its previous translation.
        try{
        // The bar sits at the placeholder's top until the scroll passes it, then follows the
        // scroll offset: with the placeholder top at 300, scrollY 120 gives 300 and scrollY 450
        // gives 450.
        float translationY = Math.max(mPlaceholderView.getTop(), scrollY);
        if (translationY>0){
            refresh.setTranslationY(translationY);
        }else{
            refresh.setTranslationY(scrollY);
        }
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView; a new one is opened when the view is
        // recreated.
        db.close();
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // The text is checked first as a route name, then as a route id, and otherwise
                // taken as a stop id.
                String searchText = act_search_detail.getText().toString().trim();
                if (searchText != null && searchText.length() > 0) {
                    if (rootNameList.contains(searchText)) {
                        position = rootNameList.indexOf(searchText);
                        // The route id at the same index as the matched name.
                        String rt = rootIdList.get(position);
                        if (Common.isNetworkAvailable(getActivity())) {
                            Intent intent = new Intent(getActivity(), SeceondActivity.class);
                            intent.putExtra("isFromRouteListActivity", true);
                            intent.putExtra("rt", rt);
                            intent.putExtra("rtName", rootNameList.get(position));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                        }
                    } else if (rootIdList.contains(searchText)) {
                        // The matched id's index is used to read the route name for the next
                        // screen.
                        position = rootIdList.indexOf(searchText);
                        if (Common.isNetworkAvailable(getActivity())) {
                            startActivity(new Intent(getActivity(), SeceondActivity.class)
                                    .putExtra("isFromRouteListActivity", true)
                                    .putExtra("rt", searchText)
                                    .putExtra("rtName", rootNameList.get(position)));
                        } else {
                            Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Anything that is neither a known route name nor a known route id opens
                        // MainActivity for that stop id, passing on the current rt.
                        if (Common.isNetworkAvailable(getActivity())) {
                            startActivity(new Intent(getActivity(), MainActivity.class)
                                    .putExtra("isFromStoplist", true)
                                    .putExtra("stpid", searchText)
                                    .putExtra("rt", rt));
                            // When this screen came from a stop list, the current activity is
                            // finished after the new one is started.
                            if (bundlex.getBoolean("isFromStopList")) {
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
            case R.id.tv_selected_route:
                // The link text is compared with the selected_route_bus string to tell which
                // filter state is active; the displayed text is the only record of that state.
                if (tvSelected_route.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.selected_route_bus))) {
                    if (rt == null || rt.equalsIgnoreCase("rt")) {
                        Common.message(getActivity(), "route is not selected yet");
                    } else {
                        tvSelected_route.setText(Html.fromHtml("<u>Show all buses for this stop</u>"));
                        // Both lists are cleared before the chain reruns, because rendering only
                        // appends rows.
                        ll_bus_monitoringsub.removeAllViews();
                        ll_service_bullteins.removeAllViews();
                        rootfilter = true;
                        // Reruns the bulletin-then-prediction chain with the route filter on;
                        // isServiceBullteins is true again once the previous chain has finished.
                        new GetPrediction(false).execute("");
                    }
                } else {
                    tvSelected_route.setText(Html.fromHtml("<u>Only show buses for the selected route</u>"));
                    ll_bus_monitoringsub.removeAllViews();
                    ll_service_bullteins.removeAllViews();
                    rootfilter = false;
                    // Reruns the chain with the route filter off, returning every bus for the
                    // stop.
                    new GetPrediction(false).execute("");
                }

        }
    }

    /**
     * Opens the route screen for the given id and name when a network is available, as the name
     * and id branches of onClick do.
     */
    private void searchRouteFromExample(String rt, String rtName) {
        if (Common.isNetworkAvailable(getActivity())) {
            startActivity(new Intent(getActivity(), SeceondActivity.class)
                    .putExtra("isFromRouteListActivity", true)
                    .putExtra("rt", rt)
                    .putExtra("rtName", rtName));
        } else {
            Toast.makeText(getActivity(), "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }
    public void setServiceList(ArrayList<ServicePackage> servicePackageArrayList) {
        for (int i = 0; i < servicePackageArrayList.size(); i++) {
            addviewInServiceList(servicePackageArrayList.get(i), i);
        }
    }

    public void addviewInServiceList(ServicePackage servicePackage, int i) {
        View itemListPrd = getActivity().getLayoutInflater().inflate(R.layout.item_list_bus_service, ll_service_bullteins, false);
        // Only the first bulletin row shows the section heading.
        if (i == 0) {
            itemListPrd.findViewById(R.id.tv_service_bullteins).setVisibility(View.VISIBLE);
        }
        TextView tv_service = (TextView) itemListPrd.findViewById(R.id.tv_service);
        tv_service.setVisibility(View.VISIBLE);
        tv_service.setText(Html.fromHtml("<u>" + servicePackage.getSbj().trim() + "</u>"));
        // The package travels on the view tag so the click handler knows which bulletin to open.
        tv_service.setTag(servicePackage);
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServicePackage servicePackage = (ServicePackage) v.getTag();
                startActivity(new Intent(getActivity(), ServiceBulletinActivity.class)
                        .putExtra("servicePackage", servicePackage));
            }
        });
        ll_service_bullteins.addView(itemListPrd);
    }

    /**
     * Each package becomes a normal prediction row, in list order; the error row is added only
     * from onPostExecute.
     */
    public void setPredictionList(ArrayList<PredictionPackage> predictionPackageArrayList, boolean isAddError) {
        for (int i = 0; i < predictionPackageArrayList.size(); i++) {
            addViewInPrdList(predictionPackageArrayList.get(i), false);
        }
    }

    private void addViewInPrdList(PredictionPackage predictionPackage, boolean error) {
        try {
            itemListPrd = null;
            if (error) {
                itemListPrd = getActivity().getLayoutInflater().inflate(R.layout.item_list_error, ll_bus_monitoringsub, false);
                TextView tvError = (TextView) itemListPrd.findViewById(R.id.tv_error);
                // The error row reads its text from the last prediction parse, so
                // predictionPackage may be null on this path.
                tvError.setText(xpPrd.errorMsg);
                ll_bus_monitoringsub.addView(itemListPrd);
            } else {
                itemListPrd = getActivity().getLayoutInflater().inflate(R.layout.item_list_bus_prediction, ll_bus_monitoringsub, false);
                Long predictionTime = Common.dateTomili(getActivity(), predictionPackage.getPrdtm());
                Long timestamp = Common.dateTomili(getActivity(), predictionPackage.getTmstmp());
                // The absolute gap between the predicted arrival and the response timestamp; for
                // example, 12:07 against 12:00 gives 420000 ms in either order.
                Long mili = predictionTime - timestamp;
                if (mili < 0) {
                    mili = -mili;
                }
                Log.e("mili", mili + "");
                prdtime = Common.militotime(mili);
                Log.e("Prdtime", prdtime);
                // When the formatted time starts with "00" or "12", only the two characters after
                // them are kept and a leading zero is dropped, so "0007" becomes "07" and then
                // "7".
                if (prdtime.substring(0, 2).equalsIgnoreCase("00") || prdtime.substring(0, 2).equalsIgnoreCase("12")) {
                    prdtime = prdtime.substring(2, 4);
                    if (prdtime.substring(0, 1).equalsIgnoreCase("0")) {
                        prdtime = prdtime.substring(1, 2);
                    }
                }
                String st = "";
                // A value of 0 or 1 is shown as at the stop now, 2 to 5 are shown in red, and
                // anything above 5 is shown in plain bold.
                if (prdtime.equalsIgnoreCase("1") || prdtime.equalsIgnoreCase("0")) {
                    st = "<B>#" + predictionPackage.getRt() + " To " + predictionPackage.getDes() + " </B><B> <font color='" + getResources().getColor(R.color.red) + "'>AT STOP NOW</font></B>";
                } else {
                    // parseInt throws if prdtime is not a plain number; the catch below then
                    // leaves the row out, since adding it to the list is the last step.
                    if (Integer.parseInt(prdtime) <= 5) {
                        st = "<B>#" + predictionPackage.getRt() + " To " + predictionPackage.getDes() + " </B><B> <font color='" + getResources().getColor(R.color.red) + "'>" + prdtime + " MIN AWAY</font></B>";
                    } else {
                        st = "<B>#" + predictionPackage.getRt() + " To " + predictionPackage.getDes() + " </B><B>" + prdtime + " MIN AWAY</B>";
                    }
                }
                TextView tv_minite_with_stp = (TextView) itemListPrd.findViewById(R.id.tv_minite_with_stp);
                tv_minite_with_stp.setText(Html.fromHtml(st));
                TextView tv_vid = (TextView) itemListPrd.findViewById(R.id.tv_vid);
                tv_vid.setText("(Bus " + predictionPackage.getVid() + ")");
                ll_bus_monitoringsub.addView(itemListPrd);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs one half of the bulletin-then-prediction chain per execution, choosing the half by
     * isServiceBullteins; results are held in xpService and xpPrd rather than returned.
     */
    public class GetPrediction extends AsyncTask<String, Void, String> {
        InputStream mInputStream;
        /**
         * True for a user refresh: the refresh label shows loading instead of the progress dialog,
         * and the flag is passed on to the chained run.
         */
        boolean isRefesh;

        public GetPrediction(boolean isRefesh) {
            this.isRefesh = isRefesh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isRefesh) {
                time.setText("REFRESH (LOADING...)");
            } else if (isfirstPrd) {
                PDialogPrd = ProgressDialog.show(getActivity(), "", "Please wait...");
                PDialogPrd.show();
                isfirstPrd = false;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Both URLs query by stop id and add rt only when rootfilter is on.
            String APICall;
            // Service bulletins are loaded first, then predictions in a follow-up task
            if (isServiceBullteins) {
                if (rootfilter) {
                    APICall = "http://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=YOUR_API_KEY&rt=" + rt + "&stpid=" + stpid;
                } else {
                    APICall = "http://www.ctabustracker.com/bustime/api/v1/getservicebulletins?key=YOUR_API_KEY&stpid=" + stpid;
                }
                // The key parameter's value is replaced with asterisks before logging.
                Log.e("URL", APICall.replaceAll("key=[^&]*", "key=***"));
                xpService = new XpService();
                xpService.get(APICall);
            } else {

                if (rootfilter) {
                    APICall = "http://www.ctabustracker.com/bustime/api/v1/getpredictions?key=YOUR_API_KEY&rt=" + rt + "&stpid=" + stpid;
                } else {
                    APICall = "http://www.ctabustracker.com/bustime/api/v1/getpredictions?key=YOUR_API_KEY&stpid=" + stpid;
                }
                Log.e("URL", APICall.replaceAll("key=[^&]*", "key=***"));
                // A new parser is created for each run, so onPostExecute reads only this run's
                // results.
                xpPrd = new XpPrediction();
                xpPrd.get(APICall);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);
            if (isServiceBullteins) {
                // Only a non-empty bulletin list is rendered; with none, the chain still moves on
                // to predictions.
                if (xpService.getArrayListService() != null && xpService.getArrayListService().size() > 0) {
                    setServiceList(xpService.getArrayListService());
                }
                // This must flip before the next run starts, or the follow-up task would fetch
                // bulletins again.
                isServiceBullteins = false;
                if (isRefesh) {
                    // The follow-up run keeps this run's refresh mode.
                    new GetPrediction(true).execute("");
                } else {
                    new GetPrediction(false).execute("");
                }
            } else {
                if (isRefesh) {
                    // Stops the refresh icon's animation and stamps the label with the update
                    // time.
                    iv.clearAnimation();
                    iv.invalidate();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    String currentTime = sdf.format(new Date());
                    time.setText("REFRESH (UPDATED " + currentTime + ")");
                }
                if (xpPrd.getArrayListPrd() != null && xpPrd.getArrayListPrd().size() > 0) {
                    Log.e("prdlist size", xpPrd.getArrayListPrd().size() + "");
                    // The stop name is taken from the first prediction.
                    tvbusStopName.setText(xpPrd.getArrayListPrd().get(0).getStpnm());
                    setPredictionList(xpPrd.getArrayListPrd(), true);
                } else {
                    // An empty or missing list produces one error row that uses the parser's
                    // message.
                    addViewInPrdList(null, true);
                }
                if (!isRefesh) {
                    // Pairs with the dialog shown in onPreExecute of the chain's first non-refresh
                    // run.
                    PDialogPrd.dismiss();
                    isfirstPrd = true;
                }
                // Resets the chain so the next execution starts with bulletins.
                isServiceBullteins=true;
            }

        }
    }
}
