/*
 * Binds the welcome fragment's four views by id into its fields and clears them again on unbind.
 * bind creates an InnerUnbinder, whose constructor runs the lookups through the given Finder. It
 * keeps the target so unbind can null those same fields. Each unbinder can be unbound only once.
 */
package com.cymevio.ui.fragment;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.cymevio.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeScreenHolderFragment$$ViewBinder<T extends WelcomeScreenHolderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WelcomeScreenHolderFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the view is missing or of another type; the string names
      // the field in that error.
      target.indicator = finder.findRequiredViewAsType(source, R.id.guide_pager_indicator, "field 'indicator'", CirclePageIndicator.class);
      target.pager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
      target.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
      target.roundProgressBar = finder.findRequiredViewAsType(source, R.id.round_progress_bar, "field 'roundProgressBar'", RoundCornerProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the target reference is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.indicator = null;
      target.pager = null;
      target.next = null;
      target.roundProgressBar = null;

      this.target = null;
    }
  }
}
