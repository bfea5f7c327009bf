/*
 * Connects each view field of the activity to the view with the matching id, and clears those
 * fields again when asked. bind hands the work to InnerUnbinder, whose constructor performs every
 * lookup through the supplied Finder and source. That Unbinder keeps the target until unbind nulls
 * every field it set. Butter Knife's findRequiredViewAsType throws if a view is missing or has the
 * wrong class, so the layout must contain all twenty ids. The quoted field name only labels that
 * error message.
 */
package com.cymevio.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

/**
 * Returns the Unbinder at once. All views are already assigned by the time this method returns, so
 * the activity may use its fields right after the bind call.
 */
public class NationalTrainStatusActivity$$ViewBinder<T extends com.cymevio.ui.activity.NationalTrainStatusActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.cymevio.ui.activity.NationalTrainStatusActivity> implements Unbinder {
    /**
     * The activity whose fields were filled. It is null after unbind, and that null state marks
     * the bindings as released.
     */
    protected T target;

    /**
     * Assigns every annotated field of the target in one pass. Each lookup can throw, and one that
     * fails leaves the fields before it set and the fields after it still null.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.selectDate = finder.findRequiredViewAsType(source, R.id.select_date, "field 'selectDate'", TextView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
      target.selectTrainLayout = finder.findRequiredViewAsType(source, R.id.select_train_layout, "field 'selectTrainLayout'", RelativeLayout.class);
      target.dateLayout = finder.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
      target.trainStatusResultsContainer = finder.findRequiredViewAsType(source, R.id.train_status_results_container, "field 'trainStatusResultsContainer'", LinearLayout.class);
      target.error = finder.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
      target.trainRecentFavRecyclerView = finder.findRequiredViewAsType(source, R.id.train_status_recent_favorite, "field 'trainRecentFavRecyclerView'", RecyclerView.class);
      target.trainNo = finder.findRequiredViewAsType(source, R.id.train_no, "field 'trainNo'", TextView.class);
      target.trainName = finder.findRequiredViewAsType(source, R.id.train_name, "field 'trainName'", TextView.class);
      target.destStop = finder.findRequiredViewAsType(source, R.id.dest_stop, "field 'destStop'", TextView.class);
      target.srcStop = finder.findRequiredViewAsType(source, R.id.src_stop, "field 'srcStop'", TextView.class);
      target.updateTime = finder.findRequiredViewAsType(source, R.id.updated_at_time, "field 'updateTime'", TextView.class);
      target.trainInfo = finder.findRequiredViewAsType(source, R.id.train_info, "field 'trainInfo'", TextView.class);
      target.upcomingStopText = finder.findRequiredViewAsType(source, R.id.upcoming_stop_text, "field 'upcomingStopText'", TextView.class);
      target.upcomingStopsLayout = finder.findRequiredViewAsType(source, R.id.upcoming_stops_layout, "field 'upcomingStopsLayout'", LinearLayout.class);
      target.upcomingStopsRecyclerView = finder.findRequiredViewAsType(source, R.id.upcoming_stops_recycler_view, "field 'upcomingStopsRecyclerView'", RecyclerView.class);
      target.delay = finder.findRequiredViewAsType(source, R.id.delay, "field 'delay'", TextView.class);
      target.trainNameNo = finder.findRequiredViewAsType(source, R.id.train_name_num, "field 'trainNameNo'", TextView.class);
      target.iconClock = finder.findRequiredViewAsType(source, R.id.icon_clock, "field 'iconClock'", ImageView.class);
    }

    /**
     * Releases the view references so the activity no longer holds onto its views. It may run only
     * once per InnerUnbinder.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second call finds the target already cleared and fails loudly instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.selectDate = null;
      target.progressBar = null;
      target.selectTrainLayout = null;
      target.dateLayout = null;
      target.trainStatusResultsContainer = null;
      target.error = null;
      target.trainRecentFavRecyclerView = null;
      target.trainNo = null;
      target.trainName = null;
      target.destStop = null;
      target.srcStop = null;
      target.updateTime = null;
      target.trainInfo = null;
      target.upcomingStopText = null;
      target.upcomingStopsLayout = null;
      target.upcomingStopsRecyclerView = null;
      target.delay = null;
      target.trainNameNo = null;
      target.iconClock = null;

      // Dropping the target last is what makes the guard above trip on any later call.
      this.target = null;
    }
  }
}
