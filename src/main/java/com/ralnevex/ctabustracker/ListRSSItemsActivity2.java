/*
 * Shows the entries of one fixed RSS feed in a list, with a swipe gesture to reload them. onCreate
 * starts a loadRSSFeedItems task. On a worker thread the task parses the feed and turns each
 * RSSItem into a HashMap keyed by the TAG_ constants, appending it to rssItemList. It then hands
 * that list to a MySimpleAdapter on the UI thread. getView fills each row from its map and uses
 * getTimeDiff to turn pubDate into a relative age. The pDialog field is shared: onPreExecute
 * creates it, and onPostExecute or onDestroy dismisses it.
 */
package com.ralnevex.ctabustracker;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rssfeed.RSSFeed;
import com.rssfeed.RSSItem;
import com.rssfeed.RSSParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ListRSSItemsActivity2 extends ListActivity {

    RSSFeed rssFeed;
    String newsType;
    RSSParser rssParser = new RSSParser();
    /**
     * Replaced on each load by the parser's result; rows are built from it but never read back
     * from it.
     */
    List<RSSItem> rssItems = new ArrayList<RSSItem>();
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();
    SharedPreferences db;
    SharedPreferences.Editor channelDB;
    TextView tvTitle;
    ListView lv;
    String rss_link;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ProgressDialog pDialog;
    /**
     * These keys both write the maps in doInBackground and read them in getView, so the two sides
     * must use the same constants.
     */
    private static String TAG_TITLE = "title";
    private static String TAG_LINK = "link";
    private static String TAG_DESRIPTION = "description";
    private static String TAG_LOGO = "logo";
    private static String TAG_PUB_DATE = "pubDate";
    private static String TAG_IMAGE = "image";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_rss_item_list);
        lv = getListView();
        // The single argument becomes args[0] in doInBackground and is stored as the logo text of
        // every row.
        new loadRSSFeedItems().execute("");


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white,
                android.R.color.white,
                android.R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"));

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lv.invalidateViews();
                // doInBackground appends to rssItemList, so a new load starts on a new, empty list;
                // the list shown keeps its own rows until the new adapter is set.
                rssItemList = new ArrayList<HashMap<String, String>>();
                new loadRSSFeedItems().execute("");
                // The Handler is created on the main thread, so the runnable runs there; the
                // spinner stops after a fixed second whether or not the load has finished.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stop animation (after 1 second)
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000); // Delay in millis
            }
        });


    }

    /**
     * Returns a relative age such as "30 minutes ago" for an RSS date in the "EEE, d MMM yyyy
     * HH:mm:ss z" form, parsed with Locale.US so English day and month names match.
     */
    private String getTimeDiff(String rssTime) {
        String finalTime = "";
        Date rssDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        // Formatting now and parsing it back drops the milliseconds, so both times carry the same
        // one-second precision.
        String current_date = dateFormat.format(rssDate);
        Date newcurrentDate = null;
        try {
            newcurrentDate = dateFormat.parse(current_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long currentMilli = newcurrentDate.getTime();
        long rssTimeMilli = 0;
        try {
            rssTimeMilli = dateFormat.parse(rssTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long difference = currentMilli - rssTimeMilli;

        // Integer division truncates toward zero, e.g. 5,400,000 ms (90 min) gives 1 hour and
        // 1,800,000 ms gives 0.
        final int timeHours = (int) (difference / 1000 / 60 / 60);
        // Holds the minutes within the current hour, e.g. 30 for a 30-minute difference.
        final long timeMilli = difference / 60000 % 60;

        // Under an hour shows minutes, over 24 hours shows whole days (25 h gives "1 days ago"),
        // and 1 to 24 hours shows hours; Math.abs makes a future date read like a past one, e.g.
        // -30 min gives "30 minutes ago".
        if (timeHours < 1 ) {
            finalTime = Math.abs((int)timeMilli)+" minutes ago";
        } else if (timeHours > 24) {
            finalTime= Math.abs((int) (difference / 86400000)) +" days ago";
        }else {
            finalTime = Math.abs(timeHours) + " hours ago";
        }
        return finalTime;
    }

    private void showToast(final String message) {
        Toast.makeText(ListRSSItemsActivity2.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when leaving this screen.
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pDialog.dismiss();
    }


    /**
     * Binds every row by hand in getView instead of relying on SimpleAdapter's own binding.
     */
    public class MySimpleAdapter extends SimpleAdapter {

        private Context mContext;
        public LayoutInflater inflater = null;

        public MySimpleAdapter(Context context, List<? extends Map<String, String>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            // getItem returns the map at this position from the list given to the constructor.
            HashMap<String, String> item = (HashMap<String, String>) getItem(position);
            // Recycled rows are reused, and every field below is set on each call, so no stale
            // text from an earlier position remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.world_rss_item_list_row, null);
            }


            TextView pUrl = (TextView) convertView.findViewById(R.id.page_urlw);
            pUrl.setText("" + item.get(TAG_LINK));

            TextView title = (TextView) convertView.findViewById(R.id.titlew);
            title.setText("" + item.get(TAG_TITLE));

            TextView pdate = (TextView) convertView.findViewById(R.id.pub_datew);
            pdate.setText("" + item.get(TAG_PUB_DATE));

            // The description goes into the view with id linkw, while the link goes into
            // page_urlw.
            TextView desc = (TextView) convertView.findViewById(R.id.linkw);
            desc.setText("" + item.get(TAG_DESRIPTION));

            Button logo = (Button) convertView.findViewById(R.id.logow);
            // The button shows the logo text and, on a second line, the age computed from the same
            // pubDate string shown above.
            logo.setText(item.get(TAG_LOGO) + "\n" + "  " + getTimeDiff(item.get(TAG_PUB_DATE)));


            return convertView;
        }

    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread.
     */
    class loadRSSFeedItems extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListRSSItemsActivity2.this);
            pDialog.setMessage("Loading MTA News...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by the user; only onPostExecute or onDestroy closes
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            String rss_feed = "https://twitrss.me/twitter_user_to_rss/?user=mta";
            String logo = args[0];
            // The network fetch and parse happen here, off the UI thread.
            rssItems = rssParser.getRSSFeedItems(rss_feed);

            // put the data of each item into a HashMap
            for (RSSItem item : rssItems) {

                HashMap<String, String> map = new HashMap<String, String>();
                // adding each child node to HashMap key => value

                map.put(TAG_LINK, item.getLink());

                map.put(TAG_TITLE, item.getTitle());

                map.put(TAG_PUB_DATE, item.getPubdate());
                map.put(TAG_DESRIPTION, item.getDescription());
                // Two leading spaces are stored with the logo; getView adds a newline and two more
                // before the age.
                map.put(TAG_LOGO, "  " + logo);

                // adding HashList to ArrayList
                rssItemList.add(map);

            }
            // Views may only be touched on the main thread, so the adapter is created and attached
            // through runOnUiThread rather than from the worker.
            runOnUiThread(new Runnable() {
                public void run() {
                    MySimpleAdapter adapter = new MySimpleAdapter(
                            ListRSSItemsActivity2.this, rssItemList,
                            R.layout.world_rss_item_list_row,
                            new String[]{TAG_LINK, TAG_TITLE, TAG_PUB_DATE, TAG_DESRIPTION, TAG_LOGO, TAG_IMAGE}, new int[]
                            {R.id.page_urlw, R.id.titlew,  R.id.pub_datew,R.id.linkw,R.id.logow});
                    // updating listview
                    setListAdapter(adapter);

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String params) {
            pDialog.dismiss();
        }
    }
}
