/*
 * Shows bus routes in a ListView, each row giving a route's number from getRt and its name from
 * getRtnm in the bundled font. getView reuses convertView when the list supplies one and inflates
 * row_route_list otherwise, then looks up the two text views and fills them for the given
 * position.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.appwon.ctatracker.R;
import com.galvevio.model.RoutesListPackage;

import java.util.ArrayList;

public class RouteListAdapter extends BaseAdapter {
    Context context;
    ArrayList<RoutesListPackage> values;


    public RouteListAdapter(Context context, ArrayList<RoutesListPackage> values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so row data has to be read
        // from the list passed in, by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the row's own layout parameters are not applied while inflating.
            convertView = mInflater.inflate(R.layout.row_route_list, null);
        }

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

        // The views are looked up on every call, whether or not the row was reused, because no
        // holder is cached.
        TextView tv_route = (TextView) convertView.findViewById(R.id.tv_route);
        TextView tv_route_name = (TextView) convertView.findViewById(R.id.tv_route_name);

        tv_route.setTypeface(font);
        tv_route_name.setTypeface(font);
        tv_route.setText(values.get(position).getRt());
        tv_route_name.setText(values.get(position).getRtnm());

        return convertView;
    }
}
