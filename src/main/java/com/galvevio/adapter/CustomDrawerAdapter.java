/*
 * Builds each navigation-drawer row from a list of DrawerItem entries: getView inflates the row
 * layout given to the constructor, shows the item's image resource as the icon and its name as the
 * label, and sets the label in the font bundled under assets/fonts.
 */
package com.galvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appwon.ctatracker.R;
import com.galvevio.model.DrawerItem;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    Context context;
    Activity activity;
    List<DrawerItem> drawerItemList;
    int layoutResID;

    public CustomDrawerAdapter(Context context, Activity activity, int layoutResourceID,
                               List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;
        this.activity = activity;

    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // The inflater comes from the Activity passed in, so the adapter needs that Activity as
        // well as the Context handed to the superclass.
        final LayoutInflater inflater = activity.getLayoutInflater();
        final DrawerItemHolder drawerHolder;

        drawerHolder = new DrawerItemHolder();

        // A fresh row is inflated on every call and convertView is not reused; passing parent with
        // false gives the row the parent's layout parameters without attaching it, because the
        // list attaches rows itself.
        View view = inflater.inflate(layoutResID, parent, false);
        drawerHolder.ItemName = (TextView) view.findViewById(R.id.drawer_itemName);
        drawerHolder.icon = (ImageView) view.findViewById(R.id.drawer_icon);

        view.setTag(drawerHolder);

        // position indexes the same list given to super, so it stays below the count the
        // superclass reports.
        DrawerItem dItem = drawerItemList.get(position);


        drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(dItem.getImgResID()));

        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

        drawerHolder.ItemName.setTypeface(face);
        drawerHolder.ItemName.setText(dItem.getCatName());

        return view;
    }

    private static class DrawerItemHolder {
        TextView ItemName;
        ImageView icon;


    }
}
