package com.cymevio.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.util.LocalConfig;

import java.util.List;

/**
 * Rows of regions for ChangeCityActivity and SelectCityFragment. The row of the region stored
 * under "selected_region" is marked. A row layout that holds a loadingBar shows it while that
 * region is chosen but not yet current, that is while ChangeCityActivity fetches its database.
 */
public class SelectCityAdapter extends ArrayAdapter<Region> {

    private final LayoutInflater inflater;
    private final int rowLayout;
    private List<Region> regions;
    private Context context;

    public SelectCityAdapter(Context context, List<Region> regions, int rowLayout) {
        super(context, rowLayout, regions);
        this.context = context;
        this.regions = regions;
        this.rowLayout = rowLayout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return regions != null ? regions.size() : 0;
    }

    @Override
    public Region getItem(int position) {
        return regions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
        }
        Region region = getItem(position);
        boolean isSelected = region.id.equals(LocalConfig.getStringValue(context, "selected_region"));

        TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
        cityName.setText(region.name);
        cityName.setTextColor(context.getResources().getColor(isSelected ? R.color.accent : R.color.dark_gray_primary));
        cityName.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

        // Only the ChangeCityActivity row has a spinner.
        ProgressBar loadingBar = (ProgressBar) convertView.findViewById(R.id.loadingBar);
        if (loadingBar != null) {
            boolean isDownloading = isSelected && !region.id.equals(Region.getCurrRegion().id);
            loadingBar.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
