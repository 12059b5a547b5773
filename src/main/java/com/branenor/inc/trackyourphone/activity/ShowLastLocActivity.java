/*
 * onCreate runs first, then onMapReady once the map is ready, then an asynchronous Firestore read
 * of every device of the signed-in user. The first device whose messaging_token equals the extra
 * goes to showDevice, which marks it on the map and centres the camera on it. messageTv gives the
 * only feedback: sign-in needed, no matching device, no saved location, or the coordinates found.
 * The query starts only once the map exists, so showDevice always has a googleMap to draw on.
 */
package com.branenor.inc.trackyourphone.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

/**
 * Shows the last location a device of the signed-in user saved, found by its messaging token
 * (extra "token") and marked with the extra "phone_type".
 */
public class ShowLastLocActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Compared with each device's messaging_token; the first equal one wins.
     */
    private String token;
    private String phoneType;
    private TextView messageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_last_loc);
        token = getIntent().getStringExtra("token");
        phoneType = getIntent().getStringExtra("phone_type");
        messageTv = findViewById(R.id.textView);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            messageTv.setText("Sign in to see your devices");
            return;
        }
        // All devices are fetched and filtered here, not queried by token.
        FirebaseFirestore.getInstance().collection("users")
                .document(user.getUid())
                .collection("devices")
                .get()
                .addOnSuccessListener(devices -> {
                    for (QueryDocumentSnapshot document : devices) {
                        // token.equals means a device with no messaging_token never matches,
                        // because equals(null) is false.
                        if (token.equals(document.get("messaging_token"))) {
                            showDevice(googleMap, document);
                            return;
                        }
                    }
                    // Reached only when the loop ends with no match, which includes a user with no
                    // devices.
                    messageTv.setText("No device found for this token");
                });
    }

    // The device record keeps latitude and longitude as text; "" or a missing value is no location.
    private void showDevice(GoogleMap googleMap, QueryDocumentSnapshot document) {
        LatLng latLng;
        try {
            // String.valueOf turns a missing field into "null", which parseDouble rejects just as
            // it rejects "", so both end in the catch. "48.85" and "2.35", for example, parse to a
            // point.
            latLng = new LatLng(Double.parseDouble(String.valueOf(document.get("latitude"))),
                    Double.parseDouble(String.valueOf(document.get("longitude"))));
        } catch (NumberFormatException e) {
            messageTv.setText("No location saved for " + phoneType);
            return;
        }
        googleMap.addMarker(new MarkerOptions().position(latLng).title(phoneType));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        messageTv.setText(phoneType + ": " + latLng.latitude + ", " + latLng.longitude);
    }
}
