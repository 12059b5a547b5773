/*
 * No layout is set. onCreate builds a geo URI from the "label" extra and the fix, sends it as
 * ACTION_VIEW, and finishes at once whether or not an app took it.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.services.TrackGPS;

/**
 * Hands the search for the "label" category (an item of R.array.place_type) to the maps app,
 * centred on the current fix, and closes. Without a fix, geo:0,0 lets the maps app search around
 * the user itself.
 */
public class NearByNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String label = getIntent().getStringExtra("label");
        TrackGPS trackGPS = new TrackGPS(this);
        String center = "0,0";
        if (trackGPS.canGetLocation()) {
            // The doubles are joined as text, so 12.5 and -3.25 give "12.5,-3.25".
            center = trackGPS.getLatitude() + "," + trackGPS.getLongitude();
        }
        // The labels are place type keys such as "bus_station"; the maps app searches words.
        Uri uri = Uri.parse("geo:" + center + "?q=" + Uri.encode(label.replace('_', ' ')));
        // If no app handles the geo URI, startActivity throws ActivityNotFoundException, which
        // this catches as any Exception and shows as a toast.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(this, "Maps App not Installed", Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
