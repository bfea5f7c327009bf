/*
 * Lists upcoming train or metro itineraries in a RecyclerView, one row per itinerary. The adapter
 * picks the itinerary for a position and hands it to the holder's setupView. setupView writes the
 * departure time, a countdown from the current clock, destination, origin, platform and a
 * ladies-special marker. The countdown is computed at bind time, so it changes only when the row
 * is rebound.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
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

public class TimetableTrainMetroResultAdapter extends RecyclerView.Adapter<TimetableTrainMetroResultAdapter.StopSearchResultItemViewHolder> implements Filterable {

	private List<TimetableItinerary> localItineraries;
	private final LayoutInflater inflater;
	private final Context context;

	/**
	 * The inflater comes from the given context, and the list reference is stored as given, so the
	 * caller's list backs the rows.
	 */
	public TimetableTrainMetroResultAdapter(Context context, List<TimetableItinerary> itineraries){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.localItineraries = itineraries;
	}

	@Override
	public StopSearchResultItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View v = inflater.inflate(R.layout.view_timetable_train_metro_result_item, viewGroup, false);
		return new StopSearchResultItemViewHolder(context, v);
	}

	@Override
	public void onBindViewHolder(StopSearchResultItemViewHolder searchByStopViewHolder, int pos) {
		final TimetableItinerary timetableItinerary = localItineraries.get(pos);
		searchByStopViewHolder.setupView(timetableItinerary);

	}

	@Override
	public Filter getFilter() {
		return null;
	}

	public List<TimetableItinerary> getResults(){
		return localItineraries;
	}

	/**
	 * Replaces the list reference and redraws every row; a null list shows zero rows.
	 */
	public void setResults(List<TimetableItinerary> results){
		this.localItineraries = results;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (localItineraries == null) ? 0 : localItineraries.size();
	}

	public static class StopSearchResultItemViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.time)
		protected TextView time;

		@BindView(R.id.minute_remaining)
		protected TextView minutesRemaining;

		@BindView(R.id.towards)
		protected TextView towards;

		@BindView(R.id.from_station)
		protected TextView fromStation;

		@BindView(R.id.platform)
		protected TextView platform;

		@BindView(R.id.ladies_special_icon)
		protected ImageView ladiesSpecialIcon;

		@BindView(R.id.ladies_special_layout)
		protected ViewGroup ladiesSpecialLayout;

		public View parentView;

		private final Context context;

		public StopSearchResultItemViewHolder(Context context, View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.context = context;
			this.parentView = itemView;
			// The five text views are looked up again directly from the row, reassigning views the
			// binding has just filled.
			this.time = (TextView) parentView.findViewById(R.id.time);
			this.minutesRemaining = (TextView) parentView.findViewById(R.id.minute_remaining);
			this.towards = (TextView) parentView.findViewById(R.id.towards);
			this.fromStation = (TextView) parentView.findViewById(R.id.from_station);
			this.platform = (TextView) parentView.findViewById(R.id.platform);
		}

		public void setupView(TimetableItinerary itinerary){
			// A null itinerary leaves the row exactly as it was last bound.
			if(itinerary != null ) {
				String timeAmPm = StringUtils.format12HourWithSmallSizeAmPm(DateTimeUtils.formatTime12Hour(itinerary.currStop.time)).toString();
				time.setText(timeAmPm.toUpperCase());
				// PeriodType.time has no day fields, so a departure 26 hours ahead reads as 26
				// hours. Example: a departure 75 minutes ahead gives hours 1 and minutes 15 and
				// shows "in 1 hour". One 40 minutes ahead shows "in 40 mins".
				Period period = new Period(System.currentTimeMillis(), itinerary.currStop.time, PeriodType.time());

				int hours = period.getHours();
				int minuteString = period.getMinutes();
				// The destination is the itinerary's last stop, followed by the speed text when
				// one is set.
				if(itinerary.speed != null){
					towards.setText(String.format("%s %s", itinerary.getLastStop().stop.stopName, itinerary.speed));
				} else {
					towards.setText(itinerary.getLastStop().stop.stopName);
				}

				fromStation.setText(String.format("starts from %s", itinerary.getFirstStop().stop.stopName));

				// Only null hides the platform; any other value, for example "2", shows as "PF2".
				if(itinerary.currStop.platform != null){
					platform.setVisibility(View.VISIBLE);
					platform.setText(String.format("PF%s", itinerary.currStop.platform));
				} else {
					platform.setVisibility(View.GONE);
				}

				// A departure already passed yields negative fields, and the countdown is made
				// invisible while keeping its space. One less than a minute past still has zero
				// hours and minutes, so it shows "in 0 mins".
				if(hours >= 0 && minuteString >= 0){
					minutesRemaining.setVisibility(View.VISIBLE);
					if(hours == 0) {
						minutesRemaining.setText(String.format("in %s mins", String.valueOf(minuteString)));
					} else if(hours == 1){
						minutesRemaining.setText(String.format("in %s hour", String.valueOf(hours)));
					} else {
						minutesRemaining.setText(String.format("in %s hours", String.valueOf(hours)));
					}
				} else {
					minutesRemaining.setVisibility(View.INVISIBLE);
				}

				ladiesSpecialIcon.setColorFilter(context.getResources().getColor(R.color.dark_gray_secondary), PorterDuff.Mode.MULTIPLY);
				// The icon's tint is reapplied on every bind; the marker row appears only when
				// ladiesSpecial has non-whitespace text.
				if(itinerary.ladiesSpecial != null && !itinerary.ladiesSpecial.trim().isEmpty()) {
					ladiesSpecialLayout.setVisibility(View.VISIBLE);
				} else {
					ladiesSpecialLayout.setVisibility(View.GONE);
				}


			}
		}
	}
}
