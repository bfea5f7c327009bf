// Stand-in for daimajia's com.daimajia.swipe.adapters.BaseSwipeAdapter (AndroidSwipeLayout, not
// served): a BaseAdapter whose rows hold a SwipeLayout. Subclasses make a row (generateView), fill it
// (fillValues) and name the row's SwipeLayout (getSwipeLayoutResourceId); a recycled row starts
// closed, and closeItem closes the row showing a position.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    /** The position each row's SwipeLayout shows now. */
    private final Map<SwipeLayout, Integer> positions = new WeakHashMap<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : generateView(position, parent);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            Integer shown = positions.put(swipeLayout, position);
            if (shown != null && shown != position) {
                swipeLayout.close(false);
            }
        }
        fillValues(position, view);
        return view;
    }

    public void closeItem(int position) {
        for (Map.Entry<SwipeLayout, Integer> entry : positions.entrySet()) {
            if (entry.getValue() == position) {
                entry.getKey().close(true);
            }
        }
    }
}
