/*
 * Puts the route name into a custom toolbar text view instead of the default title. On first
 * creation only, it places SecondFragment in R.id.container and passes it the route extras.
 */
package com.ralnevex.ctabustracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The stops of one bus route, shown by SecondFragment. Started with the extras
 * isFromRouteListActivity, rt and rtName; the toolbar title starts as the route name.
 */
public class SeceondActivity extends AppCompatActivity {
    public TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seceond);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The default title is hidden because txt_toolBar shows the name; with both visible, the
        // name would appear twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv = (TextView) toolbar.findViewById(R.id.txt_toolBar);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/myriad.otf"));

        Intent i = getIntent();
        String rtName = i.getStringExtra("rtName");
        tv.setText(rtName);
        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // here would throw away its restored state.
        if (savedInstanceState == null) {
            // A missing isFromRouteListActivity extra counts as false, and the last two arguments
            // are passed as empty strings.
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    SecondFragment.newInstant("Bus Tracker", i.getBooleanExtra("isFromRouteListActivity", false),
                            i.getStringExtra("rt"), rtName, "", "")).commit();
        }
    }
}
