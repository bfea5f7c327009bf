package com.cymevio.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.ui.fragment.SelectCityFragment;

/**
 * Pages of the onboarding pager in WelcomeScreenHolderFragment. That fragment counts on four pages
 * with the city choice at position 1: "next" on page 1 stores or syncs the chosen region, and page
 * 3 starts the app. Pages 0, 2 and 3 introduce the app.
 */
public class WelcomeScreenHolderAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 4;

    public WelcomeScreenHolderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return GuidePageFragment.newInstance("Welcome to Cymevio",
                        "Timetables of the suburban trains, metro, buses and ferries of your city, "
                                + "ready even without internet.");
            case 1:
                return SelectCityFragment.newInstance();
            case 2:
                return GuidePageFragment.newInstance("Plan your trip",
                        "Find the stops near you, look up a timetable by stop, plan a journey from "
                                + "A to B and save the places you go to often.");
            default:
                return GuidePageFragment.newInstance("Trains across India",
                        "Look up the trains between two stations, the running status of a train "
                                + "and the status of your PNR.");
        }
    }

    /**
     * One introduction page: a title and a short description, both passed as arguments so the page
     * survives recreation by the fragment manager.
     */
    public static class GuidePageFragment extends Fragment {

        public static GuidePageFragment newInstance(String title, String description) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("description", description);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_guide_page, container, false);
            TextView title = (TextView) view.findViewById(R.id.guide_title);
            TextView description = (TextView) view.findViewById(R.id.guide_description);
            if (getArguments() != null) {
                title.setText(getArguments().getString("title"));
                description.setText(getArguments().getString("description"));
            }
            return view;
        }
    }
}
