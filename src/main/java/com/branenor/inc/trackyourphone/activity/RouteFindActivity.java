/*
 * The search button runs findRoute. It checks that text was entered, then builds a maps.google.com
 * directions URL with the destination as daddr and, if TrackGPS has a fix, that fix as saddr, and
 * hands the URL to whatever app views it. The screen stays open afterwards, so the user can search
 * again.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.services.TrackGPS;

/**
 * Takes a destination and hands the route from the current location to it to the maps app.
 */
public class RouteFindActivity extends AppCompatActivity {

    private EditText destinationEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_find);
        destinationEt = findViewById(R.id.editText);
        findViewById(R.id.search_button).setOnClickListener(view -> findRoute());
    }

    private void findRoute() {
        String destination = destinationEt.getText().toString().trim();
        if (destination.isEmpty()) {
            Toast.makeText(this, "Please enter a destination", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a fix saddr is left out and the maps app starts from the user's own location.
        String uri = "http://maps.google.com/maps?daddr=" + Uri.encode(destination);
        TrackGPS trackGPS = new TrackGPS(this);
        if (trackGPS.canGetLocation()) {
            uri += "&saddr=" + trackGPS.getLatitude() + "," + trackGPS.getLongitude();
        }
        // If no app can open the URL, startActivity throws, and the toast covers that.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            Toast.makeText(this, "Maps App not Installed", Toast.LENGTH_LONG).show();
        }
    }
}
