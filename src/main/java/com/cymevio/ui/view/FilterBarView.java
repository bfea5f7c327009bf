/*
 * Titled bar of toggle chips built from a set of strings. setup replaces the header text and, when
 * given a set, rebuilds one chip per value in the set's iteration order. Tapping a chip flips it
 * and adds its value to the filtered set, or removes it. Then the optional bar listener is told to
 * re-filter, and it can read the live set through getFilteredElements.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FilterBarView extends LinearLayout implements View.OnClickListener {
	
	public interface FilterBarClickListener {
		public void onFilter();
	}

	private String title;
	
	private TextView headerView;
	
	private LinearLayout filterElementsContainer;

	/**
	 * TreeSet keeps the selected values sorted and ignores duplicates, so two chips with equal
	 * text share one entry.
	 */
	private Set<String> filteredElements = new TreeSet<String>();
	
	private FilterBarClickListener listener;
	
	/**
	 * Chip views added by setup, in the order they were created.
	 */
	private List<FilterElementView> viewElements = new ArrayList<FilterElementView>();
	
	private final Context context;
	
	public FilterBarView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FilterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public FilterBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@TargetApi(11)
	public FilterBarView(Context context, AttributeSet attrs, int defStyle, int defRes) {
		super(context, attrs, defStyle, defRes);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout is attached to this bar, so the header and container are children of
		// it.
		View view = inflater.inflate(R.layout.view_filter_bar, this);

		headerView = (TextView) view.findViewById(R.id.filter_bar_header);
		filterElementsContainer = (LinearLayout) view.findViewById(R.id.filter_elements_container);
	}
	
	public void setup(String title, Set<String> elements) {
		this.title = title;
		headerView.setText(this.title);
		
		// A null set updates only the header and keeps the current chips and selections.
		if (elements != null) {
			int idx = 0;
			filterElementsContainer.removeAllViews();
			// Old selections are dropped with the old chips, since new chips all start unselected.
			filteredElements.clear();
			Iterator<String> elementsIt = elements.iterator();
			while (elementsIt.hasNext()) {
				String elementValue = elementsIt.next();
				FilterElementView filterElementView = new FilterElementView(context, elementValue);
				// This replaces the chip's own toggle listener, so taps reach the bar and not the
				// chip's platform listener.
				filterElementView.setOnClickListener(this);
				viewElements.add(filterElementView);
				// idx grows by one per chip, so the chips keep the set's iteration order.
				filterElementsContainer.addView(filterElementView, idx++);
				
				TextView tv = (TextView) filterElementView.findViewById(R.id.filter_element_value);
				tv.setText(elementValue);
			}
		}
	}
	
	public void setFilterClickListener(FilterBarClickListener listener) {
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}
	
	public Set<String> getFilteredElements() {
		// The returned set is the one this bar edits, so later taps change it in place.
		return filteredElements;
	}

	@Override
	public void onClick(View view) {
		if (view != null && view instanceof FilterElementView) {
			FilterElementView filterView = (FilterElementView) view;
			
			// The chip is flipped before it is read, so its new state decides whether its value is
			// added or removed.
			filterView.setState(!filterView.getState());
			if (filterView.getState()) {
				filteredElements.add(filterView.getValue());
			} else {
			  filteredElements.remove(filterView.getValue());
			}
			
			// The listener is called after the set is updated, so it sees the new selection.
			if (listener != null) {
				listener.onFilter();
			}
		}
	}
}
