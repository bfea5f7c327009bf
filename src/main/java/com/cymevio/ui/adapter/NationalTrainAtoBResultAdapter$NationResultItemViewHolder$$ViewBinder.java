/*
 * Looks up the five text views of a result row by id and stores them in the holder's public
 * fields, then returns an unbinder that later sets those same fields back to null. bind does no
 * work itself. All lookups happen in the unbinder's constructor, so the fields are filled as soon
 * as bind returns.
 */
package com.cymevio.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class NationalTrainAtoBResultAdapter$NationResultItemViewHolder$$ViewBinder<T extends NationalTrainAtoBResultAdapter.NationResultItemViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends NationalTrainAtoBResultAdapter.NationResultItemViewHolder> implements Unbinder {
        protected T target;

        /**
         * Each lookup fails at once if the id is absent from the row or the view is not a
         * TextView. The quoted field name is used only in that error message.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.fromDep = finder.findRequiredViewAsType(source, R.id.from_dep, "field 'fromDep'", TextView.class);
            target.toArrive = finder.findRequiredViewAsType(source, R.id.to_arr, "field 'toArrive'", TextView.class);
            target.trainName = finder.findRequiredViewAsType(source, R.id.train_name, "field 'trainName'", TextView.class);
            target.trainNumber = finder.findRequiredViewAsType(source, R.id.train_number, "field 'trainNumber'", TextView.class);
            target.sourceStation = finder.findRequiredViewAsType(source, R.id.source_station, "field 'sourceStation'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // The target reference doubles as the bound flag, so a second unbind throws instead of
            // passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.fromDep = null;
            target.toArrive = null;
            target.trainName = null;
            target.trainNumber = null;
            target.sourceStation = null;

            this.target = null;
        }
    }
}
