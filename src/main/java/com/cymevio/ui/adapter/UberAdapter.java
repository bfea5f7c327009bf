/*
 * Shows a list of UberItinerary rows, one per cab option, each with its name, estimated cost,
 * distance and expected time. The adapter keeps its own list reference, set through setUberPrices,
 * and getCount, getItem and getView all read that field. getView reuses row views by keeping an
 * UberListViewHolder in each view's tag, and getTime turns the itinerary duration in seconds into
 * the shown time text.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.local.UberItinerary;

import java.util.ArrayList;
import java.util.List;

public class UberAdapter extends ArrayAdapter<UberItinerary> {

    private List<UberItinerary> uberItinerary = new ArrayList<>();

    private LayoutInflater inflater;

    public UberAdapter(Context context, List<UberItinerary> ulist) {

        super(context, R.layout.view_uber_result_item, ulist);
        this.inflater = LayoutInflater.from(context);
        setUberPrices(ulist);
    }

    /**
     * When a different list comes in, the previous list object is cleared in place, so any code
     * still holding it sees it empty. Passing the same list again skips the clear and only
     * refreshes the views.
     */
    public void setUberPrices(List<UberItinerary> uberItinerary) {

        if (this.uberItinerary != null && this.uberItinerary != uberItinerary) {
            this.uberItinerary.clear();
        }
        this.uberItinerary = uberItinerary;

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.uberItinerary != null ? this.uberItinerary.size() : 0;
    }


    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        UberListViewHolder holder;
        View v = convertView;

        // A row is inflated only when there is no view to recycle. The holder is stored as the tag
        // so that recycled views skip the ButterKnife lookups.
        if (v == null) {
            v = this.inflater.inflate(R.layout.view_uber_result_item, parent, false);
            holder = new UberListViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (UberListViewHolder) convertView.getTag();
        }

        final UberItinerary uberItinerary = this.uberItinerary.get(position);

        // For a null item nothing is written, so a recycled row keeps the text of the item it
        // showed last.
        if (uberItinerary != null) {

            String timeString = getTime(uberItinerary.duration);

            holder.cabDisplayName.setText(uberItinerary.display_name);
            holder.estimatedCost.setText("Estimated cost: " + uberItinerary.estimate);
            holder.distance.setText("Distance: " + Float.toString(uberItinerary.distance) + " km");
            holder.cabExpectedTime.setText("Expected time: " + timeString);

        }

        return v;
    }

    /**
     * Formats a duration given in seconds as HH:MM:SS.
     */
    public String getTime(int duration) {
        // Worked example: 3725 gives 1 hour, 125 / 60 = 2 minutes and 5 seconds, so the text is
        // 01:02:05. %02d only sets a minimum width, so 360000 seconds prints as 100:00:00.
        final int hours = duration / 3600;
        final int minutes = (duration % 3600) / 60;
        final int seconds = duration % 60;
        final String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        return timeString;
    }



    @Override
    public UberItinerary getItem(final int index){
        return this.uberItinerary != null ? this.uberItinerary.get(index) : null;
    }


    public static class UberListViewHolder {

        @BindView(R.id.cab_display_name)
        protected TextView cabDisplayName;
        @BindView(R.id.estimated_cost)
        protected TextView estimatedCost;
        @BindView(R.id.distance)
        protected TextView distance;
        @BindView(R.id.cab_expected_time)
        protected TextView cabExpectedTime;

        public UberListViewHolder(final View v) {

            ButterKnife.bind(this, v);
        }

    }

}
