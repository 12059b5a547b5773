package com.branenor.inc.trackyourphone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.services.TrackGPS;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a compass image turned to the device heading, the current time, and the street address of
 * the location read once when the screen is created.
 */
public class CompassActivity extends AppCompatActivity implements SensorEventListener {

    private InitAdaptiveBanner bannerAd;
    Double lng, lat;
    private TrackGPS trackGPS;
    private ImageView imgCompass;
    private TextView txtDegrees;
    ProgressDialog dialog;
    TextView locationTv;
    TextView timeTv;
    private float currentDegree = 0f;
    private SensorManager sensorManager;
    private String Address = "";
    private RequestQueue queue;

    // Sets up UI on creating.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla_compass);
        bannerAd = new InitAdaptiveBanner(this, true);
        // Sets up gps.
        trackGPS = new TrackGPS(this);
        dialog = new ProgressDialog(this);
        // Sets up UI components.
        imgCompass = findViewById(R.id.imgCompass);
        txtDegrees = findViewById(R.id.txtDegrees);
        locationTv = findViewById(R.id.location);
        timeTv = findViewById(R.id.txtTime);

        // Sets up compass.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // The address lookup only runs when TrackGPS reports a location. Otherwise the location
        // text view keeps whatever the layout gives it.
        if (trackGPS.canGetLocation()) {
            lat = trackGPS.getLatitude();
            lng = trackGPS.getLongitude();
            GeoCodeData(lat, lng);
        }


        try {
            Date c = Calendar.getInstance().getTime();
            // "hh:mm a" is a 12-hour clock with an AM/PM marker. For example, 14:05 shows as
            // "02:05 PM".
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
            String formattedDate = df.format(c);
            timeTv.setText(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Resumes sensor events.
    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        super.onResume();
        // TYPE_ORIENTATION gives the azimuth in values[0], from 0 to 360 degrees, where 0 is
        // north. The listener is added here and removed in onPause, so the sensor only runs while
        // the screen is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        // A lookup still pending is cancelled, so its callback never reaches this dead screen, and
        // leaves neither its dialog nor its queue's threads behind.
        dialog.dismiss();
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        super.onDestroy();
    }



    // Pauses sensor events and stops location tracking.
    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        super.onPause();
        sensorManager.unregisterListener(this);
        // Location tracking stops on every pause. onResume registers only the sensor again, so the
        // address is never refreshed after onCreate.
        trackGPS.stopSelf();
    }


    // Rotates the compass image to the current heading and shows the degree in the text view.
    public void onSensorChanged(SensorEvent event) {
        // Gets current degree.
        float degree = Math.round(event.values[0]);

        // Sets degree text view.
        txtDegrees.setText("Rotation: " + Float.toString(degree) + " degrees");

        // Creates rotation from the previous to the current degree.
        RotateAnimation rotateAnimation = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // Sets duration.
        rotateAnimation.setDuration(120);

        // Animates rotation.
        rotateAnimation.setFillAfter(true);
        // The image turns by the negative of the heading, so its north mark keeps pointing north.
        // A heading of 90 turns it to -90. Each 120 ms animation starts from the last angle, and
        // fill-after holds the end angle until the next reading.
        imgCompass.startAnimation(rotateAnimation);

        // Sets current rotation.
        currentDegree = -degree;

    }

    // Empty method, required to implement SensorEventListener methods.
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    // Looks up the address for the given coordinates and shows it in the location text view.
    public void GeoCodeData(double latitude, double longitude) {
        String url = "https://maps.googleapis.com/maps/api/geocode/json?" + "latlng=" + String.valueOf(latitude) + "," + String.valueOf(longitude) + "&key=" + "YOUR_API_KEY";


        // This dialog replaces the one made in onCreate. It is dismissed by parseJsonData on a
        // response, by the error listener on failure, or by onDestroy.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading....");
        dialog.show();
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String address = parseJsonData(response);
                locationTv.setText(address);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Some error occurred!!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        // A new request queue is built on every call; onDestroy stops the last one.
        queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * Returns formatted_address of the first result. If parsing fails, or "results" is empty so
     * getJSONObject(0) throws, it returns the previous Address, which is "" the first time. The
     * dialog is dismissed in either case.
     */
    public String parseJsonData(String response) {
        try {
            JSONObject output = new JSONObject(response);
            JSONArray results = output.getJSONArray("results");

            ArrayList<String[]> allCords = new ArrayList<>();
            JSONObject zero = results.getJSONObject(0);
            Address = zero.getString("formatted_address");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        dialog.dismiss();
        return Address;
    }
}
