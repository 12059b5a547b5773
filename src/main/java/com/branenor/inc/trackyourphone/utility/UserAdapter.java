/*
 * Lists the user's devices in a RecyclerView, each row showing the device name and coordinates
 * taken from the User's data map. Each row has three tap targets. Ring sends a push with action
 * "ring". Lock sends action "lock" only when this app's device-admin receiver is active, otherwise
 * it opens DilogActivity. The map target hands the row's token and name to LocationUtils. Pushes
 * go through FirebaseNotification with the action wrapped in a small JSON string.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.functions.FirebaseFunctions;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.activity.DilogActivity;
import com.branenor.inc.trackyourphone.models.User;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    private static final String TAG = "UserAdapter";
    private Context mContext;
    private ArrayList<User> mUsers;
    private FirebaseFunctions mFunctions;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;
    Dialog dialogDev;

    /**
     * The context must be an Activity, because the map click casts it to one.
     */
    public UserAdapter(Context mContext, ArrayList<User> mUsers, DevicePolicyManager devicePolicyManager, ComponentName adminComponent) {
        this.mUsers = mUsers;
        this.mContext = mContext;
        mFunctions = FirebaseFunctions.getInstance();
        this.devicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = adminComponent;

    }

    @NonNull
    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_listitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserAdapter.ViewHolder holder, int position) {

        // Captured as final so each click listener uses the map of the row it was bound for.
        final Map userObject = mUsers.get(position).getData();

        holder.name.setText((CharSequence) userObject.get("device_name"));
        // Values are cast to String, so latitude and longitude must be stored as strings; a
        // missing key prints as "null". A saved location shows e.g. "12.3,45.6" plus a second line
        // "last saved location".
        if (mUsers.get(position).isLastSaveLoc())
            holder.location.setText((String) userObject.get("latitude") + "," + (String) userObject.get("longitude") + "\nlast saved location");
        else
            holder.location.setText((String) userObject.get("latitude") + "," + (String) userObject.get("longitude"));

        holder.Ring.setOnClickListener(v -> sendNotification((String) userObject.get("messaging_token"), "Ring My Phone", "Ring My Lost Phone", "ring"));

        holder.Lock.setOnClickListener(v -> {
            // Checks device admin on this phone, not the target, before a lock command is sent.
            if (isAdminActive()) {
                sendNotification((String) userObject.get("messaging_token"), "Lock My Phone", "Lock My Lost Phone", "lock");
            } else {
                Intent intent = new Intent(mContext, DilogActivity.class);
                mContext.startActivity(intent);
            }
        });


        holder.Location_Map.setOnClickListener(v ->
                LocationUtils.gotoRemoteLocation((Activity) mContext, (String) userObject.get("messaging_token"), (String) userObject.get("device_name")));


    }


    @Override
    public int getItemCount() {
        return mUsers.size();
    }


    /**
     * Views are looked up once per holder; the three tap targets must be ConstraintLayouts in
     * layout_user_listitem.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView name;
        public TextView location;
        public ConstraintLayout Location_Map;
        public ConstraintLayout Lock;
        public ConstraintLayout Ring;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            Location_Map = itemView.findViewById(R.id.Location_container);
            Ring = itemView.findViewById(R.id.ring_container);
            Lock = itemView.findViewById(R.id.lock_container);

        }
    }

    /**
     * Builds the receiver's ComponentName on each call and returns false if the policy service is
     * unavailable.
     */
    private boolean isAdminActive() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminComponent = new ComponentName(mContext, MyAdminReceiver.class);
        return devicePolicyManager != null && devicePolicyManager.isAdminActive(adminComponent);

    }
    private void sendNotification(String token, String title, String message, String action) {
        try {
            JSONObject data = new JSONObject();
            // The action string, e.g. "ring", becomes {"action":"ring"} and is passed on as text.
            data.put("action", action);
            FirebaseNotification.sendNotification(token, title, message, data.toString());
            Log.d(TAG, "Sending Notification: " + token + ", " + title + ", " + message + ", " + action);

        } catch (Exception e) {
            Log.e(TAG, "Error sending notification", e);
        }
    }

    /**
     * Creates a fresh Dialog on each call and replaces the previous reference.
     */
    public void devAdminDialog() {
        dialogDev = new Dialog(mContext);
        dialogDev.setCancelable(true);
        dialogDev.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets dev_dialog's own shape show without the default
        // frame.
        dialogDev.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDev.setContentView(R.layout.dev_dialog);
        TextView ok_btn = dialogDev.findViewById(R.id.textViewDialogOk);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only dismisses the dialog; because it is cancelable, the back key also closes
                // it.
                dialogDev.dismiss();
            }
        });

        dialogDev.show();
    }

}
