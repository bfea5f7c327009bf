/*
 * Supplies six fixed report categories, each drawn as an icon with its label, with both tinted by
 * one colour resource given at construction.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.R;

/**
 * Adapter for the report issue icons and their labels
 */
public class ReportIssueAdapter extends BaseAdapter {

    private Context mContext;
    private int color;
    private LayoutInflater inflater;

    /**
     * Matched to reportTextArray by index. getCount uses this array's length, so the two arrays
     * must stay the same length.
     */
    public Integer[] reportImageArray = {
            R.drawable.icon_timing_issue,
            R.drawable.icon_bus_filled,
            R.drawable.icon_result,
            R.drawable.icon_delay_accident,
            R.drawable.icon_bug,
            R.drawable.icon_suggestion
    };

    public Integer[] reportTextArray = {
            R.string.timing,
            R.string.stop_missing,
            R.string.result,
            R.string.delay,
            R.string.bug,
            R.string.suggestion
    };

    public ReportIssueAdapter(Context context, LayoutInflater inflater, int color) {
        this.mContext = context;
        this.inflater = inflater;
        this.color = color;
    }

    @Override
    public int getCount() {
        return reportImageArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id at the position, boxed as an Integer.
        return reportImageArray[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View dialogLayout = inflater.inflate(R.layout.view_report_issue_item, null);
        final ImageView reportIcon = (ImageView) dialogLayout.findViewById(R.id.report_icon);
        final TextView reportText = (TextView) dialogLayout.findViewById(R.id.report_text);

        String tempText = dialogLayout.getResources().getString(reportTextArray[i]);
        reportText.setText(tempText);
        // color is a colour resource id, resolved here and again below for the icon tint.
        reportText.setTextColor(dialogLayout.getResources().getColor(color));

        reportIcon.setImageResource(reportImageArray[i]);
        reportIcon.setColorFilter(dialogLayout.getResources().getColor(color));

        return dialogLayout;
    }

}
