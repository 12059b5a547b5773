/*
 * Runs the app's home screen: a map of the device's position, a device-admin toggle, tiles that
 * open feature and nearby-place screens, share actions, and a Google sign-in area listing the
 * account's registered devices. Most clicks go through onClick, which stores an action key in
 * Option and passes it to afterAdClosed, either at once or from the callback of AdManager's
 * interstitial. After sign-in, updateUI waits 3 s and calls initFCM, which fetches a messaging
 * token, writes this device's record under users/{uid}/devices/{deviceName} in Firestore, and then
 * reloads that collection into the RecyclerView. State shared across these steps includes Option,
 * batteryPct from the battery receiver, lat/lng from setUpLocation, and isAdmin, which is read
 * again from DevicePolicyManager before each admin-dependent action. onCreate must run
 * setupUserList before any sign-in path, because it creates the list and the adapter that later
 * steps fill.
 */
package com.branenor.inc.trackyourphone.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.Gravity;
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
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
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
import java.util.List;
import java.util.Map;

public class MainOptimizedActivity extends AppCompatActivity
        implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener, View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, MyCallback {

    static final int GOOGLE_SIGN_IN = 123;
    private static final String TAG = "HomeActivity:";
    private static final String description = "Sample Administrator description";
    LinearLayout Alarm, Lock, RouteFinder;
    TextView activateTxt, tvsecure, secured_text_view;
    RelativeLayout requestPermLay;
    Button requestPermBtn;
    ImageView activate;
    LinearLayout airportLay, atmLay, beautyLay, bankLay, postLay, busStationLay, churchLay, doctorLay, hospitalLay, mosqueLay, gasLay, bookLay,
            movieLay, hinduTempleLay, resturantLay, shoppingMallLay, gymLay, schoolLay, policeLay, parkLay, libLay;
    private static String deviceName, imei;
    /**
     * onCreate overwrites lockState, alarmState, antitheftState and locationState from
     * preferences, so locationState's initial value only lasts until then.
     */
    String dialogState, lockState, alarmState, antitheftState, locationState = "disable", userID;
    public Dialog dialogAlrt, dialogUninstall, dialogDev;
    /**
     * onCreate builds prefenceHelper with the activity context and prefs with the application
     * context; the code uses both to read and write flags and the saved lat/lng.
     */
    PrefenceHelper prefenceHelper, prefs;
    Marker currentPin;
    /**
     * The Handler is created while the activity is constructed on the main thread, so the
     * runnables posted to it update views on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Holds the last result of isAdminActive; callers refresh it before each decision, because the
     * user can revoke admin rights outside the app.
     */
    boolean isAdmin;
    private DevicePolicyManager devicePolicyManager;
    private UserAdapter mUserAdapter;
    private RecyclerView mRecyclerView;
    CardView btn_login;
    private CardView SignInCard;
    private TextView signOutBtn;
    /**
     * Set to this in onCreate and used as the Context for several navigation intents.
     */
    private MainOptimizedActivity mContext;
    private InterstitialAd mInterstitialAd;
    private GoogleMap mMap;
    private ArrayList<User> mUsers;
    private ArrayList<DeviceModel> mDevices;
    ProgressBar progressBar;
    private ImageView menuIcon;
    private static final int REQUEST_CODE_CHECK_SETTINGS = 100;
    private final boolean mPermissionDenied = false;
    /**
     * lat and lng stay empty until setUpLocation copies a saved position from preferences;
     * sendRegistrationToServer uploads them as they are.
     */
    private String appVersion, lat = "", lng = "", deviceModel;
    /**
     * True only when lat/lng came from saved preferences rather than a fresh fix; getUserList
     * copies it into every User it builds.
     */
    public boolean lastSaveLoc = false;
    private ComponentName adminComponent;
    Runnable runnable_for_anim;
    private static final int ADMIN_INTENT = 15;
    private GoogleAuthClient googleAuthClient;
    private LinearLayout addFavPlacesBtn;
    private FirebaseAnalytics firebaseAnalytics;
    FirebaseAuth mAuth;
    LinearLayout helpIv;
    private LinearLayout SMS, Messenger, WhatsApp, Email;
    private LinearLayout UserDetailsLay;
    RelativeLayout not_now, like, dont_like;
    LinearLayout feedback_lay;
    public boolean AdClicked = false;
    String token = "";
    /**
     * Holds the action key that afterAdClosed switches on. The interstitial callbacks read this
     * field when they run, so they act on the value stored most recently.
     */
    public String Option = "";
    /**
     * Request code for the location permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * mDevicePolicyManager and mComponentName, which names MyAdminReceiver, back every
     * isAdminActive check and the removeActiveAdmin call in this screen.
     */
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    LinearLayout dontTouchBtn;
    private LinearLayout unInstallBtn, chargeDetectBtn, antiPocketSnatchBtn, qiblaFinderBtn;
    GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private RelativeLayout Banner_area;
    private Button ShareNow;
    /**
     * Latest battery percentage from mBatInfoReceiver; it is 0 until the first broadcast arrives
     * and is uploaded as a string in the device record.
     */
    int batteryPct;
    public String PACKAGE_NAME;
    TrackGPS trackGPS;
    private final int devSize = 0;
    /**
     * Listens for ACTION_BATTERY_CHANGED. That broadcast is sticky, so registering in onCreate
     * delivers the current level right away and batteryPct is filled before any upload.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // The percentage is level over scale times 100; for example, level 45 with scale 100
            // gives 45.0, and level 3 with scale 4 gives 75.0.
            float batteryPctFloat = level * 100 / (float) scale;
            // The cast truncates rather than rounds, so 66.67 becomes 66.
            batteryPct = (int) batteryPctFloat;
        }
    };
    LinearLayout nearByPlacesView;
    /**
     * Place-type labels loaded from R.array.place_type in onCreate; afterAdClosed indexes into it
     * from 0 to 20.
     */
    public String[] Labels;
    public int cur_Index = 0;
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. The outcome of the notification prompt is only logged,
     * and nothing else depends on it.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Log.d(TAG, "Notifications permission granted");
                } else {
                    Log.d(TAG, "FCM can't post notifications without POST_NOTIFICATIONS permission");
                }
            });
    /**
     * Records whether the last location permission request was refused; onRequestPermissionsResult
     * sets it.
     */
    private boolean permissionDenied = false;

    /**
     * Handles clicks from every view that onCreate or dialogAlert registers with this activity,
     * branching on the view id. Share tiles launch intents directly, while feature and place tiles
     * set Option and reach afterAdClosed, in some cases only after an interstitial.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.activate) {

            // Re-reads admin state on each tap, so the toggle follows the real system state even
            // after the user revokes admin rights in Settings.
            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);

            if (!isAdmin) {

                // Stores the "adminOn" flag before the explanation sheet opens; dialogAlert clears
                // it once activation has succeeded.
                prefenceHelper.SavePreferences3("adminOn", true);

                devAdminDialog();

            } else {
                // Deactivates the admin receiver and puts the card back into its not-activated
                // look, the same look onCreate uses when admin is off.
                mDevicePolicyManager.removeActiveAdmin(mComponentName);
                secured_text_view.setText(getString(R.string.not_activation_msg));
                activateTxt.setText(getString(R.string.not_activated));
                activateTxt.setTextColor(getColor(R.color.not_activated));
                tvsecure.setVisibility(View.GONE);
                activate.setBackgroundResource(R.mipmap.secure_selctor);

            }

        } else if (view.getId() == R.id.share) {

            // The chooser lets the user pick any app that accepts plain text.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Find My Lost Phone");
            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone" + " \n\n");
            startActivity(Intent.createChooser(intent, "choose one"));

        } else if (view.getId() == R.id.sms) {

            try {
                // Opens the SMS composer with an empty recipient and the body from
                // R.string.mail_body; if no app handles it, the exception is only printed.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", "");
                sendIntent.putExtra("sms_body", getString(R.string.mail_body));
                startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }


        } else if (view.getId() == R.id.whatsapp) {

            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            // setPackage limits the share to one app, so if it is not installed startActivity
            // throws ActivityNotFoundException and a toast is shown.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone" + " \n\n");
            try {
                startActivity(whatsappIntent);
            } catch (android.content.ActivityNotFoundException ex) {

                Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.messenger) {

            Intent messengerIntent = new Intent(Intent.ACTION_SEND);
            messengerIntent.setType("text/plain");
            // Same pattern as the branch above, limited to a different messaging app's package.
            messengerIntent.setPackage("com.facebook.orca");
            messengerIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone" + " \n\n");
            try {
                startActivity(messengerIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Messenger have not been installed.", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.email) {

            // The mail intent is bound to a single mail app package, and the catch shows a toast
            // when that app is absent.
            Intent send_mail_intent = new Intent(Intent.ACTION_SEND);
            send_mail_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            send_mail_intent.putExtra(Intent.EXTRA_SUBJECT, "share");
            send_mail_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_body));
            send_mail_intent.setType("message/rfc822");
            send_mail_intent.setPackage("com.google.android.gm");
            try {
                startActivity(send_mail_intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Gmail has not been installed.", Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.help_btn) {

            Option = "help";
            // adFreeClick is reported to AdManager, then navigation happens at once with no
            // interstitial.
            AdManager.getInstance().adFreeClick();
            afterAdClosed(Option);

        } else if (view.getId() == R.id.airportLay) {

            // Each place tile only sets a key; afterAdClosed turns that key into an index into
            // Labels and opens the nearby screen.
            Option = "airport";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.atmLay) {

            Option = "atm";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.bankLay) {

            Option = "bank";

            afterAdClosed(Option);

        } else if (view.getId() == R.id.busStationLay) {

            Option = "busStation";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.churchLay) {

            Option = "church";

            afterAdClosed(Option);

        } else if (view.getId() == R.id.doctorLay) {

            Option = "doctor";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.hospitalLay) {

            Option = "hospital";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.movieLay) {

            Option = "movie";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.mosqueLay) {

            Option = "mosque";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.hinduTempleLay) {


            Option = "hinduTemple";

            afterAdClosed(Option);

        } else if (view.getId() == R.id.resturantLay) {


            Option = "resturant";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.shoppingLay) {


            Option = "shopping";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.gymLay) {


            Option = "gym";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.schoolLay) {

            Option = "school";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.policeLay) {

            Option = "police";
            afterAdClosed(Option);
        } else if (view.getId() == R.id.postLay) {

            Option = "post";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.parkLay) {

            Option = "park";
            afterAdClosed(Option);
        } else if (view.getId() == R.id.libLay) {

            Option = "library";
            afterAdClosed(Option);
        } else if (view.getId() == R.id.beautyLay) {

            Option = "beauty";
            afterAdClosed(Option);
        } else if (view.getId() == R.id.gasLay) {

            Option = "gas";
            afterAdClosed(Option);
        } else if (view.getId() == R.id.bookLay) {

            Option = "book";
            afterAdClosed(Option);
        } else if (view.getId() == R.id.like) {

            // Both the like button and the rate button open the store listing through openApp.
            openApp();
        } else if (view.getId() == R.id.dont_like) {

            // Opens a feedback mail to a fixed recipient through the same single-app mail intent.
            Intent send_mail_intent = new Intent(Intent.ACTION_SEND);
            send_mail_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@appvendor.example"});
            send_mail_intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            send_mail_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_body2));
            send_mail_intent.setType("message/rfc822");
            send_mail_intent.setPackage("com.google.android.gm");
            try {
                startActivity(send_mail_intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
                Toast.makeText(getApplicationContext(), "Gmail has not been installed.", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.not_now) {


            // Goes through afterAdClosed, whose "not_now" case hides the feedback card for this
            // session only; the "never" flag is not changed here.
            Option = "not_now";
            afterAdClosed(Option);

        } else if (view.getId() == R.id.rateBtn) {

            openApp();
        } else if (view.getId() == R.id.dont_touch_btn) {

            Option = "dont_touch";
            // Navigation runs inside the interstitial callback, so the target screen opens only
            // when AdManager calls it back.
            AdManager.getInstance().showInterstitialAd(this, () ->
                    afterAdClosed(Option));
        } else if (view.getId() == R.id.uninstall_btn) {

            Option = "uninstall";
            afterAdClosed(Option);
        } else if (view.getId() == R.id.signout_btn) {

            // Sign-out is handled by Logout, which also resets the signed-in views.
            Logout();
        } else if (view.getId() == R.id.charge_detect_btn) {

            Option = "charge_detect";
            AdManager.getInstance().showInterstitialAd(this, () ->
                    afterAdClosed(Option));
        } else if (view.getId() == R.id.anti_pocket_btn) {

            Option = "anti_pocket";
            AdManager.getInstance().showInterstitialAd(this, () ->
                    afterAdClosed(Option));
        } else if (view.getId() == R.id.qibla_finder_btn) {

            Option = "qibla_finder";
            AdManager.getInstance().showInterstitialAd(this, () ->
                    afterAdClosed(Option));
        } else if (view.getId() == R.id.add_home_btn) {

            Option = "add_home";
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
     * Tries the store app's market scheme first and falls back to the web listing when no app
     * handles that scheme.
     */
    private void openApp() {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Saves the index and sends Labels[index] as the "label" extra; for example, "atm" maps to 1
     * and sends Labels[1]. The index must be below Labels.length, or the array access throws.
     */
    private void intentNearbywithLabel(int index) {


        cur_Index = index;

        Intent pushIntent = new Intent(MainOptimizedActivity.this, NearByNewActivity.class);
        pushIntent.putExtra("label", Labels[cur_Index]);
        startActivity(pushIntent);
    }

    /**
     * Handles two request codes: REQUEST_CODE_CHECK_SETTINGS comes back from the location settings
     * resolution, and ADMIN_INTENT from the system device-admin prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_CHECK_SETTINGS == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Once the user has turned location on, the position is read again and the
                // my-location layer is switched on.
                setUpLocation();
                enableMyLocation();
            }

        } else if (requestCode == ADMIN_INTENT) {
            if (resultCode == RESULT_OK) {
                // On successful activation the icon shakes, the status line reads "Securing
                // mobile..", waitanimation switches to the activated look after a delay, and
                // dialogAlert opens.
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                activate.startAnimation(shake);
                tvsecure.setVisibility(View.VISIBLE);
                tvsecure.setText("Securing mobile..");
                waitanimation();
                dialogAlert();
            } else {

                Toast.makeText(getApplicationContext(), "Securing Failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts a runnable that moves the admin card into its activated look after about three
     * seconds.
     */
    public void waitanimation() {

        runnable_for_anim = new Runnable() {
            public void run() {

                secured_text_view.setText(getString(R.string.activation_msg));
                activateTxt.setText(getString(R.string.activated));
                activateTxt.setTextColor(getColor(R.color.activated));
                activate.setBackgroundResource(R.mipmap.secure);
                tvsecure.setText(getString(R.string.activation_priority));

                // Removes any remaining queued copies of this runnable, so only the first one to
                // run performs the update.
                handler.removeCallbacks(runnable_for_anim);

            }
        };
        handler.postAtTime(runnable_for_anim, System.currentTimeMillis() + 3000);
        // postDelayed measures its delay from the time of posting, so this copy runs about 3000 ms
        // later on the main thread.
        handler.postDelayed(runnable_for_anim, 3000);
    }

    /**
     * Asks the system to activate MyAdminReceiver as a device admin; the user's answer comes back
     * to onActivityResult under ADMIN_INTENT.
     */
    private void enableDeviceAdmin() {

        ComponentName compName = new ComponentName(this, MyAdminReceiver.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Provide these permissions to manage the application");
        startActivityForResult(intent, ADMIN_INTENT);

    }

    /**
     * Shows the explanation bottom sheet. Its enable button opens the system admin prompt and
     * makes the banner area visible.
     */
    public void devAdminDialog() {

        DevAdminBottomSheetDialog devAdminBottomSheetDialog = new DevAdminBottomSheetDialog();
        devAdminBottomSheetDialog.setOnEnableAdminClickListener(v -> {
            enableDeviceAdmin();
            Banner_area.setVisibility(View.VISIBLE);
        });
        devAdminBottomSheetDialog.show(getSupportFragmentManager(), devAdminBottomSheetDialog.getTag());
    }

    /**
     * Confirmation dialog shown after admin activation succeeds.
     */
    public void dialogAlert() {
        dialogAlrt = new Dialog(this);
        dialogAlrt.setCancelable(true);
        dialogAlrt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAlrt.setContentView(R.layout.alrt_dialog);


        dialogAlrt.findViewById(R.id.textViewDialogOk).setOnClickListener(this);

        // This second setOnClickListener replaces the one set just above, so this lambda is the
        // handler that actually runs.
        dialogAlrt.findViewById(R.id.textViewDialogOk).setOnClickListener(v -> {
            // Clears "adminOn" and runs the "home" case, which only resets the ad flag, before the
            // dialog is dismissed.
            prefenceHelper.SavePreferences3("adminOn", false);
            Option = "home";
            afterAdClosed(Option);

            dialogAlrt.dismiss();
        });
        dialogAlrt.show();

    }

    public int adCount = 0;

    /**
     * Routes an action key to its screen or effect. Every case first stores InterstitialAdClicked
     * as false. An unknown key matches no case and does nothing.
     */
    private void afterAdClosed(String option) {

        switch (option) {
            case "nearby":
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                Intent intent = new Intent(MainOptimizedActivity.this, NearbyListActivity.class);
                startActivity(intent);
                break;

            case "home":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                break;

            case "airport":

                // The numbers are positions in R.array.place_type, not the order of the tiles;
                // beauty is 18, gas 19 and book 20, so they must stay in step with that array.
                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(0);
                break;

            case "atm":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(1);
                break;

            case "bank":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(2);
                break;

            case "beauty":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(18);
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

            case "shopping":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(11);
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

            case "gas":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(19);
                break;

            case "book":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                intentNearbywithLabel(20);
                break;

            case "not_now":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                // Only hides the card; the preference that suppresses it for good is not written
                // here.
                feedback_lay.setVisibility(View.GONE);
                break;

            case "lock":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                // "lock" and "alarm" open their screens without checking admin state; the drawer
                // paths check it before they get here.
                Intent intent1 = new Intent(mContext, LockActivity.class);
                startActivity(intent1);
                break;

            case "alarm":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                Intent intent2 = new Intent(mContext, StopAlarmActivity.class);
                startActivity(intent2);

                break;

            case "dont_touch":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                Intent intent4 = new Intent(mContext, DontTouchPhoneActivity.class);
                startActivity(intent4);
                break;

            case "route_finder":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                Intent intent5 = new Intent(mContext, RouteFindActivity.class);
                startActivity(intent5);
                break;

            case "charge_detect":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);
                Intent intent6 = new Intent(mContext, ChargeDetectActivity.class);
                startActivity(intent6);
                break;

            case "anti_pocket":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                Intent intent7 = new Intent(MainOptimizedActivity.this, AntiPocketActivity.class);
                startActivity(intent7);

                break;

            case "qibla_finder":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                Intent intent8 = new Intent(MainOptimizedActivity.this, CompassActivity.class);
                startActivity(intent8);

                break;

            case "help":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                Intent intent9 = new Intent(MainOptimizedActivity.this, HelperActivity.class);
                startActivity(intent9);
                break;

            case "add_home":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                // The three favorite-place cases open the same screen and differ only in the
                // "name" extra, Home, Gym or Office, along with the formatted device name.
                Intent intent10 = new Intent(mContext, AddFavoritePlaceActivity.class);
                intent10.putExtra("name", "Home");
                intent10.putExtra("EXTRA_DEVICE_NAME", GetDev.getDeviceName());
                startActivity(intent10);
                break;

            case "add_gym":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                Intent intent11 = new Intent(mContext, AddFavoritePlaceActivity.class);
                intent11.putExtra("name", "Gym");
                intent11.putExtra("EXTRA_DEVICE_NAME", GetDev.getDeviceName());
                startActivity(intent11);
                break;

            case "add_office":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                Intent intent12 = new Intent(mContext, AddFavoritePlaceActivity.class);
                intent12.putExtra("name", "Office");
                intent12.putExtra("EXTRA_DEVICE_NAME", GetDev.getDeviceName());
                startActivity(intent12);
                break;

            case "location":


                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                // An active network is required first. After that, if the GPS provider is already
                // on, only a toast appears; otherwise EnableGPSIfPossible offers to open the
                // settings.
                if (!isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet first", Toast.LENGTH_LONG).show();
                } else {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (statusOfGPS == true) {
                        Toast.makeText(getApplicationContext(), "GPS is Enabled in your devide", Toast.LENGTH_SHORT).show();
                    } else {
                        EnableGPSIfPossible();
                    }
                }
                break;

            case "uninstall":

                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                // Android does not let an active device-admin app be uninstalled, so uninstall is
                // offered only when admin is off; otherwise a dialog asks the user to deactivate
                // first.
                isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                if (!isAdmin) {
                    uninstallAPP();
                } else {
                    uninstallDialog();
                }
                break;
        }
    }

    public void uninstallDialog() {
        // The OK handler reads the isAdmin field set just before this dialog opens; it shows the
        // reminder toast in that case and then dismisses.
        dialogUninstall = new Dialog(MainOptimizedActivity.this);
        dialogUninstall.setCancelable(true);
        dialogUninstall.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUninstall.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogUninstall.setContentView(R.layout.dialog_uninstall);
        TextView details = (TextView) dialogUninstall.findViewById(R.id.textViewDetails);

        TextView btn_ok = (TextView) dialogUninstall.findViewById(R.id.textViewDialogOk);
        btn_ok.setOnClickListener(view -> {

            if (isAdmin) {
                Toast.makeText(MainOptimizedActivity.this, "Deactivate Your app First!", Toast.LENGTH_SHORT).show();
            }

            dialogUninstall.dismiss();
        });
        dialogUninstall.show();
    }

    LocationManager locationManager;

    /**
     * Opens the system uninstall prompt for this package through a package: URI. PACKAGE_NAME is
     * stored as a side effect.
     */
    private void uninstallAPP() {

        PACKAGE_NAME = getApplicationContext().getPackageName();

        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);

        intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));

        startActivity(intent);

    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which gives false; a network
     * that exists but is not connected also gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Checks the GPS provider again and shows the enable dialog only when it is off.
     */
    private void EnableGPSIfPossible() {


        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Yes opens the location settings screen
     * without waiting for a result, and No just cancels.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, Please first enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {


                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Handles side drawer items. Alarm, Lock and Route open only while the admin receiver is
     * active and otherwise show a toast. Every item closes the drawer and returns true, which
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_manage) {

            try {

                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.appvendor.example/privacy_policy.html")));

            } catch (ActivityNotFoundException activityNotFound) {

                Toast.makeText(MainOptimizedActivity.this, "No application can handle this request." + " Please install a webbrowser", Toast.LENGTH_LONG).show();

                activityNotFound.printStackTrace();

            }

        } else if (id == R.id.nav_share) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Find My Lost Phone");
            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.branenor.inc.trackyourphone" + " \n\n");
            startActivity(Intent.createChooser(intent, "choose one"));

        } else if (id == R.id.nav_exit) {

            // Sends the user to the home screen in a new task and finishes this activity.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            mContext.finish();

        } else if (id == R.id.nav_home) {

            Option = "home";
            afterAdClosed(Option);

        } else if (id == R.id.nav_touch) {

            Option = "dont_touch";
            AdManager.getInstance().adFreeClick();
            afterAdClosed(Option);

        } else if (id == R.id.nav_alarm) {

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

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * MyCallback hook. A true result switches the admin card to its activated look, while false
     * leaves the current state as it is.
     */
    @Override
    public void doStuff(boolean result) {
        updateHomeUI(result);
    }

    private void updateHomeUI(boolean result) {

        if (result) {

            secured_text_view.setText(getString(R.string.activation_msg));
            activateTxt.setText(getString(R.string.activated));
            activate.setBackgroundResource(R.mipmap.secure);
            tvsecure.setVisibility(View.VISIBLE);
            tvsecure.setText(getString(R.string.activation_priority));

        }
    }

    /**
     * Sets up this screen. Order matters here: trackGPS and prefenceHelper must exist before
     * setUpLocation, mRecyclerView must be found before setupUserList, and mDevicePolicyManager
     * must be set before the admin checks near the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initialize the menu icon and set up click listener
        menuIcon = findViewById(R.id.menuIcon);
        // Opens the side menu screen with slide-in and slide-out animations instead of using a
        // drawer.
        menuIcon.setOnClickListener(v -> {
            // Open the side menu screen
            Intent intent = new Intent(MainOptimizedActivity.this, SideMenuActivity.class);
            startActivity(intent, ActivityOptions.makeCustomAnimation(
                    MainOptimizedActivity.this,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
            ).toBundle());
        });

        mContext = this;
        trackGPS = new TrackGPS(this);

        // Initialize Preference
        prefenceHelper = new PrefenceHelper(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        btn_login = findViewById(R.id.login);
        progressBar = findViewById(R.id.progressBarHor);
        SignInCard = findViewById(R.id.signInCard);
        UserImg = findViewById(R.id.profile_image);
        UserEmail = findViewById(R.id.emailTv);
        UserDetailsLay = findViewById(R.id.UserDetailsLay);
        signOutBtn = findViewById(R.id.signout_btn);
        Banner_area = findViewById(R.id.Baner_Layout);

        googleAuthClient = new GoogleAuthClient(this);
        setUpLocation();


        // deviceName, the formatted manufacturer and model, later becomes the Firestore document
        // id for this device, so two devices with the same name share one record.
        imei = android.os.Build.SERIAL;
        deviceName = getDeviceName();


        // Remote config fetch and ad setup are posted to the main looper to run 2000 ms after
        // onCreate.
        new Handler().postDelayed(() -> {
            RemoteConfigData.getInstance().getRemoteConfigData();
            new InitAdaptiveBanner(mContext, false);
            NativeAdMedium.initAd(this);
            NativeAdMedium.loadNative(this);
        }, 2000);


        // If BackroundSoundService is still running when this screen opens, it is stopped.
        runCodeRing();


        Labels = getResources().getStringArray(R.array.place_type);


        feedback_lay = findViewById(R.id.feedback_lin);
        like = findViewById(R.id.like);
        dont_like = findViewById(R.id.dont_like);
        not_now = findViewById(R.id.not_now);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, null);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // The session timeout value is in milliseconds.
        firebaseAnalytics.setSessionTimeoutDuration(500);

        mAuth = FirebaseAuth.getInstance();

        btn_login.setOnClickListener(v -> {
            SignInGoogle();

        });

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Creates mUsers and mUserAdapter; getUserList and updateUI use both of them, and onStart,
        // which runs after onCreate, can call updateUI.
        setupUserList();

        prefs = new PrefenceHelper(getApplicationContext());


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // onMapReady is called later on the main thread; until then mMap is null.
        mapFragment.getMapAsync(MainOptimizedActivity.this);

        // A stored "never" flag hides the feedback card; otherwise it is shown.
        if (prefs.GetPreferences3("never") == true) {
            feedback_lay.setVisibility(View.GONE);
        } else {
            feedback_lay.setVisibility(View.VISIBLE);
        }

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
        bookLay.setOnClickListener(this);
        helpIv.setOnClickListener(this);

        ShareNow = findViewById(R.id.share);
        SMS = findViewById(R.id.sms);
        WhatsApp = findViewById(R.id.whatsapp);
        Messenger = findViewById(R.id.messenger);
        Email = findViewById(R.id.email);
        requestPermBtn = findViewById(R.id.requestBtn);
        requestPermLay = findViewById(R.id.permission_req_lay);
        this.nearByPlacesView = findViewById(R.id.NearbyPlacesView);


        lockState =
                prefs.GetPreferences("lock");

        alarmState =
                prefs.GetPreferences("alarm");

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

        // Asks for both location permissions if either is missing; the answer arrives in
        // onRequestPermissionsResult.
        checkLocationPermission();

        // The remote config fetch only starts 2000 ms later, so this check uses whatever value
        // RemoteConfigData already holds.
        if (!RemoteConfigData.getInstance().getNearbyPlacesCheck()) {

            nearByPlacesView.setVisibility(View.GONE);

        } else if (RemoteConfigData.getInstance().getNearbyPlacesCheck()) {

            nearByPlacesView.setVisibility(View.VISIBLE);
        }

        requestPermBtn.setOnClickListener(view -> {

            // Opens the separate permission screen; this screen does not wait for a result from
            // it.
            startActivity(new Intent(MainOptimizedActivity.this, InAppPermissionActivity.class));
            Log.d("reqBtn:", "Clicked");

        });

        // Lock and Alarm show an interstitial and navigate from its callback.
        Lock.setOnClickListener(v -> {


            Option = "lock";
            AdManager.getInstance().showInterstitialAd(this, () ->
                    afterAdClosed(Option));


        });

        Alarm.setOnClickListener(v -> {


            Option = "alarm";
            AdManager.getInstance().showInterstitialAd(this, () ->
                    afterAdClosed(Option));


        });
        // Route finder and area tools skip the interstitial and start their screens directly.
        RouteFinder.setOnClickListener(v -> {

            AdManager.getInstance().adFreeClick();

            Intent intent = new Intent(mContext, RouteFindActivity.class);
            startActivity(intent);


        });

        // The favorite places list opens only from the interstitial callback.
        addFavPlacesBtn.setOnClickListener(v -> AdManager.getInstance().showInterstitialAd(this, () -> {

            Intent pushIntent = new Intent(mContext, AddPlacesHistoryActivity.class);
            startActivity(pushIntent);
        }));

        findViewById(R.id.area_btn).setOnClickListener(v -> {

            AdManager.getInstance().adFreeClick();

            Intent intent = new Intent(mContext, CalculateAreaActivity.class);
            startActivity(intent);

        });

        // The device-owner status is only logged, and only on a fresh start rather than a
        // recreation.
        if (savedInstanceState == null) {
            if (mDevicePolicyManager.isDeviceOwnerApp(getPackageName())) {
                Log.d(TAG, "App is device owner");
            } else {
                Log.d(TAG, "App is not a device owner");
            }
        }

        // Sets the admin card's first look from the live admin state.
        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
        if (isAdmin) {

            secured_text_view.setText(getString(R.string.activation_msg));
            activateTxt.setText(getString(R.string.activated));
            activate.setBackgroundResource(R.mipmap.secure);
            activateTxt.setTextColor(getColor(R.color.activated));
            tvsecure.setVisibility(View.VISIBLE);
            tvsecure.setText(getString(R.string.activation_priority));
        } else {
            activate.setBackgroundResource(R.mipmap.secure_selctor);
            tvsecure.setVisibility(View.GONE);
            activateTxt.setTextColor(getColor(R.color.not_activated));
        }

        // The back gesture opens the exit screen and finishes this activity instead of the default
        // back behavior.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(MainOptimizedActivity.this, ExitActivity.class));
                finish();
            }
        });
    }

    /**
     * Requests both permissions together whenever either one is not granted.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request location permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Keeps the map, hides zoom controls and registers for position updates. The listener is set
     * before the permission check, but the my-location layer is switched on only when at least one
     * location permission is held.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {

        mMap = googleMap;

        googleMap.getUiSettings().setZoomControlsEnabled(false);

        mMap.setOnMyLocationChangeListener(this);

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without a location permission the my-location layer stays off
            return;
        }
        mMap.setMyLocationEnabled(true);
    }

    /**
     * Switches on the my-location layer when either permission is granted and otherwise asks
     * again; it uses mMap, which is set only after onMapReady.
     */
    private void enableMyLocation() {
        // Check if permissions are granted, if so, enable the my location layer
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        } else {
            checkLocationPermission();
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT)
                .show();
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position).
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        Toast.makeText(this, "Current location:\n" + location, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Only the first grant result, ACCESS_COARSE_LOCATION in the request order, decides whether
     * the permission layout is hidden or shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Enable the my location layer if the permission has been granted.
                requestPermLay.setVisibility(View.GONE);
                enableMyLocation();

                permissionDenied = false;
            } else {
                // Show the permission request layout.
                requestPermLay.setVisibility(View.VISIBLE);
                permissionDenied = true;

                Log.d(TAG, "Not Granted Yet");
            }
        }
    }

    /**
     * Each update clears every map overlay, then draws one azure pin at the new position and
     * animates the camera there at zoom 16.
     */
    @Override
    public void onMyLocationChange(Location location) {

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        mMap.clear();
        currentPin = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16F));

    }

    /**
     * Fetches the messaging token and uploads the device record on a background thread, then asks
     * for notification permission whether or not the fetch worked.
     */
    private void initFCM() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        new Thread(() -> sendRegistrationToServer(token)).start();

                        Log.i("FCM Token", "registration token received");
                    }
                });

        askNotificationPermission();
    }

    /**
     * Builds this device's record from deviceName, the token, lat/lng, batteryPct and a timestamp,
     * then writes it with set, which replaces any existing document of the same name. If no user
     * is signed in, getUid throws and the catch only prints, so nothing is written.
     */
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "sendRegistrationToServer: sending token to server");
        FirebaseDatabase.getInstance().getReference();
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

        if (imei == null) {
            imei = Build.SERIAL;
        }


        try {
            DeviceModel deviceModel = new DeviceModel();

            deviceModel.setDevice_name(deviceName);
            deviceModel.setMessaging_token(token);
            deviceModel.setLatitude(lat);
            deviceModel.setLongitude(lng);
            deviceModel.setBattery(String.valueOf(batteryPct));

            // The timestamp is epoch milliseconds stored as a string.
            Long tsLong = Calendar.getInstance().getTimeInMillis();
            Log.d(TAG, String.valueOf(tsLong));
            String ts = String.valueOf(tsLong);

            deviceModel.setTime_stamp(ts);

            // Sets userID, which getUserList needs; this is why the list reload is started only
            // from the success listener.
            userID = FirebaseAuth.getInstance().getCurrentUser().getUid();

            firebaseFirestore
                    .collection("users")
                    .document(userID)
                    .collection("devices")
                    .document(deviceName)
                    .set(deviceModel)
                    .addOnSuccessListener(v -> {

                        Log.d(TAG, "DocumentSnapshot successfully written!");

                        // After the write the whole devices collection is read again, so the list
                        // also shows this device's new record.
                        getUserList();

                    }).addOnFailureListener(e -> Log.w(TAG, "Error writing document", e));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every device document of the signed-in user and rebuilds the list. A missing field
     * turns into the text "null" through String.valueOf.
     */
    private void getUserList() throws NullPointerException {

        Log.d(TAG, "getUserList: getting a list of all users");

        mUsers.clear();

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("users")
                .document(userID)
                .collection("devices")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            // Documents are turned into User objects on a worker thread, while
                            // mUsers itself is changed only on the UI thread below, where the
                            // adapter reads it.
                            new Thread(() -> {

                                List<User> list_data = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {

                                    User user = new User();
                                    user.setUser_id(document.getId());
                                    Map<String, String> value = new HashMap<>();
                                    value.put("device_name", String.valueOf(document.get("device_name")));
                                    value.put("latitude", String.valueOf(document.get("latitude")));
                                    value.put("longitude", String.valueOf(document.get("longitude")));
                                    value.put("messaging_token", String.valueOf(document.get("messaging_token")));
                                    user.setData(value);
                                    user.setLastSaveLoc(lastSaveLoc);
                                    list_data.add(user);
                                }
                                runOnUiThread(() -> {

                                    mUsers.clear();
                                    mUsers.addAll(list_data);
                                    mUserAdapter.notifyDataSetChanged();

                                });

                            }).start();

                        } else {
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    /**
     * The adapter is given the same mUsers list object, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the view.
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
        // Handle item selection

        if (item.getItemId() == R.id.sign_out) {

            Logout();

            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the model alone when it already begins with the manufacturer; the check is
     * case-sensitive. For example, manufacturer "acme" and model "acme X1" give "Acme X1", while
     * "acme" and "Z2" give "Acme Z2".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after the start or after any whitespace; a leading non-letter
     * keeps the flag set, so "my phone 2x" becomes "My Phone 2X". Null and empty input come back
     * unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * With a usable provider, it reads the coordinates off the main thread and saves them to
     * preferences on the UI thread, leaving the lat/lng fields as they are. Otherwise it asks for
     * location settings and loads the last saved coordinates into lat/lng, marking them as saved.
     */
    private void setUpLocation() {

        if (trackGPS.canGetLocation()) {

            new Thread(() -> {

                double latitude = this.trackGPS.getLatitude();
                double longitude = this.trackGPS.getLongitude();

                runOnUiThread(() -> {

                    prefenceHelper.SavePreferences("lat", String.valueOf(latitude));
                    prefenceHelper.SavePreferences("lng", String.valueOf(longitude));
                });

            }).start();

        } else {

            enableLocationSettings();

            if (prefenceHelper.GetPreferences("lat") != "" && prefenceHelper.GetPreferences("lng") != "") {

                lat = prefenceHelper.GetPreferences("lat");
                lng = prefenceHelper.GetPreferences("lng");
                lastSaveLoc = true;

            }
        }

    }

    protected void enableLocationSettings() {
        // The interval argument is in milliseconds, so 60 * 60 gives 3600 ms.
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 60 * 60).build();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> result =
                LocationServices.getSettingsClient(this)
                        .checkLocationSettings(builder.build());

        result.addOnSuccessListener(this, locationSettingsResponse -> {
        });

        // A resolvable failure shows the system dialog for enabling location, and its answer
        // returns to onActivityResult under REQUEST_CODE_CHECK_SETTINGS.
        result.addOnFailureListener(this, e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(MainOptimizedActivity.this,
                            REQUEST_CODE_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {

                    // Ignore the error.
                }
            }
        });
    }

    /**
     * Shows the progress view, starts sign-in on the activity's lifecycle scope and hides the view
     * again whatever the result; the callback returns null to satisfy the Kotlin Unit lambda.
     */
    public void SignInGoogle() {

        findViewById(R.id.progress).setVisibility(View.VISIBLE);

        googleAuthClient.signInAsync(
                LifecycleOwnerKt.getLifecycleScope(this),
                result -> {
                    Log.d("SignInGoogle", "result: " + result);
                    if (result) {
                        updateUI(mAuth.getCurrentUser());
                    }

                    findViewById(R.id.progress).setVisibility(View.GONE);
                    return null;
                });
    }


    CircleImageView UserImg;
    TextView UserEmail;

    /**
     * A non-null user fills in the email and photo and, after 3000 ms, starts initFCM and reveals
     * the device list and sign-out button. A null user hides those views and shows the sign-in
     * card again.
     */
    private void updateUI(FirebaseUser user) {

        if (user != null) {

            String email = user.getEmail();
            // String.valueOf turns a missing photo URI into the text "null" before it is passed to
            // Glide.
            String photoUrl = String.valueOf(user.getPhotoUrl());

            UserEmail.setText(email);

            Glide.with(this).load(photoUrl).into(UserImg);

            new Handler().postDelayed(() -> {
                initFCM();
                UserDetailsLay.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                signOutBtn.setVisibility(View.VISIBLE);

                mUserAdapter.notifyDataSetChanged();
            }, 3000);

            SignInCard.setVisibility(View.GONE);

        } else {

            UserDetailsLay.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            signOutBtn.setVisibility(View.GONE);

            mUserAdapter.notifyDataSetChanged();

            SignInCard.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Signs out on the lifecycle scope and then shows the signed-out views.
     */
    private void Logout() {

        findViewById(R.id.progress).setVisibility(View.VISIBLE);

        googleAuthClient.signOutAsync(LifecycleOwnerKt.getLifecycleScope(this), () -> {
            findViewById(R.id.progress).setVisibility(View.GONE);

            updateUI(null);
            return null;
        });


    }

    /**
     * POST_NOTIFICATIONS exists only on API 33 and above; older versions skip the prompt.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level 33 (TIRAMISU) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    private void runCodeRing() {
        if (isMyServiceRunning(BackroundSoundService.class)) {
            stopAudio();
        }
    }

    /**
     * Compares class names against the services that ActivityManager reports as running. On recent
     * Android versions that report covers only this app's own services, which is enough here.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void stopAudio() {
        stopService(new Intent(MainOptimizedActivity.this, BackroundSoundService.class));

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    /**
     * The sign-in UI is restored only when the "signIn" flag is set and Firebase still has a
     * current user. With the flag unset, the signed-out views are shown and "signedInAlarm" is
     * cleared.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Check if user is signed in (non-null) and update UI accordingly.
        if (prefenceHelper.GetPreferences3("signIn")) {
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null) {
                updateUI(currentUser);
                progressBar.setVisibility(View.GONE);

            }
        }else {
            updateUI(null);
            prefenceHelper.SavePreferences3("signedInAlarm", false);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the auth listener only if one has been assigned.
        if (null != mAuthListener) {
            FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener);
        }

    }
}
