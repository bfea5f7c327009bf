/*
 * Shows an A-to-B route search as a RecyclerView list. Row 0 is a header of private vehicle
 * options, and each later row is one itinerary from the plan. setPlan and setAtoBPrivateModes
 * store their data and refresh the list. onBindViewHolder gives the header the private modes and
 * each itinerary row its itinerary. That row inflates one small leg view per vehicle leg through
 * ItineraryLegViewHolder and adds all walking time into a single label. Times in the data are
 * seconds and are multiplied by 1000 before formatting.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.cymevio.R;
import com.cymevio.pojo.local.AtoBPrivateMode;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.StringUtils;
import com.cymevio.util.CymeVioTracker;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Holds two separate data sources: plan sets the row count, while atoBPrivateModes only feeds the
 * header. The header appears only once a plan is set, even if private modes arrived first.
 */
public class AtoBResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<AtoBPrivateMode> atoBPrivateModes;
    private Context context;
    private AtoBResult plan;
    private AtoBRequest request;

    /**
     * Neither plan nor private modes is set here, so the list stays empty until setPlan is called.
     */
    public AtoBResultAdapter(Context context, AtoBRequest request) {
        this.context = context;
        this.request = request;

    }

    public AtoBRequest getRequest() {
        return request;
    }

    public AtoBResult getPlan() {
        return plan;
    }

    /**
     * Redraws every row. The row count is read from plan.itineraries, so changing that list in
     * place needs another notify call.
     */
    public void setPlan(AtoBResult plan) {
        this.plan = plan;
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference and read each time the header is bound. With no plan set the
     * header row does not exist, so nothing shows yet.
     */
    public void setAtoBPrivateModes(List<AtoBPrivateMode> atoBPrivateModes) {
        this.atoBPrivateModes = atoBPrivateModes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType only returns the two ViewTypes values, so one of these branches is taken
        // for every position of this adapter.
        if (viewType == ViewTypes.Header) {
            View privateModeItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_atob_private_mode_item, parent, false);
            // The adapter's context is passed, not the parent's; the holder uses it for its own
            // inflater and resource lookups.
            viewHolder = new PrivateModeViewHolder(context, privateModeItem);

        } else if (viewType == ViewTypes.Normal) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_atob_results_item, parent, false);
            viewHolder = new RoutePlanViewHolder(context, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Dispatch is by holder class. A RoutePlanViewHolder only exists at position 1 or later,
        // so pos - 1 indexes the itineraries from 0.
        if (holder instanceof RoutePlanViewHolder) {
            if (plan != null) {
                // Position 0 is taken by the private mode header
                AtoBResult.Itinerary itinerary = plan.itineraries.get(pos - 1);
                ((RoutePlanViewHolder) holder).setupView(itinerary, request);
            }
        } else if (holder instanceof PrivateModeViewHolder) {
            ((PrivateModeViewHolder) holder).setView(atoBPrivateModes);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whenever the list has rows; every other position is an
        // itinerary.
        if (position == 0)
            // Header view
            return ViewTypes.Header;
        else
            // Normal view
            return ViewTypes.Normal;
    }

    @Override
    public int getItemCount() {
        // With no plan there are no rows at all, header included.
        if (plan == null) {
            return 0;
        }
        // One extra row for the header: a plan with 3 itineraries gives 4 rows, and positions 1 to
        // 3 map to itineraries 0 to 2.
        return plan.itineraries.size() + 1;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder; they must stay
     * distinct.
     */
    private static class ViewTypes {
        public static final int Header = 0;
        public static final int Normal = 1;
    }

    /**
     * Orders by stopIndex; equal stopIndex values compare as 0.
     */
    public static class ComparatorItineraryLegSeq implements Serializable, Comparator<AtoBResult.LegStop> {
        @Override
        public int compare(AtoBResult.LegStop e1, AtoBResult.LegStop e2) {
            // Comparing with < and > instead of subtracting keeps the sign right even when the
            // difference would overflow.
            return e1.stopIndex < e2.stopIndex ? -1 : (e1.stopIndex > e2.stopIndex ? 1 : 0);
        }
    }

    /**
     * Orders by earliest endTime first; equal values compare as 0.
     */
    public static class ComparatorItineraryArrivalTime implements Serializable, Comparator<AtoBResult.Itinerary> {
        @Override
        public int compare(AtoBResult.Itinerary e1, AtoBResult.Itinerary e2) {
            return e1.endTime < e2.endTime ? -1 : (e1.endTime > e2.endTime ? 1 : 0);
        }
    }

    /**
     * Orders by startTime, earliest departure first; equal times compare as 0.
     */
    public static class ComparatorItineraryDepartureTime implements Serializable, Comparator<AtoBResult.Itinerary> {
        @Override
        public int compare(AtoBResult.Itinerary e1, AtoBResult.Itinerary e2) {
            return e1.startTime < e2.startTime ? -1 : (e1.startTime > e2.startTime ? 1 : 0);
        }
    }

    /**
     * Reverse of ComparatorItineraryDepartureTime: latest startTime first, and equal times compare
     * as 0.
     */
    public static class ComparatorItineraryDepartureTimeReverse implements Serializable, Comparator<AtoBResult.Itinerary> {
        @Override
        public int compare(AtoBResult.Itinerary e1, AtoBResult.Itinerary e2) {
            return e1.startTime > e2.startTime ? -1 : (e1.startTime < e2.startTime ? 1 : 0);
        }
    }

    /**
     * Shortest duration first; ties compare as 0.
     */
    public static class ComparatorItineraryDuration implements Serializable, Comparator<AtoBResult.Itinerary> {
        @Override
        public int compare(AtoBResult.Itinerary e1, AtoBResult.Itinerary e2) {
            return e1.duration < e2.duration ? -1 : (e1.duration > e2.duration ? 1 : 0);
        }
    }

    /**
     * Orders by the number of legs, fewest first. Walking legs count too, so a bus leg plus a walk
     * ranks the same as two bus legs.
     */
    public static class ComparatorItineraryMinTransfers implements Serializable, Comparator<AtoBResult.Itinerary> {
        @Override
        public int compare(AtoBResult.Itinerary e1, AtoBResult.Itinerary e2) {
            return e1.legs.size() < e2.legs.size() ? -1 : (e1.legs.size() > e2.legs.size() ? 1 : 0);
        }
    }

    /**
     * Compares each itinerary's startTime, converted from seconds to milliseconds, against the
     * fixed time; those departing after it sort first, soonest first. The time must be given in
     * milliseconds.
     */
    public static class ItineraryDepartureTimeComparator implements Serializable, Comparator<AtoBResult.Itinerary> {
        /**
         * Milliseconds, to match the startTime values after conversion.
         */
        private final long time;

        public ItineraryDepartureTimeComparator(long time) {
            this.time = time;
        }

        @Override
        public int compare(AtoBResult.Itinerary e1, AtoBResult.Itinerary e2) {
            // A start exactly equal to time counts as not after, because the test is strict.
            boolean after1 = TimeUnit.SECONDS.toMillis(e1.startTime) > time;
            boolean after2 = TimeUnit.SECONDS.toMillis(e2.startTime) > time;
            if (after1 != after2) {
                return after1 ? -1 : 1;
            }
            // Example with time 1,000,000: starts of 1100 s and 1200 s both convert above it and
            // sort 1100 then 1200. A start of 900 s converts to 900,000, is not after, and goes
            // behind both. Itineraries not after the time all compare equal, so a stable sort such
            // as Collections.sort keeps their input order.
            return after1 ? (e1.startTime < e2.startTime ? -1 : (e1.startTime > e2.startTime ? 1 : 0)) : 0;
        }
    }

    /**
     * An itinerary ending before the given millisecond time sorts toward the front.
     */
    public static class ItineraryArrivalTimeComparator implements Serializable, Comparator<AtoBResult.Itinerary> {
        /**
         * Milliseconds; endTime is converted from seconds before it is compared with this.
         */
        private final long time;

        public ItineraryArrivalTimeComparator(long time) {
            this.time = time;
        }

        @Override
        public int compare(AtoBResult.Itinerary e1, AtoBResult.Itinerary e2) {
            boolean before1 = TimeUnit.SECONDS.toMillis(e1.endTime) < time;
            boolean before2 = TimeUnit.SECONDS.toMillis(e2.endTime) < time;
            // Only the split between before and not before orders items; inside each group every
            // pair compares as 0. Example with time 1,000,000: an end of 900 s sorts ahead of 1100
            // s, but 800 s and 900 s compare equal.
            return before1 == before2 ? 0 : (before1 ? -1 : 1);
        }
    }

    /**
     * Not a RecyclerView holder. RoutePlanViewHolder creates one for each leg view it inflates,
     * uses it to fill that view, and does not keep it.
     */
    public static class ItineraryLegViewHolder {

        @BindView(R.id.mode_icon)
        protected ImageView modeIcon;

        @BindView(R.id.mode_number)
        protected TextView modeNo;

        @BindView(R.id.leg_overview_start_location)
        protected TextView modeStartLocation;

        @BindView(R.id.leg_overview_end_platform)
        protected TextView platformNo;

        @BindView(R.id.leg_overview_start_time)
        protected TextView modeTime;

        @BindView(R.id.leg_overview_speed)
        protected TextView speed;

        @BindView(R.id.mode_layout)
        protected LinearLayout modeDrawable;

        private Context context;
        private View view;

        public ItineraryLegViewHolder(Context context, View view) {
            this.context = context;
            this.view = view;
            // Fills the @BindView fields through this class's ViewBinder; they are null until this
            // runs.
            ButterKnife.bind(this, view);
        }

        /**
         * Picks the icon and which texts show by leg.mode, ignoring case. A mode not listed here
         * keeps the icon and visibilities from the inflated layout.
         */
        public void setupView(AtoBResult.ItineraryLeg leg) {

            if ("TRAM".equalsIgnoreCase(leg.mode)) {
                modeStartLocation.setVisibility(View.VISIBLE);
                modeNo.setVisibility(View.GONE);
                // Tram legs show the boarding stop name, passed to truncateString with a limit of
                // 8.
                modeStartLocation.setText(StringUtils.truncateString(leg.from.name, 8));
                modeIcon.setImageResource(R.drawable.icon_train);
            } else if ("BUS".equalsIgnoreCase(leg.mode)) {
                modeStartLocation.setVisibility(View.GONE);
                modeIcon.setImageResource(R.drawable.icon_bus);
                modeNo.setVisibility(View.VISIBLE);
            } else if ("SUBWAY".equalsIgnoreCase(leg.mode)) {
                modeStartLocation.setVisibility(View.VISIBLE);
                modeNo.setVisibility(View.GONE);
                modeStartLocation.setText(leg.route);
                modeIcon.setImageResource(R.drawable.icon_metro);
            } else if ("FERRY".equalsIgnoreCase(leg.mode)) {
                modeIcon.setImageResource(R.drawable.icon_ferry);
            } else if ("WALK".equalsIgnoreCase(leg.mode)) {
                modeIcon.setImageResource(R.drawable.icon_leg_walk);
            }
            // Set for every mode, even where modeNo is hidden.
            modeNo.setText(leg.route);

            // Stop times are seconds; the difference is scaled to milliseconds for formatDuration.
            // Example: departure 1000 and arrival 1600 give 600 s, which becomes 600000 ms.
            long travelTime = (leg.to.arrival - leg.from.departure) * 1000L;
            modeTime.setText(String.format("%s /", DateTimeUtils.formatDuration(travelTime)));

            // Only tram legs show the headsign in brackets; the speed view is hidden for every
            // other mode. Each leg gets a newly inflated view, so a hidden speed view never
            // carries over to another leg.
            if("TRAM".equalsIgnoreCase(leg.mode)) {
                speed.setText(String.format("(%s)", leg.headsign));
            } else {
                speed.setVisibility(View.GONE);
            }

            // A known platform code takes priority. Otherwise walking legs hide the label, and
            // other legs show the number of intermediate stops: 5 stops gives "5 Stops", passed to
            // truncateString with a limit of 8.
            if (leg.from.platformCode != null) {
                platformNo.setVisibility(View.VISIBLE);
                platformNo.setText(StringUtils.truncateString("PF " + leg.from.platformCode, 8));
            } else {
                if ("WALK".equalsIgnoreCase(leg.mode)) {
                    platformNo.setVisibility(View.GONE);
                } else {
                    platformNo.setVisibility(View.VISIBLE);
                    platformNo.setText(StringUtils.truncateString(leg.intermediateStops.size() + " Stops", 8));
                }
            }
        }
    }

    /**
     * Header row listing private vehicle options. Its fields come from Dagger injection instead of
     * view binding, and setView builds its child rows by hand.
     */
    public static class PrivateModeViewHolder extends RecyclerView.ViewHolder {
        @Inject
        protected CymeVioTracker tracker;
        @Inject
        protected Bus bus;
        private View parentView;
        private Context context;
        private TextView privateModeName;
        private TextView privateModeTime;
        private TextView privateModeFare;
        private ImageView privateModeIcon;
        private LinearLayout.LayoutParams params;
        private LayoutInflater inflater;
        private ImageView fuelIcon;
        private LinearLayout privateModeLayout;
        private ImageView iconRupee;

        public PrivateModeViewHolder(Context context, View itemView) {
            super(itemView);
            // Injection must come first: bus is null until this call, and the register on the next
            // line needs it.
            Injector.getComponent().inject(this);
            // Each new header holder registers itself with the bus when it is created.
            bus.register(this);
            parentView = itemView;
            this.context = context;
        }

        public void setView(final List<AtoBPrivateMode> atoBPrivateModes) {
            // Looked up on every bind, and the old children are removed, so rebinding the same
            // holder does not stack duplicate options.
            privateModeLayout = (LinearLayout) parentView.findViewById(R.id.private_mode_layout);
            privateModeLayout.removeAllViews();
            inflater = LayoutInflater.from(context);


            // A null or empty list hides the whole options row instead of leaving an empty strip.
            if (atoBPrivateModes != null && atoBPrivateModes.size() > 0) {
                privateModeLayout.setVisibility(View.VISIBLE);
                for (final AtoBPrivateMode atoBPrivateMode : atoBPrivateModes) {
                    View childView = inflater.inflate(R.layout.view_atob_private_mode_layout, privateModeLayout, false);
                    // Captures this iteration's atoBPrivateMode, so each child reports its own
                    // vehicle. A tap logs the vehicle to the tracker and posts OnCabClicked
                    // carrying that mode on the bus.
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tracker.logHit("A-B Results", "Private Modes", atoBPrivateMode.vehicle, "");
                            bus.post(new AtoBResultFragment.OnCabClicked(atoBPrivateMode));
                            bus.unregister(this);
                        }
                    });

                    // Each child gets weight 1, so the options share the row's extra width
                    // equally. The margins of 3 are pixels, as LayoutParams margins are.
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    params.setMargins(3, 0, 3, 0);
                    privateModeIcon = (ImageView) childView.findViewById(R.id.mode_icon);
                    fuelIcon = (ImageView) childView.findViewById(R.id.fuel_icon);
                    privateModeName = (TextView) childView.findViewById(R.id.mode_name);
                    privateModeTime = (TextView) childView.findViewById(R.id.time);
                    privateModeFare = (TextView) childView.findViewById(R.id.fare);
                    iconRupee = (ImageView) childView.findViewById(R.id.icon_rupee);
                    iconRupee.setColorFilter(childView.getResources().getColor(R.color.primary_favorites));


                    // vehicle is matched to CAR, RICKSHAW or taxi, ignoring case. Any other value
                    // keeps the icon, the fuel icon and the name from the inflated layout.
                    if ("CAR".equalsIgnoreCase(atoBPrivateMode.vehicle)) {
                        fuelIcon.setVisibility(View.VISIBLE);
                        privateModeIcon.setImageResource(R.drawable.icon_car);
                        privateModeName.setText(childView.getResources().getString((R.string.car)));
                    } else if ("RICKSHAW".equalsIgnoreCase(atoBPrivateMode.vehicle)) {
                        fuelIcon.setVisibility(View.GONE);
                        privateModeIcon.setImageResource(R.drawable.icon_rick);
                        privateModeName.setText(childView.getResources().getString((R.string.rick)));
                    } else if ("taxi".equalsIgnoreCase(atoBPrivateMode.vehicle)) {
                        fuelIcon.setVisibility(View.GONE);
                        privateModeIcon.setImageResource(R.drawable.icon_cab);
                        privateModeName.setText(childView.getResources().getString((R.string.cab)));
                    }

                    privateModeIcon.setColorFilter(context.getResources().getColor(R.color.dark_gray_secondary));

                    // The result is in the same seconds as cost, so it is multiplied by 1000
                    // before formatDuration below.
                    long travelTime = (atoBPrivateMode.cost.maxDuration + atoBPrivateMode.cost.maxDuration) / 2;

                    privateModeTime.setText(DateTimeUtils.formatDuration(travelTime * 1000));
                    // minFare is shown as its plain string value, with no unit conversion.
                    privateModeFare.setText(String.valueOf(atoBPrivateMode.cost.minFare));

                    // The params object is created anew in each pass, so every child has its own
                    // instance.
                    childView.setLayoutParams(params);


                    privateModeLayout.addView(childView);
                }
            } else {
                privateModeLayout.setVisibility(View.GONE);
            }

        }
    }
    /**
     * One itinerary row: start and end clock times, a countdown to the first leg, one small view
     * per vehicle leg, total walking time and fare.
     */
    public static class RoutePlanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        protected TextView time;
        @BindView(R.id.collapse_itinerary_container)
        protected LinearLayout modeContainer;
        @BindView(R.id.required_min)
        protected TextView requiredMin;
        @BindView(R.id.min)
        protected TextView min;

        public View parentView;


        private Context context;

        /**
         * Stays null when context is null, and getLegView then has no inflater to build leg views
         * with.
         */
        private LayoutInflater inflater;

        public RoutePlanViewHolder(Context context, View itemView) {
            super(itemView);
            parentView = itemView;
            ButterKnife.bind(this, parentView);
            this.context = context;
            if (context != null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        public void setupView(AtoBResult.Itinerary itinerary, AtoBRequest request) {

            long startTime = itinerary.startTime;

            // Itinerary times are seconds; both ends are scaled to milliseconds for the 12-hour
            // formatter.
            time.setText(formatTime(startTime * 1000L, itinerary.endTime * 1000L));


            if (itinerary.legs != null && itinerary.legs.size() > 0) {
                // The countdown uses the first leg's start, not the itinerary's, measured from the
                // device clock at bind time.
                DateTime journeyTime = new DateTime(itinerary.legs.get(0).startTime * 1000L);
                DateTime currentTime = new DateTime();
                Duration duration = new Duration(currentTime, journeyTime);
                long min = duration.getStandardMinutes();
                long hr = duration.getStandardHours();

                // Hours are whole hours, truncated. 90 minutes ahead gives hr 1 and shows "1 hr";
                // 45 minutes gives hr 0 and shows "45 min". A departure already past gives a
                // negative duration, so hr is not positive and the negative minutes are shown.
                if(hr > 0) {
                    requiredMin.setText(String.valueOf(hr));
                    this.min.setText("hr");
                } else {
                    requiredMin.setText(String.valueOf(min));
                    this.min.setText("min");
                }

            }

            // Cleared first because the holder is recycled; without this, leg views from an
            // earlier itinerary would stay in the row.
            modeContainer.removeAllViews();

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            View view;

            // viewNo is the insert index, so the leg views keep the order of itinerary.legs.
            int viewNo = 0;
            // Total walking seconds; it sets both the walk label and the layout choice below.
            long walkIconWalkLeg = 0;

            if (itinerary.legs != null) {
                // A walk-only itinerary would otherwise show no leg view at all, so its single
                // walk leg is drawn and also counted as walking time.
                if (itinerary.legs.size() == 1 && itinerary.legs.get(0).mode.equalsIgnoreCase("WALK")) {
                    view = getLegView(itinerary.legs.get(0));

                    modeContainer.addView(view, viewNo, layoutParams);
                    walkIconWalkLeg = itinerary.legs.get(0).to.arrival - itinerary.legs.get(0).from.departure;
                } else {
                    for (AtoBResult.ItineraryLeg leg : itinerary.legs) {

                        // Vehicle legs get a view, while walk legs only add their seconds.
                        // Example: walks of 120 s and 300 s around one bus leg give one bus view
                        // and 420 s of walking.
                        if (!"WALK".equalsIgnoreCase(leg.mode)) {
                            view = getLegView(leg);
                            modeContainer.addView(view, viewNo, layoutParams);
                            viewNo++;
                        }
                        if ("WALK".equalsIgnoreCase(leg.mode)) {
                            walkIconWalkLeg = walkIconWalkLeg + leg.to.arrival - leg.from.departure;
                        }
                    }
                }
            }

            if (parentView != null) {
                ImageView walkIcon = (ImageView) parentView.findViewById(R.id.icon_walk);
                walkIcon.setColorFilter(context.getResources().getColor(R.color.dark_gray_secondary));
                RelativeLayout walkDuration = (RelativeLayout) parentView.findViewById(R.id.walk_duration_rel);
                TextView walkTime = (TextView) parentView.findViewById(R.id.walk_duration);
                // Seconds to milliseconds for formatDuration.
                walkTime.setText(DateTimeUtils.formatDuration(walkIconWalkLeg * 1000));

                RelativeLayout relative = (RelativeLayout) parentView.findViewById(R.id.duration_rel);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);


                // With no walking, the duration block is pinned to the right edge and the walk
                // block is hidden; otherwise the duration block sits left of the walk block. New
                // params are built on each bind, so rules from an earlier itinerary do not carry
                // over.
                if (walkIconWalkLeg == 0) {
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    relative.setLayoutParams(layoutParams2);
                    walkDuration.setVisibility(View.GONE);
                } else {
                    layoutParams2.addRule(RelativeLayout.LEFT_OF, walkDuration.getId());
                    relative.setLayoutParams(layoutParams2);
                    walkDuration.setVisibility(View.VISIBLE);
                }

                ImageView expense = (ImageView) parentView.findViewById(R.id.icon_rupee);
                expense.setColorFilter(parentView.getResources().getColor(R.color.primary_favorites));
                TextView costLabel = (TextView) parentView.findViewById(R.id.expense);
                costLabel.setVisibility(View.GONE);
                expense.setVisibility(View.GONE);
                // Both fare views start hidden on each bind and are shown only for a positive
                // regular fare. A null fare or zero cents keeps them hidden.
                if (itinerary.fare != null && itinerary.fare.fare.regular != null && itinerary.fare.fare.regular.cents > 0) {
                    expense.setVisibility(View.VISIBLE);
                    costLabel.setVisibility(View.VISIBLE);
                    // Integer division drops the fraction: 2550 cents shows as 25.
                    costLabel.setText(String.valueOf(itinerary.fare.fare.regular.cents / 100));
                }
            }
        }


        private View getLegView(AtoBResult.ItineraryLeg leg) {
            View view;
            // Inflated with no parent, so the layout params of the XML root are dropped; the
            // caller supplies WRAP_CONTENT params in addView.
            view = inflater.inflate(R.layout.view_itinerary_overview, null);
            // The leg holder is used once to fill the view and then dropped; only the view is
            // kept.
            ItineraryLegViewHolder viewHolder = new ItineraryLegViewHolder(this.context, view);
            viewHolder.setupView(leg);
            return view;
        }

        /**
         * start and end are milliseconds. Each is formatted as 12-hour time and passed through
         * format12HourWithSmallSizeAmPm, then the two are joined as "start - end".
         * TextUtils.concat keeps any spans on the parts.
         */
        private CharSequence formatTime(long start, long end) {

            CharSequence formattedStart = StringUtils.format12HourWithSmallSizeAmPm(DateTimeUtils.formatTime12Hour(start));
            CharSequence formattedEnd = StringUtils.format12HourWithSmallSizeAmPm(DateTimeUtils.formatTime12Hour(end));

            return TextUtils.concat(formattedStart, " - ", formattedEnd);
        }

    }
}
