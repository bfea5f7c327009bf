/*
 * Binds the eleven views of a recent/favourite timetable row into a FavouriteViewHolder and clears
 * them again. bind creates an InnerUnbinder. Its constructor resolves each id in the source and
 * assigns the result to the matching holder field. unbind sets every field and the stored target
 * to null, and a repeated unbind throws.
 */
package com.cymevio.ui.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableRecentFavAdapter$FavouriteViewHolder$$ViewBinder<T extends TimetableRecentFavAdapter.FavouriteViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TimetableRecentFavAdapter.FavouriteViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required. A missing id, or a view whose class does not match, makes
            // ButterKnife fail with the quoted field name in its message.
            target.stop = finder.findRequiredViewAsType(source, R.id.stop_name, "field 'stop'", TextView.class);
            target.route = finder.findRequiredViewAsType(source, R.id.route, "field 'route'", TextView.class);
            target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
            target.towards = finder.findRequiredViewAsType(source, R.id.towards, "field 'towards'", TextView.class);
            target.modeIcon = finder.findRequiredViewAsType(source, R.id.mode_icon, "field 'modeIcon'", ImageView.class);
            target.stopIcon = finder.findRequiredViewAsType(source, R.id.stop_icon, "field 'stopIcon'", ImageView.class);
            target.separator = finder.findRequiredViewAsType(source, R.id.separator, "field 'separator'", RelativeLayout.class);
            target.favIcon = finder.findRequiredViewAsType(source, R.id.fav_icon, "field 'favIcon'", ImageView.class);
            target.stopLayout = finder.findRequiredViewAsType(source, R.id.stop_layout, "field 'stopLayout'", RelativeLayout.class);
            // This lookup has no type argument because bottomSeparator is declared as a plain
            // View, so any view class is accepted for that id.
            target.bottomSeparator = finder.findRequiredView(source, R.id.bottom_separator, "field 'bottomSeparator'");
            target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran. This guard makes a second call fail loudly
            // instead of doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.stop = null;
            target.route = null;
            target.desc = null;
            target.towards = null;
            target.modeIcon = null;
            target.stopIcon = null;
            target.separator = null;
            target.favIcon = null;
            target.stopLayout = null;
            target.bottomSeparator = null;
            target.cardView = null;

            this.target = null;
        }
    }
}
