/*
 * Shows stops in the stop row layout after removing the selected stop and any stop already among
 * the recent stops. setStops builds a private filtered list and notifies the view. getItem,
 * getItemId, getCount and getView read only that list, never the one given to the superclass. Each
 * row shows or hides the description line depending on whether the stop has one.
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
 * Adapter for displaying a list of stops, leaving out the selected stop and recent stops.
 */
public class LocalStopListAdapter extends ArrayAdapter<Stop> {

    private List<Stop> stops = new ArrayList<Stop>();
    private LayoutInflater inflater;
    private Stop selectedStop;
    private Context context;
    private List<Stop> recentStops;

    /**
     * selectedStop and recentStops are set before setStops so its filter sees them.
     */
    public LocalStopListAdapter(Context context, List<Stop> stops, List<Stop> recentStops, Stop selectedStop) {
        super(context, R.layout.view_stop_list_item, stops);
        this.recentStops = recentStops;
        this.selectedStop = selectedStop;
        setStops(stops);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The new list is only stored; the shown list is filtered again only on the next setStops
     * call.
     */
    public void setRecentStops(List<Stop> recentStops) {
        this.recentStops = recentStops;
    }

    public List<Stop> getStops() {
        return stops;
    }

    /**
     * The selected stop is matched by name and recent stops by id. For example, with the selected
     * stop named Central and recent id 7, the input [Central id 1, Park id 7, Bay id 9] keeps only
     * Bay. A null list leaves the adapter empty and invalidates it.
     */
    public void setStops(List<Stop> stops) {

        this.stops.clear();
        if (stops != null) {
            boolean isPresent = false;
            for (Stop stop : stops) {
                if (selectedStop == null || !selectedStop.stopName.equals(stop.stopName)) {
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
    public Stop getItem(int position) {
        return stops.get(position);
    }

    @Override
    public int getCount() {
        return stops != null ? stops.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return stops.get(position).hashCode();
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        StopViewHolder placeHolder;
        if (v == null) {
            v = inflater.inflate(R.layout.view_stop_list_item, parent, false);
            placeHolder = new StopViewHolder(v);
            v.setTag(placeHolder);
        } else {
            placeHolder = (StopViewHolder) v.getTag();
        }
        final Stop searchByStop = stops.get(position);

        // The icon always comes from the stop's mode, with no fallback image.
        placeHolder.stopIcon.setModeResource(searchByStop.mode, true);
        placeHolder.stopIcon.setColorFilter(v.getResources().getColor(R.color.light_gray_secondary));

        String stopName = searchByStop.stopName;

        if (searchByStop.desc != null) {
            StringUtils.stopNameWithCommaFormat(placeHolder.stopName, stopName);

            // Visibility is set in both branches because a recycled row may arrive with the
            // description hidden.
            placeHolder.desc.setVisibility(View.VISIBLE);
            placeHolder.desc.setText(searchByStop.desc);
        } else {
            placeHolder.desc.setVisibility(View.GONE);
            placeHolder.stopName.setText(stopName);
        }
        placeHolder.swipeLayout.setSwipeEnabled(false);

        return v;
    }
}
