/*
 * Robolectric tests drive the app's location screens from start to finish: the home map, compass,
 * area tool, nearby-place tiles, route finder, favourite places and a device's last location. Each
 * test gives the shadow application location permissions and the shadow LocationManager a GPS fix
 * as it needs them. It then builds each activity with the intent the previous screen started, and
 * checks views, map markers, toasts and the queue of started activities. FirebaseAuth and
 * FirebaseFirestore are shared singletons, so every test starts and ends signed out with cleared
 * persistence. The main looper runs only when a test calls idle, so map, Firestore and network
 * callbacks land only then.
 */
package com.branenor.inc.trackyourphone;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branenor.inc.trackyourphone.activity.AddFavoritePlaceActivity;
import com.branenor.inc.trackyourphone.activity.AddPlacesHistoryActivity;
import com.branenor.inc.trackyourphone.activity.CalculateAreaActivity;
import com.branenor.inc.trackyourphone.activity.CompassActivity;
import com.branenor.inc.trackyourphone.activity.InAppPermissionActivity;
import com.branenor.inc.trackyourphone.activity.MainActivity;
import com.branenor.inc.trackyourphone.activity.NearByNewActivity;
import com.branenor.inc.trackyourphone.activity.NearbyListActivity;
import com.branenor.inc.trackyourphone.activity.PrefenceHelper;
import com.branenor.inc.trackyourphone.activity.RouteFindActivity;
import com.branenor.inc.trackyourphone.activity.ShowLastLocActivity;
import com.branenor.inc.trackyourphone.utility.GetDev;
import com.branenor.inc.trackyourphone.utility.LocationUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.maps.android.SphericalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    /**
     * The fix that setFix feeds to the GPS provider; marker positions and URLs are checked against
     * it, so "geo:" + LAT + "," + LNG reads "geo:51.5007,-0.1246".
     */
    private static final double LAT = 51.5007, LNG = -0.1246;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears Firestore persistence and signs out, so no user or saved document carries over
        // from another test.
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    // ---- jobs ----

    @Test
    public void homeMapMarksTheFixAndDeniedLocationOpensThePermissionScreen() {
        // The fix must be in place before setup, because the screen reads the last known location
        // while starting.
        grantLocation();
        setFix();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GoogleMap map = mapOf(main, R.id.map);
        assertEquals(1, map.getMarkers().size());
        Marker pin = map.getMarkers().get(0);
        assertEquals(LAT, pin.getPosition().latitude, 1e-9);
        assertEquals(BitmapDescriptorFactory.HUE_AZURE, pin.getIcon().getHue(), 0);
        assertEquals(16f, map.getCameraPosition().zoom, 0);

        // Request code 1 with both permissions denied is the path that shows the in-app permission
        // layout.
        main.onRequestPermissionsResult(1, new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, main.findViewById(R.id.permission_req_lay).getVisibility());
        // Empties what MainActivity started on its own, so the next intent read is the one from
        // the button.
        drainStarted();
        main.findViewById(R.id.requestBtn).performClick();
        assertEquals(InAppPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The orientation sensor is registered before the activity is built, so the screen can find it
     * when it subscribes.
     */
    @Test
    public void compassShowsAndTurnsToTheReadingAndLooksUpTheFix() throws InterruptedException {
        grantLocation();
        setFix();
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(orientation);
        // Leaving while the lookup is still pending takes its dialog along.
        Robolectric.buildActivity(CompassActivity.class).setup().destroy();
        // Building and destroying a screen right away leaves its lookup dialog created but
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // Checks a 12-hour clock with AM/PM, for example "09:05 PM".
        assertTrue(text(compass, R.id.txtTime).matches("\\d\\d:\\d\\d [AP]M"));

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{90f, 0, 0}).build());
        assertEquals("Rotation: 90.0 degrees", text(compass, R.id.txtDegrees));
        assertTrue(compass.findViewById(R.id.imgCompass).getAnimation() instanceof RotateAnimation);

        // The web geocoder cannot be reached from here: Volley hands its error back on the main thread.
        for (int wait = 0; wait < 200 && !"Some error occurred!!".equals(ShadowToast.getTextOfLatestToast()); wait++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("Some error occurred!!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Location is granted only after setup, so the map loads through onRequestPermissionsResult
     * with code 100 and not at start.
     */
    @Test
    public void areaToolLoadsTheMapOnGrantAndGivesDistanceThenArea() {
        setFix();
        ActivityController<CalculateAreaActivity> controller = Robolectric.buildActivity(CalculateAreaActivity.class).setup();
        CalculateAreaActivity area = controller.get();
        grantLocation();
        area.onRequestPermissionsResult(100, new String[]{ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        GoogleMap map = mapOf(area, R.id.myMap);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);

        View fab = area.findViewById(R.id.fabCalArea);
        fab.performClick();
        assertEquals("Please Select the coordinates first", ShadowToast.getTextOfLatestToast());

        View mapView = mapFragment(area, R.id.myMap).getView();
        // Each tap on the map view adds a marker; two points give a distance and three points give
        // an area.
        tap(mapView, 100, 100);
        tap(mapView, 200, 120);
        fab.performClick();
        List<LatLng> points = positions(map);
        float[] meters = new float[1];
        Location.distanceBetween(points.get(0).latitude, points.get(0).longitude,
                points.get(1).latitude, points.get(1).longitude, meters);
        // Math.round returns a long, and the cast to double adds ".0", so a gap of 1234.4 m is
        // expected as "1234.0 meter distance".
        assertEquals((double) Math.round(meters[0]) + " meter distance", text(area, R.id.calculated_text));

        tap(mapView, 150, 250);
        fab.performClick();
        assertEquals((double) Math.round(SphericalUtil.computeArea(positions(map))) + " sq meter area",
                text(area, R.id.calculated_text));

        area.findViewById(R.id.deletespoint).performClick();
        assertEquals(0, map.getMarkers().size());
        assertEquals("", text(area, R.id.calculated_text));

        // Destroyed, the screen's collapsible banner stops retrying its load.
        controller.pause().stop().destroy();
        ShadowLog.clear();
        // Moves the clock 60 s forward after destroy, and any banner retry that ran would log
        // under AdError.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(ShadowLog.getLogsForTag("AdError").isEmpty());
    }

    /**
     * Two hops: the tile opens NearByNewActivity, which passes the search on to a geo: VIEW intent
     * and finishes itself.
     */
    @Test
    public void bankTileSearchesTheMapsAppNearTheFix() {
        grantLocation();
        setFix();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drainStarted();
        main.findViewById(R.id.bankLay).performClick();
        Intent nearby = nextStarted();
        assertEquals(NearByNewActivity.class.getName(), nearby.getComponent().getClassName());

        // The intent started by the tile is passed in, so the screen receives the "label" extra
        // that the tile set.
        Activity places = Robolectric.buildActivity(NearByNewActivity.class, nearby).setup().get();
        Intent search = nextStarted();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("geo:" + LAT + "," + LNG + "?q=bank", search.getDataString());
        assertTrue(places.isFinishing());

        // The nearby list opens the places screen with only the GPS provider on, too.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With only GPS enabled, the check must still open the places screen and not a settings
        // dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(NearbyListActivity.class).setup().get().CheckGpsandNetwordDialoge();
        assertEquals(NearByNewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void routeFinderRefusesAnEmptyDestinationAndHandsOverDirections() {
        grantLocation();
        setFix();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drainStarted();
        main.findViewById(R.id.route_finder).performClick();
        Intent open = nextStarted();
        RouteFindActivity route = Robolectric.buildActivity(RouteFindActivity.class, open).setup().get();

        route.findViewById(R.id.search_button).performClick();
        assertEquals("Please enter a destination", ShadowToast.getTextOfLatestToast());
        // An empty destination starts nothing, so the queue stays empty.
        assertNull(nextStarted());

        ((EditText) route.findViewById(R.id.editText)).setText("Kings Cross");
        route.findViewById(R.id.search_button).performClick();
        Intent directions = nextStarted();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The space in the destination is encoded as %20, and saddr comes from the fix.
        assertEquals("http://maps.google.com/maps?daddr=Kings%20Cross&saddr=" + LAT + "," + LNG,
                directions.getDataString());
    }

    /**
     * The history screen stays alive while the picker saves, so the row that appears shows the
     * screen updating live.
     */
    @Test
    public void favouritePlaceIsSavedListedNavigatedSharedAndDeleted() {
        grantLocation();
        setFix();
        signIn("user-1");
        ActivityController<AddPlacesHistoryActivity> screen = Robolectric.buildActivity(AddPlacesHistoryActivity.class).setup();
        AddPlacesHistoryActivity history = screen.get();
        idle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.userCard).getVisibility());
        // Signed in with no saved places: the user card and the empty-state layout both show.
        assertEquals(View.VISIBLE, history.findViewById(R.id.noPlaceLay).getVisibility());

        RecyclerView tiles = history.findViewById(R.id.recycler_add_places);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null.
        layout(tiles);
        drainStarted();
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent add = nextStarted();
        assertEquals("Home", add.getStringExtra("name"));

        AddFavoritePlaceActivity picker = Robolectric.buildActivity(AddFavoritePlaceActivity.class, add).setup().get();
        idle();
        GoogleMap map = mapOf(picker, R.id.map);
        assertEquals(LAT, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        // A tap moves the marker away from the fix, and the save must use the tapped point.
        tap(mapFragment(picker, R.id.map).getView(), 60, 60);
        LatLng chosen = map.getMarkers().get(0).getPosition();
        assertTrue(chosen.latitude != LAT);
        picker.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(picker.isFinishing());

        RecyclerView list = history.findViewById(R.id.recycler_place_history);
        assertEquals(View.VISIBLE, list.getVisibility());
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Home", ((TextView) row.findViewById(R.id.placeName)).getText().toString());
        String coords = chosen.latitude + "," + chosen.longitude;

        row.findViewById(R.id.navigate).performClick();
        assertEquals("http://maps.google.com/maps?daddr=" + coords, nextStarted().getDataString());
        row.findViewById(R.id.share).performClick();
        // The share intent is a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://maps.google.com/?q=" + coords));

        row.findViewById(R.id.delete).performClick();
        idle();
        // Deleting the only place brings back the empty state.
        assertEquals(View.VISIBLE, history.findViewById(R.id.noPlaceLay).getVisibility());

        // A closed screen no longer listens: a later save leaves it as it was.
        screen.pause().stop().destroy();
        picker.findViewById(R.id.btnSave).performClick();
        idle();
        // After the delete the list is GONE, and it stays GONE because the destroyed screen no
        // longer refreshes.
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Turning off the framework credential service makes the credentials library fall back to the
     * provider named in the manifest.
     */
    @Test
    public void signedOutFavouritesSaveNothingUntilSignInFromTheScreen() {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        AddPlacesHistoryActivity history = Robolectric.buildActivity(AddPlacesHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.signInCard).getVisibility());
        assertEquals(app.getString(R.string.signPlaceMsg), text(history, R.id.signInMessage));

        Intent add = new Intent(app, AddFavoritePlaceActivity.class)
                .putExtra("name", "Gym").putExtra("EXTRA_DEVICE_NAME", GetDev.getDeviceName());
        AddFavoritePlaceActivity picker = Robolectric.buildActivity(AddFavoritePlaceActivity.class, add).setup().get();
        picker.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.must_signin), ShadowToast.getTextOfLatestToast());
        // Without sign-in, the save shows a toast and the picker stays open.
        assertFalse(picker.isFinishing());

        // Signed in from the screen, the place saved next is listed there.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
        history.findViewById(R.id.signInBtn).performClick();
        idle();
        tap(mapFragment(picker, R.id.map).getView(), 60, 60);
        picker.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.recycler_place_history).getVisibility());
    }

    @Test
    public void lastLocationOfTheDeviceWithTheToken() {
        signIn("user-2");
        // Coordinates are stored as strings, and the screen must parse them for the marker.
        saveDevice("Pixel 7", "token-a", "48.8584", "2.2945");
        saveDevice("Galaxy", "token-b", "40.6892", "-74.0445");
        // Of two devices, only the one whose messaging_token matches gets a marker.
        GoogleMap map = mapOf(showLastLoc("token-b", "Galaxy"), R.id.map);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Galaxy", map.getMarkers().get(0).getTitle());
        assertEquals(40.6892, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    // ---- rules ----

    @Test
    public void aTokenOfNoDeviceIsSaidOnScreen() {
        signIn("user-3");
        saveDevice("Pixel 7", "token-a", "48.8584", "2.2945");
        ShowLastLocActivity screen = showLastLoc("token-z", "Pixel 7");
        assertEquals(0, mapOf(screen, R.id.map).getMarkers().size());
        // An unknown token leaves the map empty and puts the message in the text view.
        assertEquals("No device found for this token", text(screen, R.id.textView));
    }

    @Test
    public void tilesSendPlaceTypesInTheirIndexOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.airportLay, R.id.atmLay, R.id.bankLay, R.id.busStationLay, R.id.churchLay,
                R.id.doctorLay, R.id.hospitalLay, R.id.movieLay, R.id.mosqueLay, R.id.hinduTempleLay,
                R.id.resturantLay, R.id.shoppingLay, R.id.gymLay, R.id.schoolLay, R.id.policeLay, R.id.postLay,
                R.id.parkLay, R.id.libLay, R.id.beautyLay, R.id.gasLay, R.id.bookLay};
        List<String> expected = Arrays.asList("airport", "atm", "bank", "bus_station", "church", "doctor",
                "hospital", "movie_theater", "mosque", "hindu_temple", "restaurant", "shopping_mall", "gym",
                "school", "police", "post_office", "park", "library", "beauty_salon", "gas_station", "book_store");
        // The resource array must list place types in the same order as the tile array above.
        assertEquals(expected, Arrays.asList(app.getResources().getStringArray(R.array.place_type)));
        List<String> sent = new ArrayList<>();
        for (int tile : tiles) {
            // Draining before every click pairs each sent label with its own tile.
            drainStarted();
            main.findViewById(tile).performClick();
            sent.add(nextStarted().getStringExtra("label"));
        }
        assertEquals(expected, sent);
    }

    // ---- helpers ----

    private ShowLastLocActivity showLastLoc(String token, String phoneType) {
        // A plain activity serves as the context from which gotoRemoteLocation starts
        // ShowLastLocActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LocationUtils.gotoRemoteLocation(from, token, phoneType);
        ShowLastLocActivity screen = Robolectric.buildActivity(ShowLastLocActivity.class, nextStarted()).setup().get();
        idle();
        return screen;
    }

    /**
     * Needs signIn first, because the path uses the current user's uid. The document id is the
     * device name, so saving the same name again replaces it, and the returned task is not waited
     * for.
     */
    private void saveDevice(String name, String token, String lat, String lng) {
        Map<String, Object> device = new HashMap<>();
        device.put("device_name", name);
        device.put("messaging_token", token);
        device.put("latitude", lat);
        device.put("longitude", lng);
        FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection("devices").document(name).set(device);
    }

    /**
     * Builds a three-part dot-separated token whose middle part is base64url JSON claims with sub
     * set to uid. The sign-in task is not waited for, and the signIn flag is also stored through
     * PrefenceHelper.
     */
    private void signIn(String uid) {
        String claims = Base64.encodeToString(("{\"sub\":\"" + uid + "\",\"name\":\"Ann\"}").getBytes(),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("h." + claims + ".s", null));
        new PrefenceHelper(app).SavePreferences3("signIn", true);
    }

    private void grantLocation() {
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    private void setFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well, because a last known location alone leaves GPS reported
        // as off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static SupportMapFragment mapFragment(FragmentActivity activity, int id) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * A one-element array holds the result, because the lambda cannot assign a local. idle runs
     * the getMapAsync callback, and null is returned if it has not run by then.
     */
    private static GoogleMap mapOf(FragmentActivity activity, int id) {
        GoogleMap[] map = new GoogleMap[1];
        mapFragment(activity, id).getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    private static List<LatLng> positions(GoogleMap map) {
        List<LatLng> points = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            points.add(marker.getPosition());
        }
        return points;
    }

    /**
     * A DOWN and an UP at the same time and point make a tap for the view's touch handling; x and
     * y are in the view's own coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Measures and lays the view out at exactly 1080 × 1920, so its children get sizes and rows
     * are bound.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the oldest started intent off the shadow application's queue and gives null when the
     * queue is empty.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void drainStarted() {
        while (nextStarted() != null) {
            // skip what the screen started on its own
        }
    }

    /**
     * Runs the main-looper tasks that are due now without moving the clock; delayed tasks need
     * idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
