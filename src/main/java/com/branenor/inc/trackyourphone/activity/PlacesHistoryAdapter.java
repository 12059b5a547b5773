/*
 * Only the name is bound into each row. The three buttons are wired once per holder in its
 * constructor and look up the model by the holder's current adapter position when tapped, so a
 * recycled holder reports the row it now shows. The list is kept by reference, not copied, so
 * after the caller changes it the adapter must be notified.
 */
package com.branenor.inc.trackyourphone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branenor.inc.trackyourphone.R;

import java.util.List;

/**
 * Rows of saved places, each with its name and the "delete", "navigate" and "share" options that
 * go back to the caller through onOptions.
 */
public class PlacesHistoryAdapter extends RecyclerView.Adapter<PlacesHistoryAdapter.ViewHolder> {

    private final List<PlaceModel> placeModels;
    private final OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * type is "delete", "navigate" or "share", as the row buttons send it.
         */
        void onOptions(PlaceModel placeModel, String type);
    }

    public PlacesHistoryAdapter(List<PlaceModel> placeModels, OnItemClickListener onItemClickListener) {
        this.placeModels = placeModels;
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView placeName;

        public ViewHolder(View v) {
            super(v);
            placeName = v.findViewById(R.id.placeName);
            v.findViewById(R.id.delete).setOnClickListener(view -> onOption("delete"));
            v.findViewById(R.id.navigate).setOnClickListener(view -> onOption("navigate"));
            v.findViewById(R.id.share).setOnClickListener(view -> onOption("share"));
        }

        private void onOption(String type) {
            // Looked up when tapped, not when bound, so the position follows moves in the list.
            onItemClickListener.onOptions(placeModels.get(getAdapterPosition()), type);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.placeName.setText(placeModels.get(position).placeName);
    }

    @Override
    public int getItemCount() {
        return placeModels.size();
    }
}
