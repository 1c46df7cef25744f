/*
 * Lists train stations as rows showing the station name and one icon for each line that serves the
 * station. onBindViewHolder hides the eight icons with reset, turns on those whose colour names
 * appear in the station's line list, and sets a click listener. A tap starts
 * LTrainTrackerDetailsActivity with the station code, the name and a "/color/color" string built
 * from the same line list; FavoritesAdapter parses that same format. remove drops a station and
 * notifies the RecyclerView.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appwon.ctatracker.R;
import com.galvevio.model.LTrainStops;
import com.galvevio.model.LTrainStopsLine;
import com.ralnevex.ctabustracker.LTrainTrackerDetailsActivity;

import java.util.ArrayList;

public class LTrainTrackerListAdapter extends RecyclerView.Adapter<LTrainTrackerListAdapter.ViewHolder> {
    private ArrayList<LTrainStops> stopsList;
    public Context context;


    public LTrainTrackerListAdapter(Context context,  ArrayList<LTrainStops> stopsList) {
        this.stopsList = stopsList;
        this.context=context;

    }

    /**
     * The model must be in the list: indexOf matches with equals, and a missing model yields -1,
     * which ArrayList.remove rejects with an exception.
     */
    public void remove(LTrainStops modelToRemove) {
        int select_position = stopsList.indexOf(modelToRemove);

        stopsList.remove(select_position);
        notifyItemRemoved(select_position);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_tracker, viewGroup, false);
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        reset(viewHolder);

        // reset, called just above, has already cleared the icons left from a recycled row, so the
        // loop below only turns icons on.
        final LTrainStops lTrainStops = stopsList.get(position);

        // Each line's colour is compared case-insensitively against the eight names, so a station
        // on the red and blue lines shows exactly those two icons and unknown colours show
        // nothing; this loop needs getLine() to return a non-null list.
        for(int j=0; j<stopsList.get(position).getLine().size(); j++){
            if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("red")){
                viewHolder.red_train.setVisibility(View.VISIBLE);
            }

            if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("yellow")){
                viewHolder.yellow_train.setVisibility(View.VISIBLE);
            }
            if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("green")){
                viewHolder.green_train.setVisibility(View.VISIBLE);
            }
            if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("brown")){
                viewHolder.brown_train.setVisibility(View.VISIBLE);
            }
            if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("pink")){
                viewHolder.pink_train.setVisibility(View.VISIBLE);
            }
            if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("orange")){
                viewHolder.orange_train.setVisibility(View.VISIBLE);
            }
            if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("blue")){
                viewHolder.blue_train.setVisibility(View.VISIBLE);
            }if(stopsList.get(position).getLine().get(j).getColor().equalsIgnoreCase("purple")){
                viewHolder.purple_train.setVisibility(View.VISIBLE);
            }
        }

        // The font is loaded from the assets on every bind and applied to the station name.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

        viewHolder.tv_lineColor.setTypeface(font);

        viewHolder.tv_lineColor.setText(lTrainStops.getName());

        // Each bind replaces the listener, and the station it captures is the one this row
        // currently shows.
        viewHolder.trainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, LTrainTrackerDetailsActivity.class);
                intent.putExtra("mapid", lTrainStops.getCode());
                intent.putExtra("header", lTrainStops.getName());
                // Line colors are passed as "/color/color..."
                String json = "";
                // Example: lines red then blue give "/red/blue", with each colour prefixed by a
                // slash so that readers splitting on "/" skip the empty first entry; a null or
                // empty line list sends "" instead.
                if(lTrainStops.getLine()!=null && lTrainStops.getLine().size()>0){
                    for(int k=0; k<lTrainStops.getLine().size(); k++){
                        json = json + "/"+lTrainStops.getLine().get(k).getColor();
                    }
                    intent.putExtra("json", json);
                }else{
                    intent.putExtra("json", "");
                }
                context.startActivity(intent);

            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return stopsList.size();

    }


    /**
     * Caches the eight colour icons, the station-name text and the clickable row so that binding
     * does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_lineColor;

        public ImageView yellow_train, green_train, blue_train,brown_train, red_train,orange_train, purple_train, pink_train;
        public RelativeLayout trainLayout;


        public ViewHolder(View view) {

            super(view);
            yellow_train = (ImageView)view.findViewById(R.id.yellow_train);
            green_train = (ImageView)view.findViewById(R.id.green_train);
            blue_train = (ImageView)view.findViewById(R.id.blue_train);
            brown_train  = (ImageView)view.findViewById(R.id.brown_train);
            red_train  = (ImageView)view.findViewById(R.id.red_train);
            orange_train  = (ImageView)view.findViewById(R.id.orange_train);
            purple_train  = (ImageView)view.findViewById(R.id.purple_train);
            pink_train  = (ImageView)view.findViewById(R.id.pink_train);
            tv_lineColor = (TextView)view.findViewById(R.id.tv_lineColor);
            trainLayout = (RelativeLayout)view.findViewById(R.id.trainLayout);
        }


    }

    /**
     * Hides only the colour icons; the text and the click listener are replaced on every bind
     * anyway.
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
