/*
 * Binds the status row holder's seven views by id: the text fields, the recent icon, the separator
 * and the card. It returns an unbinder that nulls them again. Lookups happen in the unbinder's
 * constructor, so bind leaves every field set before returning.
 */
package com.cymevio.ui.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class NationalTrainStatusAdapter$TrainHolderView$$ViewBinder<T extends NationalTrainStatusAdapter.TrainHolderView> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends NationalTrainStatusAdapter.TrainHolderView> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // A required lookup throws when the id is missing or the view is not of the requested
            // class. The quoted field name appears only in that message.
            target.pnrNo = finder.findRequiredViewAsType(source, R.id.sr_no, "field 'pnrNo'", TextView.class);
            target.trainNo = finder.findRequiredViewAsType(source, R.id.train_no, "field 'trainNo'", TextView.class);
            target.doj = finder.findRequiredViewAsType(source, R.id.doj, "field 'doj'", TextView.class);
            target.lastUpdate = finder.findRequiredViewAsType(source, R.id.last_update, "field 'lastUpdate'", TextView.class);
            target.recentIcon = finder.findRequiredViewAsType(source, R.id.icon_recent, "field 'recentIcon'", ImageView.class);
            // The separator field is a plain View, so it is looked up without a type check.
            target.bottomSeparator = finder.findRequiredView(source, R.id.bottom_separator, "field 'bottomSeparator'");
            target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // The cleared target marks the binding as released, so unbinding twice throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.pnrNo = null;
            target.trainNo = null;
            target.doj = null;
            target.lastUpdate = null;
            target.recentIcon = null;
            target.bottomSeparator = null;
            target.cardView = null;

            this.target = null;
        }
    }
}
