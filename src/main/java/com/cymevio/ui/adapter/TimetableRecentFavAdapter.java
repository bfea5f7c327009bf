/*
 * Lists saved recent and favourite timetable requests, held as UserData. Each row shows a stop or
 * route, direction text and an icon chosen by the entry's type and transport mode. The adapter
 * copies entries into its own list and gives every holder that same list object and the context.
 * onBindViewHolder fills the row through setupView and wires the favourite icon. Tapping a row
 * stores the entry through UserDataDB and opens TimetableResultActivity with its TimetableRequest.
 * Tapping the favourite icon, or the mode icon of an offline favourite, reports the entry to one
 * static FavouriteClickListener.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.activity.TimetableResultActivity;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TimetableRecentFavAdapter extends RecyclerView.Adapter<TimetableRecentFavAdapter.FavouriteViewHolder> implements Filterable {
	private final LayoutInflater inflater;
	/**
	 * Static, so one listener is shared by every adapter instance and by the static holder class.
	 * Setting it on any adapter replaces it for all of them.
	 */
	private static FavouriteClickListener favouriteClickListener;
	private List<UserData> userDataList = new ArrayList<>();
	private Context context;

	public TimetableRecentFavAdapter(Context context, List<UserData> userDataList) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		setUserDataList(userDataList);
	}

	@Override
	public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.view_timetable_recent_fav_item, parent, false);
		// The holder receives the adapter's own list object. setUserDataList clears and refills
		// that same list, so holders see the new entries without being recreated.
		return new FavouriteViewHolder(v, userDataList, context);
	}

	@Override
	public void onBindViewHolder(FavouriteViewHolder holder, final int position) {
		UserData userData = userDataList.get(position);
		holder.setupView(userData, position, userDataList.size());

		// A fresh listener is attached on every bind. It passes false as the flag, while the
		// offline-favourite mode icon passes true.
		holder.favIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(favouriteClickListener != null) {
					// Uses the position captured when the row was bound, not the holder's current
					// position.
					favouriteClickListener.onFavouriteClickListener(userDataList.get(position), false);
				}
			}
		});
		UIUtils.setParamToCardView(holder.cardView, position, userDataList.size());
	}

	public void setOnFavouriteClickListener(FavouriteClickListener favouriteClickListener) {
		// Assigns the static field, so the new listener affects every instance.
		this.favouriteClickListener = favouriteClickListener;
	}

	/**
	 * Copies the entries in. Null or empty input clears the list.
	 */
	public void setUserDataList(List<UserData> userDataList) {
		this.userDataList.clear();
		// Entries are copied, not kept by reference. Later changes to the caller's list do not
		// reach the adapter.
		if (userDataList != null && userDataList.size() > 0) {
			this.userDataList.addAll(userDataList);
		}
		notifyDataSetChanged();
	}

	public List<UserData> getUserData() {
		// Returns the live internal list that the holders also read.
		return userDataList;
	}

	@Override
	public int getItemCount() {
		return (userDataList == null) ? 0 : userDataList.size();
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	public static class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@BindView(R.id.towards) protected TextView towards;
		@BindView(R.id.desc) protected TextView desc;
		@BindView(R.id.route) protected TextView route;
		@BindView(R.id.stop_name) protected TextView stop;
		@BindView(R.id.mode_icon) protected ImageView modeIcon;
		@BindView(R.id.stop_icon) protected ImageView stopIcon;
		@BindView(R.id.fav_icon) protected ImageView favIcon;
		@BindView(R.id.separator) protected RelativeLayout separator;
		@BindView(R.id.stop_layout) protected RelativeLayout stopLayout;
		@BindView(R.id.bottom_separator) protected View bottomSeparator;
		@BindView(R.id.card_view) protected CardView cardView;


		public View parentView;
		private Context context;
		/**
		 * The initial empty list is replaced in the constructor by the adapter's list.
		 */
		private List<UserData> userDataList = new ArrayList<>();

		public FavouriteViewHolder(View view, List<UserData> userDataList, Context context) {
			super(view);
			ButterKnife.bind(this, view);
			parentView = itemView;
			this.userDataList = userDataList;
			this.context = context;
			// A tap anywhere on the row goes to onClick below.
			view.setOnClickListener(this);
		}

		public void setupView(final UserData userData, final int position, int resultSize) {
			// An entry with null data leaves the row exactly as the previous bind left it.
			if(userData.data != null) {
				// Cleared on every bind because only offline favourites set a mode-icon listener.
				// A recycled row would otherwise keep the old one.
				modeIcon.setOnClickListener(null);
				modeIcon.setClickable(false);
				// Recent entries show a clock icon and a gray favourite icon. For any other type,
				// the favourite icon is hidden below.
				if (userData.type.equalsIgnoreCase("local_recent")) {
					TimetableRequest favoriteData = (TimetableRequest) userData.data;
					// For buses, the stop text shows the route short name and the route line shows
					// "From" plus the stop name.
					if ("BUS".equalsIgnoreCase(favoriteData.mode)) {
						stopLayout.setVisibility(View.VISIBLE);
						stop.setText(favoriteData.route.shortName);
						route.setVisibility(View.VISIBLE);
						route.setText("From " + favoriteData.stop.stopName);
						towards.setVisibility(View.VISIBLE);
						// "X To Y" shows as "To Y"; a name without " To " shows no text.
						String[] towardsText = favoriteData.route.longName.split(" To ");
						if (towardsText.length >= 2) {
							towards.setText("To " + towardsText[1]);
						} else {
							towards.setText("");
						}

					} else if ("TRAM".equalsIgnoreCase(favoriteData.mode) || "SUBWAY".equalsIgnoreCase(favoriteData.mode) || "FERRY".equalsIgnoreCase(favoriteData.mode)) {
						// Tram, subway and ferry rows show the route description as "Towards" text
						// and hide the route line and stop layout. Other modes keep the texts from
						// the previous bind.
						towards.setVisibility(View.VISIBLE);
						towards.setText("Towards " + favoriteData.route.desc);
						stop.setText(favoriteData.stop.stopName);
						route.setVisibility(View.GONE);
						stopLayout.setVisibility(View.GONE);
					}

					modeIcon.setImageResource(R.drawable.icon_clock);
					modeIcon.setColorFilter(parentView.getResources().getColor(R.color.accent));
					favIcon.setVisibility(View.VISIBLE);
					favIcon.setColorFilter(parentView.getResources().getColor(R.color.dark_gray_secondary));

				} else {

					// Only the "requestTimetableOffline" subtype fills the texts and gets a
					// clickable mode icon. Other non-recent entries only have the favourite icon
					// hidden.
					if (userData.subType.equalsIgnoreCase("requestTimetableOffline")) {
						favIcon.setVisibility(View.GONE);
						TimetableRequest favoriteData = (TimetableRequest) userData.data;
						if ("BUS".equalsIgnoreCase(favoriteData.mode)) {
							stop.setText(favoriteData.route.shortName);
							route.setVisibility(View.VISIBLE);
							route.setText("From " + favoriteData.stop.stopName);
							towards.setVisibility(View.VISIBLE);
							String[] towardsText = favoriteData.route.longName.split(" To ");
							if (towardsText.length >= 2) {
								towards.setText("To " + towardsText[1]);
							} else {
								towards.setText("");
							}
							stopLayout.setVisibility(View.VISIBLE);
							modeIcon.setImageResource(R.drawable.icon_favorite_filled);
							modeIcon.setColorFilter(parentView.getResources().getColor(R.color.accent));
						} else if ("TRAM".equalsIgnoreCase(favoriteData.mode) || "SUBWAY".equalsIgnoreCase(favoriteData.mode) || "FERRY".equalsIgnoreCase(favoriteData.mode)) {
							towards.setVisibility(View.VISIBLE);
							towards.setText("Towards " + favoriteData.route.desc);
							stop.setText(favoriteData.stop.stopName);
							route.setVisibility(View.GONE);
							stopLayout.setVisibility(View.GONE);
							modeIcon.setImageResource(R.drawable.icon_favorite_filled);
							modeIcon.setColorFilter(parentView.getResources().getColor(R.color.accent));
						}

						// Reports the entry with the flag true, which separates this tap from the
						// favourite-icon tap.
						modeIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (favouriteClickListener != null) {
									favouriteClickListener.onFavouriteClickListener(userDataList.get(position), true);
								}
							}
						});
					}
					favIcon.setVisibility(View.GONE);
				}
				// The last row hides its bottom separator. For example, with resultSize 3,
				// position 2 hides it and positions 0 and 1 show it.
				if (position == resultSize - 1) {
					bottomSeparator.setVisibility(View.GONE);
				} else {
					bottomSeparator.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onClick(View v) {
			if (v != null) {
				// getLayoutPosition can be NO_POSITION (-1) during layout changes; such taps are
				// ignored.
				int layoutPosition = getLayoutPosition();
				if (layoutPosition == RecyclerView.NO_POSITION) {
					return;
				}
				// Reads from the adapter's shared list, so the index matches what the adapter
				// currently holds.
				UserData recentData = userDataList.get(layoutPosition);

				UserDataDB userDataDB = new UserDataDB(context);
				// The tapped entry is stored through UserDataDB before the results screen opens.
				userDataDB.putUserData(recentData);

				// Assumes every tappable entry carries a TimetableRequest, the same cast setupView
				// makes.
				TimetableRequest request = (TimetableRequest) recentData.data;

				Bundle bundle = new Bundle();
				bundle.putParcelable("request", request);
				Intent intent = new Intent(context, TimetableResultActivity.class);
				intent.putExtras(bundle);
				// The stored context may not be an Activity. Starting an activity from such a
				// context requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * The boolean is true when the call comes from an offline favourite's mode icon, and false
	 * when it comes from the favourite icon.
	 */
	public interface FavouriteClickListener {
		void onFavouriteClickListener(UserData userData, boolean callActivityFromRecentList);
	}
}
