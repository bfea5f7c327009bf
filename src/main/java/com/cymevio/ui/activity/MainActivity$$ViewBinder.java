/*
 * Binds MainActivity's drawer, toolbar, navigation view, tab strip and pager fields to views found
 * by id in the given source, and clears them again on unbind. bind hands the work to
 * InnerUnbinder, whose constructor does all the lookups and keeps the target so that a later
 * unbind can null the same five fields.
 */
package com.cymevio.ui.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;
import com.cymevio.ui.libs.PagerSlidingTabStrip;

public class MainActivity$$ViewBinder<T extends com.cymevio.ui.activity.MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.cymevio.ui.activity.MainActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup must find a view of the given class, and the quoted text names the field in
      // the error raised when it does not.
      target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
      target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
      target.navigationView = finder.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
      target.headerView = finder.findRequiredViewAsType(source, R.id.cpi_header, "field 'headerView'", PagerSlidingTabStrip.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same instance ends up here, since the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDrawerLayout = null;
      target.mToolbar = null;
      target.navigationView = null;
      target.headerView = null;
      target.viewPager = null;

      this.target = null;
    }
  }
}
