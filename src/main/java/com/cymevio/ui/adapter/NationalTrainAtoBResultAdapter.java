/*
 * Shows, as RecyclerView rows, the train itineraries that run on one chosen weekday. setResults
 * filters the input into sortedItineraries, which getItemCount and onBindViewHolder then read.
 * Each row's holder hides any text whose source field is null instead of showing an empty label.
 * The list belongs to the adapter and is refilled rather than replaced, so the reference returned
 * by getResults stays the same across calls and reflects later filtering.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.national.NationalTrainAtobItinerary;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class NationalTrainAtoBResultAdapter extends RecyclerView.Adapter<NationalTrainAtoBResultAdapter.NationResultItemViewHolder> implements Filterable {
    private final LayoutInflater inflater;
    /**
     * Ordered Monday first so that index day - 1 matches Joda's getDayOfWeek, which numbers Monday
     * 1 through Sunday 7. The strings must match the runDays entries exactly, since contains
     * compares with equals.
     */
    private static String[] weekDays = new String[]{"Mon", "Tue",
            "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Despite the name, the list keeps input order; filtering only removes items.
     */
    private List<NationalTrainAtobItinerary> sortedItineraries = new ArrayList<NationalTrainAtobItinerary>();

    public NationalTrainAtoBResultAdapter(Context context, List<NationalTrainAtobItinerary> itineraries, long millisecondOfSelectedDay) {
        // The inflater must exist before any view holder is created. setResults runs here, while
        // the adapter is still being constructed and so cannot yet be attached to a RecyclerView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setResults(itineraries, millisecondOfSelectedDay);
    }

    @Override
    public NationResultItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with false lets the inflater use the parent's layout params without
        // adding the row, because the RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.view_national_train_atob_result_item, viewGroup, false);
        return new NationResultItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NationResultItemViewHolder searchByStopViewHolder, int pos) {
        final NationalTrainAtobItinerary itinerary = this.sortedItineraries.get(pos);
        searchByStopViewHolder.setupView(itinerary);
    }

    /**
     * Rebuilds the list from scratch for the given day. Itineraries with a null or empty runDays
     * are always dropped. A null or empty input clears the list.
     */
    public void setResults(List<NationalTrainAtobItinerary> nationalItineraries, long millisecondOfSelectedDay) {
        sortedItineraries.clear();
        if ((null != nationalItineraries) && (nationalItineraries.size() > 0)) {
            for (NationalTrainAtobItinerary itinerary : nationalItineraries) {
                if (itinerary.runDays != null && itinerary.runDays.size() > 0) {
                    // The selected millisecond is read in the default time zone. For example, a
                    // value falling on a Wednesday gives day 3 and index 2, so only itineraries
                    // whose runDays contain "Wed" are kept. The day is recomputed for each item
                    // but is the same for all of them.
                    DateTime dateTime = new DateTime(millisecondOfSelectedDay);
                    int day = dateTime.getDayOfWeek();
                    if (itinerary.runDays.contains(weekDays[day - 1])) {
                        sortedItineraries.add(itinerary);
                    }
                }
            }
        }
        // Called even when the input was null or empty, so a list that held rows is visibly
        // cleared.
        notifyDataSetChanged();
    }

    public List<NationalTrainAtobItinerary> getResults() {
        // Returns the live list, so a caller that modifies it must notify the adapter itself.
        return sortedItineraries;
    }


    @Override
    public int getItemCount() {
        return sortedItineraries == null ? 0 : sortedItineraries.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public static class NationResultItemViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        @BindView(R.id.from_dep)
        public TextView fromDep;
        @BindView(R.id.to_arr)
        public TextView toArrive;
        @BindView(R.id.train_name)
        public TextView trainName;
        @BindView(R.id.train_number)
        public TextView trainNumber;
        @BindView(R.id.source_station)
        public TextView sourceStation;

        public NationResultItemViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
            ButterKnife.bind(this, parentView);
        }

        /**
         * Every field sets its visibility in both branches because holders are recycled. Without
         * the VISIBLE calls, a view hidden for one itinerary would stay hidden when the holder is
         * bound to another.
         */
        public void setupView(final NationalTrainAtobItinerary itinerary) {
            // When train is null, trainName and trainNumber are hidden.
            if (itinerary.train != null) {
                if (itinerary.train.name != null) {
                    this.trainName.setVisibility(View.VISIBLE);
                    this.trainName.setText(itinerary.train.name);
                } else this.trainName.setVisibility(View.GONE);

                if (itinerary.train.no != null) {
                    this.trainNumber.setVisibility(View.VISIBLE);
                    // For example, a train number of 12345 is shown as "Train # 12345".
                    this.trainNumber.setText("Train # " + itinerary.train.no);
                } else this.trainNumber.setVisibility(View.GONE);
            } else {
                this.trainName.setVisibility(View.GONE);
                this.trainNumber.setVisibility(View.GONE);
            }


            if (itinerary.fromDeparture != null) {
                this.fromDep.setVisibility(View.VISIBLE);
                // The trailing separator sits between this text and the arrival text shown in
                // toArrive.
                this.fromDep.setText(itinerary.fromDeparture + "  - ");
            } else this.fromDep.setVisibility(View.GONE);

            if (itinerary.toArrival != null) {
                this.toArrive.setVisibility(View.VISIBLE);
                this.toArrive.setText(itinerary.toArrival);
            } else this.toArrive.setVisibility(View.GONE);

            // A null sourceStop hides sourceStation.
            if (itinerary.sourceStop != null) {
                if (itinerary.sourceStop.stopName != null) {
                    this.sourceStation.setVisibility(View.VISIBLE);
                    // The text is the start_from string resource, then a space, then the stop
                    // name.
                    this.sourceStation.setText(itemView.getResources().getString(R.string.start_from) + " " + itinerary.sourceStop.stopName);
                } else this.sourceStation.setVisibility(View.GONE);
            } else {
                this.sourceStation.setVisibility(View.GONE);
            }
        }
    }
}
