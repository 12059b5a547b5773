/*
 * Binds a list of place names to rows of a RecyclerView and reports a tapped row's position to the
 * listener given at construction. Each row shows the name, plus an icon chosen by its position.
 */
package com.branenor.inc.trackyourphone.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branenor.inc.trackyourphone.R;

import java.util.ArrayList;

/**
 * Rows are built from a single layout; only the text and the icon change per position.
 */
public class AddPlaceAdapter extends RecyclerView.Adapter<AddPlaceAdapter.ViewHolder> {
    private static final String TAG = "AddPlaceAdapter";

    /**
     * The caller's list is stored by reference, so later changes to it must be followed by a
     * notify call on this adapter.
     */
    private ArrayList<String> mPlaces;
    private Context mContext;
    private final OnItemClickListener onItemClickListener;

    public interface OnItemClickListener
    {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView objImg;
        public ViewHolder(View v) {
            super(v);
            name  = (TextView) v.findViewById(R.id.name);
            objImg = (ImageView) v.findViewById(R.id.objImg);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the adapter position at tap time, which can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed or laid out.
                    onItemClickListener.onClick(getAdapterPosition());

                }
            });
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AddPlaceAdapter(Context context, ArrayList<String> places, OnItemClickListener onItemClickListener) {
        mPlaces = places;
        mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AddPlaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_place_select_listitem, parent, false);
        // The click listener is attached once per holder, so recycled rows keep it and report
        // their current position.
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) throws NullPointerException {
        // The position must be within the list; the layout manager passes values from 0 to
        // getItemCount() - 1.
        String place = mPlaces.get(position);
        holder.name.setText(place);



        // Rows from position 4 on get no icon, as the layout gives, not the recycled view's icon.
        if (position == 0) {
            // The first four rows get fixed icons in a fixed order, home, office, gym and custom,
            // whatever their text is.
            holder.objImg.setImageResource(R.drawable.ic_add_home);
        }
        else if(position == 1)
        {
            holder.objImg.setImageResource(R.drawable.ic_add_office);
        }
        else if(position == 2)
        {
            holder.objImg.setImageResource(R.drawable.ic_add_gym);
        }
        else if(position == 3)
        {
            holder.objImg.setImageResource(R.drawable.ic_add_custom);
        }
        else
        {
            holder.objImg.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mPlaces.size();
    }
}
