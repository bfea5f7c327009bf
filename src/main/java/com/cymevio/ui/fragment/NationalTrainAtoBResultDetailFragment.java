/*
 * Shows the detail screen for one train between two stops: a list of per-date availability rows,
 * four seat-class labels and a custom toolbar showing the train and the route. newInstance stores
 * the request and itinerary as arguments, and onCreateView reads them and binds the views.
 * onActivityCreated prefers saved state and then fills the list, and onCreateOptionsMenu rebuilds
 * the activity's toolbar from the same two objects. If either object is still missing, the user is
 * sent back to the main activity.
 */
package com.cymevio.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.national.NationalTrainAtobItinerary;
import com.cymevio.pojo.national.NationalTrainAvailabilityResult;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.ui.adapter.NationalTrainAtoBResultDetailAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NationalTrainAtoBResultDetailFragment extends CymevioFragmentBase
  implements View.OnClickListener
{
  /**
   * These keys match the argument keys used in newInstance, so saved state and arguments store the
   * two objects under the same names.
   */
  private static final String STATE_REQUEST = "request";
  private static final String STATE_ITINERARY = "itinerary";
  @BindView(R.id.sleeper)
  protected TextView sleeper;
  @BindView(R.id.third_ac)
  protected TextView thirdAc;
  @BindView(R.id.second_ac)
  protected TextView secondAc;
  @BindView(R.id.first_ac)
  protected TextView firstAc;
  @BindView(R.id.national_detail_results)
  protected ListView nationalDetailResults;
  private Toolbar toolbar;
  /**
   * The adapter is given this same list object, and setFakeResults clears and refills it instead
   * of making a new one.
   */
  private List<NationalTrainAvailabilityResult.Itinerary> itineraries = new ArrayList<>();
  private NationalTrainAtoBRequest request;
  private NationalTrainAtobItinerary itinerary;
  private NationalTrainAtoBResultDetailAdapter adapter;
  private LinearLayout toolbarLayout;
  /**
   * Kept from onCreateView because onCreateOptionsMenu receives only a MenuInflater and still
   * needs a LayoutInflater for the toolbar layout.
   */
  private LayoutInflater inflater;
  
  public NationalTrainAtoBResultDetailFragment() {}
  
  public static NationalTrainAtoBResultDetailFragment newInstance(NationalTrainAtoBRequest request, NationalTrainAtobItinerary itinerary)
  {
    NationalTrainAtoBResultDetailFragment fragment = new NationalTrainAtoBResultDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("request", request);
    args.putParcelable("itinerary", itinerary);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The arguments are null when the fragment is built without newInstance; the fields then stay
    // null and onActivityCreated resets to the main activity.
    if (getArguments() != null)
    {
      this.request = ((NationalTrainAtoBRequest)getArguments().getParcelable("request"));
      this.itinerary = ((NationalTrainAtobItinerary)getArguments().getParcelable("itinerary"));
    }
    this.inflater = inflater;
    View view = inflater.inflate(R.layout.fragment_national_train_atob_result_detail, container, false);
    // Binding must happen before the listeners are set, because the four label fields are null
    // until ButterKnife fills them.
    ButterKnife.bind(this, view);
    this.sleeper.setOnClickListener(this);
    this.thirdAc.setOnClickListener(this);
    this.secondAc.setOnClickListener(this);
    this.firstAc.setOnClickListener(this);
    // Looked up in the activity, not in this fragment's view, because the custom toolbar container
    // belongs to the activity layout.
    this.toolbarLayout = ((LinearLayout)getActivity().findViewById(R.id.custom_toolbar_layout));
    setHasOptionsMenu(true);
    return view;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Saved state overrides the values read from the arguments. Saved values can be null if the
    // fields were null when onSaveInstanceState ran.
    if (savedInstanceState != null)
    {
      this.request = ((NationalTrainAtoBRequest)savedInstanceState.getParcelable("request"));
      this.itinerary = ((NationalTrainAtobItinerary)savedInstanceState.getParcelable("itinerary"));
    }
    // Both objects are needed, since onCreateOptionsMenu reads fields from each; if either is
    // missing, the screen leaves rather than showing a list.
    if ((this.request != null) && (this.itinerary != null))
    {
      this.adapter = new NationalTrainAtoBResultDetailAdapter(this.context, setFakeResults());
      this.nationalDetailResults.setAdapter(this.adapter);
      return;
    }
    UIUtils.resetToMainActivity(this.context);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putParcelable(STATE_REQUEST, this.request);
    outState.putParcelable(STATE_ITINERARY, this.itinerary);
  }
  
  /**
   * Fills the shared list with four fixed rows, one for each date from Wed 14 Oct to Sat 17 Oct:
   * three WAITLIST and one RAC. It returns that same list. Because it clears first, repeated calls
   * still leave exactly four rows.
   */
  private List<NationalTrainAvailabilityResult.Itinerary> setFakeResults()
  {
    NationalTrainAvailabilityResult.Itinerary itinerary1 = new NationalTrainAvailabilityResult.Itinerary();
    NationalTrainAvailabilityResult.Itinerary itinerary2 = new NationalTrainAvailabilityResult.Itinerary();
    NationalTrainAvailabilityResult.Itinerary itinerary3 = new NationalTrainAvailabilityResult.Itinerary();
    NationalTrainAvailabilityResult.Itinerary itinerary4 = new NationalTrainAvailabilityResult.Itinerary();
    
    itinerary1.date = "Wed, 14 Oct";
    itinerary1.category = "General";
    itinerary1.status = "WAITLIST";
    itinerary1.number = "13";
    
    itinerary2.date = "Thu, 15 Oct";
    itinerary2.category = "General";
    itinerary2.status = "WAITLIST";
    itinerary2.number = "8";
    
    itinerary3.date = "Fri, 16 Oct";
    itinerary3.category = "General";
    itinerary3.status = "RAC";
    itinerary3.number = "591";
    
    itinerary4.date = "Sat, 17 Oct";
    itinerary4.category = "General";
    itinerary4.status = "WAITLIST";
    itinerary4.number = "90";
    
    this.itineraries.clear();
    this.itineraries.add(itinerary1);
    this.itineraries.add(itinerary2);
    this.itineraries.add(itinerary3);
    this.itineraries.add(itinerary4);
    
    return this.itineraries;
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
  {
    super.onCreateOptionsMenu(menu, menuInflater);
    // Clearing the menu removes items left by other screens. removeAllViews stops repeated menu
    // creation from stacking several toolbar layouts.
    menu.clear();
    
    this.toolbarLayout.removeAllViews();
    this.toolbar = ((Toolbar)getActivity().findViewById(R.id.toolbar));
    // The toolbar is passed as parent only for layout params (attachToRoot is false); the view is
    // then added at index 0 of the activity's container.
    RelativeLayout relative = (RelativeLayout)this.inflater.inflate(R.layout.toolbar_national_detailed, this.toolbar, false);
    this.toolbarLayout.addView(relative, 0);
    // The toolbar layout is installed even when data is missing; only the two labels below are
    // left unset.
    if ((this.request == null) || (this.itinerary == null)) {
      return;
    }
    
    // Found through the activity because the inflated toolbar now sits in the activity's layout.
    // For example, train name "A" with number "1" shows "A (1)".
    TextView fromName = (TextView)getActivity().findViewById(R.id.train_name_number);
    fromName.setText(String.format("%s (%s)", new Object[] { this.itinerary.train.name, this.itinerary.train.no }));
    
    TextView toName = (TextView)getActivity().findViewById(R.id.from_to_station);
    toName.setText(String.format("%s -> %s", new Object[] { this.request.fromStop.stopName, this.request.toStop.stopName }));
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The toolbar's home button behaves like the system back button; other items go to the
    // superclass.
    case android.R.id.home: 
      getActivity().onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onClick(View v)
  {
    // Null views and unknown ids do nothing, so only the four seat-class labels change the
    // highlight.
    if (v != null) {
      switch (v.getId())
      {
      default: 
        break;
      case R.id.sleeper: 
        setFilterColor(this.sleeper);
        break;
      case R.id.third_ac: 
        setFilterColor(this.thirdAc);
        break;
      case R.id.second_ac: 
        setFilterColor(this.secondAc);
        break;
      case R.id.first_ac: 
        setFilterColor(this.firstAc);
      }
    }
  }
  
  /**
   * All four labels are reset to gray before the chosen one is coloured, so after any click
   * exactly one label shows the primary colour.
   */
  private void setFilterColor(TextView view)
  {
    this.sleeper.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
    this.thirdAc.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
    this.secondAc.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
    this.firstAc.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
    
    view.setTextColor(getResources().getColor(R.color.primary));
  }
}
