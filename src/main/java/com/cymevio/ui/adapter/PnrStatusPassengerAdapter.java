/*
 * Shows one passenger per row of a PNR status list, numbered from 1 by position, with booking and
 * current status and "-" for missing values. The adapter keeps its own copy of the list, filled by
 * setPassengerList and read by the overridden getCount and getItem. The ArrayAdapter parent is
 * built without items and holds none of the data. Rows are recycled through a holder stored in the
 * view tag.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.pojo.national.NationalTrainPnr;

import java.util.ArrayList;
import java.util.List;

/**
 * The passengers of a PNR, numbered in booking order, with their booking and current status and,
 * when the server gives it, the chance of confirmation.
 */
public class PnrStatusPassengerAdapter extends ArrayAdapter<NationalTrainPnr.Passenger> {

    /**
     * One layout id, used both for super and for inflating rows in getView.
     */
    private static final int RESOURCE = R.layout.view_pnr_passenger_item;
    private final LayoutInflater inflater;
    private List<NationalTrainPnr.Passenger> passengers = new ArrayList<>();

    public PnrStatusPassengerAdapter(Context context, List<NationalTrainPnr.Passenger> passengers) {
        // super gets no list, so data comes only from passengers; that is why getCount and getItem
        // are overridden.
        super(context, RESOURCE);
        this.inflater = LayoutInflater.from(context);
        setPassengerList(passengers);
    }

    /**
     * Copies the given passengers; null clears the list.
     */
    public void setPassengerList(List<NationalTrainPnr.Passenger> passengerList) {
        passengers.clear();
        if (passengerList != null) {
            passengers.addAll(passengerList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public NationalTrainPnr.Passenger getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final PassengerHolder holder;
        if (view == null) {
            view = inflater.inflate(RESOURCE, parent, false);
            holder = new PassengerHolder(view);
            view.setTag(holder);
        } else {
            holder = (PassengerHolder) view.getTag();
        }

        NationalTrainPnr.Passenger passenger = getItem(position);
        // The number comes from the position, not from the passenger: position 0 shows "Passenger
        // 1", and the order follows the list that was given.
        holder.passengerNo.setText("Passenger " + (position + 1));
        holder.bookingStatus.setText("Booking: " + (passenger.bookingStatus != null ? passenger.bookingStatus : "-"));
        holder.currentStatus.setText("Current: " + (passenger.currentStatus != null ? passenger.currentStatus : "-"));
        // Hidden when null or empty, so a recycled row never shows another passenger's
        // confirmation chance.
        if (passenger.confProbability != null && !passenger.confProbability.isEmpty()) {
            holder.confProbability.setVisibility(View.VISIBLE);
            holder.confProbability.setText("Confirmation chance: " + passenger.confProbability);
        } else {
            holder.confProbability.setVisibility(View.GONE);
        }
        return view;
    }

    protected static final class PassengerHolder {
        protected final TextView passengerNo;
        protected final TextView bookingStatus;
        protected final TextView currentStatus;
        protected final TextView confProbability;

        public PassengerHolder(View view) {
            passengerNo = (TextView) view.findViewById(R.id.passenger_no);
            bookingStatus = (TextView) view.findViewById(R.id.booking_status);
            currentStatus = (TextView) view.findViewById(R.id.current_status);
            confProbability = (TextView) view.findViewById(R.id.conf_probability);
        }
    }
}
