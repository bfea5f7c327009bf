/*
 * A three-way tab control for choosing Now, Leave at or Arrive by, stored as a nullable Boolean
 * where null is Now, false is Leave at and true is Arrive by. setup inflates the three tabs, makes
 * this view their click handler and builds the outline drawables from the colours read in
 * parseAttributes. A click notifies the CustomFilterButtonOnClickListener and then repaints
 * through setSelectedState. setSelectedState also records the state that getSelectedState returns.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.util.UIUtils;

/**
 * TabButton for choosing between "Now", "Leave at", and "Arrive by"
 */
public class TimeSortTabButtonView extends RelativeLayout implements View.OnClickListener {
  private TextView now;
  private TextView leaveAt;
  private TextView arriveBy;
  private int selectedTextColor;
  private int unselectedTextColor;

  public interface CustomFilterButtonOnClickListener {

    void onTabBarValueChange(Boolean value);
  }

  private CustomFilterButtonOnClickListener listener;
  /**
   * Starts null, which reads as NOW, though no tab is highlighted until setSelectedState runs.
   */
  private Boolean buttonState = null;
  private GradientDrawable backgroundDrawable;
  /**
   * A single drawable moved to whichever tab is selected. setSelectedState first replaces every
   * tab's background, so only the selected tab holds it.
   */
  private GradientDrawable buttonDrawable;

  public static final Boolean LEAVE_AT = false;
  public static final Boolean ARRIVE_BY = true;
  /**
   * Because NOW is null, compare against these with equals or a null check. For example,
   * LEAVE_AT.equals(null) is false.
   */
  public static final Boolean NOW = null;

  public TimeSortTabButtonView(Context context) {
    super(context);
    setup(context, null);
  }

  public TimeSortTabButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context, attrs);
  }

  public TimeSortTabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public TimeSortTabButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context, attrs);
  }

  public void setClickListener(CustomFilterButtonOnClickListener listener) {
    this.listener = listener;
  }

  private void setup(Context context, AttributeSet attrs) {
    LayoutInflater layoutInflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.view_time_sort_tab_button, this);

    now = (TextView) findViewById(R.id.now_button);
    now.setOnClickListener(this);

    leaveAt = (TextView) findViewById(R.id.leave_at_button);
    leaveAt.setOnClickListener(this);

    arriveBy = (TextView) findViewById(R.id.arrive_by_button);
    arriveBy.setOnClickListener(this);

    // Colours are read before the drawables are built. Without attrs both colours stay 0, which is
    // fully transparent.
    if (attrs != null) {
      parseAttributes(context, attrs);
    }

    backgroundDrawable = new GradientDrawable();
    backgroundDrawable.setCornerRadius(4f);
    backgroundDrawable.setStroke(1, unselectedTextColor);
    backgroundDrawable.setColor(selectedTextColor);
    UIUtils.setViewBackground(this, backgroundDrawable);

    buttonDrawable = new GradientDrawable();
    buttonDrawable.setCornerRadius(4f);
    buttonDrawable.setColor(Color.TRANSPARENT);
  }


  public Boolean getSelectedState() {
    return buttonState;
  }

  /**
   * Resets every tab to the unselected colour and the outer background to a transparent fill. It
   * then highlights the chosen tab with selected-colour text on an unselected-colour fill. Any
   * non-null value other than false selects Arrive by.
   */
  public void setSelectedState(Boolean value) {

    now.setTextColor(unselectedTextColor);
    leaveAt.setTextColor(unselectedTextColor);
    arriveBy.setTextColor(unselectedTextColor);

    now.setBackgroundColor(0);
    arriveBy.setBackgroundColor(0);
    leaveAt.setBackgroundColor(0);

    backgroundDrawable.setStroke(1, unselectedTextColor);
    backgroundDrawable.setColor(0);
    UIUtils.setViewBackground(this, backgroundDrawable);

    if (value == null) {
      now.setTextColor(selectedTextColor);
      buttonDrawable.setColor(unselectedTextColor);
      UIUtils.setViewBackground(now, buttonDrawable);
    } else {
      if (LEAVE_AT.equals(value)) {
        leaveAt.setTextColor(selectedTextColor);
        buttonDrawable.setColor(unselectedTextColor);
        UIUtils.setViewBackground(leaveAt, buttonDrawable);
      } else {
        arriveBy.setTextColor(selectedTextColor);
        buttonDrawable.setColor(unselectedTextColor);
        UIUtils.setViewBackground(arriveBy, buttonDrawable);
      }
    }

    buttonState = value;
  }

  @Override
  public void onClick(View v) {
    // The listener is called before setSelectedState, so getSelectedState still returns the
    // previous value inside the callback.
    if (v != null) {
      switch (v.getId()) {

        case R.id.now_button:
          if (listener != null) {
            listener.onTabBarValueChange(NOW);
          }
          setSelectedState(NOW);
          break;

        case R.id.leave_at_button:
          if (listener != null) {
            listener.onTabBarValueChange(LEAVE_AT);
          }
          setSelectedState(LEAVE_AT);
          break;

        case R.id.arrive_by_button:
          if (listener != null) {
            listener.onTabBarValueChange(ARRIVE_BY);
          }
          setSelectedState(ARRIVE_BY);
          break;

      }
    }
  }

  private void parseAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context
        .obtainStyledAttributes(attrs, R.styleable.TimeSortTabButtonView, R.attr.dropDownListViewStyle, 0);

    selectedTextColor = a.getColor(0, 0);
    unselectedTextColor = a.getColor(1, 0);
    a.recycle();
  }

  /**
   * Only stores the colour. It appears at the next setSelectedState call, because the drawables
   * built in setup are not touched here.
   */
  public void setUnselectedColor(int color) {
    unselectedTextColor = color;
  }

  /**
   * Only hides: passing false leaves the tab's current visibility unchanged, so a hidden tab is
   * not shown again.
   */
  public void setArriveByVisibility(boolean hideArriveBY) {
    if (hideArriveBY == true) {
      arriveBy.setVisibility(GONE);
    }
  }

}
