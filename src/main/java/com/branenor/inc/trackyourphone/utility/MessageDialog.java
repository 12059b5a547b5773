/*
 * Dialog of remote actions for one device, reading the target's user id, messaging token and
 * device name from its arguments in onCreate. Ring sends a push notification carrying
 * {"action":"ring"}. Lock sends a "lock" notification through SendNotification when this app is an
 * active device administrator, and otherwise walks the user through enabling admin. Location shows
 * an interstitial ad, sends a "location" notification and opens ShowLastLocActivity. Notification
 * completion and a successful admin grant both end by dismissing the dialog.
 */
package com.branenor.inc.trackyourphone.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.activity.ShowLastLocActivity;
import com.branenor.inc.trackyourphone.classes.MyCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

public class MessageDialog extends DialogFragment {

    private static final String TAG = "MessageDialog";
    private String mUserId;
    private String mToken;
    private String mDevice;
    EditText mMessage;
    private FirebaseFunctions mFunctions;
    private ProgressBar progressBarHor;
    private String current_data_type = "";
    public String phone_type;
    Dialog dialogDev;



    /**
     * Request code that onActivityResult matches to recognise the result of the device-admin
     * prompt.
     */
    private static final int ADMIN_INTENT = 15;

    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    private static final String description = "Sample Administrator description";
    private Context context;


    private boolean isAdmin = false;
    private Activity activity;
    /**
     * The arguments bundle starts empty; the caller must put the keys read in onCreate into
     * getArguments() before the dialog is created, or those fields are null.
     */
    public MessageDialog(Activity activity) {
        setArguments(new Bundle());
        this.activity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: started.");
        mUserId = getArguments().getString(getString(R.string.intent_user_id));
        mToken = getArguments().getString("messaging_token");
        mDevice = getArguments().getString("device_name");
        mFunctions = FirebaseFunctions.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);


        RelativeLayout ring = view.findViewById(R.id.lay11);

