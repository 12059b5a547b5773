/*
 * Runs the app's home screen. Its buttons, side-menu entries and nearby-place tiles each set a
 * string key in the Option field, and afterAdClosed turns that key into a screen launch or a UI
 * change, either at once or from the callback of an interstitial ad. It asks for location
 * permission, takes a position from TrackGPS or falls back to saved coordinates, and shows the
 * live position as one marker on a Google Map. After Google sign-in it gets a messaging token and
 * writes a DeviceModel (name, token, coordinates, battery) under users/{uid}/devices in Firestore,
 * then reloads that collection into the RecyclerView. Whether device admin is active sets how the
 * activate control looks and gates the alarm, lock and route menu entries.
 */
package com.branenor.inc.trackyourphone.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.classes.MyCallback;
import com.branenor.inc.trackyourphone.models.DeviceModel;
import com.branenor.inc.trackyourphone.models.User;
import com.branenor.inc.trackyourphone.services.BackroundSoundService;
import com.branenor.inc.trackyourphone.services.TrackGPS;
import com.branenor.inc.trackyourphone.utility.AdManager;
import com.branenor.inc.trackyourphone.utility.DevAdminBottomSheetDialog;
import com.branenor.inc.trackyourphone.utility.GetDev;
import com.branenor.inc.trackyourphone.utility.GoogleAuthClient;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;
import com.branenor.inc.trackyourphone.utility.MyAdminReceiver;
import com.branenor.inc.trackyourphone.utility.NativeAdMedium;
import com.branenor.inc.trackyourphone.utility.RemoteConfigData;
import com.branenor.inc.trackyourphone.utility.UserAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Takes several roles at once: map callback, permission-result receiver, click listener for most
 * views, drawer listener and MyCallback target. Views are found once in onCreate, and state shared
 * between handlers lives in fields such as Option, isAdmin, lat/lng, batteryPct and userID.
 */
public class MainActivity extends AppCompatActivity
        implements OnMapReadyCallback, ActivityCompat
        .OnRequestPermissionsResultCallback, GoogleMap
        .OnMyLocationChangeListener, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener, View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener, MyCallback {

    static final int GOOGLE_SIGN_IN = 123;
    private static final String description = "Sample Administrator description";
    private static final String TAG = "HomeActivity:";
    /**
     * Request code for the system device-admin screen; onActivityResult tells that result apart
     * from the others by this value.
     */
    private static final int ADMIN_INTENT = 15;
    /**
     * Request code for SideMenuActivity; a RESULT_OK under this code is replayed through
     * onNavigationItemSelected.
     */
    private static final int SIDE_MENU = 16;
    /**
     * Request code for the location-settings resolution dialog; a RESULT_OK under this code
     * re-reads the location and enables the map's location layer.
     */
    private static final int REQUEST_CODE_CHECK_SETTINGS = 100;
    /**
     * Passed to requestPermissions in checkLocationPermission and checked in
     * onRequestPermissionsResult, so both places must use this same constant.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Static, so the value lasts as long as the process; sendRegistrationToServer fills it again
     * if it is still null.
     */
    private static String imei = null;
    /**
     * Used as the Firestore document id for this device, so a device with the same name writes
     * over its own document instead of adding a new one.
     */
    private static String deviceName = null;
    public Dialog dialogDev, dialogAlrt, dialogUninstall;
    public String[] Labels;
    /**
     * Last category index passed to intentNearbywithLabel; it indexes Labels, so it has to stay
     * below that array's length.
     */
    public int cur_Index = 0;
    /**
     * Key read by afterAdClosed. The ad callbacks read this field when the ad closes, not when the
     * view was clicked, so a later click that changes Option before the ad closes also changes
     * which screen opens.
     */
    public String Option = "";
    public int adCount = 0;
    GoogleSignInClient mGoogleSignInClient;
    private LinearLayout UserDetailsLay;
    LinearLayout shoppingMallLay, hinduTempleLay, policeLay, mosqueLay, churchLay, resturantLay, movieLay,
            doctorLay, hospitalLay, atmLay, busStationLay, parkLay, schoolLay, beautyLay,
            bankLay, libLay, airportLay, bookLay, postLay, gasLay, gymLay, nearByPlacesView;
    LocationManager locationManager;
    private TrackGPS gps;
    String token = "";
    TextView UserEmail, secured_text_view, tvsecure;
    CircleImageView UserImg;
    private Button ShareNow;
    Button requestPermBtn;
    LinearLayout feedback_lay;
    private LinearLayout Email, SMS, WhatsApp, Messenger;
    RelativeLayout like, dont_like, not_now, requestPermLay;
    private RelativeLayout Banner_area;
    TrackGPS trackGPS;
    CardView btn_login;
    private CardView SignInCard;
    LinearLayout Lock, Alarm, RouteFinder;
    LinearLayout dontTouchBtn;
    private LinearLayout unInstallBtn;
    private LinearLayout chargeDetectBtn;
    private LinearLayout antiPocketSnatchBtn;
    private LinearLayout qiblaFinderBtn;
    private LinearLayout addFavPlacesBtn;
    LinearLayout helpIv;
    ImageView activate;
    private ImageView menuIcon;
    TextView activateTxt;
    private InterstitialAd mInterstitialAd;
    /**
     * Helper built on the activity context and used for flags such as adminOn,
     * InterstitialAdClicked and signIn, and for the saved lat/lng.
     */
    PrefenceHelper prefenceHelper;
    private final boolean mPermissionDenied = false;
    private GoogleMap mMap;
    public String PACKAGE_NAME;
    Marker currentPin;
    /**
     * Raw coordinates from TrackGPS; they stay 0.0 until setUpLocation gets a fix.
     */
    double latitude, longitude;
    /**
     * String forms of the coordinates written into DeviceModel. They stay empty when there is no
     * fix and no saved value, and then empty strings go to Firestore.
     */
    private String lat = "", lng = "";
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;
    private final int devSize = 0;
    /**
     * Set to true when setUpLocation falls back to saved coordinates; getUserList copies this one
     * flag into every User it builds.
     */
    public boolean lastSaveLoc = false;
    public boolean AdClicked = false;
    FirebaseAuth mAuth;


    /**
     * Main-thread handler that waitanimation posts on; the runnable it posts removes its own
     * pending callbacks from this handler when it runs.
     */
    Handler handler = new Handler();
    /**
     * Battery percentage kept current by mBatInfoReceiver; it is 0 until the first battery
     * broadcast arrives.
     */
    int batteryPct;
    /**
     * Cached admin state. Every decision that depends on it reads isAdminActive again first, so
     * the cache only lasts from one check to the next.
     */
    boolean isAdmin;
    /**
     * Second helper, built on the application context; onCreate reads the feature states and the
     * feedback flag through it.
     */
    PrefenceHelper prefs;
    ProgressBar progressBar;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private RecyclerView mRecyclerView;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    private MainActivity mContext;
    /**
     * Declared but not filled by any shown method; the list shown in the RecyclerView is mUsers.
     */
    private ArrayList<DeviceModel> mDevices;
    /**
     * Backing list shared with mUserAdapter. getUserList clears and refills this same instance, so
     * it must never be replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<User> mUsers;
    private UserAdapter mUserAdapter;
    private TextView signOutBtn;
    private String deviceModel, appVersion;
    /**
     * Uid of the signed-in Firebase user; sendRegistrationToServer sets it and getUserList needs
     * it to build the devices path.
     */
    String userID;
    String alarmState;
    String lockState;
    String antitheftState;
    /**
     * Starts as "disable" but onCreate overwrites it with the stored value.
     */
    String locationState = "disable";
    private FirebaseAnalytics firebaseAnalytics;
    String dialogState;
    private InitAdaptiveBanner bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order in onCreate matters: the layout is set before any findViewById, trackGPS and
        // prefenceHelper are created before setUpLocation uses them, and setupUserList runs before
        // any Firestore callback can call getUserList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Initialize permission launcher
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        Log.d("Permission", "Notification permission granted");
                    } else {
                        Log.d("Permission", "Notification permission denied");
                    }
                }
        );
        // The token request is asynchronous. When its listener runs, it reads deviceName, lat, lng
        // and batteryPct as they are at that moment, so the values set further down in onCreate
        // are normally in place by then.
        initFCM();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        menuIcon = findViewById(R.id.menuIcon);
        // The side menu is opened for a result so that the item the user picks comes back under
        // SIDE_MENU and runs through the drawer's own handler.
        menuIcon.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, SideMenuActivity.class);
            startActivityForResult(intent, SIDE_MENU, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        });
        ((NavigationView) findViewById(R.id.menuItemsLayout)).setNavigationItemSelectedListener(this);


        // Kept so that the delayed ad setup and the exit menu entry can refer to this activity
        // from inside lambdas.
        mContext = this;
        trackGPS = new TrackGPS(this);
        prefenceHelper = new PrefenceHelper(this);

        //get view references
        mRecyclerView = findViewById(R.id.recyclerView);
        btn_login = findViewById(R.id.login);
        progressBar = findViewById(R.id.progressBarHor);
        SignInCard = findViewById(R.id.signInCard);
        UserImg = findViewById(R.id.profile_image);
        UserEmail = findViewById(R.id.emailTv);
        UserDetailsLay = findViewById(R.id.UserDetailsLay);
        signOutBtn = findViewById(R.id.signout_btn);
        Banner_area = findViewById(R.id.Baner_Layout);
        // Needed by SignInGoogle and Logout; both go through this client, so it has to exist
        // before the sign-in card or sign-out button can be clicked.
        googleAuthClient = new GoogleAuthClient(this);

        setUpLocation();
        imei = Build.SERIAL;
        // Builds a readable name from manufacturer and model, for example "Google Pixel 7", and
        // this name becomes the device's Firestore document id.
        deviceName = getDeviceName();

        // Run a delayed action

        new Handler().postDelayed(() -> {
            // Runs 2000 ms after onCreate on the main looper. Until then bannerAd is null, which
            // is why onStart, onPause and onDestroy check it before use.
            RemoteConfigData.getInstance().getRemoteConfigData();
            bannerAd = new InitAdaptiveBanner(mContext, false);
            NativeAdMedium.initAd(this);
            NativeAdMedium.loadNative(this);
        }, 2000); // 2000 ms delay

        // Stops a background sound that may still be playing from an earlier alarm when the home
        // screen opens.
        runCodeRing();


        // The order of this array is a contract: afterAdClosed maps each category key to a fixed
        // index (airport 0 up to book 20), so the array needs at least 21 entries in that order.
        Labels = getResources().getStringArray(R.array.place_type);

