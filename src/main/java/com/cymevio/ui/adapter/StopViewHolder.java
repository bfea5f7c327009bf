/*
 * Looks up the views of a stop list row once so adapters can reuse them, and gives the mode icon a
 * dark gray tint by default, taken from the application context.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.cymevio.R;
import com.cymevio.ui.framework.CymevioApplication;
import com.cymevio.ui.view.ModeIconView;

public class StopViewHolder {

    public TextView stopName;
    public ModeIconView stopIcon;
    public ImageView deleteIcon;
    public TextView desc;
    public SwipeLayout swipeLayout;

    public StopViewHolder(View view) {
        stopIcon = (ModeIconView) view.findViewById(R.id.stop_icon);
        Context context = CymevioApplication.getInstance().getApplicationContext();
        // This is only the default tint. NationalTrainStopListAdapter replaces it with light gray
        // each time it binds a row.
        stopIcon.setColorFilter(context.getResources().getColor(R.color.dark_gray_secondary));
        stopName = (TextView) view.findViewById(R.id.stop_name);
        desc = (TextView) view.findViewById(R.id.desc);
        deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
    }

}
