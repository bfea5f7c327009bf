/*
 * Adapts a list of trains for a ListView-style widget, showing each train's name and, in brackets,
 * its number. The list given to the constructor is kept by reference and read by getCount, getItem
 * and getView. setNationalTrain refills that same list in place.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.national.NationalTrain;

import java.util.ArrayList;
import java.util.List;

public class NationalTrainListAdapter extends ArrayAdapter<NationalTrain> {

    private static final int RESOURCE = R.layout.view_national_train_list_item;
    private final LayoutInflater inflater;
    private List<NationalTrain> nationalTrains = new ArrayList<NationalTrain>();
    private Context context;

    public NationalTrainListAdapter(Context context, List<NationalTrain> nationalTrains) {
        super(context, R.layout.view_national_train_list_item, nationalTrains);
        this.context = context;
        // Stored by reference, so the clear and addAll in setNationalTrain also change the
        // caller's list, and changes made outside show up after the next notify.
        this.nationalTrains = nationalTrains;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return nationalTrains != null ? nationalTrains.size() : 0;
    }

    @Override
    public NationalTrain getItem(int index) {
        return nationalTrains != null ? nationalTrains.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item is shown as a row with empty texts.
        NationalTrain train = getItem(position);
        View view = convertView;
        final NationalTrainHolder vh;
        if (view == null) {
            view = inflater.inflate(RESOURCE, parent, false);
            // A new row keeps its holder in the tag so that recycled rows skip the id lookups.
            final NationalTrainHolder viewHolder = new NationalTrainHolder(view);
            view.setTag(viewHolder);
            vh = viewHolder;
        } else {
            vh = (NationalTrainHolder) view.getTag();
        }

        // Both texts are set only when name is present and are cleared otherwise. A null number
        // shows as "(null)".
        if (train != null && train.name != null) {
            vh.trainName.setText(train.name);
            // For example, name "Express" with number 101 shows "Express" and "(101)".
            vh.trainNumber.setText("(" + train.no + ")");
        } else {
            vh.trainName.setText(null);
            vh.trainNumber.setText(null);
        }
        return view;
    }

    public void setNationalTrain(List<NationalTrain> pTrains) {
        // The copy is taken before clearing because the caller may pass the very list this adapter
        // holds. Clearing first would empty the source and leave the adapter empty.
        List<NationalTrain> trains = null != pTrains ? new ArrayList<NationalTrain>(pTrains) : null;
        nationalTrains.clear();
        if (null != trains) {
            nationalTrains.addAll(trains);
            notifyDataSetChanged();
        } else {
            // A null argument leaves the list empty and signals invalid data instead of a change.
            notifyDataSetInvalidated();
        }
    }

    protected static final class NationalTrainHolder {
        @BindView(R.id.icon_train)
        protected ImageView trainIcon;

        @BindView(R.id.train_name)
        protected TextView trainName;

        @BindView(R.id.train_number)
        protected TextView trainNumber;

        public NationalTrainHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
