/*
 * Connects each view field of a TimetableResultBaseFragment to the view with the matching resource
 * id inside a source, and clears those fields again. bind does all the lookups at once in the
 * InnerUnbinder constructor and returns that object. Its unbind nulls the same thirteen fields and
 * then drops the target. Bind must come before unbind, and unbind works only once.
 */
package com.cymevio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableResultBaseFragment$$ViewBinder<T extends TimetableResultBaseFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The target's fields are all assigned before this returns, so the fragment can use its
        // views right after binding.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TimetableResultBaseFragment> implements Unbinder {
        /**
         * Non-null while bound; unbind sets it to null, which is how a repeated unbind is
         * detected.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required. If the id is missing from the source, or the view is not of
            // the given class, the lookup fails with the quoted field description, and the fields
            // after it stay unset.
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.results_recycler_view, "field 'recyclerView'", RecyclerView.class);
            target.filtersLayout = finder.findRequiredViewAsType(source, R.id.filters_layout, "field 'filtersLayout'", ViewGroup.class);
            target.filterTopShadow = finder.findRequiredViewAsType(source, R.id.filter_top_shadow, "field 'filterTopShadow'", ImageView.class);
            target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", ImageView.class);
            target.filterLayout = finder.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
            target.timePlatformFilterLayout = finder.findRequiredViewAsType(source, R.id.time_platform_filter_layout, "field 'timePlatformFilterLayout'", ViewGroup.class);
            target.timeFilter = finder.findRequiredViewAsType(source, R.id.time_filter_layout, "field 'timeFilter'", ViewGroup.class);
            target.platformFilterLayout = finder.findRequiredViewAsType(source, R.id.platform_filter_layout, "field 'platformFilterLayout'", ViewGroup.class);
            target.platformFilter = finder.findRequiredViewAsType(source, R.id.platform_filter, "field 'platformFilter'", ViewGroup.class);
            target.loadingBar = finder.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", ProgressBar.class);
            target.towardsStartsFrom = finder.findRequiredViewAsType(source, R.id.towards_start_from, "field 'towardsStartsFrom'", TextView.class);
            target.startFromStop = finder.findRequiredViewAsType(source, R.id.start_from_stop, "field 'startFromStop'", TextView.class);
            target.towardsLayout = finder.findRequiredViewAsType(source, R.id.towards_layout, "field 'towardsLayout'", ViewGroup.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of passing silently, so double unbinding shows up at
            // once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.recyclerView = null;
            target.filtersLayout = null;
            target.filterTopShadow = null;
            target.messageView = null;
            target.filterLayout = null;
            target.timePlatformFilterLayout = null;
            target.timeFilter = null;
            target.platformFilterLayout = null;
            target.platformFilter = null;
            target.loadingBar = null;
            target.towardsStartsFrom = null;
            target.startFromStop = null;
            target.towardsLayout = null;

            this.target = null;
        }
    }
}
