/*
 * Shows upcoming train arrivals: each LTrainTracker becomes a row with the time-to-arrival text,
 * the destination name and a line-coloured train icon. onBindViewHolder parses the "N min" time
 * string to choose the wording and the text colour. It maps the line code to a drawable name that
 * is resolved at runtime. remove deletes one entry and notifies the RecyclerView so that only that
 * row is removed.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appwon.ctatracker.R;
import com.galvevio.model.LTrainTracker;

import java.util.ArrayList;

public class LTrainTrackerDetailAdapter extends RecyclerView.Adapter<LTrainTrackerDetailAdapter.ViewHolder> {
    private ArrayList<LTrainTracker> trackerList;
    public Context context;


    public LTrainTrackerDetailAdapter(Context context, ArrayList<LTrainTracker> trackerList) {
        this.trackerList = trackerList;
        this.context=context;

    }

    /**
     * The model must be in the list: indexOf matches with equals, and a missing model yields -1,
     * which ArrayList.remove rejects with an exception.
     */
    public void remove(LTrainTracker modelToRemove) {
        int select_position = trackerList.indexOf(modelToRemove);

        trackerList.remove(select_position);
        // The notification uses the same index as the removal so the RecyclerView's positions stay
        // in step with the list.
        notifyItemRemoved(select_position);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_train_tracker_detail, viewGroup, false);
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final LTrainTracker tracker = trackerList.get(position);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

        viewHolder.tv_lineColor.setTypeface(font);
        viewHolder.txt_destName.setTypeface(font);

        // The time string must be an integer followed by " min": "12 min" gives diff 12 and "-1
        // min" gives -1, while any other form makes parseInt throw NumberFormatException.
        int diff = Integer.parseInt(tracker.getTimeDiffrence().replace(" min",""));
        String timeVal;

        // Wording: "1 min" becomes "1 minute", "0 min" or any negative value becomes "At Station,
        // 0 minute", and other values have "min" replaced by "minutes", so "12 min" becomes "12
        // minutes".
        if(tracker.getTimeDiffrence().equalsIgnoreCase("1 min")){
            timeVal = tracker.getTimeDiffrence().replace("min","minute");
        }else if(tracker.getTimeDiffrence().equalsIgnoreCase("0 min") || diff<0){
            timeVal = "At Station, 0 minute";
            viewHolder.tv_lineColor.setTextColor(Color.parseColor("#FD212B"));

        }else{
            timeVal = tracker.getTimeDiffrence().replace("min","minutes");
            viewHolder.tv_lineColor.setText(timeVal);
        }


        // Arrivals within five minutes are shown in red, later ones in green
        if(diff<=5){
            viewHolder.tv_lineColor.setTextColor(Color.parseColor("#FD212B"));
        }else{
            viewHolder.tv_lineColor.setTextColor(Color.parseColor("#01A83F"));
        }
        // This is the text that is finally shown, whatever was set inside the branches above.
        viewHolder.tv_lineColor.setText(timeVal);

        viewHolder.txt_destName.setText(tracker.getDestName());
        String lineColor;

        // Short codes map to drawable names: "Brn" to brown_train, "Org" to orange_train, "G" to
        // green, "P" to purple and "Y" to yellow; any other code is only lowercased, so "Red"
        // gives drawable/red_train.
        if(tracker.getColor().equalsIgnoreCase("Brn")){
            lineColor = "drawable/brown" + "_train";
        }else if(tracker.getColor().equalsIgnoreCase("Org")){
            lineColor = "drawable/orange" + "_train";
        }else if(tracker.getColor().equalsIgnoreCase("G")){
            lineColor = "drawable/green" + "_train";
        }else if(tracker.getColor().equalsIgnoreCase("P")){
            lineColor = "drawable/purple" + "_train";
        }
        else if(tracker.getColor().equalsIgnoreCase("Y")){
            lineColor = "drawable/yellow" + "_train";
        }else{
            lineColor = "drawable/" + tracker.getColor().toLowerCase() + "_train";
        }

        // getIdentifier resolves "drawable/name" in the app's package and returns 0 when no such
        // drawable exists, so every colour code must map to an existing drawable for getDrawable
        // to succeed.
        int imageResource = context.getResources().getIdentifier(lineColor, null, context.getPackageName());
        Drawable res = context.getResources().getDrawable(imageResource);

        viewHolder.trainIcon.setImageDrawable(res);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return trackerList.size();


    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_lineColor, txt_destName;

        public ImageView trainIcon;
        public LinearLayout trainLayout;


        public ViewHolder(View view) {

            super(view);
            trainIcon = (ImageView)view.findViewById(R.id.iv_train);
            txt_destName = (TextView)view.findViewById(R.id.txt_destName);
            tv_lineColor = (TextView)view.findViewById(R.id.tv_lineColor);
            trainLayout = (LinearLayout)view.findViewById(R.id.trainLayout);
        }


    }

}