// Initialize views
        feedback_lay = findViewById(R.id.feedback_lin);
        like = findViewById(R.id.like);
        dont_like = findViewById(R.id.dont_like);
        not_now = findViewById(R.id.not_now);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs one SELECT_CONTENT event on each creation of this activity, with no parameters.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, null);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // The session timeout is given in milliseconds, so a session ends after 500 ms of
        // inactivity.
        firebaseAnalytics.setSessionTimeoutDuration(500);

        mAuth = FirebaseAuth.getInstance();


        btn_login.setOnClickListener(view -> {
            SignInGoogle();
        });

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery
        // state as soon as it is registered. onDestroy unregisters it.
        registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Must run before any getUserList call, because that method clears mUsers and notifies
        // mUserAdapter, and both are created here.
        setupUserList();

        prefs = new PrefenceHelper(getApplicationContext());
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        // Fails at once with a NullPointerException if the layout has no map fragment; otherwise
        // onMapReady is called later, when the map is ready.
        Objects.requireNonNull(mapFragment).getMapAsync(this);


        // Once the "never" flag is saved, the feedback card stays hidden on later launches; "not
        // now" hides it only for the current screen.
        if (prefs.GetPreferences3("never")) {
            feedback_lay.setVisibility(View.GONE);
        } else {
            feedback_lay.setVisibility(View.VISIBLE);
        }
        // This manager and the MyAdminReceiver component below are the pair used for every
        // isAdminActive check and for removeActiveAdmin.
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        mComponentName = new ComponentName(this, MyAdminReceiver.class);

        RouteFinder = findViewById(R.id.route_finder);
        Lock = findViewById(R.id.lock);
        Alarm = findViewById(R.id.alarm);

        dontTouchBtn = findViewById(R.id.dont_touch_btn);
        unInstallBtn = findViewById(R.id.uninstall_btn);
        chargeDetectBtn = findViewById(R.id.charge_detect_btn);
        antiPocketSnatchBtn = findViewById(R.id.anti_pocket_btn);
        addFavPlacesBtn = findViewById(R.id.btnAddFavPlaces);
        qiblaFinderBtn = findViewById(R.id.qibla_finder_btn);


        activate = findViewById(R.id.activate);
        activateTxt = findViewById(R.id.activateTv);
        tvsecure = findViewById(R.id.tvsecure);
        secured_text_view = findViewById(R.id.txtActivate);

        helpIv = findViewById(R.id.help_btn);

        // near by placesView
        airportLay = findViewById(R.id.airportLay);
        atmLay = findViewById(R.id.atmLay);
        bankLay = findViewById(R.id.bankLay);
        busStationLay = findViewById(R.id.busStationLay);
        churchLay = findViewById(R.id.churchLay);
        doctorLay = findViewById(R.id.doctorLay);
        hospitalLay = findViewById(R.id.hospitalLay);
        mosqueLay = findViewById(R.id.mosqueLay);
        movieLay = findViewById(R.id.movieLay);
        hinduTempleLay = findViewById(R.id.hinduTempleLay);
        resturantLay = findViewById(R.id.resturantLay);
        shoppingMallLay = findViewById(R.id.shoppingLay);
        gymLay = findViewById(R.id.gymLay);
        schoolLay = findViewById(R.id.schoolLay);
        policeLay = findViewById(R.id.policeLay);
        postLay = findViewById(R.id.postLay);
        parkLay = findViewById(R.id.parkLay);
        libLay = findViewById(R.id.libLay);
        beautyLay = findViewById(R.id.beautyLay);
        gasLay = findViewById(R.id.gasLay);
        bookLay = findViewById(R.id.bookLay);

        airportLay.setOnClickListener(this);
        atmLay.setOnClickListener(this);
        bankLay.setOnClickListener(this);
        busStationLay.setOnClickListener(this);
        churchLay.setOnClickListener(this);
        doctorLay.setOnClickListener(this);
        hospitalLay.setOnClickListener(this);
        mosqueLay.setOnClickListener(this);
        movieLay.setOnClickListener(this);
        hinduTempleLay.setOnClickListener(this);
        resturantLay.setOnClickListener(this);
        shoppingMallLay.setOnClickListener(this);
        gymLay.setOnClickListener(this);
        schoolLay.setOnClickListener(this);
        policeLay.setOnClickListener(this);
        postLay.setOnClickListener(this);
        parkLay.setOnClickListener(this);
        libLay.setOnClickListener(this);
        beautyLay.setOnClickListener(this);
        gasLay.setOnClickListener(this);
        bookLay.setOnClickListener(this); // Book Store
        helpIv.setOnClickListener(this);

        ShareNow = findViewById(R.id.share);
        SMS = findViewById(R.id.sms);
        WhatsApp = findViewById(R.id.whatsapp);
        Messenger = findViewById(R.id.messenger);
        Email = findViewById(R.id.email);
        requestPermBtn = findViewById(R.id.requestBtn);

        requestPermLay = findViewById(R.id.permission_req_lay);
        nearByPlacesView = findViewById(R.id.NearbyPlacesView);


        // Loads the saved on/off states of the features into fields when the screen is created.
        lockState = prefs.GetPreferences("lock");

        alarmState = prefs.GetPreferences("alarm");

        antitheftState = prefs.GetPreferences("antitheft");

        locationState = prefs.GetPreferences("location");

        like.setOnClickListener(this);
        dont_like.setOnClickListener(this);
        not_now.setOnClickListener(this);
        activate.setOnClickListener(this);
        ShareNow.setOnClickListener(this);
        SMS.setOnClickListener(this);
        WhatsApp.setOnClickListener(this);
        Messenger.setOnClickListener(this);
        Email.setOnClickListener(this);
        dontTouchBtn.setOnClickListener(this);
        unInstallBtn.setOnClickListener(this);
        qiblaFinderBtn.setOnClickListener(this);
        chargeDetectBtn.setOnClickListener(this);
        antiPocketSnatchBtn.setOnClickListener(this);
        signOutBtn.setOnClickListener(this);


        // Asks for both location permissions if either one is missing; the answer comes back in
        // onRequestPermissionsResult.
        checkLocationPermission();

        // Reads the singleton's current flag. The remote-config fetch posted above runs 2000 ms
        // later, so this check cannot see the result of that fetch during the same onCreate.
        if(!RemoteConfigData.getInstance().getNearbyPlacesCheck()) {
            nearByPlacesView.setVisibility(View.GONE);
        } else if (RemoteConfigData.getInstance().getNearbyPlacesCheck()){
            nearByPlacesView.setVisibility(View.VISIBLE);
        }


        // Opens the in-app permission screen; the button sits in requestPermLay, which
        // onRequestPermissionsResult shows when the location request was denied.
        requestPermBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, InAppPermissionActivity.class);
            startActivity(intent);
            Log.d("reqBtn:", "Clicked");

        });

        // Lock and Alarm open their screens only after the interstitial flow calls back, and the
        // callback reads Option when that happens.
        Lock.setOnClickListener(view -> {
            Option = "lock";
            AdManager.getInstance().showInterstitialAd(MainActivity.this, () -> afterAdClosed(Option));
        });

        Alarm.setOnClickListener(view -> {
            Option = "alarm";
            AdManager.getInstance().showInterstitialAd(MainActivity.this, () -> afterAdClosed(Option));
        });

        // Route finder and area calculator call adFreeClick and start their screens directly, with
        // no interstitial.
        RouteFinder.setOnClickListener(view -> {
            AdManager.getInstance().adFreeClick();
            Intent intent = new Intent(MainActivity.this, RouteFindActivity.class);

            startActivity(intent);
        });

        // The favourite-places screen opens from the ad callback, so it appears only once
        // AdManager calls back.
        addFavPlacesBtn.setOnClickListener(view -> {

            // open activity with ad

            AdManager.getInstance().showInterstitialAd(MainActivity.this, () -> {
                Intent intent = new Intent(MainActivity.this, AddPlacesHistoryActivity.class);
                startActivity(intent);
            });

        });


        findViewById(R.id.area_btn).setOnClickListener(view -> {
            AdManager.getInstance().adFreeClick();
            Intent intent = new Intent(MainActivity.this, CalculateAreaActivity.class);
            startActivity(intent);
        });


        // The device-owner check is logged only on a fresh start, not when the activity is rebuilt
        // from saved state.
        if (savedInstanceState == null) {
            if (mDevicePolicyManager.isDeviceOwnerApp(getPackageName())) {
                Log.d("HomeActivity:", "App is device owner");
            } else {
                Log.d("HomeActivity:", "App is not a device owner");
            }
        }

