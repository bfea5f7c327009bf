/*
 * Shows the ordered stops of one timetable itinerary as a vertical RecyclerView list. Each row
 * shows the stop name, its 12-hour time, an optional platform and a 1-based stop number. Rows are
 * styled relative to a selected stop index: rows up to that index are dimmed and the next row is
 * highlighted. The first and last rows hide their outer connector line so lines join only between
 * stops. Tapping a row posts that stop on the injected event bus.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.cymevio.R;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.pojo.local.TimetableStopTime;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.fragment.TimetableResultMap;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.DateTimeUtils;

import java.util.List;

import javax.inject.Inject;

public class TimetableResultDetailAdapter extends RecyclerView.Adapter<TimetableResultDetailAdapter.LocalRouteDetailsItemViewHolder>{

	@Inject
	protected Bus bus;

	private List<TimetableStopTime> itinerary;

	/**
	 * Defaults to 0 until set, so with no call row 0 is dimmed and row 1 is highlighted.
	 */
	private int selectedStopPosition;

	private Context context;

	private TimetableRequest request;


	public TimetableResultDetailAdapter(Context context, TimetableRequest request, TimetableItinerary itinerary){
		// Injection runs first so bus is set before any row can be tapped. The adapter keeps the
		// itinerary's own stops list reference, not a copy.
		Injector.getComponent().inject(this);
		this.request = request;
		this.itinerary = itinerary.stops;
		this.context = context;

	}

	/**
	 * Only stores the index; rows already bound keep their styling until the list rebinds them.
	 */
	public void setSelectedStopPosition(int selectedStopPosition) {
		this.selectedStopPosition = selectedStopPosition;
	}

	public List<TimetableStopTime> getResults(){
		return itinerary;
	}


	@Override
	public LocalRouteDetailsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timetable_result_detail_item, parent, false);
		return new LocalRouteDetailsItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(LocalRouteDetailsItemViewHolder routeDetailView, final int position) {
		final TimetableStopTime detail = itinerary.get(position);
		routeDetailView.stopName.setText(detail.stop.stopName);
		routeDetailView.time.setText(DateTimeUtils.formatTime12Hour(detail.time));

		// A null, empty or whitespace-only platform counts as absent. Clearing with null stops a
		// recycled row from showing the previous stop's platform. Example: platform "4" becomes
		// "PF4".
		if(detail.platform != null && !detail.platform.trim().isEmpty()) {
			routeDetailView.platformNumber.setText(String.format("PF%s", String.valueOf(detail.platform)));
		} else {
			routeDetailView.platformNumber.setText(null);
		}

		// Example with selectedStopPosition 2: rows 0 to 2 take the light, secondary-colour
		// styles. Row 3 gets primary styles and a white number on the green background, and rows 4
		// onward use light primary styles. Every branch sets all five properties, so recycled rows
		// never keep a previous row's look.
		routeDetailView.stopJoin.setText(String.valueOf(position + 1));
		if (position == selectedStopPosition + 1) {
			routeDetailView.time.setTextAppearance(context, R.style.TextView_RegularFont_NormalStyle_DarkPrimary_Medium);
			routeDetailView.stopName.setTextAppearance(context, R.style.TextView_RegularFont_NormalStyle_DarkPrimary_Large);
			routeDetailView.platformNumber.setTextAppearance(context, R.style.TextView_RegularFont_NormalStyle_DarkSecondary_Small);
			routeDetailView.stopJoin.setTextColor(context.getResources().getColor(R.color.white));
			routeDetailView.stopJoin.setBackgroundResource(R.drawable.textview_bg_green);
		}
		else if (position <= selectedStopPosition) {
			routeDetailView.time.setTextAppearance(context, R.style.TextView_LightFont_NormalStyle_DarkSecondary_Medium);
			routeDetailView.stopName.setTextAppearance(context, R.style.TextView_LightFont_NormalStyle_DarkSecondary_Large);
			routeDetailView.platformNumber.setTextAppearance(context, R.style.TextView_LightFont_NormalStyle_DarkSecondary_Small);
			routeDetailView.stopJoin.setTextColor(context.getResources().getColor(R.color.green));
			routeDetailView.stopJoin.setBackgroundResource(R.drawable.textview_bg);
		}
		else {
			routeDetailView.time.setTextAppearance(context, R.style.TextView_LightFont_NormalStyle_DarkPrimary_Medium);
			routeDetailView.stopName.setTextAppearance(context, R.style.TextView_LightFont_NormalStyle_DarkPrimary_Large);
			routeDetailView.platformNumber.setTextAppearance(context, R.style.TextView_LightFont_NormalStyle_DarkSecondary_Small);
			routeDetailView.stopJoin.setTextColor(context.getResources().getColor(R.color.green));
			routeDetailView.stopJoin.setBackgroundResource(R.drawable.textview_bg);
		}


		// A new listener is set on each bind, so a recycled row posts the stop it now shows,
		// captured through the final detail.
		routeDetailView.localDeatails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bus.post(new TimetableResultMap.OnStopClicked(detail));
			}
		});

		// With a single stop both lines are hidden, since position 0 is also the last position.
		if(position == 0){
			routeDetailView.stopLineAbove.setVisibility(View.GONE);
		} else {
			routeDetailView.stopLineAbove.setVisibility(View.VISIBLE);
		}

		if(position == itinerary.size() - 1){
			routeDetailView.stopLineBelow.setVisibility(View.GONE);
		} else {
			routeDetailView.stopLineBelow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return itinerary == null ? 0 : itinerary.size();
	}


	public static class LocalRouteDetailsItemViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.stop_join)
		protected TextView stopJoin;

		@BindView(R.id.stop_line_above)
		protected View stopLineAbove;

		@BindView(R.id.stop_line_below)
		protected View stopLineBelow;

		@BindView(R.id.station_name)
		protected TextView stopName;

		@BindView(R.id.timing)
		protected TextView time;

		@BindView(R.id.platform_number)
		protected TextView platformNumber;

		@BindView(R.id.local_details)
		protected RelativeLayout localDeatails;

		public LocalRouteDetailsItemViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
