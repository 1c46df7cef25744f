/*
 * Backs a list of saved routes in which each row shows a route's saved name. A tap on that name
 * passes the route id and route name to the RouteInterface callback. The row's delete button
 * removes every tbl_saveroute row with that route id. When that delete succeeds, the entry is also
 * removed from values, which is the caller's own list object, and the list is redrawn so the
 * screen and the caller see the same shorter list.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.appwon.ctatracker.R;
import com.galvevio.database.DataBase;
import com.galvevio.model.SavedRouteModel;
import com.galvevio.notifier.RouteInterface;
import com.galvevio.util.Common;

import java.util.ArrayList;

public class Sadapter extends BaseAdapter {
    private ArrayList<SavedRouteModel> values;
    Context context;
    /**
     * Rebuilt on every delete click and closed right after the delete, so no connection stays open
     * between clicks.
     */
    private DataBase db;
    private RouteInterface routeInterface;


    public Sadapter(Context context, ArrayList<SavedRouteModel> values,RouteInterface routeInterface) {
        this.context = context;
        this.values = values;
        this.routeInterface=routeInterface;

    }

    @Override
    public int getCount() {
        // The row count comes straight from values, so removing an entry and calling
        // notifyDataSetChanged is enough to drop a row.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("position list", "" + position);
        View rowview = convertView;
        // A recycled row is reused as is; the text, tags and both listeners below are set again
        // for this position, so nothing from the row's earlier position survives.
        if (rowview == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = inflater.inflate(R.layout.item_list_saved_route, null);
        }

        TextView txt = (TextView) rowview.findViewById(R.id.tv_saveRouteName);
        txt.setText(values.get(position).getRtSavedRtName());
        // The id and name are stored as keyed tags on the view, with string resource ids as keys,
        // so the click handler reads them from the clicked view rather than from values.
        txt.setTag(R.string.rtid,values.get(position).getRtid());
        txt.setTag(R.string.rtname,values.get(position).getRtName());
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                routeInterface.goStplistActivityFromSavedRoute((String) view.getTag(R.string.rtid),(String)view.getTag(R.string.rtname));
            }
        });

        // the delete button carries the route id of its row as tag
        Button btn_delete = (Button) rowview.findViewById(R.id.btn_delete);
        btn_delete.setTag(values.get(position).getRtid());
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DataBase constructor already opens a writable connection, and open()
                // closes it and opens another from a new helper.
                db = new DataBase(context);
                db.open();
                String rtid = (String) view.getTag();
                Long delSavedRoute = db.deleteDataFromSavedRoute(rtid);
                db.close();
                // deleteDataFromSavedRoute returns, as a Long, how many rows matched the route id.
                if (delSavedRoute < 0) {
                    Common.message(context, "delete route Unsucessfull");
                } else {
                    Common.message(context, "delete route sucessfully");
                    // position is the one captured when this row was bound; notifyDataSetChanged
                    // rebinds the visible rows, so their listeners pick up the shifted positions.
                    values.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        return rowview;
    }
}
