package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists bus stops to pick from; recent stops (type 3) carry a clock icon and the others a bus icon.
 */
public class TimetableBusStopListAdapter extends RecyclerView.Adapter<TimetableBusStopListAdapter.BusStopViewHolder> {
	private List<Stop> stops = new ArrayList<>();
	private LayoutInflater inflater;

	public TimetableBusStopListAdapter(Context context, List<Stop> stops) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setStops(stops);
	}

	@Override
	public BusStopViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = inflater.inflate(R.layout.view_stop_search_list_item, viewGroup, false);
		return new BusStopViewHolder(v);
	}

	@Override
	public void onBindViewHolder(BusStopViewHolder holder, int pos) {
		holder.setupView(stops.get(pos));
	}

	public List<Stop> getStops() {
		return stops;
	}

	/**
	 * Copies the given stops into the adapter's own list, so the caller's list is never changed
	 * here. A null argument shows an empty list.
	 */
	public void setStops(List<Stop> stops) {
		this.stops.clear();
		if (stops != null) {
			this.stops.addAll(stops);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return stops.size();
	}

	public static class BusStopViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.stop_name) protected TextView stopName;
		@BindView(R.id.desc) protected TextView desc;
		@BindView(R.id.stop_icon) protected ImageView stopIcon;

		public View parentView;

		public BusStopViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			parentView = view;
		}

		public void setupView(Stop stop) {
			stopName.setText(stop.stopName);
			// The agency is shown when known; a recycled row never keeps another stop's.
			if (stop.agency != null && !stop.agency.trim().isEmpty()) {
				desc.setVisibility(View.VISIBLE);
				desc.setText(stop.agency);
			} else {
				desc.setVisibility(View.GONE);
			}
			if (stop.type == Stop.TYPE_RECENT) {
				stopIcon.setImageResource(R.drawable.icon_clock);
				stopIcon.setColorFilter(parentView.getResources().getColor(R.color.accent));
			} else {
				stopIcon.setImageResource(R.drawable.icon_bus);
				stopIcon.setColorFilter(parentView.getResources().getColor(R.color.light_gray_secondary));
			}
		}
	}
}
