/*
 * Dialog for choosing a date, a time and a three-way leave/arrive tab state, and reporting them
 * together. Construction only stores the values. The pickers and the tab view exist only after
 * onCreate inflates the layout, so calls that touch them must come after the dialog is created.
 * Changing the date or time while the tab state is null moves it to LEAVE_AT. Choosing the null
 * tab resets both pickers to the current moment. OK turns the picked fields into epoch
 * milliseconds and passes them, with the tab state, to the callback.
 */
package com.cymevio.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cymevio.R;
import com.cymevio.util.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;

public class DateTimePickerDialog extends AlertDialog implements
		View.OnClickListener,
		DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener,
		TimeSortTabButtonView.CustomFilterButtonOnClickListener
{	
	public interface OnDateTimeSelectedListener {
		/**
		 * timeMs is built from the picked year, month, day, hour and minute in the default time
		 * zone, with seconds at zero. The state is the tab view's state when OK is pressed.
		 */
		public void onDateTimeSelected(long timeMs, Boolean state);
	}
	
	private TimeSortTabButtonView customFilterButtonView;

	private TextView okButton;

	private TextView cancelButton;

	private TimePicker timePicker;

	private DatePicker datePicker;
	//buttonState holds the state of the current selector. It can be null, false or true
	
	
	private Boolean buttonState;

	private OnDateTimeSelectedListener mCallBack;
	
	private long dateTimeMs;
	
	private int color;

	private boolean hideArriveBy;
	
	public DateTimePickerDialog(Context context, OnDateTimeSelectedListener callBack, 
			long dateTimeMs, Boolean buttonState, int color, boolean hideArriveBy) {
		super(context);
		this.mCallBack = callBack;
		this.dateTimeMs = dateTimeMs;
		this.buttonState = buttonState;
		this.color = color;
		this.hideArriveBy = hideArriveBy;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_date_time_picker);
		
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		Calendar calendar = Calendar.getInstance();
		// The date picker starts on today and registers this dialog for changes.
		// setDateTimePickers then moves it to the requested moment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);

		customFilterButtonView = (TimeSortTabButtonView) findViewById(R.id.filter_buttons);
		customFilterButtonView.setUnselectedColor(color);
		customFilterButtonView.setArriveByVisibility(hideArriveBy);
		customFilterButtonView.setClickListener(this);
		customFilterButtonView.setSelectedState(buttonState);
		
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setOnTimeChangedListener(this);
		
		// This must run after both pickers and the tab view are found, because it writes to all
		// three.
		setDateTimePickers(dateTimeMs, buttonState);
		
		cancelButton = (TextView) findViewById(R.id.date_time_cancel);
		cancelButton.setOnClickListener(this);
		
		okButton = (TextView) findViewById(R.id.date_time_ok);
		okButton.setOnClickListener(this);
		okButton.setTextColor(color);
	}
	
	public void setMaxDate(long date) {
		datePicker.setMaxDate(System.currentTimeMillis());
	}
	
	public void setMinDate(long date) {
		datePicker.setMinDate(date);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.date_time_cancel:
			dismiss();
			break;
		
		case R.id.date_time_ok:
			// Calendar months are 0-based like DatePicker's, so the picker's values can be passed
			// through unchanged.
			Calendar mCalendar = new GregorianCalendar(datePicker.getYear(),
					datePicker.getMonth(), 
					datePicker.getDayOfMonth(), 
					timePicker.getCurrentHour(),
					timePicker.getCurrentMinute());
			
			// The dialog closes only after the callback returns.
			mCallBack.onDateTimeSelected(mCalendar.getTimeInMillis(), customFilterButtonView.getSelectedState());
			dismiss();
			break;
		}
	}

	public void onDateChanged(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
		// A date edit while the tab state is null switches it to LEAVE_AT, so the picked date is
		// not reported as "now".
		if (customFilterButtonView.getSelectedState() == null) {
			customFilterButtonView.setSelectedState(TimeSortTabButtonView.LEAVE_AT);
		}
	}

	public void onTimeChanged(TimePicker pickerView, int hourOfDay, int minute) {
		if (customFilterButtonView.getSelectedState() == null) {
			customFilterButtonView.setSelectedState(TimeSortTabButtonView.LEAVE_AT);
		}
	}
	
	@Override
	public void onTabBarValueChange(Boolean state) {
		buttonState = state;
		// Choosing the null tab replaces whatever was picked with the current date and time.
		if (buttonState == null) {
			DateTime currentDate = new DateTime();
			
			datePicker.updateDate(
					currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth());
			timePicker.setCurrentHour(currentDate.getHourOfDay());
	        timePicker.setCurrentMinute(currentDate.getMinuteOfHour());
		}
	}
	
	public void setDateTimePickers(long dateTimeMs, Boolean haltState) {
		if (haltState == null) {
			DateTime currentDate = new DateTime();
			
			datePicker.updateDate(
					currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth());
			timePicker.setCurrentHour(currentDate.getHourOfDay());
	        timePicker.setCurrentMinute(currentDate.getMinuteOfHour());
			
		} else if (dateTimeMs > 0) {
			// The formatted time is split on ':' with the hour first and the minute second. For
			// example, "14:05" gives hour 14 and minute 5.
			String[] timeInt = DateTimeUtils.formatTime24Hour(dateTimeMs).split(":");
			int currentHour = Integer.parseInt(timeInt[0]);
			int currentMint = Integer.parseInt(timeInt[1]);
			
			timePicker.setCurrentHour(currentHour);
	        timePicker.setCurrentMinute(currentMint);
			
			String[] dateInt = DateTimeUtils.formatDateYYYYMMDD(dateTimeMs).split("/");
			int currentYear = Integer.parseInt(dateInt[0]);
			// The formatted date is split on '/' as year, month and day. The month is decremented
			// because DatePicker months are 0-based.
			int currentMnth = Integer.parseInt(dateInt[1]) - 1;
			int currentDay = Integer.parseInt(dateInt[2]);
			
			datePicker.updateDate(currentYear, currentMnth, currentDay);
		}
        // Setting the tab state last restores the requested value if the picker updates above
        // fired the change callbacks that replace null with LEAVE_AT.
        customFilterButtonView.setSelectedState(haltState);
	}
}
