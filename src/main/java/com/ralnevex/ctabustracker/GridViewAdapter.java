/*
 * Adapter that shows a list of strings, one per cell, using the custom_nearest_stop layout.
 * getView inflates a cell only when no recycled view is offered, caching its TextView in a
 * ViewHolder stored as the view's tag. On reuse it reads the holder back from the tag rather than
 * searching the layout again.
 */
package com.ralnevex.ctabustracker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private ArrayList<String> listStop;
    private Activity activity;

    public static class ViewHolder {
        public TextView txtViewTitle;
    }

    public GridViewAdapter(Activity activity, ArrayList<String> listStop) {
        this.listStop = listStop;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return listStop.size();
    }

    @Override
    public Object getItem(int position) {
        return listStop.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        GridViewAdapter.ViewHolder viewHolder = null;

        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            viewHolder = new GridViewAdapter.ViewHolder();
            // Inflating with a null parent drops the layout root's own layout parameters.
            rowView = inflater.inflate(R.layout.custom_nearest_stop, null);
            // configure view holder
            viewHolder.txtViewTitle = (TextView) rowView.findViewById(R.id.textView1);
            rowView.setTag(viewHolder);
        }

        // fill data
        viewHolder = (GridViewAdapter.ViewHolder) rowView.getTag();
        viewHolder.txtViewTitle.setText(listStop.get(position));

        return rowView;
    }
}
