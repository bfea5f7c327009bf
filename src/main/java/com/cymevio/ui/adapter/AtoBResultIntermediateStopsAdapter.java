/*
 * Shows the legs of one itinerary as rows in a RecyclerView. onBindViewHolder sets the row's
 * departure stop and time, plus the start and end styling for the first and last rows. It then
 * calls getLegInfoView, which fills in the mode icon, path background, route, a first text line, a
 * second line of chips (duration, stop count, platform) and an expandable list. That list holds
 * walk or car steps, or intermediate stops. Tapping the leg header slides the list open or shut.
 * Tapping an intermediate stop posts AtoBResultMap.OnStopClicked on the injected bus.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.cymevio.R;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.fragment.AtoBResultMap;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.view.ModeIconView;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.StringUtils;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AtoBResultIntermediateStopsAdapter extends RecyclerView.Adapter<AtoBResultIntermediateStopsAdapter.LegInfoViewHolder> {
    /**
     * This is set only when the constructor receives a non-null context. getIntermediateStopView
     * and getLegDetailItemView both inflate through it.
     */
    private LayoutInflater inflater;
    private List<AtoBResult.ItineraryLeg> legs;
    /**
     * These are the stop names from the request. The first row shows from in place of
     * leg.from.name, and the last row's end view shows to.
     */
    private String from;
    private String to;
    private Context context;

    /**
     * The injector fills this in from the constructor. Stop rows post OnStopClicked events on it.
     */
    @Inject
    protected Bus bus;

    public AtoBResultIntermediateStopsAdapter(Context context, AtoBResult.Itinerary itinerary, AtoBRequest atoBRequest) {
        // Injection runs first, so bus is already set before any stop click listener can use it.
        Injector.getComponent().inject(this);
        if (context != null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        from = atoBRequest.fromStop.stopName;
        to = atoBRequest.toStop.stopName;
        // The list is kept by reference, so getItemCount and onBindViewHolder read its current
        // contents.
        legs = itinerary.legs;
        this.context = context;
    }

    /**
     * Fills the leg-specific part of a row and is called last from onBindViewHolder. Holders are
     * reused, so most views are both shown and hidden across the branches below.
     */
    private void getLegInfoView(final AtoBResult.ItineraryLeg leg, final LegInfoViewHolder viewHolder) {
        // Mode is matched without regard to case. leg.mode must be non-null here, because
        // equalsIgnoreCase is called on it.
        if (leg.mode.equalsIgnoreCase("WALK")) {
            viewHolder.pathImageView.setBackgroundResource(R.drawable.repeat_path_walk);
        } else if (leg.mode.equalsIgnoreCase("TRAM")) {
            viewHolder.pathImageView.setBackgroundResource(R.drawable.repeat_path_train);
        } else if (leg.mode.equalsIgnoreCase("BUS")) {
            viewHolder.pathImageView.setBackgroundResource(R.drawable.repeat_path_bus);
        } else if (leg.mode.equalsIgnoreCase("SUBWAY")) {
            viewHolder.pathImageView.setBackgroundResource(R.drawable.repeat_path_mtero);
        }

        viewHolder.modeIcon.setModeResource(leg.mode, true);

        // The route is hidden when it is null or empty, so that a reused holder does not keep an
        // earlier leg's route.
        if (leg.route != null && !leg.route.isEmpty()) {
            viewHolder.route.setVisibility(View.VISIBLE);
            viewHolder.route.setText(leg.route);
        } else {
            viewHolder.route.setVisibility(View.GONE);
        }
        // getFirstLine can return an empty string, for example for a CAR leg or a BUS leg without
        // an agency name. The line is then hidden.
        String firstLineStr = getFirstLine(leg);
        if (firstLineStr.isEmpty()) {
            viewHolder.firstLine.setVisibility(View.GONE);
        } else {
            viewHolder.firstLine.setVisibility(View.VISIBLE);
            viewHolder.firstLine.setText(firstLineStr);
        }

        populateSecondLine(viewHolder.secondLine, leg);

        //removing all direction views to add respective view again
        viewHolder.detailedDirectionsContainer.removeAllViews();

        //show or hide expand view depending on intermediate stops or steps availability
        if ((leg.intermediateStops == null || leg.intermediateStops.isEmpty()) && (leg.steps == null || leg.steps.isEmpty())) {
            // With no intermediate stops and no steps there is nothing to expand, so the toggle
            // arrow is hidden.
            viewHolder.expandCollapse.setVisibility(View.GONE);
        } else {
            viewHolder.expandCollapse.setVisibility(View.VISIBLE);

            // One WRAP_CONTENT params object is shared by every row added below.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // count serves as both the insertion index and the step position given to
            // getWalkDirections. That is how the first step becomes "Walk …" and the last becomes
            // "Reach …".
            int count = 0;
            viewHolder.detailedDirectionsContainer.removeAllViews();
            if ("WALK".equalsIgnoreCase(leg.mode)) {
                if (leg.steps != null) {
                    for (AtoBResult.WalkStep walkStep : leg.steps) {
                        String directions = getWalkDirections(walkStep, leg.steps.size(), count);
                        // A time of 0 makes the row hide its time and show the end-point icon. A
                        // null legStop leaves the row without a click listener.
                        View view = getIntermediateStopView(viewHolder, directions, 0, null);
                        viewHolder.detailedDirectionsContainer.addView(view, count, params);
                        count++;
                    }
                }
            } else if ("CAR".equalsIgnoreCase(leg.mode)) {
                if (leg.steps != null) {
                    for (AtoBResult.WalkStep walkStep : leg.steps) {
                        String directions = getWalkDirections(walkStep, leg.steps.size(), count);
                        View view = getIntermediateStopView(viewHolder, directions, 0, null);
                        viewHolder.detailedDirectionsContainer.addView(view, count, params);
                        count++;
                    }
                }
            } else {
                // For transit legs, each intermediate stop row shows the stop name and departure
                // time, and can be tapped.
                if (leg.intermediateStops != null) {
                    for (AtoBResult.LegStop legStop : leg.intermediateStops) {
                        View view = getIntermediateStopView(viewHolder, legStop.name, legStop.departure, legStop);
                        viewHolder.detailedDirectionsContainer.addView(view, count, params);
                        count++;
                    }
                }
            }

            // A fresh listener is set on every bind, replacing the one from the holder's previous
            // leg. It captures this holder so the toggle acts on the right row.
            viewHolder.legDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandedViewAnimation(viewHolder);
                }
            });
        }
    }


    /**
     * Inflates one row against the container's layout params but does not attach it (false); the
     * caller adds it at a given index.
     */
    private View getIntermediateStopView(final LegInfoViewHolder viewHolder, String name, long time, final AtoBResult.LegStop legStop) {
        View view = inflater.inflate(R.layout.view_intermediate_stop_item, viewHolder.detailedDirectionsContainer, false);
        final ViewGroup intermediateStops = (ViewGroup) view.findViewById(R.id.intermediate_stop1);

        TextView stopName = (TextView) view.findViewById(R.id.intermediate_stop_name);
        stopName.setText(name);
        TextView stopTime = (TextView) view.findViewById(R.id.intermediate_stop_time);
        ImageView stopImage = (ImageView) view.findViewById(R.id.intermediate_stop_icon);

        // Callers pass 0 for walk and car steps. A stop whose departure is 0 would therefore be
        // drawn like a step as well.
        if (0L == time) {
            stopTime.setVisibility(View.GONE);
            stopImage.setImageResource(R.drawable.icon_end_point);
            // The end-point icon gets 7dp padding, against 2dp for the stop icon, so it draws
            // smaller in the same box.
            int padding = UIUtils.dpToPx(7);
            stopImage.setPadding(padding, padding, padding, padding);
        } else {
            stopImage.setImageResource(R.drawable.icon_stops);
            int padding = UIUtils.dpToPx(2);
            stopImage.setPadding(padding, padding, padding, padding);
            stopTime.setVisibility(View.VISIBLE);
            // Times are in seconds and the formatter takes milliseconds. For example, 1500000000 s
            // becomes 1500000000000 ms.
            stopTime.setText(DateTimeUtils.formatTime24Hour(time * 1000));
        }
        stopImage.setColorFilter(view.getResources().getColor(R.color.light_gray_secondary));
        // The listener goes on the intermediate_stop1 group inside the row, and only for transit
        // stops.
        if (legStop != null) {
            intermediateStops.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bus.post(new AtoBResultMap.OnStopClicked(legStop));
                }
            });
        }
        return view;
    }

    /**
     * Collects text parts by mode and joins them with " | " through StringUtils.join. TRAM
     * contributes the long route name and headsign, BUS the trimmed agency name, WALK "Walk to"
     * plus the destination name, and SUBWAY the long route name. Other modes contribute nothing.
     */
    private String getFirstLine(AtoBResult.ItineraryLeg leg) {

        List<String> virtual_data = new ArrayList<>();
        if ("TRAM".equalsIgnoreCase(leg.mode)) {
            if (leg.routeLongName != null && !leg.routeLongName.trim().isEmpty()) {
                virtual_data.add(leg.routeLongName);
            }
            // The headsign is only null-checked, so an empty headsign is still added, unlike
            // routeLongName.
            if (leg.headsign != null) {
                virtual_data.add(leg.headsign);
            }
        } else if ("BUS".equalsIgnoreCase(leg.mode)) {
            if (leg.agencyName != null && !leg.agencyName.trim().isEmpty()) {
                virtual_data.add(leg.agencyName.trim());
            }
        } else if ("WALK".equalsIgnoreCase(leg.mode)) {
            // Walk legs always produce text, and they need leg.to to be non-null.
            virtual_data.add("Walk to " + leg.to.name);
        } else if ("SUBWAY".equalsIgnoreCase(leg.mode)) {
            if (leg.routeLongName != null && !leg.routeLongName.trim().isEmpty()) {
                virtual_data.add(leg.routeLongName);
            }
        }
        return StringUtils.join(" | ", virtual_data);
    }

    /**
     * Clears the chips and rebuilds them. A duration chip always comes first. TRAM, BUS and SUBWAY
     * then add a stop-count chip when getStopsStr returns text. TRAM and SUBWAY also add a
     * platform chip when a platform code is present.
     */
    private void populateSecondLine(LinearLayout secondLine, AtoBResult.ItineraryLeg leg) {
        secondLine.removeAllViews();
        // A non-zero departure wins over startTime, while the end uses arrival only when it is
        // positive. For example, departure 1000 and arrival 1600 give 600 s, passed on as 600000
        // ms.
        long startTime = ((leg.from.departure != 0) ? leg.from.departure : leg.startTime);
        long endTime = ((leg.to != null && leg.to.arrival > 0) ? leg.to.arrival : leg.endTime);
        String text = DateTimeUtils.formatDuration((endTime - startTime) * 1000);
        secondLine.addView(getLegDetailItemView(text, R.drawable.icon_clock));

        if (leg.mode.equalsIgnoreCase("TRAM")) {

            text = getStopsStr(leg);
            if (text != null) {
                secondLine.addView(getLegDetailItemView(text, R.drawable.icon_stops));
            }

            if (leg.from.platformCode != null && !leg.from.platformCode.trim().isEmpty()) {
                text = "PF " + leg.from.platformCode;
                secondLine.addView(getLegDetailItemView(text, R.drawable.icon_platform_board));
            }
        } else if (leg.mode.equalsIgnoreCase("BUS")) {
            text = getStopsStr(leg);
            if (text != null) {
                secondLine.addView(getLegDetailItemView(text, R.drawable.icon_stops));
            }
        } else if (leg.mode.equalsIgnoreCase("WALK")) {

        } else if (leg.mode.equalsIgnoreCase("SUBWAY")) {
            text = getStopsStr(leg);
            if (text != null) {
                secondLine.addView(getLegDetailItemView(text, R.drawable.icon_stops));
            }
            if (leg.from.platformCode != null && !leg.from.platformCode.trim().isEmpty()) {
                text = "PF " + leg.from.platformCode;
                secondLine.addView(getLegDetailItemView(text, R.drawable.icon_platform_board));
            }
        }
    }

    /**
     * Inflating with a null parent attaches nothing. The LinearLayout's addView then supplies
     * default layout params for the chip.
     */
    private View getLegDetailItemView(String text, int foreground) {
        View view = inflater.inflate(R.layout.view_atob_result_detail_second_line, null);
        // The holder is only a lookup helper for this one chip and is not kept.
        LegDetailItemViewHolder viewHolder = new LegDetailItemViewHolder(view);
        viewHolder.secondLineText.setText(text);
        viewHolder.secondLineLogo.setImageResource(foreground);
        viewHolder.secondLineLogo.setColorFilter(view.getResources().getColor(R.color.dark_gray_secondary));
        return view;
    }

    /**
     * Chooses wording by position alone. Position 0 is always "Walk <absoluteDirection> from
     * <street>", the last position is "Reach <street>", and the ones in between say "... onto" for
     * CONTINUE or "Take ... from" otherwise. With a single step, position 0 is also size-1, but
     * the first branch wins, so no "Reach" line appears.
     */
    private String getWalkDirections(AtoBResult.WalkStep walkStep, int size, int pos) {
        String direction;
        if (pos == 0) {
            direction = "Walk " + walkStep.absoluteDirection + " from " + walkStep.streetName;
        } else if (pos == size - 1) {
            direction = "Reach " + walkStep.streetName;
        } else if ("CONTINUE".equalsIgnoreCase(walkStep.relativeDirection)) {
            // relativeDirection is used as it stands, so the text keeps its casing, such as
            // "CONTINUE onto Main St".
            direction = walkStep.relativeDirection + " onto " + walkStep.streetName;
        } else {
            direction = "Take " + walkStep.relativeDirection + " from " + walkStep.streetName;
        }

        return direction;
    }

    /**
     * Counts the stops strictly between boarding and alighting. For example, stopIndex 3 to 7
     * gives 3, so "3 Stops"; 3 to 4 gives 0, so "Non-stop"; a negative difference, or a missing
     * from or to, returns null and no chip is added.
     */
    private String getStopsStr(AtoBResult.ItineraryLeg leg) {
        if (leg.from != null && leg.to != null) {
            long diff = leg.to.stopIndex - leg.from.stopIndex - 1;
            if (diff == 0) {
                return "Non-stop";
            } else if (diff == 1) {
                return diff + " Stop";
            } else if (diff > 1) {
                return diff + " Stops";
            }
        }
        return null;
    }


    @Override
    public LegInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        // Inflation uses the parent's context rather than the stored context field.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_itinerary_detailed_info, parent, false);
        return new LegInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LegInfoViewHolder viewHolder, int position) {
        AtoBResult.ItineraryLeg leg = legs.get(position);
        // This is the same start-time rule as the duration chip, but it also guards against a null
        // from and requires departure to be greater than 0.
        long startTime = ((leg.from != null && leg.from.departure > 0) ? leg.from.departure : leg.startTime);
        viewHolder.time.setText(DateTimeUtils.formatTime24Hour(startTime * 1000));

        // The first row replaces this name with the request's from name just below.
        if (null != leg.from) {
            viewHolder.stopName.setText(leg.from.name);
        }

        //for starting point setting up the view with the start icon
        if (position == 0) {
            // The first row gets the start icon and primary colour. If it is also the last row,
            // the end view is shown again by the check that follows.
            viewHolder.endView.setVisibility(View.GONE);
            viewHolder.iconCircle.setImageResource(R.drawable.icon_start_point);
            viewHolder.time.setTextColor(context.getResources().getColor(R.color.primary));
            viewHolder.stopName.setText(from);
            viewHolder.stopName.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            // Other rows reset the icon and colours, because a reused holder may have been styled
            // as the first row.
            viewHolder.iconCircle.setImageResource(R.drawable.icon_stops);
            viewHolder.time.setTextColor(context.getResources().getColor(R.color.dark_gray_primary));
            viewHolder.stopName.setTextColor(context.getResources().getColor(R.color.dark_gray_primary));
        }

        //for the last leg showing the end point view
        if (position == legs.size() - 1) {
            // The last row shows the end view with the arrival time (falling back to endTime) and
            // the request's destination name. A single-leg itinerary gets both the start styling
            // and the end view.
            viewHolder.endView.setVisibility(View.VISIBLE);
            long endTime = ((leg.to != null && leg.to.arrival > 0) ? leg.to.arrival : leg.endTime);
            viewHolder.timeTo.setText(DateTimeUtils.formatTime24Hour(endTime * 1000));
            viewHolder.stopNameTo.setText(to);
        } else {
            viewHolder.endView.setVisibility(View.GONE);
        }

        // Leg-specific content is filled last, after the stop rows are styled.
        getLegInfoView(leg, viewHolder);
    }


    @Override
    public int getItemCount() {
        return legs.size();
    }

    /**
     * Holds one leg row. ButterKnife.bind fills the fields in the constructor, and they are public
     * so the view binder and adapter can assign them.
     */
    public static class LegInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.modeIcon)
        public ModeIconView modeIcon;

        @BindView(R.id.route)
        public TextView route;

        @BindView(R.id.leg_detail_layout)
        public ViewGroup legDetailLayout;

        @BindView(R.id.firstLine)
        public TextView firstLine;

        @BindView(R.id.secondLine)
        public LinearLayout secondLine;

        @BindView(R.id.path_line)
        public ImageView pathImageView;

        @BindView(R.id.detailed_directions)
        public LinearLayout detailedDirectionsContainer;

        @BindView(R.id.expand_collapse)
        public ImageView expandCollapse;

        @BindView(R.id.leg_detailed_icon_circle)
        public ImageView iconCircle;

        @BindView(R.id.leg_detailed_stop_name)
        public TextView stopName;

        @BindView(R.id.leg_detailed_time)
        public TextView time;

        @BindView(R.id.leg_detailed_stop_name_to)
        public TextView stopNameTo;

        @BindView(R.id.leg_detailed_time_to)
        public TextView timeTo;

        @BindView(R.id.end_view)
        public RelativeLayout endView;

        public LegInfoViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Toggles the step list based on its current visibility. Expanding makes it visible at once so
     * the slide-down can be seen, rotates the arrow clockwise and leaves its rotation at 0.
     * Collapsing rotates the arrow anticlockwise and leaves it at 45.
     */
    private void expandedViewAnimation(final LegInfoViewHolder viewHolder) {
        Animation animDown;
        Animation animUp;

        if (viewHolder.detailedDirectionsContainer.getVisibility() == View.GONE) {
            animDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            viewHolder.detailedDirectionsContainer.startAnimation(animDown);
            viewHolder.detailedDirectionsContainer.setVisibility(View.VISIBLE);
            Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_image_clockwise);
            viewHolder.expandCollapse.startAnimation(rotation);
            viewHolder.expandCollapse.setRotation(0);
        } else {
            animUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            viewHolder.detailedDirectionsContainer.startAnimation(animUp);
            // Collapsing waits for the slide-up to end before hiding the list. Hiding it at once
            // would cut the animation off.
            animUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHolder.detailedDirectionsContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewHolder.expandCollapse.setRotation(45);
            Animation rotationAnti = AnimationUtils.loadAnimation(context, R.anim.rotate_image_anticlockwise);
            viewHolder.expandCollapse.startAnimation(rotationAnti);
        }


    }

    /**
     * A plain lookup of the icon and text in one chip layout. A new one is made for each chip.
     */
    public static class LegDetailItemViewHolder {
        public ImageView secondLineLogo;
        public TextView secondLineText;

        public LegDetailItemViewHolder(View view) {
            secondLineLogo = (ImageView) view.findViewById(R.id.second_line_logo);
            secondLineText = (TextView) view.findViewById(R.id.second_line_text);
        }
    }

}
