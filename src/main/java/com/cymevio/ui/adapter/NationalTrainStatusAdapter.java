/*
 * Shows saved entries, each either a PNR record or a train, as cards in a RecyclerView and reports
 * taps to a PnrFavClickListener. The adapter holds the list by reference. Each view holder also
 * keeps a reference to that list and to the listener, so a tap looks up its entry by layout
 * position in the holder's reference. onBindViewHolder chooses which fields to fill by the runtime
 * type of each entry's data.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.national.NationalTrain;
import com.cymevio.pojo.national.PnrUserData;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NationalTrainStatusAdapter extends RecyclerView.Adapter<NationalTrainStatusAdapter.TrainHolderView> {
    /**
     * Public and mutable, so code that changes it must call a notify method for the RecyclerView
     * to see the change.
     */
    public List<UserData> userDataList = new ArrayList<UserData>();
    public Context context;
    private PnrFavClickListener pnrFavClickListener;
    private final LayoutInflater inflater;

    public NationalTrainStatusAdapter(Context context, List<UserData> userDataList, PnrFavClickListener pnrFavClickListener) {
        this.context = context;
        // At this point the field still holds its initial empty list, so the clear in setResult
        // touches nothing the caller owns.
        setResult(userDataList);
        inflater = LayoutInflater.from(context);
        this.pnrFavClickListener = pnrFavClickListener;
    }

    /**
     * Keeps the given list by reference rather than copying it. A different old list is cleared first,
     * which also empties it for anyone else holding it. A null argument makes getItemCount throw.
     */
    public void setResult(List<UserData> pnrSmsList) {
        if (this.userDataList != pnrSmsList) {
            this.userDataList.clear();
        }
        this.userDataList = pnrSmsList;
        notifyDataSetChanged();
    }

    @Override
    public TrainHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_pnr_status, parent, false);
        // Holders receive the list at creation time and are given the current one again on
        // each bind, so after setResult swaps the list they read the new one on click.
        return new TrainHolderView(view, userDataList, pnrFavClickListener);
    }

    @Override
    public void onBindViewHolder(TrainHolderView trainHolderView, int position) {
        final UserData userData = userDataList.get(position);
        trainHolderView.userDataList = userDataList;

        // Only the last row hides its separator. For example, with 3 entries, position 2 hides it
        // while positions 0 and 1 show it.
        if (position == userDataList.size() - 1) {
            trainHolderView.bottomSeparator.setVisibility(View.GONE);
        } else {
            trainHolderView.bottomSeparator.setVisibility(View.VISIBLE);
        }

        // Any data that is not a PnrUserData must be a NationalTrain, or the cast in the else
        // branch throws ClassCastException. Null data also goes to that branch and fails when name
        // is read.
        if (userData.data instanceof PnrUserData) {
            PnrUserData pnrUserData = (PnrUserData) userData.data;
            // These three views are made visible again because a recycled holder may last have
            // shown a train row, which hides doj and lastUpdate.
            trainHolderView.trainNo.setVisibility(View.VISIBLE);
            trainHolderView.doj.setVisibility(View.VISIBLE);
            trainHolderView.lastUpdate.setVisibility(View.VISIBLE);
            if (null != pnrUserData.pnr) {
                // A PNR value that already contains "PNR" is shown as it is, with doj raw.
                // Otherwise the labels from resources are prefixed and doj goes through
                // DateTimeUtils.formatDateTime.
                if (pnrUserData.pnr.contains("PNR")) {
                    trainHolderView.pnrNo.setText(pnrUserData.pnr);
                    trainHolderView.trainNo.setText(pnrUserData.trainNo);
                    trainHolderView.doj.setText(context.getResources().getString(R.string.doj) + pnrUserData.doj);
                    // The last-update line shows the date at bind time, not a date stored with the
                    // record.
                    String dateFormate = DateTimeUtils.formatDateYYYYMMDD(System.currentTimeMillis());
                    trainHolderView.lastUpdate.setText(context.getResources().getString(R.string.last_update_date) + dateFormate);
                } else {
                    trainHolderView.pnrNo.setText(context.getResources().getString(R.string.pnr_no) + pnrUserData.pnr);
                    trainHolderView.trainNo.setText(context.getResources().getString(R.string.train) + pnrUserData.trainNo);
                    trainHolderView.doj.setText(context.getResources().getString(R.string.doj) + DateTimeUtils.formatDateTime(pnrUserData.doj));
                    String dateFormate = DateTimeUtils.formatDateYYYYMMDD(System.currentTimeMillis());
                    trainHolderView.lastUpdate.setText(context.getResources().getString(R.string.last_update_date) + dateFormate);


                }
            } else {
                // With no PNR the row stays visible, but all four texts are emptied to clear text
                // left by an earlier bind.
                trainHolderView.pnrNo.setText("");
                trainHolderView.trainNo.setText("");
                trainHolderView.doj.setText("");
                trainHolderView.lastUpdate.setText("");
            }
        } else {
            NationalTrain nationalTrain = (NationalTrain) userData.data;
            trainHolderView.pnrNo.setText(nationalTrain.name);
            if (nationalTrain.no != null) {
                trainHolderView.trainNo.setVisibility(View.VISIBLE);
                trainHolderView.trainNo.setText(nationalTrain.no);
            } else {
                // A train without a number hides the number view, and doj and lastUpdate are
                // always hidden for trains.
                trainHolderView.trainNo.setVisibility(View.GONE);
            }

            trainHolderView.doj.setVisibility(View.GONE);
            trainHolderView.lastUpdate.setVisibility(View.GONE);
        }

        // The icon and its tint are set on every bind, so they are the same for both kinds of
        // entry.
        trainHolderView.recentIcon.setImageResource(R.drawable.icon_clock);
        trainHolderView.recentIcon.setColorFilter(context.getResources().getColor(R.color.accent));
        UIUtils.setParamToCardView(trainHolderView.cardView, position, userDataList.size());
    }

    @Override
    public int getItemCount() {
        return userDataList.size();
    }

    public void setOnPnrRecentFavClickListener(PnrFavClickListener pnrFavClickListener) {
        // Only holders created after this call get the new listener; existing holders keep the one
        // passed to their constructor.
        this.pnrFavClickListener = pnrFavClickListener;
    }

    public interface PnrFavClickListener {
        /**
         * Called with the tapped entry, for any tap on the row's item view.
         */
        public void onFavouriteClickListener(UserData userData);
    }

    protected static class TrainHolderView extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.sr_no)
        protected TextView pnrNo;
        @BindView(R.id.train_no)
        protected TextView trainNo;
        @BindView(R.id.doj)
        protected TextView doj;
        @BindView(R.id.last_update)
        protected TextView lastUpdate;
        @BindView(R.id.icon_recent)
        protected ImageView recentIcon;
        @BindView(R.id.bottom_separator)
        protected View bottomSeparator;
        @BindView(R.id.card_view)
        protected CardView cardView;

        /**
         * The initial empty list is replaced in the constructor and is therefore never read.
         */
        private List<UserData> userDataList = new ArrayList<UserData>();
        private PnrFavClickListener clickListener;

        public TrainHolderView(View itemView, List<UserData> userDataList, PnrFavClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.userDataList = userDataList;
            // The whole item view is the click target, and the holder handles the click itself so
            // it can map the tap to a position.
            itemView.setOnClickListener(this);
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is NO_POSITION (-1) during layout changes; such taps are ignored.
            int layoutPosition = getLayoutPosition();
            if (layoutPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes the holder's list reference, which onBindViewHolder keeps equal
            // to the adapter's current list.
            UserData userData = userDataList.get(layoutPosition);
            clickListener.onFavouriteClickListener(userData);
        }
    }
}
