/*
 * Lists availability itineraries in a ListView-style adapter, one row per itinerary showing date,
 * category, status and number. The adapter copies the given items into its own list. It overrides
 * getItem, getCount and getItemId to read that copy, so rows are not drawn from the list passed to
 * super. getView reuses rows through a holder stored in the view tag and hides any field that is
 * null or blank.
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
import com.cymevio.pojo.national.NationalTrainAvailabilityResult;

import java.util.ArrayList;
import java.util.List;

public class NationalTrainAtoBResultDetailAdapter extends ArrayAdapter<NationalTrainAvailabilityResult.Itinerary> {

    /**
     * Owned by the adapter: setResultDetail refills this list rather than replacing it, so a
     * reference obtained from getResultDetail stays current.
     */
    private List<NationalTrainAvailabilityResult.Itinerary> itineraries = new ArrayList<NationalTrainAvailabilityResult.Itinerary>();
    private Context context;
    private LayoutInflater inflater;

    public NationalTrainAtoBResultDetailAdapter(Context context, List<NationalTrainAvailabilityResult.Itinerary> itineraries) {
        super(context, R.layout.view_national_detail_result_item, itineraries);
        this.context = context;
        // Copies the items, so later changes to the caller's list do not reach the rows until
        // setResultDetail is called again.
        setResultDetail(itineraries);
        inflater = LayoutInflater.from(context);
    }

    public List<NationalTrainAvailabilityResult.Itinerary> getResultDetail() {
        return itineraries;
    }

    public void setResultDetail(List<NationalTrainAvailabilityResult.Itinerary> itineraries) {
        this.itineraries.clear();

        // A null list leaves the adapter empty and reports the data as invalid instead of changed.
        if (null != itineraries) {
            for (NationalTrainAvailabilityResult.Itinerary itinerary : itineraries)
                this.itineraries.add(itinerary);
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public NationalTrainAvailabilityResult.Itinerary getItem(int position) {
        return this.itineraries.get(position);
    }

    @Override
    public int getCount() {
        return itineraries != null ? itineraries.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, so items that hash alike share an id.
        return this.itineraries.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final StopSearchListItemViewHolder placeHolder;

        // A fresh row gets a new holder kept in its tag, and a recycled row reuses that holder,
        // which saves the four id lookups on each bind. This relies on every view reaching here
        // having been created by this method.
        if (view == null) {
            view = inflater.inflate(R.layout.view_national_detail_result_item, parent, false);
            placeHolder = new StopSearchListItemViewHolder(view);
            view.setTag(placeHolder);
        } else {
            placeHolder = (StopSearchListItemViewHolder) view.getTag();
        }

        NationalTrainAvailabilityResult.Itinerary itinerary = this.itineraries.get(position);
        if (itinerary != null) {

            // A value made only of spaces counts as absent, since it is trimmed before the empty
            // check. Each field is set visible or gone in both branches so that a recycled row
            // does not keep the previous row's visibility.
            if (itinerary.date != null && !itinerary.date.trim().isEmpty()) {
                placeHolder.dayText.setVisibility(View.VISIBLE);
                placeHolder.dayText.setText(itinerary.date);
            } else {
                placeHolder.dayText.setVisibility(View.GONE);
            }

            if (itinerary.category != null && !itinerary.category.trim().isEmpty()) {
                placeHolder.category.setVisibility(View.VISIBLE);
                placeHolder.category.setText(itinerary.category);
            }  else {
                placeHolder.category.setVisibility(View.GONE);
            }

            if (itinerary.status != null && !itinerary.status.trim().isEmpty()) {
                placeHolder.status.setVisibility(View.VISIBLE);
                placeHolder.status.setText(itinerary.status);
            } else {
                placeHolder.status.setVisibility(View.GONE);
            }

            if (itinerary.number != null && !itinerary.number.trim().isEmpty()) {
                placeHolder.number.setVisibility(View.VISIBLE);
                placeHolder.number.setText(itinerary.number);
            } else {
                placeHolder.number.setVisibility(View.GONE);
            }


        }
        return view;
    }

    public static class StopSearchListItemViewHolder
    {
        protected @BindView(R.id.day_text) TextView dayText;
        protected @BindView(R.id.category) TextView category;
        protected @BindView(R.id.status) TextView status;
        protected @BindView(R.id.number) TextView number;

        public StopSearchListItemViewHolder(View view){
            // Fills the four fields from the row's views by their ids.
            ButterKnife.bind(this, view);
        }
    }
}
