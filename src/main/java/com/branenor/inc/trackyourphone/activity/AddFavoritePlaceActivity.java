/*
 * onCreate reads the extras, takes a GPS fix if TrackGPS has one, and asks for the map. onMapReady
 * puts a marker on that fix and lets map taps move it. The Save button runs savePlace, which
 * checks sign-in, a position and, for a custom place, a typed name, then writes a PlaceModel to
 * Firestore. position is the state they share: the fix or a tap sets it, and savePlace reads it.
 * Only a success listener is attached, so the screen stays open until a write succeeds.
 */
package com.branenor.inc.trackyourphone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.services.TrackGPS;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Picks a favourite place on the map (extra "name", "Custom Place" takes a typed name) and saves it
 * for the device "EXTRA_DEVICE_NAME" at users/{uid}/devices/{device}/places/{new document id}.
 */
public class AddFavoritePlaceActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * From the extra "name". It is used as the title, the marker title and the saved name, unless
     * it is "Custom Place".
     */
    private String placeName;
    private String deviceName;
    private EditText placeNameEt;
    private EditText addressEt;
    private RadioGroup radiusGroup;
    private GoogleMap mMap;
    private Marker marker;
    /**
     * Null until a fix or a map tap sets it; savePlace will not save while it is null.
     */
    private LatLng position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_favorite_place);
        placeName = getIntent().getStringExtra("name");
        deviceName = getIntent().getStringExtra("EXTRA_DEVICE_NAME");
        setTitle(placeName);

        placeNameEt = findViewById(R.id.etPlaceName);
        addressEt = findViewById(R.id.etAddress);
        radiusGroup = findViewById(R.id.rg);
        // Only "Custom Place" keeps the name field. savePlace reads the field only while it is
        // visible, so hiding it here decides which name is saved.
        if (!"Custom Place".equals(placeName)) {
            placeNameEt.setVisibility(View.GONE);
        }

        TrackGPS trackGPS = new TrackGPS(this);
        // With no fix, position stays null and the map opens with no marker until the user taps
        // it.
        if (trackGPS.canGetLocation()) {
            position = new LatLng(trackGPS.getLatitude(), trackGPS.getLongitude());
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady comes back on the main thread, so it sees the position set above.
        mapFragment.getMapAsync(this);

        findViewById(R.id.btnSave).setOnClickListener(view -> savePlace());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (position != null) {
            marker = mMap.addMarker(new MarkerOptions().position(position).title(placeName));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
        }
        // A tap moves the marker (or places the first one when there was no fix).
        mMap.setOnMapClickListener(latLng -> {
            position = latLng;
            if (marker == null) {
                marker = mMap.addMarker(new MarkerOptions().position(latLng).title(placeName));
            } else {
                marker.setPosition(latLng);
            }
        });
    }

    private void savePlace() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(this, R.string.must_signin, Toast.LENGTH_SHORT).show();
            return;
        }
        if (position == null) {
            Toast.makeText(this, R.string.drag_the_map_to_specify_the_location, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = placeName;
        if (placeNameEt.getVisibility() == View.VISIBLE) {
            name = placeNameEt.getText().toString().trim();
            if (name.isEmpty()) {
                placeNameEt.setError(getString(R.string.please_enter_place_name));
                return;
            }
        }
        int checked = radiusGroup.getCheckedRadioButtonId();
        // Radius in metres from the checked button: oneKilometer gives 1000, fiveHundredMeter
        // gives 500, and any other button or none checked (-1) gives 150.
        double radius = checked == R.id.oneKilometer ? 1000 : checked == R.id.fiveHundredMeter ? 500 : 150;

        // document() with no id makes a new random id before any write, so that id can be stored
        // in the model as uid.
        DocumentReference document = FirebaseFirestore.getInstance().collection("users")
                .document(user.getUid())
                .collection("devices")
                .document(deviceName)
                .collection("places")
                .document();
        PlaceModel placeModel = new PlaceModel();
        placeModel.setUid(document.getId());
        placeModel.setPlaceName(name);
        placeModel.setAddress(addressEt.getText().toString().trim());
        placeModel.setLatitude(position.latitude);
        placeModel.setLongitude(position.longitude);
        placeModel.setRadius(radius);
        // Epoch milliseconds, stored as a String.
        placeModel.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        // Only success is handled: the toast shows the saved name and the screen closes.
        document.set(placeModel).addOnSuccessListener(aVoid -> {
            Toast.makeText(this, placeModel.placeName + " saved", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
