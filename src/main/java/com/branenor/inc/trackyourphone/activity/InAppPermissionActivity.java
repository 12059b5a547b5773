/*
 * Asks for coarse and fine location when the agree button is pressed, then routes the user on from
 * the result. The route depends on the int stored under "helper", which is read once in onCreate.
 * While it is 0, a grant leads to PostNotification and a permanent refusal leads to
 * HelperActivity, and each of these stores 1 so later runs skip those screens. Once it is 1, a
 * grant goes to MainActivity and a permanent refusal offers the system app settings page. A
 * refusal that can still be explained shows a dialog whose OK asks again.
 */
package com.branenor.inc.trackyourphone.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;
import com.branenor.inc.trackyourphone.utility.PermissionsAccessRequest;

public class InAppPermissionActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "InAppPermission: ";
    private boolean showRationale;
    RelativeLayout agreeBtn;
    PermissionsAccessRequest permissionsAccessRequest;
    PrefenceHelper prefenceHelper;
    int val = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_permission);
        // The banner is not kept, so no lifecycle calls are forwarded to it.
        new InitAdaptiveBanner(this, false);

        agreeBtn = findViewById(R.id.agreeBtn);

        prefenceHelper = new PrefenceHelper(getApplicationContext());
        // Read only here, so a value saved later in this activity does not change the routing
        // until the activity is created again.
        val = prefenceHelper.GetPreferences2("helper");

        permissionsAccessRequest = new PermissionsAccessRequest(this);

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity whether or not any permission was granted, and finish removes
        // this screen.
        Intent i = new Intent(InAppPermissionActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void checkPermissions() {
        String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // Request code 1 is the value onRequestPermissionsResult checks. The array order matters
        // there, because index 1 of the results is fine location.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    /**
     * The listener runs only when OK is pressed. Dismissing the dialog any other way runs nothing
     * further.
     */
    private void showDialogNotCancelable(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", onClickListener)
                .setCancelable(true)
                .create();
        dialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Reads index 1, the fine-location result, because fine location is the second entry
            // in the requested array. A grant of coarse location alone takes the refusal branch.
            if (grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission Granted");
                // 0 is the first-run path: PostNotification opens and "helper" is set to 1 before
                // this screen finishes.
                if(val == 0) {
                    Intent i = new Intent(InAppPermissionActivity.this, PostNotification.class);
                    startActivity(i);
                    prefenceHelper.SavePreferences2("helper", 1);
                    finish();
                }else{
                    Intent i = new Intent(InAppPermissionActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            } else {
                // True when the user refused but can still be asked. OK in the dialog calls
                // checkPermissions again, which repeats the same request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Log.i(TAG, "Permission not Granted");
                    showDialogNotCancelable("Location Permissions mandatory",
                            "Location permission is required for proper functioning of this app",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d(TAG, "onRequestPermissionsResult: " + InAppPermissionActivity.this.showRationale);
                                    checkPermissions();
                                }
                            });
                } else {
                    // Here no rationale is offered, which follows a permanent refusal. On first
                    // run the user still moves on to the walkthrough instead of being stopped.
                    if(val == 0){
                        Intent i = new Intent(InAppPermissionActivity.this, HelperActivity.class);
                        startActivity(i);
                        prefenceHelper.SavePreferences2("helper", 1);
                        finish();
                    }else {
                        // The request can no longer show a prompt, so this opens the app's details
                        // settings screen, where location can be granted by hand.
                        showDialogNotCancelable("Location Permission mandatory", "Location permission is required for this app. Please allow from app settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package URI built from this app's package name is the form the
                                // app details settings action expects.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                i.setData(uri);
                                startActivity(i);
                            }
                        });
                    }
                }
            }
        }
    }
}
