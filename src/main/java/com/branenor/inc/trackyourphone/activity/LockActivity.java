/*
 * Edits the stored anti-theft record: a lock message, a contact phone and an app-lock flag, loaded
 * from DBInterface into fields and shown in the views. Saving goes through an interstitial ad.
 * After the ad closes, SaveData checks the text fields and writes the record with id 1, inserting
 * it when the table is empty and updating it otherwise. The test button locks the device through
 * DevicePolicyManager when this app is an active device admin, then opens LockDisplayActivity. On
 * creation it also starts the mobile ads SDK, remote config and a native ad.
 */
package com.branenor.inc.trackyourphone.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.dataModel.DataModelAntiTheft;
import com.branenor.inc.trackyourphone.database.DBInterface;
import com.branenor.inc.trackyourphone.utility.AdCallBack;
import com.branenor.inc.trackyourphone.utility.AdManager;
import com.branenor.inc.trackyourphone.utility.LockTest;
import com.branenor.inc.trackyourphone.utility.MyAdminReceiver;
import com.branenor.inc.trackyourphone.utility.NativeAdMedium;
import com.branenor.inc.trackyourphone.utility.RemoteConfigData;

import java.util.ArrayList;

public class LockActivity extends AppCompatActivity implements View.OnClickListener {

    private SwitchCompat lockswitch;
    private EditText etMessage, etPhone;
    private ArrayList<DataModelAntiTheft> dataModelAntiThefts  = new ArrayList<>();
    String Options = "";
    private String IMEI_No = "";
    private RelativeLayout btnTestLock;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the switch state as 1 or 0. It changes only in memory until SaveData writes it.
     */
    int app_lock = 0;
    String msg = "";
    String phone = "";
    /**
     * Loaded from the stored record and written back unchanged, since this screen has no field for
     * it. It is empty when no record exists.
     */
    String lock_code = "";
    PrefenceHelper prefenceHelper;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    boolean isAdmin;
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.title_activity_lock_display));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mDevicePolicyManager = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(getApplicationContext(), MyAdminReceiver.class);
        // Read once here, so admin rights granted while this screen is open are not seen by
        // gotoLock until the activity is recreated.
        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);

        RemoteConfigData.getInstance().getRemoteConfigData();
        NativeAdMedium.initAd(this);
        NativeAdMedium.loadNative(this);

        prefenceHelper = new PrefenceHelper(this);
        // Written into every saved record along with the other fields.
        IMEI_No = Build.SERIAL;

        etMessage = (EditText) findViewById(R.id.etMsg);
        etPhone = (EditText) findViewById(R.id.etPhone);
        btnTestLock = (RelativeLayout) findViewById(R.id.test_lock);
        lockswitch = findViewById(R.id.switclock);

        getData();
        // getData must run first, because setData copies the loaded fields into the views. With no
        // stored record, the views keep empty text and the switch starts off.
        setData();

        // Registered after setData, so loading the saved state does not pass through it. Checked
        // maps to 1 and unchecked to 0.
        lockswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    app_lock = 1;
                }else{
                    app_lock = 0;
                }
            }
        });
    }

    /**
     * Opens the database, reads all anti-theft rows and closes it again. Only the first row is
     * used, and an empty table leaves the fields at their defaults.
     */
    private void getData() {
        DBInterface.init(getApplicationContext());
        DBInterface.open();
        dataModelAntiThefts = DBInterface.antiTheftDataSource.getAllAntiTheft();
        DBInterface.close();
        if (dataModelAntiThefts.size() != 0) {
            app_lock = dataModelAntiThefts.get(0).getEnable_applock();
            msg = dataModelAntiThefts.get(0).getSms();
            phone = dataModelAntiThefts.get(0).getPhone_num();
            lock_code = dataModelAntiThefts.get(0).getSecurity_code();

        }
    }
    private void setData() {


        if(app_lock == 1){
            lockswitch.setChecked(true);
        }else{
            lockswitch.setChecked(false);
        }
        etMessage.setText(msg);
        etPhone.setText(phone);

    }
    private void gotoLock() {
        // lockNow is only reached when the admin check passed, since DevicePolicyManager accepts
        // that call only from an active device admin.
        if (isAdmin) {
            boolean isSecure = LockTest.isDeviceSecure(LockActivity.this);
            Log.e("lockText:", String.valueOf(isSecure));

            if (isSecure) {
                mDevicePolicyManager.lockNow();
            } else {

                mDevicePolicyManager.lockNow();
            }
            // Started after the lock so the saved message and phone appear over the locked screen.
            // A failure to start it is only printed.
            try {
                startActivity(new Intent(LockActivity.this, LockDisplayActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Toast.makeText(getApplicationContext(), "Activate this app first from main screen", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns false and shows a toast when the message or phone is empty after trimming. Returns
     * true once the record is written.
     */
    private boolean SaveData() {

        msg = etMessage.getText().toString().trim();
        phone = etPhone.getText().toString().trim();


        if (TextUtils.isEmpty(msg)) {

            Toast.makeText(getApplicationContext(), "Enter some Message!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(phone)) {

            Toast.makeText(getApplicationContext(), "Enter phone!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            DBInterface.init(getApplicationContext());
            DBInterface.open();
            // The table is read again here, so the choice between update and insert follows what
            // is stored now rather than what getData saw.
            dataModelAntiThefts = DBInterface.antiTheftDataSource.getAllAntiTheft();

            if (dataModelAntiThefts.size() != 0) {
                // Both branches use id 1, and getData and LockDisplayActivity both read the first
                // row.
                DBInterface.antiTheftDataSource.update(new DataModelAntiTheft(1, msg, phone, IMEI_No, lock_code, app_lock));

            } else {
                DBInterface.antiTheftDataSource.insert(new DataModelAntiTheft(1, msg, phone, IMEI_No, lock_code, app_lock));
            }

            DBInterface.close();
            return true;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onClick(View view) {
        // The record is written inside the ad-closed callback, and the snackbar shown only when it
        // was.
        if (view.getId() == R.id.fab) {
            Options = "save";
            AdManager.getInstance().showInterstitialAd(LockActivity.this, new AdCallBack() {
                @Override
                public void onAdClosed() {
                    // view is the clicked button, which Snackbar uses to find a parent layout to
                    // show in.
                    if (SaveData()) {
                        Snackbar.make(view, "Saved Successfully!", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (view.getId() == R.id.test_lock) {
             // Runs at once, with no ad shown first.
             gotoLock();
        }
    }

}
