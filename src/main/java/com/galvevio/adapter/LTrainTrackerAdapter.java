/*
 * Lists LTrainTracker entries as rows of item_list_ltrain_tracker, one row per list element.
 * onBindViewHolder does not read the list entry. It only attaches a click listener that toasts the
 * row position and starts TrainStopsActivity with no extras, so each row shows what the layout
 * defines. The ViewHolder applies the bundled font to its text once, when it is created, using the
 * adapter's context.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.appwon.ctatracker.R;
import com.galvevio.model.LTrainTracker;
import com.ralnevex.ctabustracker.TrainStopsActivity;

import java.util.ArrayList;

public class LTrainTrackerAdapter extends RecyclerView.Adapter<LTrainTrackerAdapter.ViewHolder> {
    private ArrayList<LTrainTracker> trackerList;
    public Context context;


    public LTrainTrackerAdapter(Context context, ArrayList<LTrainTracker> trackerList) {
        this.trackerList = trackerList;
        this.context=context;

    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_ltrain_tracker, viewGroup, false);
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.trainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ""+position turns the int into text for the toast; position is the value fixed
                // when this listener was attached at bind time.
                Toast.makeText(context, ""+position, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, TrainStopsActivity.class);
                context.startActivity(intent);

            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows the list size, even though the rows show no data taken from the
        // entries.
        return trackerList.size();


    }


    /**
     * This is a non-static inner class, so it can read the adapter's context for the font, and it
     * can only be created through an adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_lineColor;

        public ImageView trainIcon;
        public LinearLayout trainLayout;


        public ViewHolder(View view) {

            super(view);
            trainIcon = (ImageView)view.findViewById(R.id.trainIcon);
            tv_lineColor = (TextView)view.findViewById(R.id.tv_lineColor);
            trainLayout = (LinearLayout)view.findViewById(R.id.trainLayout);

            // Loading the font here runs once per created holder rather than on every bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

            tv_lineColor.setTypeface(font);


        }


    }

}
