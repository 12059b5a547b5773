/*
 * Lets the user tap points on a map around their current position, then reports either the
 * straight distance between two points or the enclosed area in square meters. Once permission
 * allows it, the last known location loads the map fragment asynchronously. onMapReady then
 * centers the camera and installs a click listener that appends each tap to latLngList and
 * markerList. The calculate button draws a polygon through latLngList and shows the result, and
 * the delete image empties both lists and the map. The lists, marker and polygonOptions are state
 * shared by these listeners, so a reset must clear all of them together.
 */
package com.branenor.inc.trackyourphone.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.SphericalUtil;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.utility.AdManager;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;

import java.util.ArrayList;
import java.util.List;

public class CalculateAreaActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs, and every listener that draws on the map depends on it.
     */
    private GoogleMap mMap;
    FloatingActionButton areaCalBtn;
    Context context;
    Toolbar mToolbar;
    TextView textView;
    Location location;
    private static final int REQUEST_CODE = 100;
    private MarkerOptions markerOptions;
    /**
     * Holds the last marker placed by a map tap; the calculate button treats non-null as "at least
     * one point chosen".
     */
    private Marker marker;
    private FusedLocationProviderClient fusedLocationProviderClient;
    LatLng pindi;
    /**
     * Reused across presses; its own point list is cleared before each redraw and by the delete
     * image.
     */
    private PolygonOptions polygonOptions;
    Polyline polyline;
    ImageView imageView;
    private AnimationDrawable anim_2;
    boolean isClicked = false;
    double latitude = 0, longitude = 0;
    /**
     * A marker and its position are appended together on each tap, so index i in markerList
     * matches index i in latLngList until the delete image clears both.
     */
    List<Marker> markerList = new ArrayList<Marker>();
    List<LatLng> latLngList = new ArrayList<LatLng>();
    List<Polyline> polylines = new ArrayList<>();
    private InitAdaptiveBanner bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_calculate_area);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.area_calculate));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // The banner created here is released in onDestroy.
        bannerAd = new InitAdaptiveBanner(this, true);

        AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
        AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);

        areaCalBtn = findViewById(R.id.fabCalArea);
        textView = findViewById(R.id.calculated_text);
        imageView = findViewById(R.id.deletespoint);
        polygonOptions = new PolygonOptions();
        // The client must exist before fetchLocation runs, since fetchLocation reads it.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fetchLocation();
        // Resets every piece of point state; clearing only the map would leave old points in
        // latLngList, and they would come back in the next polygon.
        imageView.setOnClickListener(view -> {
            removeAllMarkers();
            polyline = null;
            marker = null;
            latLngList.clear();
            // polygonOptions keeps its own point list, separate from latLngList, so it is emptied
            // as well.
            polygonOptions.getPoints().clear();
            if (mMap != null) {
                mMap.clear();
            }
            textView.setText("");
        });
        areaCalBtn.setOnClickListener(view -> {
            AdManager.getInstance().adFreeClick();
            // marker is only set inside the map click listener, so a non-null marker also means
            // mMap is ready for addPolygon.
            if (marker != null) {
                // The points are set afresh each time, so a repeated press draws no vertex twice.
                polygonOptions.getPoints().clear();
                mMap.addPolygon(polygonOptions.addAll(latLngList).fillColor(Color.parseColor("#E3F6F5")).
                        strokeColor(Color.BLACK).strokeWidth(6));

                // Two points make a line, not an area, so the straight distance is shown instead.
                // Any other count, one included, goes to SphericalUtil.computeArea.
                if (latLngList.size() == 2) {
                    double distance = getTotalDist();
                    // Math.round returns a long, and the cast back to double makes the text read,
                    // for example, 1234.0 for a distance of 1233.6 meters.
                    String calDist = String.valueOf((double) Math.round(distance));
                    textView.setText(calDist + " " + "meter distance");
                } else {
                    final String calArea = String.valueOf((double) Math.round(SphericalUtil.computeArea(latLngList)));
                    textView.setText(calArea + " " + "sq meter area");
                }
            } else {
                Toast.makeText(context, "Please Select the coordinates first", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CalculateAreaActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Precondition: latLngList holds at least two points, and only the first two are used.
     * Location.distanceTo returns meters as a float, widened here to double.
     */
    private double getTotalDist() {
        Location locationA = new Location("point A");
        locationA.setLatitude(latLngList.get(0).latitude);
        locationA.setLongitude(latLngList.get(0).longitude);
        Location locationB = new Location("point B");
        locationB.setLatitude(latLngList.get(1).latitude);
        locationB.setLongitude(latLngList.get(1).longitude);
        return locationA.distanceTo(locationB);
    }

    private void fetchLocation() {

        // Proceeds when either fine or coarse permission is granted. When both are missing, it
        // asks for fine only and returns, leaving onRequestPermissionsResult to call back here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);

            return;
        }
        // getLastLocation can succeed with a null location, for example when no fix is cached;
        // then the map is never loaded and no points can be chosen.
        Task<Location> task = fusedLocationProviderClient.getLastLocation();

        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // Stored before getMapAsync so that onMapReady can read it to center the
                    // camera.
                    CalculateAreaActivity.this.location = location;
                    SupportMapFragment supportMapFragment = (SupportMapFragment)
                            getSupportFragmentManager().findFragmentById(R.id.myMap);
                    supportMapFragment.getMapAsync(CalculateAreaActivity.this);
                }

            }
        });
    }

    // A first grant fetches the location again, which then loads the map.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Runs only after fetchLocation stored a non-null location, so reading location below has
        // a value.
        mMap = googleMap;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        isClicked = false;
        mMap.setOnMapLongClickListener(point -> mMap.clear());
        // Each tap adds a draggable marker and records its position. The polyline through all
        // points so far is transparent with width 0, so it does not show.
        mMap.setOnMapClickListener(latLng1 -> {
            markerOptions = new MarkerOptions().position(latLng1);
            markerOptions.position(latLng1);
            marker = mMap.addMarker(markerOptions);
            marker.setDraggable(true);
            latLngList.add(latLng1);
            markerList.add(marker);

            polyline = mMap.addPolyline(new PolylineOptions()
                    .color(Color.TRANSPARENT)
                    .width(0)
                    .addAll(latLngList)
                    .geodesic(true)
            );
        });
    }

    /**
     * Removes each marker from the map, then forgets them all; the caller clears latLngList.
     */
    private void removeAllMarkers() {
        for (Marker mkr : markerList) {
            mkr.remove();
        }
        this.markerList.clear();
    }

    /**
     * Shows my_dialog with its animated image. Starting the animation is posted to the image view,
     * so it runs on a later pass of the main thread rather than during setup.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        TextView button = dialogView.findViewById(R.id.btnOk);
        ImageView imageView = dialogView.findViewById(R.id.img_anim);
        anim_2 = (AnimationDrawable) imageView.getDrawable();
        imageView.post(run);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Starts anim_2, which showCustomDialog must set first.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            anim_2.start();
        }
    };


    private void Animation() {
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        super.onDestroy();
    }


}
