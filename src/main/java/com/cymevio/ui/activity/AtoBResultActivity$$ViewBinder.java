/*
 * Sets the view fields of an AtoBResultActivity from views found by id in a source, and clears
 * them again. bind does no lookups itself; it returns an unbinder whose constructor fills each
 * field at once. The unbinder keeps the activity until unbind sets every field to null and drops
 * its own reference, so it can be used only once.
 */
package com.cymevio.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;
import com.cymevio.ui.view.ToolbarInputView;

/**
 * <p>Automatic code generation used with <a href="http://jakewharton.github.io/butterknife/">Butter Knife</a>.</p>
 * <p/>
 * <p>This class contains all butter knife injectors.
 * It is created automatically from <code>com.cymevio.ui.activity.AtoBResultActivity</code>.</p>
 */
public class AtoBResultActivity$$ViewBinder<T extends AtoBResultActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AtoBResultActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The ids do not match the field names: from and to take the from_list and to_list views,
      // while floatingFrom and floatingTo take the views with ids from and to. Each lookup is
      // required, so a missing view or one of another type makes it fail with the quoted field
      // name.
      target.from = finder.findRequiredViewAsType(source, R.id.from_list, "field 'from'", ToolbarInputView.class);
      target.to = finder.findRequiredViewAsType(source, R.id.to_list, "field 'to'", ToolbarInputView.class);
      target.floatingFrom = finder.findRequiredViewAsType(source, R.id.from, "field 'floatingFrom'", TextView.class);
      target.floatingTo = finder.findRequiredViewAsType(source, R.id.to, "field 'floatingTo'", TextView.class);
      target.dateTimeViewLayout = finder.findRequiredViewAsType(source, R.id.date_time_picker_layout, "field 'dateTimeViewLayout'", RelativeLayout.class);
      target.dateTimeView = finder.findRequiredViewAsType(source, R.id.date_picker_text_view, "field 'dateTimeView'", TextView.class);
      target.iconClock = finder.findRequiredViewAsType(source, R.id.icon_clock, "field 'iconClock'", ImageView.class);
      target.reverse = finder.findRequiredViewAsType(source, R.id.reverse, "field 'reverse'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.from = null;
      target.to = null;
      target.floatingFrom = null;
      target.floatingTo = null;
      target.dateTimeViewLayout = null;
      target.dateTimeView = null;
      target.iconClock = null;
      target.reverse = null;

      // Dropping the reference lets the activity be freed and makes any later unbind call throw.
      this.target = null;
    }
  }
}
