/*
 * Binds the four views of a bus result row into a StopSearchResultItemViewHolder and can clear
 * them again. bind creates an InnerUnbinder, whose constructor performs the lookups, and unbind
 * sets the fields back to null.
 */
package com.cymevio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableBusResultAdapter$StopSearchResultItemViewHolder$$ViewBinder<T extends TimetableBusResultAdapter.StopSearchResultItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableBusResultAdapter.StopSearchResultItemViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an error naming the field if the view is absent or has
      // another type.
      target.minutes = finder.findRequiredViewAsType(source, R.id.minutes, "field 'minutes'", TextView.class);
      target.minuteText = finder.findRequiredViewAsType(source, R.id.minute_text, "field 'minuteText'", TextView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
      target.dot = finder.findRequiredViewAsType(source, R.id.dot, "field 'dot'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call to unbind throws, because the first call already cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.minutes = null;
      target.minuteText = null;
      target.time = null;
      target.dot = null;

      this.target = null;
    }
  }
}
