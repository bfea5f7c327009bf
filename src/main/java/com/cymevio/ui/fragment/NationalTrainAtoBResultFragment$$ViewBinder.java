/*
 * Binds each view field of the train results fragment to its view in the inflated layout, and
 * clears those fields again on unbind. bind only creates an InnerUnbinder, and that constructor
 * does the work: it looks up twelve required views by resource id and casts each one to its
 * field's type. unbind nulls the same twelve fields and then its own target, so a second unbind
 * throws. The id and field pairs here mirror the @BindView annotations on the fragment.
 */
package com.cymevio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;
import com.cymevio.ui.view.DurationSortTabButtonView;
import com.cymevio.ui.view.TimeSeekBarView;

public class NationalTrainAtoBResultFragment$$ViewBinder<T extends NationalTrainAtoBResultFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run in the InnerUnbinder constructor, so creating the unbinder is what binds the
    // views; the caller keeps the result to undo the binding later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NationalTrainAtoBResultFragment> implements Unbinder {
    /**
     * This reference is kept only so unbind can reach the fragment's fields; a null value means
     * the bindings are already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails when the id is absent from source or the view has another type;
      // the quoted field name is there to identify the field in that error.
      target.loadingBar = finder.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.stop_result_list, "field 'recyclerView'", RecyclerView.class);
      target.errorImage = finder.findRequiredViewAsType(source, R.id.message_view, "field 'errorImage'", ImageView.class);
      target.filterLayout = finder.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
      target.bottomFilterLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomFilterLayout'", ViewGroup.class);
      target.durationStartTimeView = finder.findRequiredViewAsType(source, R.id.sort_option, "field 'durationStartTimeView'", DurationSortTabButtonView.class);
      target.duration = finder.findRequiredViewAsType(source, R.id.minimum_transfer, "field 'duration'", TextView.class);
      target.startTime = finder.findRequiredViewAsType(source, R.id.fastest_route, "field 'startTime'", TextView.class);
      target.timeSeekBarView = finder.findRequiredViewAsType(source, R.id.seekbar_filter, "field 'timeSeekBarView'", TimeSeekBarView.class);
      target.timeFilterView = finder.findRequiredViewAsType(source, R.id.time_filter_view, "field 'timeFilterView'", RelativeLayout.class);
      target.timeFilterLayout = finder.findRequiredViewAsType(source, R.id.time_filter_layout, "field 'timeFilterLayout'", ViewGroup.class);
      target.filterLayoutView = finder.findRequiredViewAsType(source, R.id.filters_layout, "field 'filterLayoutView'", ViewGroup.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // This guard turns a repeated unbind into an explicit error instead of a silent second pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.loadingBar = null;
      target.recyclerView = null;
      target.errorImage = null;
      target.filterLayout = null;
      target.bottomFilterLayout = null;
      target.durationStartTimeView = null;
      target.duration = null;
      target.startTime = null;
      target.timeSeekBarView = null;
      target.timeFilterView = null;
      target.timeFilterLayout = null;
      target.filterLayoutView = null;

      // Dropping the fragment reference lets it be collected and arms the guard above for later
      // calls.
      this.target = null;
    }
  }
}
