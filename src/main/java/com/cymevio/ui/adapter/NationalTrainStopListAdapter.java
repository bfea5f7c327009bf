/*
 * Shows stops in a ListView, one row per stop, each with a tram mode icon, the stop name and an
 * optional description line. The adapter keeps its own copy of the stops in stopList, and getItem,
 * getCount and getItemId read from that copy, so setStops is how the shown stops are changed. Rows
 * are recycled through a StopViewHolder kept in each view's tag.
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

public class NationalTrainStopListAdapter extends ArrayAdapter<Stop> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Initialised here because the constructor calls setStops before it sets the other fields, and
     * setStops needs a list to fill.
     */
    private List<Stop> stopList = new ArrayList<>();

    public NationalTrainStopListAdapter(Context context, List<Stop> stops) {
        super(context, R.layout.view_stop_list_item, stops);
        setStops(stops);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<Stop> getStops() {
        return stopList;
    }

    /**
     * Copies the caller's list instead of keeping it. Null empties the list and invalidates the
     * data set rather than reporting a change.
     */
    public void setStops(List<Stop> stops) {
        stopList.clear();
        if (stops != null) {
            stopList.addAll(stops);
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public Stop getItem(int position) {
        return stopList.get(position);
    }

    @Override
    public int getCount() {
        return stopList != null ? stopList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Stops with equal hash codes get the same id.
        return stopList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StopViewHolder holder;
        // The first use of a row inflates it and stores its holder in the tag. A recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_stop_list_item, parent, false);
            holder = new StopViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StopViewHolder) convertView.getTag();
        }

        Stop stop = stopList.get(position);
        // Applied again on every bind, replacing the darker default tint that the StopViewHolder
        // constructor sets.
        holder.stopIcon.setColorFilter(convertView.getResources().getColor(R.color.light_gray_secondary));

        String stopName = stop.stopName;
        holder.stopIcon.setModeResource("TRAM", true);

        // With a description, the name goes through StringUtils' comma formatting and the
        // description row is shown. Without one, that row is hidden and the name is set unchanged.
        if (stop.desc != null) {
            StringUtils.stopNameWithCommaFormat(holder.stopName, stopName);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(stop.desc);
        } else {
            holder.desc.setVisibility(View.GONE);
            holder.stopName.setText(stopName);
        }

        holder.swipeLayout.setSwipeEnabled(false);

        return convertView;
    }

}
