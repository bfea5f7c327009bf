/*
 * Shows stops in the stop row layout from a private list that is filtered out of whatever the
 * caller supplies. setStops drops the stop named like the filter stop and any stop whose id is
 * among the recent stops, then notifies the view. getCount, getItem and getView all read that
 * filtered list, not the list handed to the superclass. Rows keep their StopViewHolder in the view
 * tag.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cymevio.R;
import com.cymevio.pojo.Stop;
import com.cymevio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying a list of stops, leaving out the filter stop and recent stops.
 */
public class AtoBStopListAdapter extends ArrayAdapter<Stop> {
    private static final int RESOURCE = R.layout.view_stop_list_item;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list, filled only by setStops; it starts empty so the constructor's first
     * setStops call has something to clear.
     */
    private List<Stop> stops = new ArrayList<Stop>();
    private List<Stop> recentStops;
    private Stop filterStop;
    private int iconDrawable;

    /**
     * filterStop and recentStops are stored before setStops runs because its filter reads them;
     * recentStops is held by reference, so later changes to it only affect later setStops calls.
     */
    public AtoBStopListAdapter(Context context, List<Stop> stops, int icon, Stop filterStop, List<Stop> recentStops) {
        super(context, RESOURCE, stops);
        this.filterStop = filterStop;
        this.recentStops = recentStops;
        setStops(stops);
        inflater = LayoutInflater.from(context);
        this.iconDrawable = icon;
    }

    /**
     * returns the current stop list.
     */

    public List<Stop> getStops() {
        return stops;
    }

    /**
     * The filter stop is matched by stopName and recent stops by stopId. For example, with a
     * filter stop named A and recent stops holding id 2, the input [A id 1, B id 2, C id 3] keeps
     * only C. A null list leaves the adapter empty and invalidates it instead of reporting a
     * change.
     */
    public void setStops(List<Stop> stops) {

        this.stops.clear();
        if (stops != null) {
            boolean isPresent = false;
            for (Stop stop : stops) {
                if (filterStop == null || !filterStop.stopName.equals(stop.stopName)) {
                    isPresent = false;

                    if (recentStops != null) {
                        for (Stop recentStop : recentStops) {
                            if (stop.stopId.equals(recentStop.stopId)) {
                                isPresent = true;
                            }
                        }
                    }
                    if (!isPresent)
                        this.stops.add(stop);
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return stops != null ? stops.size() : 0;
    }

    @Override
    public Stop getItem(int position) {
        // A position past the end gives null instead of throwing, and getView then returns no row.
        return stops != null && stops.size() > position ? stops.get(position) : null;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final Stop item = getItem(position);
        if (item == null) return null;
        final StopViewHolder stopViewHolder;
        if (v == null) {
            v = inflater.inflate(R.layout.view_stop_list_item, parent, false);
            stopViewHolder = new StopViewHolder(v);
            v.setTag(stopViewHolder);
        } else {
            stopViewHolder = (StopViewHolder) v.getTag();
        }

        if (item.desc != null) {

            String stopName = item.stopName;

            StringUtils.stopNameWithCommaFormat(stopViewHolder.stopName, stopName);

        } else {
            stopViewHolder.stopName.setText(item.stopName);
        }

        // A stop with a mode shows its mode icon; otherwise the icon given to the constructor is
        // used.
        if (item.mode != null) {
            stopViewHolder.stopIcon.setModeResource(item.mode, true);
        } else {
            stopViewHolder.stopIcon.setImageResource(iconDrawable);
        }
        stopViewHolder.stopIcon.setColorFilter(v.getResources().getColor(R.color.light_gray_secondary));
        stopViewHolder.desc.setText(item.desc);
        // Rows are recycled, so swipe is turned off on every bind, not only when the row is
        // inflated.
        stopViewHolder.swipeLayout.setSwipeEnabled(false);

        return v;
    }

}
