/*
 * Shows saved favourites in a RecyclerView, where each SavedRouteModel is either a bus entry or a
 * train station. onCreateViewHolder inflates item_favorites_list and the ViewHolder caches its
 * views. onBindViewHolder first hides the eight line-colour icons with reset, then shows either
 * the bus block or the train block according to the model's type, and attaches a click listener. A
 * tap opens ThirdActivity for a bus entry when the network check passes, or
 * LTrainTrackerDetailsActivity for a train entry, passing the id, the name and, for trains, the
 * slash-separated colour string.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.appwon.ctatracker.R;
import com.galvevio.model.SavedRouteModel;
import com.galvevio.util.Common;
import com.ralnevex.ctabustracker.LTrainTrackerDetailsActivity;
import com.ralnevex.ctabustracker.ThirdActivity;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {

    Context context;

    /**
     * The list is stored by reference, so changes the caller makes to it appear here once the
     * caller notifies the adapter.
     */
    ArrayList<SavedRouteModel> favoritesList;

    public FavoritesAdapter(Context context, ArrayList<SavedRouteModel> Favouritelist) {


        this.context = context;
        this.favoritesList = Favouritelist;

    }

    @Override
    public FavoritesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View routeView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorites_list, parent, false);

        // Return a new holder instance
        FavoritesAdapter.ViewHolder viewHolder = new FavoritesAdapter.ViewHolder(routeView);

        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final FavoritesAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final SavedRouteModel savedRouteModel = favoritesList.get(position);

        // The font is loaded from the assets on each bind and applied to all three text views, so
        // bus and train rows share it.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

        holder.tv_rtId.setTypeface(font);
        holder.tv_rtName.setTypeface(font);
        holder.tv_trainRtName.setTypeface(font);

        // reset must run before the colour loop: holders are recycled, and icons turned on for an
        // earlier row would otherwise stay visible on this one.
        reset(holder);
        // Set item views based on your views and data model
        holder.rtId = savedRouteModel.getRtid();
        holder.rtColor = savedRouteModel.getRtjson();
        holder.rtName = savedRouteModel.getRtName();

        // The type is compared case-insensitively; a type that is neither "bus" nor "train" runs
        // neither branch, so both blocks keep whatever visibility they had from the holder's
        // previous row.
        if(savedRouteModel.getRttype().equalsIgnoreCase("bus")){
            holder.ll_busRoute.setVisibility(View.VISIBLE);
            holder.ll_trainRoute.setVisibility(View.GONE);
            // For a bus entry the stop name goes in tv_rtName and the route id in tv_rtId.
            holder.tv_rtName.setText(savedRouteModel.getStpName());
            holder.tv_rtId.setText(savedRouteModel.getRtid());
        }else if(savedRouteModel.getRttype().equalsIgnoreCase("train")){
            holder.ll_busRoute.setVisibility(View.GONE);
            holder.ll_trainRoute.setVisibility(View.VISIBLE);
            // The length check skips strings too short to hold a colour: "/red" has length 4 and
            // passes, while null or "" shows no icons.
            if(savedRouteModel.getRtjson() !=null && savedRouteModel.getRtjson().length()>3){
                // Colors are stored as "/color/color...", so the first entry is empty
                String[] arrayLine = savedRouteModel.getRtjson().split("/");
                // Example: "/red/blue".split("/") gives ["", "red", "blue"], so starting at index
                // 1 skips the empty leading entry and turns on the red and blue icons; each entry
                // is checked against all eight names, so unknown names show nothing and repeats
                // change nothing.
                for(int j =1; j<arrayLine.length; j++){
                    Log.e("Color value", arrayLine[j]);
                    if(arrayLine[j].equalsIgnoreCase("red")){
                        holder.red_train.setVisibility(View.VISIBLE);
                    }
                    if(arrayLine[j].equalsIgnoreCase("yellow")){
                        holder.yellow_train.setVisibility(View.VISIBLE);
                    }
                    if(arrayLine[j].equalsIgnoreCase("green")){
                        holder.green_train.setVisibility(View.VISIBLE);
                    }
                    if(arrayLine[j].equalsIgnoreCase("brown")){
                        holder.brown_train.setVisibility(View.VISIBLE);
                    }
                    if(arrayLine[j].equalsIgnoreCase("pink")){
                        holder.pink_train.setVisibility(View.VISIBLE);
                    }
                    if(arrayLine[j].equalsIgnoreCase("orange")){
                        holder.orange_train.setVisibility(View.VISIBLE);
                    }
                    if(arrayLine[j].equalsIgnoreCase("blue")){
                        holder.blue_train.setVisibility(View.VISIBLE);
                    }
                    if(arrayLine[j].equalsIgnoreCase("purple")){
                        holder.purple_train.setVisibility(View.VISIBLE);
                    }
                }
            }

            // For trains the station name goes into tv_trainRtName, the text view found by id
            // tv_lineColor.
            holder.tv_trainRtName.setText(savedRouteModel.getRtName());

        }

        // Each bind replaces the previous listener; savedRouteModel is fixed for this bind, while
        // holder.rtId and holder.rtName are read when the tap happens.
        holder.ll_routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(savedRouteModel.getRttype().equalsIgnoreCase("bus")){
                    // Only the bus branch checks connectivity; when Common.isNetworkAvailable
                    // returns false a long toast is shown and no screen is started.
                    if(Common.isNetworkAvailable(context)){
                        // For a bus favourite the saved id is sent as "stpid" and the name as
                        // "stpname", with "isFromStoplist" set to true.
                        context.startActivity(new Intent(context, ThirdActivity.class).
                                putExtra("isFromStoplist", true).
                                putExtra("stpid", holder.rtId).
                                putExtra("stpname", holder.rtName));

                    }else{
                        Toast.makeText(context, "Unable to access server. Please check your Internet Connection." , Toast.LENGTH_LONG).show();
                    }

                }
                else if(savedRouteModel.getRttype().equalsIgnoreCase("train")){
                    // The train branch starts its screen without a network check, sending the
                    // station id as "mapid", the name as "header" and the raw colour string as
                    // "json", in the same "/color/color" form that LTrainTrackerListAdapter
                    // builds.
                    Intent intent = new Intent(context, LTrainTrackerDetailsActivity.class);

                    intent.putExtra("mapid", holder.rtId);
                    intent.putExtra("header", holder.rtName);
                    intent.putExtra("json", savedRouteModel.getRtjson());
                    context.startActivity(intent);
                }
            }
        });

    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        // The count is read from the list each time it is called, so it matches the list at that
        // moment.
        return favoritesList.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tv_rtId;
        public TextView tv_rtName;
        public TextView tv_trainRtName;
        /**
         * There is one icon per line colour, and reset and the colour loop in onBindViewHolder act
         * on the same eight.
         */
        public ImageView yellow_train, green_train, blue_train,brown_train, red_train,orange_train, purple_train, pink_train;
        public RelativeLayout ll_trainRoute, ll_routeLayout;
        public LinearLayout ll_busRoute;

        /**
         * These three strings hold no views; onBindViewHolder fills them from the model, and the
         * click listener reads the id and name.
         */
        public String rtId;
        public String rtColor;
        public String rtName;
        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tv_rtId = (TextView) itemView.findViewById(R.id.tv_rId);
            tv_rtName = (TextView) itemView.findViewById(R.id.tv_rt_name);
            tv_trainRtName = (TextView) itemView.findViewById(R.id.tv_lineColor);
            ll_routeLayout = (RelativeLayout) itemView.findViewById(R.id.routeLayout);
            ll_busRoute = (LinearLayout) itemView.findViewById(R.id.ll_busLayout);
            ll_trainRoute = (RelativeLayout) itemView.findViewById(R.id.ll_trainRoute);


            yellow_train = (ImageView) itemView.findViewById(R.id.yellow_train);
            green_train = (ImageView) itemView.findViewById(R.id.green_train);
            blue_train = (ImageView) itemView.findViewById(R.id.blue_train);
            brown_train  = (ImageView) itemView.findViewById(R.id.brown_train);
            red_train  = (ImageView) itemView.findViewById(R.id.red_train);
            orange_train  = (ImageView) itemView.findViewById(R.id.orange_train);
            purple_train  = (ImageView) itemView.findViewById(R.id.purple_train);
            pink_train  = (ImageView) itemView.findViewById(R.id.pink_train);

        }
    }

    /**
     * Hides only the eight colour icons; the bus and train blocks and the texts are set by
     * onBindViewHolder.
     */
    public void reset(ViewHolder holder){
        holder. red_train.setVisibility(View.GONE);
        holder.yellow_train.setVisibility(View.GONE);
        holder.green_train.setVisibility(View.GONE);
        holder. brown_train.setVisibility(View.GONE);
        holder. pink_train.setVisibility(View.GONE);
        holder.orange_train.setVisibility(View.GONE);
        holder.blue_train.setVisibility(View.GONE);
        holder.purple_train.setVisibility(View.GONE);

    }

}
