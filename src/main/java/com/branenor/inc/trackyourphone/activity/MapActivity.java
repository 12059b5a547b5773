/*
 * Shows a remote device's position on a map and lets the user send that device a ring request.
 * Latitude, longitude and a token arrive as intent extras. The MapView is given the activity
 * lifecycle by hand, and once the map is ready it places a marker at that point. The OK button
 * sends a notification on the "ring" topic to that token and closes the screen.
 */
package com.branenor.inc.trackyourphone.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.utility.SendNotification;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private double latitude, longitude;
    private GoogleMap mMap;
    private String token;
    private MapView mapView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Missing extras default to 0.0, which puts the marker at latitude 0, longitude 0.
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        token = getIntent().getStringExtra("token");
        mapView = findViewById(R.id.mapView);
        // A MapView must receive the activity's lifecycle calls itself, so onCreate, onResume,
        // onPause and onDestroy are forwarded here and in the methods below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // The map arrives asynchronously in onMapReady, so the marker is placed there rather than
        // here.
        mapView.getMapAsync(this);

        TextView btn_yes = findViewById(R.id.btn_ok);
        btn_yes.setOnClickListener(clickedView -> {
            sendNotification(token);
            Toast.makeText(MapActivity.this, "Ring remote triggered", Toast.LENGTH_SHORT).show();
            finish();

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLng latLng = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(latLng).title("My Remote Device"));
        // Zoom 15 is roughly street level, and moveCamera jumps to it without animating.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

        mMap.getUiSettings().setZoomControlsEnabled(true);
    }

    private void sendNotification(String token) {
        String NOTIFICATION_TITLE = "My test title";
        String NOTIFICATION_MESSAGE = "My test message";
        String TOPIC = "ring";

        // The result callback can run after finish has closed this screen, so its toast uses the
        // application context rather than the activity.
        new SendNotification(NOTIFICATION_TITLE, NOTIFICATION_MESSAGE, TOPIC, token, result -> {
            Toast.makeText(getApplicationContext(), "Notification Sent!", Toast.LENGTH_SHORT).show();
        }).execute();
    }
}
