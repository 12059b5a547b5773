/*
 * Dialog that offers three remote actions for a device identified by a push token: ring, lock and
 * locate. Ring and lock send a push through FirebaseNotification whose JSON payload names the
 * action; lock is sent only if this app's device-admin receiver is active, and otherwise a
 * separate explanation dialog opens. Locate first goes through AdManager's interstitial step, then
 * sends a "location" request through SendNotification, labels the device, dismisses this dialog
 * and opens ShowLastLocActivity with the token and label.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.activity.ShowLastLocActivity;

import org.json.JSONObject;

public class CustomDialogClass extends Dialog {

    public Dialog d;
    public String phone_type;
    private Activity activity;
    private RelativeLayout ringer, locker, locator;
    private ProgressBar progressBarHor;
    private String current_data_type = "";
    private String mUserId, mToken, mDevice;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    private boolean isAdmin = false;
    private static final String description = "Sample Administrator description";
    Dialog dialogDev;

    /**
     * The activity is both the dialog's context and the context used later to start the location
     * screen.
     */
    public CustomDialogClass(Activity a, String userId, String token, String device) {
        super(a);
        activity = a;
        mUserId = userId;
        mToken = token;
        mDevice = device;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ringer = (RelativeLayout) findViewById(R.id.lay11);
        locker = (RelativeLayout) findViewById(R.id.lay2);
        locator = (RelativeLayout) findViewById(R.id.lay3);
        progressBarHor = (ProgressBar) findViewById(R.id.progressBarHor);

        mDevicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(activity, MyAdminReceiver.class);
        // Admin status is read once when the dialog is created, so the lock button follows the
        // state at that moment.
        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);

        ringer.setOnClickListener(view -> {
            JSONObject json_send = new JSONObject();
            try {
                json_send.put("action", "ring");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The payload is the JSON text {"action":"ring"}; the title and body are fixed
            // strings.
            FirebaseNotification.sendNotification(mToken, "Ring My Phone", "Ring My Lost Phone", json_send.toString());
            Log.d("CheckToken", "onClick: " + mToken);
            dismissDialog();
        });

        locker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //locker selected
                if (isAdmin) {
                    JSONObject json_send = new JSONObject();
                    try {
                        json_send.put("action", "lock");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same title and body as ring; only the action field differs.
                    FirebaseNotification.sendNotification(mToken, "Ring My Phone", "Ring My Lost Phone", json_send.toString());

                    Log.d("CheckToken", "onClick: " + mToken);
                    Log.d("CheckToken", "onClick: Ring My Lost Phone");
                    Log.d("CheckToken", "onClick: Ring My Phone");
                    Log.d("CheckToken", "onClick: " + json_send);


                    dismissDialog();
                } else {
                    // This dialog is closed first; the explanation dialog is built on the
                    // activity, so it does not depend on this one.
                    dismissDialog();
                    //make a dialog to ask for dev admin first
                    devAdminDialog();
                }


            }
        });

        locator.setOnClickListener(view -> {
            // The location steps run in onAdClosed, which AdManager calls either at once when no
            // ad is shown or after the ad is dismissed or fails to show.
            AdManager.getInstance().showInterstitialAd(activity, new AdCallBack() {
                @Override
                public void onAdClosed() {
                    current_data_type = "location";
                    sendInvitationThrougFireBase(current_data_type, mUserId, mToken);
                    if (current_data_type.equals("location")) {
                        // The label is "Your Phone" when mDevice equals the name returned by
                        // GetDev.getDeviceName(), and "Remote Device" otherwise.
                        if (mDevice.equals(GetDev.getDeviceName()))
                            phone_type = "Your Phone";
                        else
                            phone_type = "Remote Device";
                    }
                    // The dialog is dismissed before the new screen starts; both steps are skipped
                    // if the activity is finishing.
                    dismissDialog();
                    gotoRemoteLocation(mToken, phone_type);
                }
            });
        });

    }

    public void devAdminDialog() {
        // Cancelable dialog with a transparent background; its OK button only closes it.
        dialogDev = new Dialog(activity);
        dialogDev.setCancelable(true);
        dialogDev.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDev.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDev.setContentView(R.layout.dev_dialog);
        TextView ok = dialogDev.findViewById(R.id.textViewDialogOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDev.dismiss();
            }
        });
        dialogDev.show();
    }

    public void dismissDialog() {
        // Dismissing is skipped while the host activity is finishing.
        if (activity != null && !activity.isFinishing())
            dismiss();
    }

    private void gotoRemoteLocation(String token, String phone_type) {

        if (activity != null && !activity.isFinishing()) {
            // The new screen gets the token and the label under the extra keys "token" and
            // "phone_type".
            Intent intent = new Intent(activity, ShowLastLocActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("phone_type", phone_type);
            activity.startActivity(intent);
        }
    }

    private void sendInvitationThrougFireBase(String data_type, String user_id, String token) {
        Log.i("onCreate: ", token);

        // Sends the request with fixed title and message text; on completion the progress bar is
        // hidden, and the dialog is dismissed only for types other than "location", since the
        // locator path has already dismissed it.
        new SendNotification("My test title", "My test message", data_type, token, new SendNotification.NotificationJobListener() {
            @Override
            public void onComplete(String result) {
                progressBarHor.setVisibility(View.GONE);
                if (!data_type.equals("location"))
                    dismissDialog();
            }
        }).execute();
    }
}
