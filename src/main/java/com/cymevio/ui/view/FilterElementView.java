/*
 * Selectable chip showing one string value, styled by a boolean state. setState stores the state
 * and swaps the text color and background. A tap toggles the state and reports the value and its
 * new state to an optional platform listener. That holds only while the chip remains its own click
 * listener, since owners may replace it.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;

public class FilterElementView extends RelativeLayout implements View.OnClickListener {
	
	public interface PlatFormFilterClickListener {
		public void onPlatformFilter(String value, boolean selected);
	}
	
	/**
	 * Set only by the string constructor; chips built from layout attributes keep a null value.
	 */
	public String value;
	
	private TextView filterView;
	
	private RelativeLayout filterViewLayout;
	
	/**
	 * Starts false, and init leaves it unchanged, so a new chip starts unselected.
	 */
	public boolean selected = false;
	
	private PlatFormFilterClickListener listener;
	
	public FilterElementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FilterElementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(11)
	public FilterElementView(Context context, AttributeSet attrs, int defStyle, int defRes) {
		super(context, attrs, defStyle, defRes);
		init();
	}

	public FilterElementView(Context context, String value) {
		super(context);
		this.value = value;
		init();
	}
	
	public void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_filter_element, this);
		
		filterView = (TextView) view.findViewById(R.id.filter_element_value);
		filterView.setText(value);
		// A tap anywhere on the chip, text included, reaches the chip's click listener; unless one
		// is set on the chip, it toggles here and reports to the platform listener.
		setOnClickListener(this);
		// setState needs this layout and the text view, so calling it before init has run would
		// fail.
		filterViewLayout = (RelativeLayout) view.findViewById(R.id.filter_element_layout);
	}
	
	public boolean getState() {
		return selected;
	}
	
	public void setState(boolean state) {
		selected = state; 
		// Selected chips use white text on the select background; unselected chips use secondary
		// gray on the unselect background.
		if (selected) {
			filterView.setTextColor(getResources().getColor(R.color.white));
			filterViewLayout.setBackgroundResource(R.drawable.filter_button_background_select);
		} else {
			filterView.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
			filterViewLayout.setBackgroundResource(R.drawable.filter_button_background_unselect);
		}
	}

	public String getValue() {
		return value;
	}
	
	@Override
	public void onClick(View view) {
		if (view != null) {
			// The state is flipped first, so the listener receives the new state.
			setState(!getState());
			if (listener != null) {
				listener.onPlatformFilter(value, getState());
			}
		}
	}
	
	public void setOnPlatformFilterClickListener(PlatFormFilterClickListener listener) {
		this.listener = listener;
	}
}
