/*
 * Shows a list of nearby-place categories and sends each tap through an optional interstitial ad
 * before opening the place screen. onClick records the chosen category key in Option, then either
 * opens it at once or calls showInterstitial. The ad's dismiss or fail callback, or the no-ad path
 * in startWork, later passes Option to afterAdClosed, which maps it to an index into Labels.
 * intentNearbywithLabel stores that index in cur_Index and starts an AsyncTask that probes
 * connectivity off the main thread. Its result either shows a Wi-Fi dialog or checks the location
 * providers and starts NearByNewActivity with the chosen label.
 */
package com.branenor.inc.trackyourphone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;
import com.branenor.inc.trackyourphone.utility.RemoteConfigData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class NearbyListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Category key of the last tap. It is written before any ad is shown and read later, from the
     * ad callbacks or from startWork, so it must be set before showInterstitial runs.
     */
    public String Option = "";
    /**
     * Working copy of the persisted "adcount" value. This class only ever stores 0 or 1, and it
     * reloads the value from preferences on each alternating tap rather than trusting this field.
     */
    public int adCount = 0;
    PrefenceHelper prefs;
    LinearLayout airportLay, atmLay, bankLay, busStationLay, churchLay, doctorLay, hospitalLay, mosqueLay,
            movieLay, hinduTempleLay, resturantLay, shoppingMallLay, gymLay, schoolLay, policeLay,
            postLay, parkLay, libLay, beautyLay, gasLay, bookLay;
    /**
     * Label strings from R.array.place_type, indexed by the numbers in afterAdClosed. The array
     * needs at least 21 entries (indices 0 to 20), or opening the later categories throws
     * ArrayIndexOutOfBoundsException.
     */
    public String Labels[];
    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show.
     * showInterstitial uses that null to choose between showing an ad and navigating directly.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Index into Labels for the category being opened. It is set by intentNearbywithLabel and read
     * only when the connectivity task finishes, in CheckGpsandNetwordDialoge.
     */
    public int cur_Index = 0;
    private InitAdaptiveBanner bannerAd;
    private PrefenceHelper prefenceHelper;

    private String StreetViewPackage = "tech.branenor.places.panaroma.maps.steetview";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_list);

        bannerAd = new InitAdaptiveBanner(this, true);

        prefs = new PrefenceHelper(this);

        // Initialization starts with an empty listener, and loadAd is called right after without
        // waiting for it. The first interstitial is therefore requested as soon as the screen is
        // created.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAd();


        prefenceHelper = new PrefenceHelper(NearbyListActivity.this);

        // Labels is filled here, before any tile can be tapped, so the index lookup at launch time
        // always has data.
        Labels = getResources().getStringArray(R.array.place_type);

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

        // Every category view shares this activity as its click listener, and onClick tells them
        // apart by view id.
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

    }


    @Override
    public void onClick(View view) {

        // The ids are tested with separate if statements rather than else-if. Because a view has
        // one id, at most one block runs per tap. Airport, ATM, bus station, hospital and mosque
        // always go through showInterstitial.
        if (view.getId() == R.id.airportLay) {
            Option = "airport";

            showInterstitial();

        }

        if (view.getId() == R.id.atmLay) {
            Option = "atm";
            showInterstitial();

        }

        // Categories like this one alternate on the shared "adcount" preference. A stored 0 opens
        // the category directly and stores 1; anything else tries an ad and stores 0. Example:
        // with 0 stored, a tap on bank opens it and stores 1; a following tap on church reads 1,
        // shows the ad if one is loaded, and stores 0. The counter is shared, so the alternation
        // runs across categories, not per category.
        if (view.getId() == R.id.bankLay) {

            Option = "bank";
            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                // Direct path: no ad is shown and no new load is requested; navigation starts at
                // once.
                afterAdClosed(Option);

            } else {

                // showInterstitial returns before the ad closes, so the reset to 0 below is saved
                // while the ad may still be on screen. Navigation then waits for the ad callback.
                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.busStationLay) {

            Option = "busStation";
            showInterstitial();

        }

        if (view.getId() == R.id.churchLay) {
            Option = "church";
            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.doctorLay) {
            Option = "doctor";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.hospitalLay) {
            Option = "hospital";

            showInterstitial();


        }

        // Movie maps to index 7 and mosque to index 8 in afterAdClosed, the reverse of their order
        // here. The indices, not the order of these blocks, decide which label opens.
        if (view.getId() == R.id.movieLay) {

            Option = "movie";
            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }


        if (view.getId() == R.id.mosqueLay) {

            Option = "mosque";
            showInterstitial();


        }


        if (view.getId() == R.id.hinduTempleLay) {

            Option = "hinduTemple";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.resturantLay) {

            Option = "resturant";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.shoppingLay) {

            Option = "shopping";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.gymLay) {

            Option = "gym";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.schoolLay) {

            Option = "school";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.policeLay) {

            Option = "police";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.postLay) {

            Option = "post";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.parkLay) {

            Option = "park";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.libLay) {

            Option = "library";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.beautyLay) {

            Option = "beauty";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.gasLay) {

            Option = "gas";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }

        if (view.getId() == R.id.bookLay) {

            Option = "book";

            adCount = prefs.GetPreferences2("adcount");

            if (adCount == 0) {

                adCount = 1;
                prefs.SavePreferences2("adcount", adCount);

                afterAdClosed(Option);

            } else {

                showInterstitial();

                adCount = 0;
                prefs.SavePreferences2("adcount", adCount);


            }

        }


    }

    /**
     * Requests one interstitial for the ad unit id held by RemoteConfigData. The load is
     * asynchronous: this method returns at once, and mInterstitialAd is set only in onAdLoaded.
     * After a dismissal or failure, an ad is available again only once a later load completes.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();


        InterstitialAd.load(this, RemoteConfigData.getInstance().getAdmob_interstitial_ad(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;


                        // The callbacks are attached to this ad instance before it can be shown.
                        // Every show therefore ends in afterAdClosed, through either dismissal or
                        // failure to show.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {


                            // The ad is cleared so it cannot be shown twice. Dismissal, like a
                            // failure to show, continues to afterAdClosed with the Option chosen
                            // before the ad was shown.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // The flag is set true on impression and false here on dismissal,
                                // so the stored value reads true from the impression until this
                                // dismissal.
                                prefenceHelper.SavePreferences3("InterstitialAdClicked", false);

                                afterAdClosed(Option);
                            }

                            // The reference is cleared so the same ad is not retried, the chosen
                            // category still opens, and the next tap will request a new load.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                afterAdClosed(Option);
                            }

                            @Override
                            public void onAdImpression() {
                                // Records that an impression happened. The flag is cleared only in
                                // onAdDismissedFullScreenContent, not when showing fails.
                                prefenceHelper.SavePreferences3("InterstitialAdClicked", true);

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }


                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Nothing retries the load here. The next tap that reaches startWork
                        // requests a new load while navigating without an ad.
                        mInterstitialAd = null;
                        Log.e("error", String.format("domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));


                    }
                });

    }

    /**
     * Shows the held ad if there is one and leaves navigation to its callbacks. Otherwise it
     * navigates at once through startWork. Either way, the chosen category opens once for this
     * tap.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            startWork();
        }
    }

    /**
     * Reached only when no ad is held. It asks for a new ad for a later tap and continues with the
     * current Option without waiting for that load.
     */
    private void startWork() {
        if (mInterstitialAd == null) {
            loadAd();
        }
        afterAdClosed(Option);
    }

    /**
     * Maps the category key to its Labels index. The strings must match those set in onClick
     * exactly; for example, libLay sets "library" and shoppingLay sets "shopping". A key not
     * listed here falls through the switch, and nothing opens.
     */
    private void afterAdClosed(String option) {
        switch (option) {
            case "airport":
                intentNearbywithLabel(0);
                break;
            case "atm":
                intentNearbywithLabel(1);
                break;
            case "bank":
                intentNearbywithLabel(2);
                break;
            case "busStation":
                intentNearbywithLabel(3);
                break;
            case "church":
                intentNearbywithLabel(4);
                break;
            case "doctor":
                intentNearbywithLabel(5);
                break;
            case "hospital":
                intentNearbywithLabel(6);
                break;
            case "movie":
                intentNearbywithLabel(7);
                break;
            case "mosque":
                intentNearbywithLabel(8);
                break;
            case "hinduTemple":
                intentNearbywithLabel(9);
                break;
            case "resturant":
                intentNearbywithLabel(10);
                break;
            case "shopping":
                intentNearbywithLabel(11);
                break;
            case "gym":
                intentNearbywithLabel(12);
                break;
            case "school":
                intentNearbywithLabel(13);
                break;
            case "police":
                intentNearbywithLabel(14);
                break;
            case "post":
                intentNearbywithLabel(15);
                break;
            case "park":
                intentNearbywithLabel(16);
                break;
            case "library":
                intentNearbywithLabel(17);
                break;
            case "beauty":
                intentNearbywithLabel(18);
                break;
            case "gas":
                intentNearbywithLabel(19);
                break;
            case "book":
                intentNearbywithLabel(20);
                break;
        }
    }


    /**
     * cur_Index is stored before the task starts because the task's result handler reads it later
     * on the UI thread. Each call creates a new task, since an AsyncTask instance can be executed
     * only once.
     */
    private void intentNearbywithLabel(int labelIndex) {


        this.cur_Index = labelIndex;


        new NearbyListActivity.interNetChecking().execute();


    }

    /**
     * Shown when the connectivity probe fails. Its single button opens Wi-Fi settings. Nothing
     * re-runs the check when the user returns, so they must tap the category again.
     */
    public void WifiEnabling() {

        AlertDialog.Builder ad = new AlertDialog.Builder(NearbyListActivity.this);
        ad.setTitle("Alert");
        ad.setMessage("Please Agree to connect Internet for proper functioning of App");

        ad.setNeutralButton("Wifi", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });
        ad.show();
        return;
    }

    /**
     * Opens the places screen only if the GPS or network location provider is enabled; otherwise
     * it offers the location settings screen. Each provider query is wrapped on its own, so an
     * exception from one leaves that flag false without skipping the other. Example: GPS off and
     * network on gives false and true, so the else branch starts NearByNewActivity with
     * Labels[cur_Index].
     */
    public void CheckGpsandNetwordDialoge() {

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // if both location providers are disabled
        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(NearbyListActivity.this);
            dialog.setMessage(this.getResources().getString(R.string.gps_not_enabled));
            dialog.setPositiveButton(this.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            // Cancel only closes the dialog, and the category stays unopened.
            dialog.setNegativeButton(this.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                }
            });
            dialog.show();
        } else
        {

            // The places screen opens when at least one provider is enabled.
            if (gps_enabled || network_enabled) {
                Intent intent = new Intent(NearbyListActivity.this, NearByNewActivity.class);
                // The next screen receives the label string under the "label" extra, not the
                // index.
                intent.putExtra("label", Labels[cur_Index]);
                startActivity(intent);
            }


        }


    }


    /**
     * Treats the device as online if a TCP connection to a fixed host and port completes within
     * 1500 ms. Any IOException, including a timeout, returns false. The call blocks for up to that
     * timeout, so it is called only from doInBackground, since Android rejects network I/O on the
     * main thread.
     */
    public boolean isOnline() {
        try (Socket sock = new Socket()) {
            SocketAddress sockaddr = new InetSocketAddress("8.8.8.8", 53);
            sock.connect(sockaddr, 1500);
            sock.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs isOnline on a background thread and hands the result back to the UI thread, where
     * dialogs and activity starts can be made.
     */
    private class interNetChecking extends AsyncTask<Void, Void, Boolean> {

        public interNetChecking() {

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return isOnline();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // aBoolean is the boxed result of doInBackground. isOnline returns only true or false,
            // so unboxing it here cannot hit null.
            if (aBoolean == true) {
                CheckGpsandNetwordDialoge();

            } else {
                WifiEnabling();
            }
        }
    }

    /**
     * Each lifecycle override forwards to the banner helper first, then calls the superclass.
     */
    @Override
    protected void onResume() {

        if (bannerAd != null)
            bannerAd.onResume();

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        if (bannerAd != null)
            bannerAd.onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        if (bannerAd != null)
            bannerAd.onPause();

        super.onPause();
    }
}
