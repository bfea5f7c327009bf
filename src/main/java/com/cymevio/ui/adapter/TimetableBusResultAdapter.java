/*
 * Shows timetable itineraries in a RecyclerView, one row per itinerary, with the current stop's
 * departure time and how far away it is. The adapter keeps the list it is given rather than a
 * copy, and setResults swaps in a new list and redraws every row. Each holder's views are bound by
 * ButterKnife in its constructor, and setupView fills them from an itinerary.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.StringUtils;

import java.util.List;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class TimetableBusResultAdapter extends RecyclerView.Adapter<TimetableBusResultAdapter.StopSearchResultItemViewHolder> implements Filterable {

    private final Context context;
    private final LayoutInflater inflater;
    private List<TimetableItinerary> localItineraries;

    public TimetableBusResultAdapter(Context context, List<TimetableItinerary> itineraries) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Null is allowed here, and getItemCount then reports no rows.
        this.localItineraries = itineraries;
    }

    @Override
    public StopSearchResultItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.view_timetable_bus_result_item, viewGroup, false);
        return new StopSearchResultItemViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(StopSearchResultItemViewHolder holder, int pos) {
        TimetableItinerary timetableItinerary = localItineraries.get(pos);
        holder.setupView(timetableItinerary);
    }

    public List<TimetableItinerary> getResults() {
        return localItineraries;
    }

    /**
     * Refreshes all rows, not only the ones that changed.
     */
    public void setResults(List<TimetableItinerary> results) {
        localItineraries = results;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return localItineraries == null ? 0 : localItineraries.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public static class StopSearchResultItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.minutes)
        protected TextView minutes;
        @BindView(R.id.minute_text)
        protected TextView minuteText;
        @BindView(R.id.time)
        protected TextView time;
        @BindView(R.id.dot)
        protected ImageView dot;

        public View parentView;
        private Context context;

        public StopSearchResultItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.parentView = itemView;
        }

        /**
         * A null itinerary leaves the row as it was, which for a recycled holder means the
         * previous itinerary's data.
         */
        public void setupView(TimetableItinerary itinerary) {
            if (itinerary != null) {
                // display the time in 12-hour format
                String timeAmPm = StringUtils.format12HourWithSmallSizeAmPm(DateTimeUtils.formatTime12Hour(itinerary.currStop.time)).toString();

                time.setText(timeAmPm.toUpperCase());

                // find the difference between that time & current time
                // if the difference is less than 1 hour, it should be displayed in minutes
                // if greater than 1 hour, it should be displayed in hours
                Period model = new Period(System.currentTimeMillis(), itinerary.currStop.time, PeriodType.time());

                int hours = model.getHours();
                int minute = model.getMinutes();

                // A departure at least a minute in the past gives a negative minute or hour field
                // and takes the else branch, which dims the time and hides the count.
                if (hours >= 0 && minute >= 0) {
                    // Visibility is set in both branches because a recycled holder may still have
                    // these views hidden from an earlier bind.
                    minuteText.setVisibility(View.VISIBLE);
                    minutes.setVisibility(View.VISIBLE);
                    dot.setVisibility(View.VISIBLE);
                    if (hours == 0) {
                        minutes.setText(String.valueOf(minute));
                        minuteText.setText("mins");
                    } else {
                        minutes.setText(String.valueOf(hours));
                        if (hours == 1) {
                            minuteText.setText("hour");
                        } else {
                            minuteText.setText("hours");
                        }
                    }
                    time.setTextAppearance(context, R.style.TextView_RegularFont_NormalStyle_DarkPrimary_Large);
                } else {
                    time.setTextAppearance(context, R.style.TextView_LightFont_NormalStyle_DarkSecondary_Large);
                    minuteText.setVisibility(View.INVISIBLE);
                    minutes.setVisibility(View.INVISIBLE);
                    dot.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

}
