/*
 * Backs a two-level expandable list in which each group is a stop and every group expands to the
 * same list of routes. Stops are copied into the adapter's own list, leaving out any stop named
 * like filterPlace. Routes are held by reference and swapped in by setRoutes. The mode string
 * selects the child layout, child view type and route icon, and in bus mode also shows a stop's
 * agency under its name.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.ui.view.ModeIconView;

import java.util.ArrayList;
import java.util.List;

public class TimetableStopListAdapter extends BaseExpandableListAdapter {

	/**
	 * This is always the same list instance, because setStops clears and refills it. References
	 * returned by getSearchByStop therefore see later changes.
	 */
	private List<Stop> stops = new ArrayList<Stop>();
	private List<TimetableRoute> routes;
	private Context context;
	private String mode;
	private Stop filterPlace;
	private int childLayout;
	private int layout;

	public TimetableStopListAdapter(Context context, List<Stop> searchByStop,  Stop filterPlace, String mode, int layout, int childLayout){
		// filterPlace must be set before setStops runs, because the filter loop reads it; setting
		// it afterwards would let the excluded stop through.
		this.filterPlace = filterPlace;
		setStops(searchByStop, mode);
		this.context = context;
		this.mode = mode;
		this.layout = layout;
		this.childLayout = childLayout;
	}

	public List<Stop> getSearchByStop(){
		return stops;
	}

	public List<TimetableRoute> getRoutes(){
		return routes;
	}

	public void setRoutes(List<TimetableRoute> routes){
		this.routes = routes;
		notifyDataSetChanged();
	}


	/**
	 * A null list leaves the groups empty and reports the data invalid. Otherwise stops whose name
	 * equals filterPlace's name are skipped. Example: stops A, B and C with filterPlace B yield
	 * groups A and C.
	 */
	public void setStops(List<Stop> stops, String mode) {
		this.mode = mode;
		this.stops.clear();
		if(stops != null) {
			for(Stop stop : stops){
				if(filterPlace != null && filterPlace.stopName.equals(stop.stopName)){
					continue;
				}
				this.stops.add(stop);
			}
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}

	}

	@Override
	public int getGroupCount() {
		return stops.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count ignores the group, so each expanded stop lists all routes; with no routes set,
		// every group has zero children.
		return routes  != null ? routes.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stops.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A group view is inflated only when none is recycled, and it is not attached to the
		// parent.
		if(convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(layout, null);
		}

		TextView stopName = (TextView) convertView.findViewById(R.id.stop_name);
		final TextView stopDesc = (TextView) convertView.findViewById(R.id.desc);

		ModeIconView stopIcon = (ModeIconView) convertView.findViewById(R.id.stop_icon);
		// The accent tint and the hidden description are reset each time because a recycled view
		// may carry a previous stop's tint or agency text.
		stopIcon.setColorFilter(convertView.getResources().getColor(R.color.accent));

		stopDesc.setVisibility(View.GONE);
		String stopNameText = stops.get(groupPosition).stopName;

		Stop stop = stops.get(groupPosition);
		// Only type 3 stops show the mode icon; the agency line also needs bus mode and a non-null
		// agency.
		if(stop.type == 3) { //bus
			stopIcon.setVisibility(View.VISIBLE);
			if(stop.agency != null && "BUS".equalsIgnoreCase(mode)) {
				stopDesc.setVisibility(View.VISIBLE);
				stopDesc.setText(stop.agency);
			} else {
				stopDesc.setVisibility(View.GONE);
			}
		} else {
			stopIcon.setVisibility(View.INVISIBLE);
		}
		stopName.setText(stopNameText);



		TextView nearbyDistance = ((TextView) convertView.findViewById(R.id.nearby_distance));
		// The distance view may be absent from the inflated layout, and then this block is
		// skipped. A distance of zero or more swaps in the nearby icon with a grey tint and shows
		// the value followed by " Km". A negative distance clears the text.
		if(nearbyDistance != null){
			if(stop.nearbyDistance >= 0){
				stopIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nearby_stop));
				stopIcon.setColorFilter(context.getResources().getColor(R.color.light_gray_secondary));
				nearbyDistance.setText(String.format("%s Km", String.valueOf(stop.nearbyDistance)));
				stopIcon.setVisibility(View.VISIBLE);
			} else {
				nearbyDistance.setText("");
			}
		}

		// Expanded groups get the regular sans-serif face and collapsed groups the light face, so
		// the open stop stands out.
		if (isExpanded) {
			stopName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
		} else {
			stopName.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		}


		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
	                         ViewGroup parent) {
		final TimetableRoute route = routes.get(childPosition);
		// Bus mode uses the bus list-item layout and shows short name, agency and long name. Other
		// modes use the childLayout passed in and show only "Towards" plus the route description.
		if("BUS".equalsIgnoreCase(mode)) {
			if(convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.view_timetable_stop_list_item, null);
			}

			ImageView routeIcon = (ImageView) convertView.findViewById(R.id.local_route_icon);
			TextView routeName = (TextView) convertView.findViewById(R.id.route_name);

			final TextView agencyName = (TextView) convertView.findViewById(R.id.agency_name);
			final TextView routeDesc = (TextView) convertView.findViewById(R.id.local_route_desc);

			routeName.setText(route.shortName);
			agencyName.setText(route.agency);
			routeDesc.setText(route.longName);

			routeIcon.setImageResource(R.drawable.icon_bus);
			routeIcon.setColorFilter(convertView.getResources().getColor(R.color.dark_gray_secondary));
		} else {
			if(convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(childLayout, null);
			}

			TextView routeName = (TextView) convertView.findViewById(R.id.route_name);
			ImageView routeIcon = (ImageView) convertView.findViewById(R.id.local_route_icon);
			// Modes other than tram, subway and ferry keep whatever icon the layout or a recycled
			// view already had.
			if("TRAM".equalsIgnoreCase(mode)){
				routeIcon.setImageResource(R.drawable.icon_train);
			} else if("SUBWAY".equalsIgnoreCase(mode)){
				routeIcon.setImageResource(R.drawable.icon_metro);
			} else if("FERRY".equalsIgnoreCase(mode)){
				routeIcon.setImageResource(R.drawable.icon_ferry);
			}

			if(route != null) {
				routeName.setText("Towards " + route.desc);
				routeName.setTextColor(convertView.getResources().getColor(R.color.primary));
				routeIcon.setColorFilter(convertView.getResources().getColor(R.color.primary));

			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildTypeCount() {
		// Two child types keep bus-mode and other-mode child views in separate recycling pools, so
		// a view inflated from one layout is not reused for the other.
		return 2;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return "BUS".equalsIgnoreCase(mode) ? 0 : 1;
	}
}
