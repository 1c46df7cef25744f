/*
 * Shows one of three bundled PDF maps in a PDFView, starting with ctamap_system.pdf, and offers a
 * bottom row of navigation targets that jump to the app's other screens. onCreate hooks every
 * button to this activity's onClick, styles the toolbar title with a font from assets, turns on
 * vertical swiping and loads the default map. onClick handles both navigation and map switching.
 * For the three map buttons, the one whose PDF is loaded is marked by a different background
 * colour.
 */
package com.ralnevex.ctabustracker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;

public class LSystemMapActivity extends AppCompatActivity implements View.OnClickListener {
    PDFView pdfView;
    Button b1, b2, b3;
    Integer pageNumber = 1;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lsystem_map);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        toolbar = findViewById(R.id.app_bar);
        findViewById(R.id.fav).setOnClickListener(this);
        findViewById(R.id.bus).setOnClickListener(this);
        findViewById(R.id.train).setOnClickListener(this);
        findViewById(R.id.maps).setOnClickListener(this);
        findViewById(R.id.alert).setOnClickListener(this);
        // Must come before toolBar(), which reads getSupportActionBar() and would get null without
        // a support action bar set here.
        setSupportActionBar(toolbar);
        TextView titleText = toolbar.findViewById(R.id.txt_toolBar);
        Typeface myRiadFont = Typeface.createFromAsset(this.getAssets(), "fonts/myriad.otf");
        toolBar();
        titleText.setTypeface(myRiadFont);

        titleText.setText("CTA Metro Maps");


        pdfView = (PDFView)findViewById(R.id.pdfView);
        pdfView.setSwipeVertical(true);

        //MAIN SYSTEM MAP
        pdfView.fromAsset("ctamap_system.pdf")
                .load();

        // No highlight colour is set at startup, so b1, b2 and b3 only show which map is loaded
        // after one of them has been pressed.
        b1 = (Button) findViewById(R.id.b1);
        b1.setOnClickListener(this);
        b2 = (Button) findViewById(R.id.b2);
        b2.setOnClickListener(this);
        b3 = (Button) findViewById(R.id.b3);
        b3.setOnClickListener(this);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides both the home icon and the up arrow in the toolbar.
     */
    public void toolBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The bus, train, favourites and maps targets finish this screen after starting the next one,
     * so it does not stay on the back stack. The alerts target leaves it open beneath.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bus) {
            Intent startIntent = new Intent(this, MainActivity.class);
            startActivity(startIntent);
            this.finish();
        } else if (v.getId() == R.id.train) {
            Intent startIntent = new Intent(this, LTrainTrackerActivity.class);
            startActivity(startIntent);
            this.finish();
        } else if (v.getId() == R.id.fav) {
            Intent startIntent = new Intent(this, FavoritesActivity.class);
            startActivity(startIntent);
            this.finish();
        } else if (v.getId() == R.id.maps) {
            // Starts a fresh copy of this same screen and finishes the current one, which brings
            // back the default system map.
            Intent startIntent = new Intent(this, LSystemMapActivity.class);
            startActivity(startIntent);
            this.finish();
        } else if (v.getId() == R.id.alert) {
            // No finish() here, so pressing back from the alert list returns to this map.
            Intent startIntent = new Intent(this, ListRSSItemsActivity.class);
            startActivity(startIntent);
        } else if (v.getId() == R.id.b1) {

            // Each map button reloads its asset and recolours all three buttons, giving the
            // pressed one #FF8440 and the other two #FF7755. Exactly one button is highlighted
            // after any press.
            pdfView.fromAsset("ctamap_system.pdf").load();
            b1.setBackgroundColor(Color.parseColor("#FF8440"));
            b2.setBackgroundColor(Color.parseColor("#FF7755"));
            b3.setBackgroundColor(Color.parseColor("#FF7755"));

        } else if (v.getId() == R.id.b2) {

            pdfView.fromAsset("owl_service.pdf").load();
            b1.setBackgroundColor(Color.parseColor("#FF7755"));
            b2.setBackgroundColor(Color.parseColor("#FF8440"));
            b3.setBackgroundColor(Color.parseColor("#FF7755"));

        } else if (v.getId() == R.id.b3) {

            pdfView.fromAsset("train_connection.pdf").load();
            b1.setBackgroundColor(Color.parseColor("#FF7755"));
            b2.setBackgroundColor(Color.parseColor("#FF7755"));
            b3.setBackgroundColor(Color.parseColor("#FF8440"));

        }


    }
    @Override
    public void onPause() {

        // Zero enter and exit animations are applied while this screen is leaving, including after
        // the finish() calls in onClick.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
