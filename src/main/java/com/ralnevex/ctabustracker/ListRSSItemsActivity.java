/*
 * Shows a list of service-alert items read from a fixed RSS feed URL, with buttons that switch to
 * the other main screens. loadRSSFeedItems parses the feed on a background thread, turns each
 * RSSItem into a HashMap keyed by the TAG_ constants and appends it to rssItemList. It then posts
 * to the UI thread to install a MySimpleAdapter over that list, while a modal progress dialog
 * stays up from onPreExecute until onPostExecute. Swipe-to-refresh starts a new list and reruns
 * the task, and stops the spinner after a fixed delay. MySimpleAdapter fills each row itself and
 * builds the logo button text from the logo string and the relative age from getTimeDiff.
 */
package com.ralnevex.ctabustracker;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class ListRSSItemsActivity extends ListActivity {

    ListView lv;
    SharedPreferences db;
    SharedPreferences.Editor channelDB;
    String newsType;

    // Progress dialog
    private ProgressDialog pDialog;

    RSSFeed rssFeed;
    String rss_link;
    TextView tvTitle;
    /**
     * Rows shown by the list, one map per feed item, keyed by the TAG_ constants that
     * doInBackground writes and getView reads.
     */
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();
    RSSParser rssParser = new RSSParser();
    List<RSSItem> rssItems = new ArrayList<RSSItem>();
    SwipeRefreshLayout mSwipeRefreshLayout;

    private static String TAG_IMAGE = "image";
    private static String TAG_TITLE = "title";
    private static String TAG_LINK = "link";
    private static String TAG_PUB_DATE = "pubDate";
    private static String TAG_DESRIPTION = "description";
    private static String TAG_LOGO = "logo";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_rss_item_list);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
        ((TextView) findViewById(R.id.tv_save_route)).setTypeface(tf);

        // The string passed here arrives as args[0] in doInBackground and becomes each row's logo
        // text.
        new loadRSSFeedItems().execute("");
        findViewById(R.id.alert).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Each navigation button follows the same steps: CLEAR_TOP brings an existing instance of
        // the target forward and removes the activities above it, NO_ANIMATION and
        // overridePendingTransition(0, 0) suppress the transition, and finish removes this screen.
        findViewById(R.id.fav).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new  Intent(ListRSSItemsActivity.this , FavoritesActivity.class);
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
                ListRSSItemsActivity.this.finish();            }
        });
        findViewById(R.id.bus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new  Intent(ListRSSItemsActivity.this , MainActivity.class);
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
                ListRSSItemsActivity.this.finish();            }
        });
        findViewById(R.id.train).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new  Intent(ListRSSItemsActivity.this , LTrainTrackerActivity.class);
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
                ListRSSItemsActivity.this.finish();            }
        });
        findViewById(R.id.maps).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new  Intent(ListRSSItemsActivity.this , LSystemMapActivity.class);
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
                ListRSSItemsActivity.this.finish();            }
        });
        lv = getListView();

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.white,
                android.R.color.white,
                android.R.color.white);
        // The spinner arrow is white on an orange circle, set by the three white color resources
        // and this background color.
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#FF7755" ));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {

                // doInBackground appends to rssItemList, so a new load starts on a new, empty list;
                // the list shown keeps its own rows until the new adapter is set.
                rssItemList = new ArrayList<HashMap<String, String>>();
                new loadRSSFeedItems().execute("");

                // Stop the refreshing indicator
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // Runs 1000 ms after the swipe, whether or not the load has finished; the
                        // modal dialog stays up until onPostExecute.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns a relative age such as "45 minutes ago". The current time is formatted and parsed
     * back so both sides go through the same pattern and lose their milliseconds. pubDate must
     * match "EEE, d MMM yyyy HH:mm:ss z" in English; otherwise its time stays 0 and the
     * result counts days since the epoch.
     */
    private String getTimeDiff(String pubDate) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        String currentTimeString = formatter.format(currentTime);
        Date d = null;
        try {
            d = formatter.parse(currentTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long currentTimeInMilisec = d.getTime();
        long pubDateInMilisec = 0;
        try {
            pubDateInMilisec = formatter.parse(pubDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Worked example: a 2 h 30 min gap gives diff 9,000,000 ms, hours 2, minutesInt 30,
        // daysInt 0, so the result is "2 hours ago". A 45-minute gap gives hours 0 and "45 minutes
        // ago". An exact 24 hours still gives "24 hours ago", and 25 hours gives "1 days ago".
        long diff = currentTimeInMilisec - pubDateInMilisec;
        long hours = diff / (1000 * 60 * 60);
        int minutesInt = (int) (diff / (1000 * 60) % 60);
        int daysInt = (int) (diff / (1000 * 60 * 60 * 24));
        String returnTime = "";
        // A negative diff, from a pubDate later than now, always takes this branch, and Math.abs
        // drops the sign of the minute remainder.
        if ((int) hours < 1) {
            returnTime = Math.abs(minutesInt) + " minutes ago";
        } else if ((int) hours > 24) {
            returnTime = Math.abs(daysInt) + " days ago";
        } else {
            returnTime = Math.abs((int) hours) + " hours ago";
        }

        return returnTime;
    }

    /**
     * Checks the substrings in a fixed order and returns the label of the first match, or null
     * when none matches. A title with two of the substrings gets the label of the one tested
     * first, so reordering the branches changes results.
     */
    private String processTitleText(String titleOriginal) {
        if (titleOriginal.contains("nbc")) {
            return "NBC News";
        } else if (titleOriginal.contains("nydaily")) {
            return "NY Daily News";
        } else if (titleOriginal.contains("cbs")) {
            return "CBS News Local";
        } else if (titleOriginal.contains("abc7ny")) {
            return "ABC7NY";
        } else if (titleOriginal.contains("nypost")) {
            return "New York Post";
        } else if (titleOriginal.contains("dnainfo")) {
            return "DNA Info News";
        } else if (titleOriginal.contains("ny1")) {
            return "NY1 News";
        } else if (titleOriginal.contains("nytimes")) {
            return "NY Times";
        } else if (titleOriginal.contains("nymag")) {
            return "NY Mag";
        } else if (titleOriginal.contains("observer")) {
            return "Observer";
        } else if (titleOriginal.contains("newsday")) {
            return "Newsday";
        } else if (titleOriginal.contains("pix11")) {
            return "Pix11 News";
        }
        return null;
    }

    /**
     * Background Async Task to get RSS data from URL
     */
    class loadRSSFeedItems extends AsyncTask<String, String, String> {

        /**
         * Each run creates a new dialog and overwrites pDialog, so onPostExecute and onDestroy
         * dismiss only the dialog stored last.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListRSSItemsActivity.this);
            pDialog.setMessage("Loading service alert...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it stays up until onPostExecute or onDestroy
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            // args[0] is the logo text copied into every row's TAG_LOGO entry, prefixed with two
            // spaces.
            String logo = args[0];
            // A blocking network fetch and parse, which is why it runs on the background thread.
            rssItems = rssParser.getRSSFeedItems("http://twitrss.me/twitter_user_to_rss/?user=cta");
            // Rows are appended on the background thread to a list no adapter reads yet.
            for (RSSItem item : rssItems) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(TAG_LINK, item.getLink() );
                map.put(TAG_TITLE, item.getTitle());
                map.put(TAG_PUB_DATE, item.getPubdate());
                map.put(TAG_DESRIPTION, item.getDescription());
                map.put(TAG_LOGO, "  " + logo);

                // adding HashList to ArrayList
                rssItemList.add(map);
            }

            // setListAdapter must run on the UI thread, so it is posted from here once every row
            // has been added. The adapter reads rssItemList itself, which is why a refresh starts
            // a new list rather than clearing this one.
            runOnUiThread(new Runnable() {
                public void run() {
                    MySimpleAdapter adapter = new MySimpleAdapter(ListRSSItemsActivity.this, rssItemList,
                            R.layout.world_rss_item_list_row, new String[]{TAG_LINK, TAG_TITLE, TAG_PUB_DATE, TAG_DESRIPTION, TAG_LOGO, TAG_IMAGE},
                            new int[]{R.id.page_urlw, R.id.titlew, R.id.pub_datew, R.id.linkw, R.id.logow});

                    setListAdapter(adapter);
                }
            });
            return null;
        }

        protected void onPostExecute(String args) {
            // The posted runnable that sets the adapter is queued before onPostExecute, so the
            // list is normally filled when the dialog closes.
            pDialog.dismiss();
        }
    }

    private void showToast(String message) {
        Toast.makeText(ListRSSItemsActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Suppresses the exit animation, matching the no-animation flags used when switching
        // screens.
        overridePendingTransition(0, 0);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pDialog is assigned in onPreExecute, which runs synchronously from the execute call in
        // onCreate.
        pDialog.dismiss();

    }

    /**
     * Overrides getView to bind every row by hand, so SimpleAdapter's own from/to binding is not
     * used to fill the row views.
     */
    public class MySimpleAdapter extends SimpleAdapter {
        public LayoutInflater inflater = null;
        private Context mContext;

        public MySimpleAdapter(Context context, List<? extends Map<String, String>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mContext = context;
            this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one without a parent only
            // when it is not.
            if (convertView == null) convertView = inflater.inflate(R.layout.world_rss_item_list_row, null);

            // getItem returns the map at this position from rssItemList, one of the HashMaps built
            // in doInBackground, so the cast holds.
            HashMap<String, String> item = (HashMap<String, String>) getItem(position);

            TextView url = (TextView) convertView.findViewById(R.id.page_urlw);
            // Concatenating with "" turns a missing or null value into the text "null" instead of
            // throwing.
            url.setText("" + item.get(TAG_LINK));

            TextView title = (TextView) convertView.findViewById(R.id.titlew);
            title.setText("" + item.get(TAG_TITLE));

            TextView pubDate = (TextView) convertView.findViewById(R.id.pub_datew);
            pubDate.setText("" + item.get(TAG_PUB_DATE));

            TextView desc = (TextView) convertView.findViewById(R.id.linkw);
            desc.setText("" + item.get(TAG_DESRIPTION));

            // The font is loaded from assets again each time a row is bound.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/myriad.otf");
            title.setTypeface(tf);
            pubDate.setTypeface(tf);
            title.setTypeface(tf);

            Button logo = (Button) convertView.findViewById(R.id.logow);
            // Builds the logo string, a newline, two spaces and the age; for an item published
            // three hours ago this gives the logo text followed by "3 hours ago" on the next line.
            final String logoText = item.get(TAG_LOGO) + "\n  " + getTimeDiff(item.get(TAG_PUB_DATE));
            logo.setText(logoText);

            return convertView;
        }
    }
}
