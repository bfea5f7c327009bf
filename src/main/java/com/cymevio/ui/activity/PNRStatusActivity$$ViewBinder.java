/*
 * Connects the twenty view fields of PNRStatusActivity to views in a layout source and later
 * releases them. bind creates an InnerUnbinder whose constructor looks up each view by resource id
 * through the Finder, casts it to the field's type and writes it into the target. unbind reverses
 * this by nulling the same fields and dropping its reference to the target, so each binder can be
 * unbound only once.
 */
package com.cymevio.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class PNRStatusActivity$$ViewBinder<T extends PNRStatusActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Every view is assigned inside the InnerUnbinder constructor, so the target's fields are
    // already usable when bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PNRStatusActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another type makes the Finder raise an
      // error naming the field from the quoted description, rather than leaving the field null.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.error = finder.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
      target.pnrLayout = finder.findRequiredViewAsType(source, R.id.pnr_layout, "field 'pnrLayout'", LinearLayout.class);
      target.startDate = finder.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
      target.endDate = finder.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
      target.trainNo = finder.findRequiredViewAsType(source, R.id.train_no, "field 'trainNo'", TextView.class);
      target.trainName = finder.findRequiredViewAsType(source, R.id.train_name, "field 'trainName'", TextView.class);
      // The id-to-field pairing is not by name: source_stop fills from, dest_stop fills to,
      // start_stop_id fills fromStopCode and dest_stop_id fills toStopCode, so changing an id here
      // changes which label shows which stop.
      target.from = finder.findRequiredViewAsType(source, R.id.source_stop, "field 'from'", TextView.class);
      target.toStopCode = finder.findRequiredViewAsType(source, R.id.dest_stop_id, "field 'toStopCode'", TextView.class);
      target.fromStopCode = finder.findRequiredViewAsType(source, R.id.start_stop_id, "field 'fromStopCode'", TextView.class);
      target.to = finder.findRequiredViewAsType(source, R.id.dest_stop, "field 'to'", TextView.class);
      target.boardingAt = finder.findRequiredViewAsType(source, R.id.boarding_at, "field 'boardingAt'", TextView.class);
      target.resevationUpto = finder.findRequiredViewAsType(source, R.id.resevation_upto, "field 'resevationUpto'", TextView.class);
      target.classType = finder.findRequiredViewAsType(source, R.id.class_type, "field 'classType'", TextView.class);
      target.chartStatus = finder.findRequiredViewAsType(source, R.id.chart_status, "field 'chartStatus'", TextView.class);
      target.quota = finder.findRequiredViewAsType(source, R.id.quota, "field 'quota'", TextView.class);
      target.pnrStatusLayout = finder.findRequiredViewAsType(source, R.id.pnr_status_view, "field 'pnrStatusLayout'", ScrollView.class);
      target.passengerListview = finder.findRequiredViewAsType(source, R.id.passenger_list, "field 'passengerListview'", ListView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.loadingBar, "field 'progressBar'", ProgressBar.class);
      target.iconTrain = finder.findRequiredViewAsType(source, R.id.icon_train, "field 'iconTrain'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.error = null;
      target.pnrLayout = null;
      target.startDate = null;
      target.endDate = null;
      target.trainNo = null;
      target.trainName = null;
      target.from = null;
      target.toStopCode = null;
      target.fromStopCode = null;
      target.to = null;
      target.boardingAt = null;
      target.resevationUpto = null;
      target.classType = null;
      target.chartStatus = null;
      target.quota = null;
      target.pnrStatusLayout = null;
      target.passengerListview = null;
      target.progressBar = null;
      target.iconTrain = null;

      // Dropping the target releases the activity and arms the check above for any later call.
      this.target = null;
    }
  }
}
