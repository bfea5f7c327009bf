/*
 * Filter entry with a title, an icon and a selected flag. setup sets the title, the two icon
 * resources and the click target. A selected item is reset to unselected there; an unselected one
 * just shows the unselected icon. A tap, when a listener is set, flips the state, swaps the icon
 * and accent or gray tint, and tracks the title in a private set. It then reports the item, the
 * tag set in setup and the new state.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;

import java.util.Set;
import java.util.TreeSet;

public class FilterItemView extends LinearLayout implements View.OnClickListener {
	
	public interface FilterClickListener {
		public void onFilter(FilterItemView view, String title, boolean selected);
	}
	
	private String title;
	/**
	 * Drawable resource ids chosen by setState; both stay 0 until setup runs with a title.
	 */
	private int unselectedIcon;
	private int selectedIcon;
	
	private TextView filterName;
	private ImageView filterIcon;
	private RelativeLayout filterView;
	
	/**
	 * Holds this item's title while it is selected, so it has at most one entry.
	 */
	private Set<String> filteredElements = new TreeSet<String>();
	private boolean selected = false;
	
	private FilterClickListener listener;
	
	private final Context context;

	public FilterItemView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public FilterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public FilterItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@TargetApi(11)
	public FilterItemView(Context context, AttributeSet attrs, int defStyle, int defRes) {
		super(context, attrs, defStyle, defRes);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_local_filter, this);

		filterName = (TextView) view.findViewById(R.id.filter_name);
		filterIcon = (ImageView) view.findViewById(R.id.filter_icon);
		filterView = (RelativeLayout) view.findViewById(R.id.filter_view);
	}
	
	public void setup(String title, int unselectedIconId, int selectedIconId) {
		// Both icon and name are made fully opaque each time setup runs.
		ViewCompat.setAlpha(filterIcon, 1.0f);
		ViewCompat.setAlpha(filterName, 1.0f);
		
		this.title = title;
		// A null title leaves the icons, tag and click handler unset, so the item never responds
		// to taps.
		if (title != null) {
			filterView.setTag(this.title);
			filterName.setText(this.title);
			unselectedIcon = unselectedIconId;
			selectedIcon = selectedIconId;
			// Re-running setup on a selected item clears it through setState, which also applies
			// the gray tint.
			if (selected) {
				setState(false);
			} else {
				setFilterIcon(unselectedIconId);
			}
			filterView.setOnClickListener(this);
		}
	}
	
	public void setOnFilterClickListener(FilterClickListener listener) {
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void onClick(View view) {
		// Without a listener, taps do nothing at all, not even the toggle.
		if (view != null && listener != null) {
			setState(!getState());
			if (!this.getTitle().equalsIgnoreCase("time") || !this.getTitle().equalsIgnoreCase("Platform")) {
				if (getState()) {
					filteredElements.add(getTitle());
				} else {
					filteredElements.remove(getTitle());
				}
			}
			// The tag is the title stored in setup, so this reports the same string as getTitle.
			listener.onFilter(this, view.getTag().toString(), getState());
		}
	}
	
	public boolean getState() {
		return selected;
	}
	
	public void setState(boolean state) {
		selected = state;
		// The selected state uses the selected icon with the accent tint on icon and text;
		// otherwise the unselected icon with secondary gray.
		if (selected) {
			setFilterIcon(selectedIcon);
			filterIcon.setColorFilter(getResources().getColor(R.color.accent));
			filterName.setTextColor(getResources().getColor(R.color.accent));
		} else {
			setFilterIcon(unselectedIcon);
			filterIcon.setColorFilter(getResources().getColor(R.color.dark_gray_secondary));
			filterName.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
		}
	}
	
	private void setFilterIcon(int icon) {
		filterIcon.setImageDrawable(getResources().getDrawable(icon));
	}
}
