/*
 * Binds the four views of a bus route row into a RouteListBusViewHolder and clears them again.
 * bind creates an InnerUnbinder. Its constructor looks up each view by id in the source and stores
 * it in the matching holder field. unbind sets those fields and the stored target to null, so a
 * second unbind throws.
 */
package com.cymevio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableBusRouteListAdapter$RouteListBusViewHolder$$ViewBinder<T extends TimetableBusRouteListAdapter.RouteListBusViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target between bind and unbind. A null target means the bindings were already
     * cleared.
     */
    protected static class InnerUnbinder<T extends TimetableBusRouteListAdapter.RouteListBusViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // ButterKnife raises an error naming the quoted field when the id is missing from the
            // source or the view has another type, so binding fails at once rather than leaving a
            // null field.
            target.routeNumberView = finder.findRequiredViewAsType(source, R.id.route_number, "field 'routeNumberView'", TextView.class);
            target.towards = finder.findRequiredViewAsType(source, R.id.route_towards, "field 'towards'", TextView.class);
            target.fromStopView = finder.findRequiredViewAsType(source, R.id.from_stop, "field 'fromStopView'", TextView.class);
            target.modeIcon = finder.findRequiredViewAsType(source, R.id.mode_icon, "field 'modeIcon'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // This guard makes unbind single-use. Calling it a second time signals a lifecycle
            // mistake rather than passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.routeNumberView = null;
            target.towards = null;
            target.fromStopView = null;
            target.modeIcon = null;

            this.target = null;
        }
    }
}
