/*
 * Shows timetable routes in a RecyclerView, one row per route. Each row shows the short name, the
 * destination part of the long name, an optional "From" stop line and a clock icon for routes
 * marked recent. The constructor copies the routes into an internal list and keeps the stop and
 * the route-type map. Every row shares those two values. onBindViewHolder passes the route at each
 * position, plus the stop and the map, to the holder's setupView, which sets the texts and
 * visibilities.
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
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.TimetableRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimetableBusRouteListAdapter extends RecyclerView.Adapter<TimetableBusRouteListAdapter.RouteListBusViewHolder> implements Filterable {
	private List<TimetableRoute> timetableRoutes = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * Maps a route id to a type. A value of 1 (RECENT_ROUTE_TYPE) marks a route for the clock
	 * icon. A null or empty map shows no icon on any row.
	 */
	private Map<String,Long> routeTypeById;
	/**
	 * Shared by all rows. When it is null, the "From" line is hidden in every row.
	 */
	private Stop fromStop;

	public TimetableBusRouteListAdapter(Context context, List<TimetableRoute> timetableRoutes, Stop fromStop, Map<String,Long> routeTypeById){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.routeTypeById = routeTypeById;
		this.fromStop = fromStop;
		setTimetableRoutes(timetableRoutes);
	}

	@Override
	public RouteListBusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = inflater.inflate(R.layout.view_timetable_bus_route_list_item, viewGroup, false);
		return new RouteListBusViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RouteListBusViewHolder searchByStopViewHolder, int pos) {
		TimetableRoute timetableRoute = timetableRoutes.get(pos);
		searchByStopViewHolder.setupView(timetableRoute,fromStop, routeTypeById);
	}

	public List<TimetableRoute> getTimetableRoutes() {
		// Returns the live internal list, not a copy. Changes made through it alter what the
		// adapter shows without notifying the RecyclerView.
		return timetableRoutes;
	}

	/**
	 * Copies the given routes into the adapter's own list. A null argument leaves the list empty.
	 */
	public void setTimetableRoutes(List<TimetableRoute> routes){
		timetableRoutes.clear();
		if (routes != null) {
			for (TimetableRoute route : routes) {
				this.timetableRoutes.add(route);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// The list is created at declaration and only cleared or filled, so the null branch does
		// not trigger with the shown code.
		return (timetableRoutes == null) ? 0 : timetableRoutes.size();
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	public static class RouteListBusViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.route_number) protected TextView routeNumberView;
		@BindView(R.id.route_towards) protected TextView towards;
		@BindView(R.id.from_stop) protected TextView fromStopView;
		@BindView(R.id.mode_icon) protected ImageView modeIcon;

		/**
		 * Compared against the values in routeTypeById. Only this value turns the clock icon on.
		 */
		public static final long RECENT_ROUTE_TYPE = 1;
		public static final long OTHER_ROUTE_TYPE = 2;
		public View parentView;


		public RouteListBusViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			parentView = view;
		}

		public void setupView(TimetableRoute timetableRoute, Stop fromStop, Map<String, Long> routeTypeById) {
			routeNumberView.setText(timetableRoute.shortName);
			towards.setVisibility(View.VISIBLE);

			// A long name such as "Central To Airport" splits into two parts and shows "To
			// Airport". Without " To ", the text is cleared.
			String[] towardsText = timetableRoute.longName.split(" To ");
			if (towardsText.length >= 2) {
				towards.setText("To " + towardsText[1]);
			} else {
				towards.setText("");
			}

			// GONE rather than INVISIBLE collapses the line, so rows without a stop take no space
			// for it.
			if(fromStop != null) {
				fromStopView.setVisibility(View.VISIBLE);
				fromStopView.setText("From " + fromStop.stopName);
			} else {
				fromStopView.setVisibility(View.GONE);
			}

			// Hidden first on every bind. A recycled row that showed a clock for a recent route
			// would otherwise keep it for the next route.
			modeIcon.setVisibility(View.INVISIBLE);
			if(routeTypeById != null && routeTypeById.size() > 0){
				// Only a stored type of 1 shows the clock, tinted with the accent colour. Any
				// other stored type leaves the icon invisible.
				if (routeTypeById.get(timetableRoute.routeId) == RECENT_ROUTE_TYPE) {
					modeIcon.setVisibility(View.VISIBLE);
					modeIcon.setImageResource(R.drawable.icon_clock);
					modeIcon.setColorFilter(parentView.getResources().getColor(R.color.accent));
				}
			}
		}
	}

}
