package com.galvevio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * Helpers shared by the screens: connectivity, toasts, the bus route list and Bus Tracker times.
 */
public class Common {

    /**
     * When the system property cta.server is set (for example "http://127.0.0.1:8089"), it
     * replaces the scheme and host of every request URL; unset, the URL is used as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("cta.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void message(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The bus routes from assets/bus_routes.json: "rootNameList" holds the names and
     * "rootIdList" the ids, at the same index.
     */
    public static HashMap<String, ArrayList<String>> getrtlistjson(Context context) {
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        try {
            InputStream is = context.getAssets().open("bus_routes.json");
            String json = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
            is.close();
            JSONArray routes = new JSONObject(json).getJSONArray("routes");
            for (int i = 0; i < routes.length(); i++) {
                names.add(routes.getJSONObject(i).getString("rtnm"));
                ids.add(routes.getJSONObject(i).getString("rt"));
            }
        } catch (Exception e) {
            Log.e("Common", "bus routes: " + e.getMessage());
        }
        map.put("rootNameList", names);
        map.put("rootIdList", ids);
        return map;
    }

    /**
     * A Bus Tracker time ("yyyyMMdd HH:mm") in milliseconds, or 0 when it does not parse.
     */
    public static long dateTomili(Context context, String date) {
        try {
            return new SimpleDateFormat("yyyyMMdd HH:mm").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A wait in milliseconds as "HHmm": two hour characters ("00" under an hour), then two
     * minute characters.
     */
    public static String militotime(long mili) {
        SimpleDateFormat format = new SimpleDateFormat("HHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(mili);
    }
}
