/*
 * Wires the train list row holder. The unbinder's constructor finds the icon, name and number
 * views by id and stores them in the holder, and unbind sets them back to null. The class is final
 * and typed to this one holder, so it binds nothing else.
 */
package com.cymevio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public final class NationalTrainListAdapter$NationalTrainHolder$$ViewBinder implements ViewBinder<NationalTrainListAdapter.NationalTrainHolder> {
  @Override public Unbinder bind(Finder finder, NationalTrainListAdapter.NationalTrainHolder target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  private static final class InnerUnbinder implements Unbinder {
    private NationalTrainListAdapter.NationalTrainHolder target;

    InnerUnbinder(NationalTrainListAdapter.NationalTrainHolder target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws if the id is missing or the view has the wrong type, naming
      // the quoted field.
      target.trainIcon = finder.findRequiredViewAsType(source, R.id.icon_train, "field 'trainIcon'", ImageView.class);
      target.trainName = finder.findRequiredViewAsType(source, R.id.train_name, "field 'trainName'", TextView.class);
      target.trainNumber = finder.findRequiredViewAsType(source, R.id.train_number, "field 'trainNumber'", TextView.class);
    }

    @Override public void unbind() {
      NationalTrainListAdapter.NationalTrainHolder target = this.target;
      // A second unbind throws because the first one cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.trainIcon = null;
      target.trainName = null;
      target.trainNumber = null;

      this.target = null;
    }
  }
}
