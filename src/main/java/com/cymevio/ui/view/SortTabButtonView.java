/*
 * A three-segment sort header whose segments are duration, arrival time and departure time text
 * views inflated from a layout, and setSelectedState highlights one of them. Every constructor
 * runs setup, so the three fields are set before any selection call.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;

/**
 * TabButton for Sorting
 */
public class SortTabButtonView extends RelativeLayout {

  private TextView arrivalTime;
  private TextView departureTime;
  private TextView duration;

  public SortTabButtonView(Context context) {
    super(context);
    setup(context, null);
  }

  public SortTabButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context, attrs);
  }

  public SortTabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SortTabButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context, attrs);
  }

  /**
   * Inflating with this as the parent attaches the layout directly, so the children can be found
   * with this view's own findViewById.
   */
  private void setup(Context context, AttributeSet attrs) {
    LayoutInflater layoutInflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.view_sort_tab_button, this);
    duration = (TextView) findViewById(R.id.duration);
    arrivalTime = (TextView) findViewById(R.id.arrival_time);
    departureTime = (TextView) findViewById(R.id.departure_time);
  }

  /**
   * Resets all three segments to white text on a transparent background, then styles only the
   * segment whose id matches the argument. Duration gets the left-filled drawable, arrival a plain
   * white fill and departure the right-filled drawable. Any id other than duration or arrival_time
   * falls through to departure. The argument is compared by id only, so any TextView with one of
   * these ids selects that segment.
   */
  public void setSelectedState(TextView textView) {

    duration.setBackgroundColor(0);
    departureTime.setBackgroundColor(0);
    arrivalTime.setBackgroundColor(0);

    duration.setTextColor(getResources().getColor(R.color.white));
    arrivalTime.setTextColor(getResources().getColor(R.color.white));
    departureTime.setTextColor(getResources().getColor(R.color.white));

    if (textView.getId() == R.id.duration) {
      duration.setTextColor(getResources().getColor(R.color.modes_color));
      duration.setBackgroundResource(R.drawable.button_left_filled);

    } else if (textView.getId() == R.id.arrival_time) {
      arrivalTime.setTextColor(getResources().getColor(R.color.modes_color));
      arrivalTime.setBackgroundColor(getResources().getColor(R.color.white));

    } else {
      departureTime.setTextColor(getResources().getColor(R.color.modes_color));
      departureTime.setBackgroundResource(R.drawable.button_right_filled);

    }

  }

}
