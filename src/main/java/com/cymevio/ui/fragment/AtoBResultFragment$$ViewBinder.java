/*
 * Copies each view from a layout into the matching field of the results fragment, and clears those
 * fields again on request. bind does no lookups itself; it builds an InnerUnbinder, whose
 * constructor runs every lookup at once. That object keeps the fragment as its target until unbind
 * sets every field back to null. The two steps must run in that order, and unbind works only once.
 */
package com.cymevio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;
import com.cymevio.ui.view.DurationSortTabButtonView;
import com.cymevio.ui.view.MultiModeSelectorView;
import com.cymevio.ui.view.SelectableModeIconView;
import com.cymevio.ui.view.SortTabButtonView;
import com.cymevio.ui.view.TimeSeekBarView;
import com.cymevio.ui.view.TimeSortTabButtonView;

/**
 * T may be the fragment or any subclass of it, so the same lookups fill the inherited fields of a
 * subclass.
 */
public class AtoBResultFragment$$ViewBinder<T extends com.cymevio.ui.fragment.AtoBResultFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens here, at bind time, because the constructor does the lookups; the returned
    // Unbinder is the only way to clear them later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * A non-null target means the bindings are live; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  protected static class InnerUnbinder<T extends com.cymevio.ui.fragment.AtoBResultFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup takes a view id, a text naming the field for the error report when the lookup
     * fails, and the class the view is cast to, which must match the field's declared type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.atobFilterParentLayout = finder.findRequiredViewAsType(source, R.id.atob_filter_parent, "field 'atobFilterParentLayout'", ViewGroup.class);
      target.favouriteIcon = finder.findRequiredViewAsType(source, R.id.favourite, "field 'favouriteIcon'", ImageView.class);
      target.favouriteText = finder.findRequiredViewAsType(source, R.id.favourite_text, "field 'favouriteText'", TextView.class);
      target.unfavouriteIcon = finder.findRequiredViewAsType(source, R.id.unfavourite, "field 'unfavouriteIcon'", ImageView.class);
      // Field names and ids do not always match, for example customFilterButtonView comes from
      // filter_buttons, recyclerView from routePlanList and progressBar from loadingBar; edit the
      // id, not the name, when the layout changes.
      target.customFilterButtonView = finder.findRequiredViewAsType(source, R.id.filter_buttons, "field 'customFilterButtonView'", TimeSortTabButtonView.class);
      target.sortTabButtonView = finder.findRequiredViewAsType(source, R.id.sort_buttons, "field 'sortTabButtonView'", SortTabButtonView.class);
      target.fastestMinimumRoute = finder.findRequiredViewAsType(source, R.id.sort_fastest_minimum_route, "field 'fastestMinimumRoute'", DurationSortTabButtonView.class);
      target.timeSeekBarView = finder.findRequiredViewAsType(source, R.id.time_seekbar, "field 'timeSeekBarView'", TimeSeekBarView.class);
      target.fareSelectableIcon = finder.findRequiredViewAsType(source, R.id.fare_icon, "field 'fareSelectableIcon'", SelectableModeIconView.class);
      target.modesSelectableIcon = finder.findRequiredViewAsType(source, R.id.modes_selectable_icon, "field 'modesSelectableIcon'", SelectableModeIconView.class);
      target.timeSelectableIcon = finder.findRequiredViewAsType(source, R.id.time_selectable_icon, "field 'timeSelectableIcon'", SelectableModeIconView.class);
      target.sortSelectableIcon = finder.findRequiredViewAsType(source, R.id.sort_selectable_icon, "field 'sortSelectableIcon'", SelectableModeIconView.class);
      target.reportIssueSelectableIcon = finder.findRequiredViewAsType(source, R.id.report_issue, "field 'reportIssueSelectableIcon'", SelectableModeIconView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.routePlanList, "field 'recyclerView'", RecyclerView.class);
      target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", ImageView.class);
      target.resultsContainer = finder.findRequiredViewAsType(source, R.id.results_container, "field 'resultsContainer'", ViewGroup.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.loadingBar, "field 'progressBar'", ProgressBar.class);
      target.timeFilterDetail = finder.findRequiredViewAsType(source, R.id.time_filter_detail, "field 'timeFilterDetail'", ViewGroup.class);
      target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
      target.departureTime = finder.findRequiredViewAsType(source, R.id.departure_time, "field 'departureTime'", TextView.class);
      target.arrivalTime = finder.findRequiredViewAsType(source, R.id.arrival_time, "field 'arrivalTime'", TextView.class);
      target.minimumTransfer = finder.findRequiredViewAsType(source, R.id.minimum_transfer, "field 'minimumTransfer'", TextView.class);
      target.fastestRoute = finder.findRequiredViewAsType(source, R.id.fastest_route, "field 'fastestRoute'", TextView.class);
      target.totalResultsView = finder.findRequiredViewAsType(source, R.id.results, "field 'totalResultsView'", TextView.class);
      target.sortFilterDetail = finder.findRequiredViewAsType(source, R.id.sort_filter_detail, "field 'sortFilterDetail'", ViewGroup.class);
      target.multiModeFilterDetail = finder.findRequiredViewAsType(source, R.id.mode_filter_detail, "field 'multiModeFilterDetail'", MultiModeSelectorView.class);
      target.resultFilterContainer = finder.findRequiredViewAsType(source, R.id.atob_result_filter_container, "field 'resultFilterContainer'", ViewGroup.class);
      target.favouriteLayout = finder.findRequiredViewAsType(source, R.id.favourite_layout, "field 'favouriteLayout'", ViewGroup.class);
    }

    /**
     * Clears exactly the fields the constructor set, in the same order, so that a field added to
     * the constructor also needs a line here.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // The target is read into a local first; once it is null, the bindings were cleared and a
      // second call fails instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.atobFilterParentLayout = null;
      target.favouriteIcon = null;
      target.favouriteText = null;
      target.unfavouriteIcon = null;
      target.customFilterButtonView = null;
      target.sortTabButtonView = null;
      target.fastestMinimumRoute = null;
      target.timeSeekBarView = null;
      target.fareSelectableIcon = null;
      target.modesSelectableIcon = null;
      target.timeSelectableIcon = null;
      target.sortSelectableIcon = null;
      target.reportIssueSelectableIcon = null;
      target.recyclerView = null;
      target.messageView = null;
      target.resultsContainer = null;
      target.progressBar = null;
      target.timeFilterDetail = null;
      target.duration = null;
      target.departureTime = null;
      target.arrivalTime = null;
      target.minimumTransfer = null;
      target.fastestRoute = null;
      target.totalResultsView = null;
      target.sortFilterDetail = null;
      target.multiModeFilterDetail = null;
      target.resultFilterContainer = null;
      target.favouriteLayout = null;

      // Setting target to null last marks this unbinder as used and drops its hold on the
      // fragment.
      this.target = null;
    }
  }
}
