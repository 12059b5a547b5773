/*
 * Binds a list of DeviceModel records to rows showing the device name, a street address looked up
 * from the stored latitude and longitude, the battery percentage, and whether the row is this
 * phone. The constructor keeps the caller's list reference rather than a copy, so later changes to
 * that list show only after a RecyclerView notify call. Tapping a row passes that device's
 * messaging token, name and raw latitude and longitude strings to the OnItemClickListener.
 */
package com.branenor.inc.trackyourphone.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.functions.FirebaseFunctions;
import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.models.DeviceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder>{
    private static final String TAG = "EmployeesAdapter";
    private String LastSaveLocation;
    private ArrayList<DeviceModel> mDevices;
    private Context mContext;
    private FirebaseFunctions mFunctions;
    private final OnItemClickListener onItemClickListener;
    Boolean selectedSlot;

    int lastSelected = 0;

    public DeviceAdapter(Context context, ArrayList<DeviceModel> list, OnItemClickListener l) {
        this.mDevices = list;
        mContext = context;
        mFunctions = FirebaseFunctions.getInstance();
        onItemClickListener = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView location;
        public TextView batteryTv;
        public TextView current;
        /**
         * Captured from the layout before any binding, so a recycled row that was turned blue can
         * be put back to its original text colors.
         */
        private final ColorStateList currentColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.addressTv);
            batteryTv = itemView.findViewById(R.id.batteryTxt);
            current = itemView.findViewById(R.id.currentTv);
            currentColors = current.getTextColors();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is read at click time, so the click reports the item
                    // now at this row rather than the one the holder was first bound to.
                    Log.d(TAG, "onClick: selected employee: " + mDevices.get(getAdapterPosition()));
                    onItemClickListener.onClick(mDevices.get(getAdapterPosition()).getMessaging_token(),mDevices.get(getAdapterPosition()).getDevice_name(),mDevices.get(getAdapterPosition()).getLatitude(),mDevices.get(getAdapterPosition()).getLongitude());

                }
            });
        }
    }

    public interface OnItemClickListener{
        void onClick(String token, String device, String db_lat, String db_lng);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user2_listitem, parent, false);
        return new ViewHolder(view);
    }





    @Override
    public void onBindViewHolder(@NonNull DeviceAdapter.ViewHolder holder, int position) throws NullPointerException {

        DeviceModel mDevice = mDevices.get(position);


        holder.name.setText(mDevice.getDevice_name());
        // Missing or empty coordinates become 0.0, so a device with no stored location is geocoded
        // at latitude 0, longitude 0.
        double lat = parseDouble(mDevice.getLatitude());
        double lng = parseDouble(mDevice.getLongitude());

        holder.location.setText(setCurrentAddress(new LatLng(lat, lng)));
        holder.batteryTv.setText(mDevice.getBattery()+"%");
        String d_name = GetDev.getDeviceName();
        // Case-insensitive match against this phone's generated manufacturer-and-model name, so a
        // stored "abc 1" matches a generated "Abc 1". Both branches set color and text because
        // rows are reused.
        if (d_name.equalsIgnoreCase(mDevice.getDevice_name())) {
            holder.current.setTextColor(holder.currentColors);
            holder.current.setText("current device");
        } else {
            holder.current.setTextColor(Color.BLUE);
            holder.current.setText("remote device");
        }

    }

    private double parseDouble(String value) {
        // Only null and empty text default to 0.0; non-numeric text such as "n/a" makes
        // Double.parseDouble throw NumberFormatException.
        return (value != null && !value.isEmpty()) ? Double.parseDouble(value) : 0.0;
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }
    /**
     * Reverse-geocodes one result synchronously on the calling thread. An empty result list gives
     * "Waiting for Location"; otherwise the first address line is returned. Any exception from the
     * lookup, including one from a null list, is printed and leaves the empty string as the
     * result.
     */
    public String setCurrentAddress(LatLng latLng) {
        String updatedAddress = "";
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            // Initialize address list from geocoder
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses.isEmpty()) updatedAddress = "Waiting for Location";
            else if (addresses.size() > 0) {
                updatedAddress = addresses.get(0).getAddressLine(0);
                if (updatedAddress != null) return updatedAddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedAddress;
    }
}
