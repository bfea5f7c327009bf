package com.cymevio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.adapter.SelectCityAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.util.LocalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * City choice, page 1 of the onboarding pager. A tap stores the region id under
 * "selected_region" and posts OnCitySelect; WelcomeScreenHolderFragment then downloads that
 * region's database when "next" is pressed. India is not listed: skipping the page stores it.
 */
public class SelectCityFragment extends CymevioFragmentBase implements AdapterView.OnItemClickListener {

    public static final String SCREEN_NAME = "Select City";

    private ListView listView;
    private SelectCityAdapter adapter;

    public static SelectCityFragment newInstance() {
        return new SelectCityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_city, container, false);
        listView = (ListView) view.findViewById(R.id.select_city_list);

        // The map's values are copied into a list so they can be sorted.
        List<Region> regions = new ArrayList<>(Region.REGIONS_BY_ID.values());
        Collections.sort(regions, new ComparatorRegionPriority());

        adapter = new SelectCityAdapter(context, regions, R.layout.view_select_city_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region selected = (Region) listView.getItemAtPosition(position);
        LocalConfig.putStringValue(context, "selected_region", selected.id);
        // The adapter marks the row of the stored region, so the list is redrawn.
        adapter.notifyDataSetChanged();
        tracker.logHit(SCREEN_NAME, "Region", "Select", selected.name);
        bus.post(new OnCitySelect());
    }

    /**
     * Higher priority first (the big cities have priority 1), then by name.
     */
    public static class ComparatorRegionPriority implements Comparator<Region> {
        @Override
        public int compare(Region lhs, Region rhs) {
            if (lhs.priority != rhs.priority) {
                return rhs.priority > lhs.priority ? 1 : -1;
            }
            return lhs.name.compareToIgnoreCase(rhs.name);
        }
    }

    /**
     * Download progress of a region database, in kB. TimetableAsyncAdapter posts it from its
     * background thread; -1 for both sizes means the download failed.
     */
    public static class SetDownloadProgressEvent {
        public long sizeDownloaded;
        public long totalSize;

        public SetDownloadProgressEvent(long sizeDownloaded, long totalSize) {
            this.sizeDownloaded = sizeDownloaded;
            this.totalSize = totalSize;
        }
    }

    /**
     * Posted when a city has been picked; the picked id is in LocalConfig "selected_region".
     */
    public static class OnCitySelect {
    }
}
