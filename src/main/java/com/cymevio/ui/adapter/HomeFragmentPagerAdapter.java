/*
 * Feeds a view pager a fixed set of fragments and gives the sliding tab strip a matching custom
 * view for each tab, with both looked up by the same position.
 */
package com.cymevio.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.cymevio.ui.libs.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter  extends FragmentPagerAdapter implements PagerSlidingTabStrip.ViewTabProvider{
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<View> tabViews = new ArrayList<View>();

    /**
     * Both lists are copied, so later changes to the caller's lists do not reach the pager.
     */
    public HomeFragmentPagerAdapter(List<Fragment> fragmentList, List<View> tabViewList, FragmentManager fm) {
        super(fm);

        fragments.clear();
        fragments.addAll(fragmentList);
        tabViews.clear();
        tabViews.addAll(tabViewList);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A position at or past the end gives null instead of throwing; getTabView behaves the
        // same way.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public View getTabView(int position) {
        return position < tabViews.size() ? tabViews.get(position) : null;
    }
}
