/*
 * A seek bar that maps its progress to a time of day in quarter-hour steps and shows that time, in
 * twelve-hour form, in a label moved along with the thumb. init inflates the layout and starts
 * date at the current instant in the current region's time zone. It then applies XML attributes
 * and draws the bar with the resulting fill colour. setTime and user drags both end in
 * onProgressChanged, which rebuilds date from the progress and refreshes the label. The listener
 * is told the chosen time only when a drag ends.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.UIUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Seek bar for picking a time of day in 15 minute steps, with a label following the thumb.
 */
public class TimeSeekBarView extends RelativeLayout
    implements SeekBar.OnSeekBarChangeListener {

  public interface OnSeekBarProgressChanged {

    void onSeekBarScrolled(long time);
  }
  /**
   * Event bus set by TimeSeekBarView_MembersInjector. Being protected, it can be assigned from
   * that class in the same package.
   */
  protected Bus bus;
  private OnSeekBarProgressChanged onProgressChangedListener;

  private SeekBar seekBar;
  private TextView timeFilter;

  private int textColor;
  /**
   * Field initialisers run after the superclass constructor and before init, so this default is in
   * place before parseAttributes may override it.
   */
  private int seekBarFillColor = getResources().getColor(R.color.dark_gray_secondary);

  /**
   * Holds the selected time. After init only its instant and fields change, so its zone stays the
   * region zone chosen there.
   */
  private DateTime date;
  /**
   * One-shot flag set by setTime. The next progress change shows the actual current time instead
   * of the quarter-hour value.
   */
  private boolean now;

  public TimeSeekBarView(Context context) {
    super(context);
    init(context, null);
  }

  public TimeSeekBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public TimeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public TimeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  public void setOnProgressChangedListener(OnSeekBarProgressChanged listener) {
    this.onProgressChangedListener = listener;
  }

  private void init(Context context, AttributeSet attrs) {
    LayoutInflater layoutInflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = layoutInflater.inflate(R.layout.view_time_seekbar, this);

    seekBar = (SeekBar) layout.findViewById(R.id.filter_seek_bar);
    if(seekBar == null) UIUtils.resetToMainActivity(context);
    seekBar.setOnSeekBarChangeListener(this);

    timeFilter = (TextView) layout.findViewById(R.id.filter_text);

    String timezone = Region.getCurrRegion().timezone;
    date = new DateTime().withZone(DateTimeZone.forID(timezone));

    // Attributes must be parsed before setSeekbarDrawable, which reads seekBarFillColor.
    if (attrs != null) {
      parseAttributes(context, attrs);
    }
    setSeekbarDrawable();
  }

  private void parseAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context
        .obtainStyledAttributes(attrs, R.styleable.TimeSeekBarView);
    int attributeCount = a.getIndexCount();
    for (int i = 0; i < attributeCount; i++) {
      // getIndex gives the attribute's position in the TimeSeekBarView styleable array, so case 0
      // handles the first declared attribute and case 1 the second.
      int type = a.getIndex(i);

      switch (type) {

        case 0:
          textColor = a.getInt(type, getResources().getColor(R.color.white));
          timeFilter.setTextColor(textColor);
          break;

        case 1:
          seekBarFillColor = a.getColor(type, 0);
          break;

      }

    }
    // Recycling returns the TypedArray to the framework's pool, so it must not be read afterwards.
    a.recycle();
  }


  public void setTime(long time, boolean now) {
    this.date = date.withMillis(time);
    this.now = now;
    // There are four steps per hour, and minute / 15 is integer division. For example, 14:40 gives
    // 56 + 2 = 58, flooring the minutes to the quarter.
    int seekbarProgressValue = date.getHourOfDay() * 4 + Math.round(date.getMinuteOfHour() / 15);
    // setProgress with the current value does not notify the listener, so onProgressChanged is
    // called directly to refresh date and the label.
    if (seekBar.getProgress() == seekbarProgressValue) {
      onProgressChanged(seekBar, seekbarProgressValue, false);
    } else {
      seekBar.setProgress(seekbarProgressValue);
    }
  }


  private void setSeekbarDrawable() {
    GradientDrawable itemFill = new GradientDrawable();
    itemFill.setCornerRadius(4f);
    itemFill.setStroke(1, seekBarFillColor);
    itemFill.setColor(seekBarFillColor);

    GradientDrawable backgroundFilFill = new GradientDrawable();
    backgroundFilFill.setCornerRadius(4f);
    backgroundFilFill.setStroke(1, seekBarFillColor);
    backgroundFilFill.setColor(Color.TRANSPARENT);

    ClipDrawable seekBarFillDrawable = new ClipDrawable(itemFill, 18, ClipDrawable.HORIZONTAL);
    Drawable[] seekBarLayer = {seekBarFillDrawable, backgroundFilFill};
    LayerDrawable seekBarLayerDrawable = new LayerDrawable(seekBarLayer);
    seekBar.setProgressDrawable(seekBarLayerDrawable);

    // Thumb setup
    ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
    mDrawable.getPaint().setColor(seekBarFillColor);
    // The thumb is a 20 dp circle converted to pixels for the screen density, e.g. 60 px at a
    // density of 3.
    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    mDrawable.setIntrinsicHeight(size);
    mDrawable.setIntrinsicWidth(size);
    seekBar.setThumb(mDrawable);
  }

  private void setSeekbarTimePosition(int progress) {
    // setX needs API 11, so older versions leave the label where the layout put it.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
    // Linear position along the bar, multiplying before dividing to keep integer precision: with
    // left 20, width 600 and progress 48 of a max of 96, this gives 20 + 300 = 320. Before layout,
    // left and right are 0, so pos is 0 and the label is not moved.
    int pos = (seekBar.getRight() - seekBar.getLeft()) * progress / seekBar.getMax()
        + seekBar.getLeft();

    if (pos != 0) {
      if (progress <= 9) {
        pos = pos + 10;
      } else if (progress >= 80) {
        pos = pos - 180;
      } else {
        pos = pos - 20;
      }

      timeFilter.setX(pos);
    }


  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // empty
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Inverse of the setTime mapping: progress 58 gives hour 14 and minute 30, and the modulo
    // turns 96 into hour 0. Seconds and millis are zeroed, and the calendar date is kept.
    date = date.withHourOfDay((progress / 4) % 24)
        .withMinuteOfHour(((progress % 4) * 15))
        .withSecondOfMinute(0)
        .withMillisOfSecond(0);
    // now is cleared here, so only the first change after setTime(..., true) shows the wall-clock
    // time.
    if (now) {
      now = false;
      timeFilter.setText(DateTimeUtils.formatTime12Hour(System.currentTimeMillis()));
    } else {
      timeFilter.setText(DateTimeUtils.formatTime12Hour(date.getMillis()));
    }

    setSeekbarTimePosition(progress);
  }

  /**
   * SeekBar calls this when a touch drag ends, not on each step or on setTime, so the listener
   * gets one time per gesture.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (onProgressChangedListener != null) {
      onProgressChangedListener.onSeekBarScrolled(date.getMillis());
    }
  }
}
