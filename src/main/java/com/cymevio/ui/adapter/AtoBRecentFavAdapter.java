/*
 * Shows saved journey entries as cards, each with a from stop, a to stop and icons.
 * onBindViewHolder reads one UserData per row: its subType decides which request class its data is
 * cast to, and its type decides whether it is drawn as a recent or a favourite entry. Taps on the
 * row and its icons go to a single AtoBFavClickListener. Holders keep the list and listener they
 * are given when created, so the listener should be set before rows are first laid out.
 */
package com.cymevio.ui.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.UserData;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.ui.view.ToolbarInputView;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * To populate recent/ fav data of a AtoB tab
 */


public class AtoBRecentFavAdapter extends RecyclerView.Adapter<AtoBRecentFavAdapter.RecentFavHolder> {

  private List<UserData> userDatas = new ArrayList<>();
  private AtoBFavClickListener atoBFavClickListener;
  private Activity activity;

  public AtoBRecentFavAdapter(List<UserData> userDatas, Activity activity) {
    setResults(userDatas);
    this.activity = activity;
  }

  public void setResults(List<UserData> userDatas) {
    this.userDatas.clear();
    // The caller's list object itself is stored and is also handed to every holder created
    // afterwards.
    this.userDatas = userDatas;
    notifyDataSetChanged();
  }

  public void setOnAtobRecentFavClickListener(AtoBFavClickListener clickListener) {
    atoBFavClickListener = clickListener;
  }

  @Override
  public RecentFavHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
                              .inflate(R.layout.view_atob_recent_fav_item, parent, false);
    // The holder receives the current list and listener references.
    return new RecentFavHolder(view, userDatas, activity, atoBFavClickListener);
  }

  @Override
  public void onBindViewHolder(RecentFavHolder holder, final int position) {
    final UserData userData = userDatas.get(position);

    // A subType of "requestNationalAtobOffline", in any letter case, means the data holds a
    // NationalTrainAtoBRequest. Every other subType is cast to AtoBRequest.
    if ((userData.subType).equalsIgnoreCase("requestNationalAtobOffline")) {
      NationalTrainAtoBRequest nationalTrainAtoBRequest = (NationalTrainAtoBRequest) userData.data;
      holder.fromStop.setSelected(nationalTrainAtoBRequest.fromStop);
      holder.toStop.setSelected(nationalTrainAtoBRequest.toStop);

    } else {
      AtoBRequest atoBRequest = (AtoBRequest) userData.data;
      holder.fromStop.setSelected(atoBRequest.fromStop);
      holder.toStop.setSelected(atoBRequest.toStop);

    }

    // These default tints are set again in both branches below.
    holder.recentIcon.setColorFilter(activity.getResources().getColor(R.color.accent));
    holder.favIcon.setColorFilter(activity.getResources().getColor(R.color.dark_gray_secondary));

    // Below Lollipop the separator is always hidden. Otherwise only the last row hides it, so with
    // 3 entries only position 2 has no separator.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      holder.bottomSeparator.setVisibility(View.GONE);
    } else {
      if (position == userDatas.size() - 1) {
        holder.bottomSeparator.setVisibility(View.GONE);
      } else {
        holder.bottomSeparator.setVisibility(View.VISIBLE);
      }
    }
    holder.favIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The adapter's listener field is read at tap time, not when the row is bound.
        atoBFavClickListener.onFavouriteClickListener(userData, null, false);
      }
    });

    // Only a type of "local_recent", in any letter case, is drawn as a recent entry. Any other
    // type is drawn as a favourite with a filled icon and no separate favourite icon.
    if (userData.type.equalsIgnoreCase("local_recent")) {
      holder.recentIcon.setImageResource(R.drawable.icon_clock);
      holder.recentIcon.setColorFilter(activity.getResources().getColor(R.color.accent));
      // For a recent row the icon is decorative, and favIcon becomes the tap target.
      holder.recentIcon.setOnClickListener(null);
      holder.recentIcon.setClickable(false);
      holder.favIcon.setVisibility(View.VISIBLE);
      holder.favIcon.setColorFilter(activity.getResources().getColor(R.color.dark_gray_secondary));

    } else {
      holder.recentIcon.setImageResource(R.drawable.icon_favorite_filled);
      holder.recentIcon.setColorFilter(activity.getResources().getColor(R.color.accent));
      holder.favIcon.setVisibility(View.GONE);
      // This listener is set only for favourites; the recent branch removes it when a recycled
      // holder shows a recent entry.
      holder.recentIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          atoBFavClickListener.onFavouriteClickListener(userData, null, true);
        }
      });
    }
    // Card layout parameters depend on where the row falls among all entries.
    UIUtils.setParamToCardView(holder.cardView, position, userDatas.size());

  }

  public UserData getResult(int position) {
    // Uses the same list the rows are bound from.
    return userDatas.get(position);
  }

  @Override
  public int getItemCount() {
    return userDatas.size();
  }

  /**
   * Icon taps pass the entry as recentData. The boolean is true only for the favourite row's icon.
   * A tap on the whole row passes the entry as favData instead.
   */
  public interface AtoBFavClickListener {

    void onFavouriteClickListener(UserData recentData, UserData favData, boolean isRecentClicked);

  }

  /**
   *
   * recent search VIEW HOLDER
   */
  protected static class RecentFavHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.from_stop)
    protected ToolbarInputView fromStop;
    @BindView(R.id.to_stop)
    protected ToolbarInputView toStop;
    @BindView(R.id.icon_recent)
    protected ImageView recentIcon;
    @BindView(R.id.icon_fav)
    protected ImageView favIcon;
    @BindView(R.id.bottom_separator)
    protected View bottomSeparator;
    @BindView(R.id.card_view)
    protected CardView cardView;

    /**
     * This is the adapter's list, so the positions used in onClick index the same entries that
     * were bound.
     */
    private List<UserData> userDataList = new ArrayList<>();
    private AtoBFavClickListener clickListener;
    private Activity activity;

    public RecentFavHolder(final View itemView, List<UserData> userDatas, Activity activity, AtoBFavClickListener clickListener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The whole row is a tap target, separate from the icon listeners set in onBindViewHolder.
      itemView.setOnClickListener(this);
      this.userDataList = userDatas;
      this.activity = activity;
      this.clickListener = clickListener;

    }

    @Override
    public void onClick(View v) {
      // getLayoutPosition can differ from the adapter position while a layout change is pending,
      // and it is -1 if the holder is no longer laid out; such taps are ignored.
      int layoutPosition = getLayoutPosition();
      if (layoutPosition == RecyclerView.NO_POSITION) {
        return;
      }
      UserData userData = userDataList.get(layoutPosition);

      // Only AtoBRequest entries are changed before they are passed on. National offline entries
      // go to the listener untouched.
      if (!userData.subType.equalsIgnoreCase("requestNationalAtobOffline")){
      AtoBRequest atoBRequest = (AtoBRequest) userData.data;
      atoBRequest.requestType = ((AtoBRequest) userData.data).requestType;
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
          // When a network connection exists, the stored request's modes are replaced in place
          // with an empty list. This changes the object held in the shared list.
          atoBRequest.setModes(new ArrayList<String>());
        }
      }
      // A row tap passes the entry as the second argument, with false.
      clickListener.onFavouriteClickListener(null, userData, false);
    }

  }
}