        RelativeLayout lock = view.findViewById(R.id.lay2);
        RelativeLayout location = view.findViewById(R.id.lay3);
        progressBarHor = view.findViewById(R.id.progressBarHor);
        // The policy manager and the MyAdminReceiver component are kept in fields because
        // devAdminDialog needs the component for the admin request.
        mDevicePolicyManager = (DevicePolicyManager)getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(getActivity(), MyAdminReceiver.class);
        // Admin status is read once, when the view is built, and the lock button acts on this
        // value.
        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
        ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "Notification sent to device", Toast.LENGTH_SHORT).show();

                // The ring request is encoded as the JSON text {"action":"ring"} and passed as the
                // notification's message argument.
                JSONObject data = new JSONObject();

                try {
                    data.put("action", "ring");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String messageToSend = data.toString();

                FirebaseNotification.sendNotification(mToken, "Ring My Phone", "Ring My lost Phone", messageToSend);
                Toast.makeText(v.getContext(), "Notification sent to device", Toast.LENGTH_SHORT).show();

            }
        });

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdmin) {
                    current_data_type = "lock";
                    sendInvitationThrougFireBase(current_data_type, mUserId, mToken);
                    // The progress bar stays visible until the sendNotify completion callback
                    // hides it.
                    progressBarHor.setVisibility(View.VISIBLE);
                }
                else{
                    devAdminDialog();
                }
            }
        });


        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All location work runs inside onAdClosed, after the interstitial has been
                // dismissed.
                AdManager.getInstance().showInterstitialAd(getActivity(), new AdCallBack() {
                    @Override
                    public void onAdClosed() {

                        current_data_type = "location";
                        sendInvitationThrougFireBase(current_data_type, mUserId, mToken);
                        if (current_data_type.equals("location")) {
                            // Case-sensitive comparison with this phone's generated name picks the
                            // label passed to the location screen: "Your Phone" for this device,
                            // "Remote Device" otherwise.
                            if (mDevice.equals(GetDev.getDeviceName())) {
                                phone_type = "Your Phone";
                            } else {
                                phone_type = "Remote Device";
                            }
                        }
                        gotoRemoteLocation(mToken, phone_type);
                    }
                });
            }
        });
    return view;
    }

    /**
     * Starts a SendNotification job for the given token and action type. Its completion callback
     * hides the progress bar and dismisses the dialog unless the host activity is finishing.
     */
    public void sendNotify(String token, String type) {

        Log.i("onCreate: ", token );
        SendNotification notify = new SendNotification("My test title", "My test message", type, token, new SendNotification.NotificationJobListener() {
            @Override
            public void onComplete(String Message) {
                progressBarHor.setVisibility(View.GONE);
                if (!activity.isFinishing()) {
                    dismiss();
                }
            }
        });
        notify.execute();
    }

    private void gotoRemoteLocation(String token, String phoneType){
        // Skips navigation when the host activity is missing or finishing. The intent carries the
        // token and label under the keys "token" and "phone_type".
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ShowLastLocActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("phone_type", phoneType);
            startActivity(intent);
        }
    }
    /**
     * Shows dev_dialog in a plain Dialog with no title and a transparent background. Its OK text
     * opens the system add-device-admin screen for MyAdminReceiver with the description text, and
     * the result comes back to onActivityResult under ADMIN_INTENT.
     */
    public void devAdminDialog() {
        dialogDev = new Dialog(activity);
        dialogDev.setCancelable(true);
        dialogDev.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDev.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogDev.setContentView(R.layout.dev_dialog);
        TextView tv = (TextView) dialogDev.findViewById(R.id.textViewDialogOk);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
                // Calling startActivityForResult on the fragment routes the result to this
                // fragment's onActivityResult.
                startActivityForResult(intent, ADMIN_INTENT);
                dialogDev.dismiss();
            }
        });
        dialogDev.show();

    }
    /**
     * Builds the payload for the notifyUser callable function and returns a task whose result is
     * the data the function returns. It needs a signed-in Firebase user, since requireNonNull
     * throws when there is none.
     */
    private Task<Object> notifyUserCallback(String type, String imeiNo) {
        // Create the arguments to the callable function.
        Map<String, Object> data = new HashMap<>();
        data.put("click_action", ".Activity.MainActivity");
        data.put("imeiNo", imeiNo);
        data.put("message", "Phone " + type);
        data.put("type", type);
        data.put("id", Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid());
        data.put("sender", "remote ");
        data.put("push", true);

        return mFunctions
                .getHttpsCallable("notifyUser")
                .call(data)
                .continueWith(new Continuation<HttpsCallableResult, Object>() {
                    @Override
                    public Object then(Task<HttpsCallableResult> task) throws Exception {
                        // This continuation runs on either success or failure, but if the task
                        // has failed then getResult() will throw an Exception which will be
                        // propagated down.
                        Object result = task.getResult().getData();
                        return result;
                    }
                });

    }

    private void sendInvitationThrougFireBase(String current_data_type, String mUserId, final String mToken) {
        sendNotify(mToken, current_data_type);
    }

    /**
     * Formats the current time in the Canada/Pacific time zone; the quoted 'T' and 'Z' in the
     * pattern are written as literal characters.
     */
    private String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("Canada/Pacific"));

        return sdf.format(new Date());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADMIN_INTENT:
                // On RESULT_OK the host activity is told that admin is enabled, and the dialog
                // closes unless the activity is finishing. The host must implement MyCallback, or
                // the cast throws ClassCastException. Any other result only shows a toast.
                if (resultCode == Activity.RESULT_OK) {
                    // Admin now enabled
                    ((MyCallback) getActivity()).doStuff(true);

                    if (!activity.isFinishing()) {
                        dismiss();
                    }
                } else {
                    Toast.makeText(getActivity(), "Securing Failed", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
