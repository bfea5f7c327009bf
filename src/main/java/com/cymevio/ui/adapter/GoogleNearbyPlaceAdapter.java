/*
 * Lists nearby places in the stop row layout, with each place's name on top and its vicinity
 * underneath. The adapter reads and changes the same list object that was passed to the
 * constructor and also given to the superclass, so setNearPlaces changes the caller's list in
 * place. Row ids come from each place's hashCode.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cymevio.R;
import com.cymevio.pojo.GoogleNearbyPlace;
import com.cymevio.util.StringUtils;

import java.util.List;

/**
 * Adapter for google nearby places.
 */
public class GoogleNearbyPlaceAdapter extends ArrayAdapter<GoogleNearbyPlace> {
    private static final int RESOURCE = R.layout.view_stop_list_item;
    private List<GoogleNearbyPlace> googleNearbyPlace;
    private LayoutInflater inflater;

    public GoogleNearbyPlaceAdapter(Context context, List<GoogleNearbyPlace> googleNearbyPlace) {
        super(context, RESOURCE, googleNearbyPlace);
        this.googleNearbyPlace = googleNearbyPlace;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public GoogleNearbyPlace getItem(int position) {
        // There is no range check, so the position must lie within the list.
        return googleNearbyPlace.get(position);
    }

    /**
     * set the new list of nearby places.
     */
    public void setNearPlaces(List<GoogleNearbyPlace> googleNearbyPlace) {
        // A null argument leaves the list empty and invalidates the view instead of reporting a
        // change.
        this.googleNearbyPlace.clear();
        if (googleNearbyPlace != null) {
            this.googleNearbyPlace.addAll(googleNearbyPlace);
            notifyDataSetChanged();
        }
        else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return googleNearbyPlace != null ? googleNearbyPlace.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return googleNearbyPlace.get(position).hashCode();
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final GoogleNearbyPlace item = getItem(position);
        if (item == null) return null;
        final StopViewHolder stopViewHolder;
        if (v == null) {
            v = inflater.inflate(R.layout.view_stop_list_item, parent, false);
            stopViewHolder = new StopViewHolder(v);
            v.setTag(stopViewHolder);
        } else {
            stopViewHolder = (StopViewHolder) v.getTag();
        }

        // The comma-aware name formatting is used only when a vicinity exists, and the vicinity
        // then fills the second line.
        if (item.vicinity != null) {

            String stopName = item.name;
            StringUtils.stopNameWithCommaFormat(stopViewHolder.stopName, stopName);
        } else {
            stopViewHolder.stopName.setText(item.name);
        }

        // The icon image itself is never set here, so it stays as the layout or a recycled row
        // left it; only its tint is applied.
        stopViewHolder.stopIcon.setColorFilter(v.getResources().getColor(R.color.light_gray_secondary));

        stopViewHolder.desc.setText(item.vicinity) ;
        stopViewHolder.swipeLayout.setSwipeEnabled(false);
        return v;
    }


}