//******************Device Admin***************************************************


        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
        // Sets up the activate control from the real admin state, so the UI matches even if admin
        // was granted or removed outside the app.
        if (isAdmin) {
            secured_text_view.setText(getString(R.string.activation_msg));
            activateTxt.setText(getString(R.string.activated));
            activateTxt.setTextColor(getColor(R.color.activated));
            activate.setBackgroundResource(R.mipmap.secure);
            tvsecure.setVisibility(View.VISIBLE);
            tvsecure.setText(getString(R.string.activation_priority));
        } else {
            activate.setBackgroundResource(R.mipmap.secure_selctor);
            tvsecure.setVisibility(View.GONE);
            activateTxt.setTextColor(getColor(R.color.not_activated));
        }

//**********************************************************************************


        // Set a callback to handle the back button press

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // Back does not go back to the previous screen; it opens ExitActivity and finishes
            // this one, so Back never returns here.
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(MainActivity.this, ExitActivity.class));
                finish();
            }
        });

    }

    // get current location
    private void checkLocationPermission() {
        // The condition is an OR, so the dialog appears when either coarse or fine location is
        // missing, and both are requested together.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Shown when admin is still active during an uninstall request. Its OK button shows the
     * deactivate toast when isAdmin is true and closes the dialog in either case; it does not
     * start the uninstall.
     */
    public void uninstallDialog() {
        dialogUninstall = new Dialog(this);
        dialogUninstall.setCancelable(true);
        dialogUninstall.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUninstall.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogUninstall.setContentView(R.layout.dialog_uninstall);
        TextView details = dialogUninstall.findViewById(R.id.textViewDetails);
        TextView txtOk = dialogUninstall.findViewById(R.id.textViewDialogOk);

        txtOk.setOnClickListener(view -> {
            if (isAdmin) {
                Toast.makeText(MainActivity.this, "Deactivate Your app First!", Toast.LENGTH_SHORT).show();

            }
            dialogUninstall.dismiss();
        });
        dialogUninstall.show();
    }

    /**
     * Hands this app's package URI to the system uninstall screen; the user confirms or cancels
     * there.
     */
    private void uninstallAPP() {
        PACKAGE_NAME = getApplicationContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
        startActivity(intent);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the getActiveNetworkInfo result is null and the method returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // for Enable GPS dialog and Enable GPS settingS
    private void EnableGPSIfPossible() {
        // Shows the prompt only when the GPS provider is off; network-based location alone does
        // not count here.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. "Yes" opens the system location
     * settings and "No" just cancels it.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, Please first enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                Intent callGPSSettingIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View view) {
        // The activate control works as a toggle. When admin is off, it saves adminOn=true and
        // shows the enable sheet. When admin is on, it removes admin at once and resets the label,
        // colour, icon and priority text to the inactive look.
        if (view.getId() == R.id.activate) {
            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
            if (!isAdmin) {
                prefenceHelper.SavePreferences3("adminOn", true);
                devAdminDialog();
            } else {
                mDevicePolicyManager.removeActiveAdmin(mComponentName);
                secured_text_view.setText(getString(R.string.not_activation_msg));
                activateTxt.setText(getString(R.string.not_activated));
                activateTxt.setTextColor(getColor(R.color.not_activated));
                tvsecure.setVisibility(View.GONE);
                activate.setBackgroundResource(R.mipmap.secure_selctor);
            }

        } else if (view.getId() == R.id.share) {
            // Shares the store link as plain text through the system chooser, so the user picks
            // the app that sends it.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
//message when share to other
            String shareBodyText = "https://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone";
            String shareSubText = "Find My Lost Phone";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + shareBodyText + " \n\n");
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } else if (view.getId() == R.id.sms) {
            try {
                // Opens an SMS composer with the mail_body text. If no app handles this intent
                // type, the exception is printed and nothing else happens.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("address", "");
                smsIntent.putExtra("sms_body", getString(R.string.mail_body));
                startActivity(smsIntent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.whatsapp) {
            // Targets a single package. If that app is not installed, startActivity throws
            // ActivityNotFoundException and a toast explains it.
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            whatsappIntent.setPackage("com.whatsapp");
            String shareBodyText = "https://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone";
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + shareBodyText + " \n\n");
            try {
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.messenger) {
            Intent messengerIntent = new Intent(Intent.ACTION_SEND);
            messengerIntent.setType("text/plain");
            messengerIntent.setPackage("com.facebook.orca");// Facebook Messenger
            String shareBodyText = "https://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone";
            messengerIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + shareBodyText + " \n\n");
            try {
                startActivity(messengerIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Messenger have not been installed.", Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.email) {
            // The recipient array holds one empty string, so the mail opens with no recipient
            // filled in; the message/rfc822 type together with the fixed package picks the mail
            // app.
            final Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "share");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.mail_body));

            emailIntent.setType("message/rfc822");
            emailIntent.setPackage("com.google.android.gm");
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Gmail has not been installed.", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.help_btn) {
            // Help calls adFreeClick and then opens the helper screen directly, without an
            // interstitial.
            Option = "help";
            AdManager.getInstance().adFreeClick();
            afterAdClosed(Option);

        } else if (view.getId() == R.id.airportLay) {
            // Nearby-place tiles call afterAdClosed straight away with a literal key that equals
            // Option, so no ad is shown before the nearby list opens.
            Option = "airport";
            afterAdClosed("airport");

        } else if (view.getId() == R.id.atmLay) {
            Option = "atm";
            afterAdClosed("atm");
        } else if (view.getId() == R.id.bankLay) {
            Option = "bank";
            afterAdClosed("bank");
        } else if (view.getId() == R.id.busStationLay) {
            Option = "busStation";
            afterAdClosed("busStation");
        } else if (view.getId() == R.id.churchLay) {
            Option = "church";
            afterAdClosed("church");
        } else if (view.getId() == R.id.doctorLay) {
            Option = "doctor";
            afterAdClosed("doctor");
        } else if (view.getId() == R.id.hospitalLay) {
            Option = "hospital";
            afterAdClosed("hospital");
        } else if (view.getId() == R.id.movieLay) {
            Option = "movie";
            afterAdClosed("movie");
        } else if (view.getId() == R.id.mosqueLay) {
            Option = "mosque";
            afterAdClosed("mosque");

        } else if (view.getId() == R.id.hinduTempleLay) {
            Option = "hinduTemple";
            afterAdClosed("hinduTemple");
        } else if (view.getId() == R.id.resturantLay) {
            Option = "resturant";
            afterAdClosed("resturant");
        } else if (view.getId() == R.id.shoppingLay) {
            Option = "shopping";
            afterAdClosed("shopping");

        } else if (view.getId() == R.id.gymLay) {
            Option = "gym";
            afterAdClosed("gym");

        } else if (view.getId() == R.id.schoolLay) {
            Option = "school";
            afterAdClosed("school");

        } else if (view.getId() == R.id.policeLay) {
            Option = "police";
            afterAdClosed("police");

        } else if (view.getId() == R.id.postLay) {
            Option = "post";
            afterAdClosed("post");

        } else if (view.getId() == R.id.parkLay) {
            Option = "park";
            afterAdClosed("park");

        } else if (view.getId() == R.id.libLay) {
            Option = "library";
            afterAdClosed("library");

        } else if (view.getId() == R.id.beautyLay) {
            Option = "beauty";
            afterAdClosed("beauty");

        } else if (view.getId() == R.id.gasLay) {
            Option = "gas";
            afterAdClosed("gas");

        } else if (view.getId() == R.id.bookLay) {
            Option = "book";
            afterAdClosed("book");
        } else if (view.getId() == R.id.like) {
            // Like sends the user to the app's store page through openApp.
            openApp();
        } else if (view.getId() == R.id.dont_like) {
            // Don't-like opens a feedback mail with a fixed recipient and subject in the mail app;
            // if that app is missing, it logs and shows a toast.
            final Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_body2));

            emailIntent.setType("message/rfc822");
            emailIntent.setPackage("com.google.android.gm");

            try {

                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
                Toast.makeText(getApplicationContext(), "Gmail has not been installed.", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.not_now) {
            // Not-now only hides the feedback card for the current screen; no preference is saved,
            // so the card can come back on the next creation.
            Option = "not_now";
            afterAdClosed("not_now");
        } else if (view.getId() == R.id.rateBtn) {
            openApp();
        } else if (view.getId() == R.id.dont_touch_btn) {
            Option = "dont_touch";

            // Shares the interstitial path with Lock and Alarm, so the dont-touch screen opens
            // only from the ad callback.
            AdManager.getInstance().showInterstitialAd(MainActivity.this, () -> afterAdClosed(Option));

        } else if (view.getId() == R.id.uninstall_btn) {
            // Skips the ad; afterAdClosed then picks between the uninstall dialog and the system
            // uninstall screen based on the live admin state.
            Option = "uninstall";
            afterAdClosed("uninstall");
        } else if (view.getId() == R.id.signout_btn) {
            Logout();

        } else if (view.getId() == R.id.charge_detect_btn) {
            Option = "charge_detect";
            AdManager.getInstance().showInterstitialAd(MainActivity.this,
                    () -> afterAdClosed(Option));
        } else if (view.getId() == R.id.anti_pocket_btn) {
            Option = "anti_pocket";
            AdManager.getInstance().showInterstitialAd(MainActivity.this, () -> afterAdClosed(Option));
        } else if (view.getId() == R.id.qibla_finder_btn) {
            Option = "qibla_finder";

            AdManager.getInstance().showInterstitialAd(MainActivity.this, () -> afterAdClosed(Option));


        } else if (view.getId() == R.id.add_home_btn) {
            Option = "add_home";
            // The favourite-place shortcuts call adFreeClick and go straight to
            // AddFavoritePlaceActivity with a preset place name.
            AdManager.getInstance().adFreeClick();

            afterAdClosed(Option);

        } else if (view.getId() == R.id.add_gym_btn) {
            Option = "add_gym";
            AdManager.getInstance().adFreeClick();

            afterAdClosed(Option);

        } else if (view.getId() == R.id.add_office_btn) {
            Option = "add_office";
            AdManager.getInstance().adFreeClick();

            afterAdClosed(Option);

        }
    }

    /**
     * Tries the store app's market URI first. If no app can handle it, the same listing opens as a
     * web URL; if neither can be handled, the second startActivity throws.
     */
    private void openApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" + ".com/store/apps/details?id=" + getPackageName())));
        }
    }

    //function for opening clicked place category label
    private void intentNearbywithLabel(@SuppressWarnings("SameParameterValue") int cur_Index) {
        // Saves the index and passes Labels[index] as the "label" extra, for example index 2 gives
        // the third entry of place_type for the bank tile.
        this.cur_Index = cur_Index;
        Intent i = new Intent(MainActivity.this,
                NearByNewActivity.class);
        i.putExtra("label", Labels[this.cur_Index]);
        startActivity(i);

    }

    //**********************************Device Admin******************************************//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes: location-settings resolution, device-admin enable, and the
        // side-menu pick. Any other code reaches only the super call.
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_CHECK_SETTINGS == requestCode) {
            // After the user accepts the settings dialog, location is read again and the map layer
            // enabled. A refusal is ignored, so the fallback coordinates stay.
            if (RESULT_OK == resultCode) {
                setUpLocation();
                enableMyLocation();
            }
        } else if (requestCode == ADMIN_INTENT) {
            if (resultCode == RESULT_OK) {
                // Admin was granted: the control shakes, "Securing mobile.." shows, waitanimation
                // switches to the activated look 3000 ms later, and the confirmation dialog opens
                // at once.
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
                activate.startAnimation(anim);
                tvsecure.setVisibility(View.VISIBLE);
                tvsecure.setText("Securing mobile..");
                waitanimation();
                dialogAlert();

            } else {
                Toast.makeText(getApplicationContext(), "Securing Failed", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == SIDE_MENU && resultCode == RESULT_OK) {
            // SideMenuActivity hands back the picked entry, which runs as a pick in the drawer does.
            onNavigationItemSelected(((NavigationView) findViewById(R.id.menuItemsLayout)).getMenu().findItem(data.getIntExtra("item", 0)));
        }
    }

    Runnable runnable_for_anim;

    /**
     * Delays the switch to the activated look so the shake and the interim text stay visible for
     * about three seconds.
     */
    public void waitanimation() {
        runnable_for_anim = new Runnable() {
            public void run() {
                secured_text_view.setText(getString(R.string.activation_msg));
                activateTxt.setText(getString(R.string.activated));
                activateTxt.setTextColor(getColor(R.color.activated));
                activate.setBackgroundResource(R.mipmap.secure);
                tvsecure.setText(getString(R.string.activation_priority));
                // Removes any other pending post of this same runnable from the handler, so the
                // activated look is set once even though it was posted twice.
                handler.removeCallbacks(runnable_for_anim);
            }
        };
        handler.postAtTime(runnable_for_anim, System.currentTimeMillis() + 3000);
        handler.postDelayed(runnable_for_anim, 3000);
    }


    /**
     * Starts the system screen that asks the user to make MyAdminReceiver a device admin; the
     * answer comes back under ADMIN_INTENT.
     */
    private void enableDeviceAdmin() {
        ComponentName component = new ComponentName(this, MyAdminReceiver.class);
        Intent enableAdminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        enableAdminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component);
        enableAdminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Provide these permissions to manage the application");
        startActivityForResult(enableAdminIntent, ADMIN_INTENT);
    }


    //DevAdminDialog
    public void devAdminDialog() {
        // Builds the bottom sheet each time it is called. Enabling from it starts the admin
        // request and also makes the banner area visible.
        DevAdminBottomSheetDialog dialog = new DevAdminBottomSheetDialog();
        dialog.setOnEnableAdminClickListener(view -> {
            enableDeviceAdmin();
            Banner_area.setVisibility(View.VISIBLE);
        });

        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Confirmation shown after admin is granted. Its OK clears adminOn, runs the "home" case and
     * dismisses the dialog.
     */
    public void dialogAlert() {
        dialogAlrt = new Dialog(this);
        dialogAlrt.setCancelable(true);
        dialogAlrt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAlrt.setContentView(R.layout.alrt_dialog);
        TextView ok = dialogAlrt.findViewById(R.id.textViewDialogOk);

        ok.setOnClickListener(this);

        // setOnClickListener replaces the listener set just above, so only this lambda runs when
        // OK is tapped.
        ok.setOnClickListener(view -> {
            prefenceHelper.SavePreferences3("adminOn", false);
            Option = "home";
            afterAdClosed("home");
            dialogAlrt.dismiss();
        });
        dialogAlrt.show();
    }

    //*************************************************************************************//
    private void afterAdClosed(String Option) {
        // Each case first saves InterstitialAdClicked=false and then opens its screen or changes
        // the UI. An unknown key only reaches the default and does nothing.
        switch (Option) {
            case "help":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, HelperActivity.class));
                break;
            case "lock":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, LockActivity.class));
                break;
            case "alarm":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, StopAlarmActivity.class));
                break;
            case "route_finder":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, RouteFindActivity.class));
                break;
            // Hides the feedback card in memory only; nothing is saved.
            case "not_now":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                feedback_lay.setVisibility(View.GONE);
                break;


            // These indexes must match the order of the place_type array, for example shopping
            // uses 11 and gym uses 12, even though the cases are not listed in index order.
            case "airport":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(0);
                break;
            case "shopping":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(11);
                break;
            case "atm":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(1);
                break;
            case "bank":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(2);
                break;
            case "busStation":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(3);
                break;
            case "church":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(4);
                break;
            case "doctor":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(5);
                break;
            case "hospital":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(6);
                break;
            case "movie":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(7);
                break;
            case "mosque":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(8);
                break;
            case "hinduTemple":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(9);
                break;
            case "resturant":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(10);
                break;
            case "gym":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(12);
                break;
            case "school":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(13);
                break;
            case "police":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(14);
                break;
            case "post":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(15);
                break;
            case "park":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(16);
                break;
            case "library":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(17);
                break;
            case "beauty":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(18);
                break;
            case "gas":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(19);
                break;
            case "book":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(20);
                break;

            // "home" only resets the ad flag; the admin confirmation and the drawer's home entry
            // arrive here.
            case "home":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                break;
            case "dont_touch":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, DontTouchPhoneActivity.class));
                break;
            // Reads admin state again at this point. While admin is active the app cannot simply
            // be removed, so the dialog is shown instead of the system uninstall screen.
            case "uninstall":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                if (isAdmin) {
                    uninstallDialog();
                } else {
                    uninstallAPP();
                }
                break;

            case "charge_detect":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, ChargeDetectActivity.class));
                break;

            case "anti_pocket":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, AntiPocketActivity.class));
                break;
            // Each favourite shortcut passes a fixed place name and the device name from GetDev to
            // the same activity.
            case "add_home":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                Intent intent = new Intent(MainActivity.this, AddFavoritePlaceActivity.class);
                intent.putExtra("name", "Home");
                intent.putExtra("EXTRA_DEVICE_NAME", GetDev.getDeviceName());
                startActivity(intent);
                break;
            case "add_gym":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                Intent intent2 = new Intent(MainActivity.this, AddFavoritePlaceActivity.class);
                intent2.putExtra("name", "Gym");
                intent2.putExtra("EXTRA_DEVICE_NAME", GetDev.getDeviceName());
                startActivity(intent2);
                break;
            case "add_office":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                Intent intent3 = new Intent(MainActivity.this, AddFavoritePlaceActivity.class);
                intent3.putExtra("name", "Office");
                intent3.putExtra("EXTRA_DEVICE_NAME", GetDev.getDeviceName());
                startActivity(intent3);
                break;
            case "qibla_finder":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, CompassActivity.class));
                break;

            // No handler in this class sets Option to nearby or location.
            case "nearby":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                startActivity(new Intent(MainActivity.this, NearbyListActivity.class));
                break;

            // Needs a connection first. With a connection, it either confirms GPS by a toast or
            // hands off to EnableGPSIfPossible, which prompts only when GPS is off.
            case "location":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                if (isNetworkAvailable()) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Toast.makeText(getApplicationContext(), "GPS is Enabled in your devide", Toast.LENGTH_SHORT).show();
                    } else {
                        EnableGPSIfPossible();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet first", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Serves both the drawer and the replayed side-menu result. The item passed in must be one
     * that exists in the menu, since its id is read at once.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Opens the privacy page in a browser; if no app can handle the link, the user gets a
        // toast.
        if (id == R.id.nav_manage) {
            try {
                Uri url = Uri.parse("http://www.app-developer.example/privacy_policy.html");
                startActivity(new Intent(Intent.ACTION_VIEW, url));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can handle this request."
                                + " Please install a webbrowser", Toast.LENGTH_LONG)
                        .show();
                e.printStackTrace();
            }

        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
//message when share to other
            String shareBodyText = "https://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone";
            String shareSubText = "Find My Lost Phone";
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubText);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + shareBodyText + " \n\n");
            startActivity(Intent.createChooser(shareIntent, "choose one"));

        } else if (id == R.id.nav_exit) {
            // Brings up the home launcher in a new task and then finishes this activity, which
            // leaves the app without going through ExitActivity.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            mContext.finish();
        } else if (id == R.id.nav_home) {
            Option = "home";
            afterAdClosed("home");
        } else if (id == R.id.nav_touch) {
            Option = "dont_touch";
            AdManager.getInstance().adFreeClick();
            afterAdClosed(Option);

        } else if (id == R.id.nav_alarm) {
            // Alarm, lock and route entries work only while device admin is active; otherwise the
            // user is told to press Activate first.
            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
            if (isAdmin) {
                Option = "alarm";
                AdManager.getInstance().adFreeClick();
                afterAdClosed(Option);

            } else {
                Toast.makeText(getApplicationContext(), "First Press Activate Button", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_Lock) {
            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
            if (isAdmin) {
                Option = "lock";
                AdManager.getInstance().adFreeClick();
                afterAdClosed(Option);
            } else {
                Toast.makeText(getApplicationContext(), "First Press Activate Button", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_route) {
            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
            if (isAdmin) {
                Option = "route_finder";
                AdManager.getInstance().adFreeClick();
                afterAdClosed(Option);

            } else {
                Toast.makeText(getApplicationContext(), "First Press Activate Button", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_sign_out) {
            Logout();
        }

        // Closes the drawer after any entry and returns true, so the entry counts as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Callback from MyCallback; the result is passed on to updateHomeUI unchanged.
     */
    @Override
    public void doStuff(boolean result) {
        updateHomeUI(result);
    }

    // update UI method
    private void updateHomeUI(boolean result) {
        // Only a true result changes the UI; false leaves the current look as it is.
        if (result) {
            secured_text_view.setText(getString(R.string.activation_msg));
            activateTxt.setText(getString(R.string.activated));
            activate.setBackgroundResource(R.mipmap.secure);
            tvsecure.setVisibility(View.VISIBLE);
            tvsecure.setText(getString(R.string.activation_priority));
        }

    }

    //**********************Permission Methods here****************************************//
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Zoom buttons are hidden, and location changes and taps on the my-location button or dot
        // come back to this activity.
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(false);

        mMap.setOnMyLocationChangeListener(this);
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        // Without either location permission it returns before turning on the my-location layer;
        // enableMyLocation turns it on later, once a permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mMap.setMyLocationEnabled(true);

    }

    private void enableMyLocation() {
        // Turns the layer on if either permission is held, or asks again if neither is. It uses
        // mMap, so onMapReady must already have run.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkLocationPermission();


        } else {
            mMap.setMyLocationEnabled(true);
        }

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returns false so the map still moves the camera to the user's position after the toast.
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show();
        // Return false so that we don't consume the event and the default behavior occurs
        // (the camera animates to the user's current position).
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        Toast.makeText(this, "Current location:\n" + location, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only grantResults[0] is checked, which is ACCESS_COARSE_LOCATION because it comes
            // first in the request array; a coarse-only grant counts as granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                requestPermLay.setVisibility(View.GONE);
                enableMyLocation();
                permissionDenied = false;
            } else {
                requestPermLay.setVisibility(View.VISIBLE);
                permissionDenied = true;
                Log.d(TAG, "Not Granted Yet");
            }
        }
    }

    /**
     * Records the outcome of the last location permission request for this activity.
     */
    private boolean permissionDenied = false;

    @Override
    public void onMyLocationChange(Location location) {
        LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Clears all markers and drops one azure pin at the new fix, so only the current position
        // is marked, then moves the camera to zoom 16.
        mMap.clear();
        currentPin = mMap.addMarker(new MarkerOptions().position(myLatLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 16));
    }

    /// *****FCM INITIALIZATION **********
    private void initFCM() {


        // The token arrives asynchronously and is written to Firestore on success; on failure the
        // method logs and stops, and nothing is written.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    sendRegistrationToServer(token);
                    Log.i("FCM Token", "registration token received");
                });
        // Runs straight away, without waiting for the token. On API 33 and up it may open the
        // notification permission prompt.
        askNotificationPermission();

    }

    //fcm registration to server
    private void sendRegistrationToServer(final String token) {
        // The writes below need a signed-in Firebase user. Without one, requireNonNull throws
        // inside the try, the exception is printed and no document is written.
        Log.d(TAG, "sendRegistrationToServer: sending token to server");
        FirebaseDatabase.getInstance().getReference();
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // Fills imei again if the static field is still null, for example when this runs before
        // onCreate has set it.
        if (imei == null) {
            imei = Build.SERIAL;
        }
        try {

            //******Device Information save to firebase*************//
            final DeviceModel device = new DeviceModel();
            // Every field is stored as a string: battery becomes a text such as "57", and
            // coordinates stay empty when no location was found.
            device.setDevice_name(deviceName);
            device.setMessaging_token(token);
            device.setLatitude(lat);
            device.setLongitude(lng);
            device.setBattery(String.valueOf(batteryPct));
            // Epoch milliseconds at the moment of the write, stored as a string timestamp.
            Long tsLong = Calendar.getInstance().getTimeInMillis();
            Log.d(TAG, String.valueOf(tsLong));
            device.setTime_stamp(String.valueOf(tsLong));
//**********************Save data to Firebase**********************************//
            userID = Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid();

            // The write goes to users/{uid}/devices/{deviceName}. set overwrites the whole
            // document, and only after it succeeds is the list reloaded, so the reload includes
            // this device.
            db.collection("users")
                    .document(userID)
                    .collection("devices")
                    .document(deviceName)
                    .set(device)
                    .addOnSuccessListener(aVoid -> {
                        Log.d(TAG, "DocumentSnapshot successfully written!");
                        getUserList();
                    })
                    .addOnFailureListener(e -> Log.w(TAG, "Error writing document", e));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Update a list of users to pair with
     */
    private void getUserList() throws NullPointerException {
        // Clears the shared list at once but tells the adapter only when the query completes, so
        // the old rows stay on screen until then.
        Log.d(TAG, "getUserList: getting a list of all users");
        mUsers.clear();
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(userID)
                .collection("devices")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d(TAG, document.getId() + " => " + document.getData());

                                // String.valueOf turns a missing field into the text "null"
                                // instead of throwing, so each row always has four string values.
                                String device_name = String.valueOf(document.get("device_name")),
                                        latitude = String.valueOf(document.get("latitude")),
                                        longitude = String.valueOf(document.get("longitude")),
                                        messaging_token = String.valueOf(document.get("messaging_token"));

                                Log.i(TAG, document.getId());
                                User user = new User();
                                // Each document id, which is a device name, becomes the user id of
                                // the row, so one User stands for one device of the signed-in
                                // account.
                                user.setUser_id(document.getId());
                                Map<String, String> value = new HashMap<String, String>();
                                value.put("device_name", device_name);
                                value.put("latitude", latitude);
                                value.put("longitude", longitude);
                                value.put("messaging_token", messaging_token);
                                user.setData(value);
                                user.setLastSaveLoc(lastSaveLoc);
                                mUsers.add(user);
                            }
                            // A failed query leaves the list cleared but not redrawn, and only
                            // logs the error.
                            mUserAdapter.notifyDataSetChanged();

                        } else {
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });

    }


    /**
     * Creates the list and adapter once and binds them to the RecyclerView; getUserList later
     * refills this same list.
     */
    private void setupUserList() {
        mUsers = new ArrayList<>();
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, DevicePolicyManager.class);
        mUserAdapter = new UserAdapter(this, mUsers, devicePolicyManager, adminComponent);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mUserAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.sign_out) {
            // The sign-out action-bar item goes through the same Logout path as the drawer entry
            // and the button.
            Logout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //refinement to match the device names to the marketing names
    public static String getDeviceName() {
        // startsWith is case-sensitive. With manufacturer "Google" and model "Pixel 7" the result
        // is "Google Pixel 7"; with manufacturer "Nokia" and model "Nokia 3" it is just "Nokia 3".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    // upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // Returns empty or null input unchanged; TextUtils.isEmpty is true for both.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // A letter is upper-cased only right after whitespace or at the start: "sm-g991b
            // phone" becomes "Sm-g991b Phone". Digits and symbols leave the flag set until a
            // letter comes.
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private void setUpLocation() {
        // With a fix, the coordinates are saved for later fallback. Without one, the settings
        // check is started and the saved coordinates, if any, are used, with lastSaveLoc set to
        // true.
        if (trackGPS.canGetLocation()) {
            latitude = trackGPS.getLatitude();
            longitude = trackGPS.getLongitude();
            lat = String.valueOf(latitude);
            lng = String.valueOf(longitude);
            prefenceHelper.SavePreferences("lat", lat);
            prefenceHelper.SavePreferences("lng", lng);

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            enableLocationSettings();
            if (prefenceHelper.GetPreferences("lat") != "" && prefenceHelper.GetPreferences("lng") != "") {
                lat = prefenceHelper.GetPreferences("lat");
                lng = prefenceHelper.GetPreferences("lng");
                lastSaveLoc = true;
            }


        }
    }

    protected void enableLocationSettings() {
        // High-accuracy request with a 3600 ms interval, used here only to check whether the
        // device's location settings meet it.
        LocationRequest locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 3600L).build();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder()
                .addLocationRequest(locationRequest);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // Success needs no action. A resolvable failure shows the system dialog, whose answer
        // returns under REQUEST_CODE_CHECK_SETTINGS; a failure that cannot be resolved is ignored.
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, locationSettingsResponse -> {
                })
                .addOnFailureListener(this, e -> {
                    //  Location settings are not satisfied. Attempt to present the
                    //  user with a local dialog
                    if (e instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(this, REQUEST_CODE_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            // the settings dialog could not be shown
                        }
                    }
                });
    }

    //google signin by google Auth API
    private GoogleAuthClient googleAuthClient;

    public void SignInGoogle() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        // The spinner shows until the callback runs; only a successful sign-in updates the UI, and
        // the callback returns null to satisfy the Kotlin function type.
        googleAuthClient.signInAsync(LifecycleOwnerKt.getLifecycleScope(this), success -> {
            Log.d("SignInGoogle", "result: " + success);
            if (success) {
                updateUI(mAuth.getCurrentUser());
            }
            findViewById(R.id.progress).setVisibility(View.GONE);
            return null;
        });
    }

    //update Ui while sign in with google
    private void updateUI(FirebaseUser user) {
        // A null user means signed out: the account views are hidden and the sign-in card shown.
        if (user != null) {
            String email = user.getEmail();
            // String.valueOf turns a missing photo URI into the text "null", and Glide then gets
            // that string to load.
            String imgUrl = String.valueOf(user.getPhotoUrl());
            UserEmail.setText(email);
            Glide.with(this)
                    .load(imgUrl)
                    .into(UserImg);
            // fcm initialize when sign in
            new Handler().postDelayed(() -> {
                // Fetches the token again 3 s after sign-in, now with a signed-in user, so the
                // device document can be written and the list reloaded.
                initFCM();
                UserDetailsLay.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                signOutBtn.setVisibility(View.VISIBLE);
                mUserAdapter.notifyDataSetChanged();
            }, 3000); // 3 sec delay
            // The sign-in card hides at once, while the account views appear only when the delayed
            // block runs.
            SignInCard.setVisibility(View.GONE);
        } else {
            UserDetailsLay.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            signOutBtn.setVisibility(View.GONE);
            mUserAdapter.notifyDataSetChanged();
            SignInCard.setVisibility(View.VISIBLE);

        }
    }

    private void Logout() {
        // The spinner stays until sign-out completes; the UI is then put into the signed-out
        // state.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        googleAuthClient.signOutAsync(LifecycleOwnerKt.getLifecycleScope(this), () -> {
            findViewById(R.id.progress).setVisibility(View.GONE);
            updateUI(null);
            return null;
        });
    }

    /**
     * Registers when the activity is constructed, which is before it is started as
     * registerForActivityResult requires; onCreate replaces this launcher with another one
     * registered the same way.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    Log.d(TAG, "Notifications permission granted");
                } else {
                    Log.d(TAG, "FCM can't post notifications without POST_NOTIFICATIONS permission");
                }
            });

    /**
     * Before API 33 notifications need no runtime permission, so the launch happens only on newer
     * versions when the permission is still missing.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            // Directly ask for the permission
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    // Stop the background sound service if it is still running
    private void runCodeRing() {
        // Stops the sound service only if it is running, so no stop intent is sent needlessly.
        if (isMyServiceRunning(BackroundSoundService.class)) {
            stopAudio();
        }

    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names of running services with the given class; the first
        // match returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //stop user defined sound
    public void stopAudio() {
        // stopService does nothing if the service is not running.
        stopService(new Intent(MainActivity.this, BackroundSoundService.class));
    }


    private void initUI() {
    }

    @Override
    protected void onDestroy() {
        // bannerAd is created only by the delayed block in onCreate, so it can still be null here.
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }

        // Pairs with the registerReceiver call in onCreate; it has to stay here so the receiver
        // does not outlive the activity.
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Both extras default to -1 when missing from the intent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Converts level and scale to a whole percentage, truncated: level 57 and scale 100
            // give 57, and level 3 and scale 4 give 75.
            batteryPct = (int) (((float) (level * 100)) / scale);
        }
    };

    @Override
    public void onStart() {
        if (bannerAd != null) {
            // The banner is resumed in onStart, before the super call, and paused in onPause.
            bannerAd.onResume();
        }
        super.onStart();

        // The signIn flag together with a current Firebase user restores the signed-in UI. If the
        // flag is not set, the screen shows signed-out and signedInAlarm is cleared.
        if (prefenceHelper.GetPreferences3("signIn")) {
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null) {
                updateUI(currentUser);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            updateUI(null);
            prefenceHelper.SavePreferences3("signedInAlarm", false);
        }
    }

    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        // Pauses the banner before the super call so it stops while the screen is hidden.
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the auth listener only if one was set, since removeAuthStateListener needs a
        // real listener.
        if (mAuthListener != null) {

            FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener);
        }
    }


}
