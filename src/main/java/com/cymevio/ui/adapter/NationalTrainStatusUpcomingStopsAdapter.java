/*
 * Shows a train's upcoming stops as RecyclerView rows, each with the stop name and id, the
 * expected times and a coloured delay line. setStops copies the caller's list into the adapter's
 * own list and refreshes the view. Later changes to the caller's list show only after setStops is
 * called again. onBindViewHolder and getItemCount read only that copy.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.pojo.national.NationalTrainStatusUpcomingStop;

import java.util.ArrayList;
import java.util.List;

/**
 * The stops a running train has still to reach: name, expected arrival and departure, and the
 * delay at arrival (minutes).
 */
public class NationalTrainStatusUpcomingStopsAdapter extends RecyclerView.Adapter<NationalTrainStatusUpcomingStopsAdapter.UpcomingStopViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Owned by the adapter and never replaced; setStops only clears and refills it.
     */
    private List<NationalTrainStatusUpcomingStop> stops = new ArrayList<>();

    /**
     * context is kept so binding can read the red and green colours.
     */
    public NationalTrainStatusUpcomingStopsAdapter(Context context, List<NationalTrainStatusUpcomingStop> stops) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setStops(stops);
    }

    /**
     * Copies the given stops; null clears the list.
     */
    public void setStops(List<NationalTrainStatusUpcomingStop> stops) {
        this.stops.clear();
        if (stops != null) {
            this.stops.addAll(stops);
        }
        notifyDataSetChanged();
    }

    @Override
    public UpcomingStopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_national_train_upcoming_stop_item, parent, false);
        return new UpcomingStopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpcomingStopViewHolder holder, int position) {
        NationalTrainStatusUpcomingStop upcomingStop = stops.get(position);

        // A null stop gives empty text and a missing id gives the name alone, so a recycled row
        // never keeps an old name.
        if (upcomingStop.stop != null && upcomingStop.stop.stopId != null) {
            holder.stopName.setText(String.format("%s (%s)", upcomingStop.stop.stopName, upcomingStop.stop.stopId));
        } else if (upcomingStop.stop != null) {
            holder.stopName.setText(upcomingStop.stop.stopName);
        } else {
            holder.stopName.setText("");
        }

        // For eta X and etd Y this gives "Arr X  Dep Y". With one time there is no separator, and
        // with neither time the line is hidden.
        StringBuilder times = new StringBuilder();
        if (upcomingStop.eta != null) {
            times.append("Arr ").append(upcomingStop.eta);
        }
        if (upcomingStop.etd != null) {
            if (times.length() > 0) {
                times.append("  ");
            }
            times.append("Dep ").append(upcomingStop.etd);
        }
        holder.stopTime.setText(times);
        holder.stopTime.setVisibility(times.length() > 0 ? View.VISIBLE : View.GONE);

        // Same wording as the train's own delay: 135 shows "2 h 15 m Delay".
        long hours = upcomingStop.arrivalDelay / 60;
        long minutes = upcomingStop.arrivalDelay % 60;
        // Zero or a negative delay shows a green "On Time"; only positive values are split. For
        // example, 45 gives "45 m Delay" and 120 gives "2 h Delay". Colour and text are set on
        // every bind, so recycled rows don't keep old values.
        if (upcomingStop.arrivalDelay > 0) {
            holder.delay.setTextColor(context.getResources().getColor(R.color.red));
            if (hours == 0) {
                holder.delay.setText(minutes + " m Delay");
            } else if (minutes == 0) {
                holder.delay.setText(hours + " h Delay");
            } else {
                holder.delay.setText(hours + " h " + minutes + " m Delay");
            }
        } else {
            holder.delay.setTextColor(context.getResources().getColor(R.color.green));
            holder.delay.setText("On Time");
        }
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding doesn't search the view tree
     * again.
     */
    protected static class UpcomingStopViewHolder extends RecyclerView.ViewHolder {
        protected TextView stopName;
        protected TextView stopTime;
        protected TextView delay;

        public UpcomingStopViewHolder(View itemView) {
            super(itemView);
            stopName = (TextView) itemView.findViewById(R.id.stop_name);
            stopTime = (TextView) itemView.findViewById(R.id.stop_time);
            delay = (TextView) itemView.findViewById(R.id.stop_delay);
        }
    }
}
