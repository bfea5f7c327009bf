/*
 * Shows place autocomplete suggestions, splitting each description at its first comma into a title
 * and a second line. It shares the caller's list with the superclass and reuses a StopViewHolder
 * through the view tag. setPlaces refills that shared list in place.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cymevio.R;
import com.cymevio.pojo.GooglePlaceAutoComplete;
import com.cymevio.util.StringUtils;

import java.util.List;

/**
 * Adapter for google place autocomplete results.
 */
public class GooglePlaceAutocompleteAdapter extends ArrayAdapter<GooglePlaceAutoComplete> {
    private static final int RESOURCE = R.layout.view_stop_list_item;
    private final LayoutInflater inflater;
    private List<GooglePlaceAutoComplete> places;
    private Context context;

    public GooglePlaceAutocompleteAdapter(Context context, List<GooglePlaceAutoComplete> places) {
        super(context, RESOURCE, places);
        this.context = context;
        this.places = places;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return places != null ? places.size() : 0;
    }

    @Override
    public GooglePlaceAutoComplete getItem(int index) {
        // Null comes back only when no list is held; a position past the end of the list still
        // throws.
        return places != null ? places.get(index) : null;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final GooglePlaceAutoComplete item = getItem(position);
        if (item == null) return null;
        final StopViewHolder placesViewHolder;
        if (v == null) {
            v = inflater.inflate(R.layout.view_stop_list_item, parent, false);
            placesViewHolder = new StopViewHolder(v);
            v.setTag(placesViewHolder);
        } else {
            placesViewHolder = (StopViewHolder) v.getTag();
        }
        if(item.description != null) {
            String name = item.description;
            // With a limit of 2 the text is split only at the first comma: "Main St, Springfield,
            // IL" becomes "Main St" and " Springfield, IL", and the second part keeps its leading
            // space.
            String[] line = name.split(",", 2);
            // When there is no comma, the whole description becomes the title and the second line
            // is blanked, so a recycled row shows no leftover text.
            if (line.length != 2) {
                placesViewHolder.stopName.setText(item.description);
                placesViewHolder.desc.setText("");
            } else {
                StringUtils.stopNameWithCommaFormat(placesViewHolder.stopName, line[0]);
                placesViewHolder.desc.setText(line[1]);
            }
        }
        // Every suggestion gets the same drop icon, tinted gray.
        placesViewHolder.stopIcon.setImageResource(R.drawable.icon_drop);
        placesViewHolder.stopIcon.setColorFilter(context.getResources().getColor(R.color.light_gray_secondary));
        placesViewHolder.swipeLayout.setSwipeEnabled(false);
        return v;
    }






    /**
     * The list is cleared and then refilled, so the object the superclass holds stays the same; a
     * null argument leaves it empty and invalidates the view.
     */
    public void setPlaces(List<GooglePlaceAutoComplete> places) {
        this.places.clear();
        if (places != null) {
            this.places.addAll(places);
            notifyDataSetChanged();
        }
        else {
            notifyDataSetInvalidated();
        }
    }
}
