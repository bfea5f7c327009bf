/*
 * Fills the four text fields of a detail row holder with views found by id and returns an unbinder
 * that clears them again. All lookups run in the unbinder's constructor, so bind completes the
 * wiring before it returns.
 */
package com.cymevio.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class NationalTrainAtoBResultDetailAdapter$StopSearchListItemViewHolder$$ViewBinder<T extends NationalTrainAtoBResultDetailAdapter.StopSearchListItemViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends NationalTrainAtoBResultDetailAdapter.StopSearchListItemViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // A missing id, or a view that is not a TextView, makes the lookup throw. The quoted
            // field name only feeds that message.
            target.dayText = finder.findRequiredViewAsType(source, R.id.day_text, "field 'dayText'", TextView.class);
            target.category = finder.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
            target.status = finder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
            target.number = finder.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // Unbinding twice throws, because the cleared target is the only record that unbinding
            // already happened.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.dayText = null;
            target.category = null;
            target.status = null;
            target.number = null;

            this.target = null;
        }
    }
}
