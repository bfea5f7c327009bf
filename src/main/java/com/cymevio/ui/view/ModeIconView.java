/*
 * Maps transit mode keys to drawable and color resource ids, and shows a mode's icon in this
 * ImageView. All three static tables use the same eight upper-case keys. setModeResource
 * upper-cases its argument before the lookup, while getModeColor looks up the string exactly as
 * given.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cymevio.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ModeIconView extends ImageView {

    /**
     * Outline icon for each mode. Keys must be upper case because setModeResource converts its
     * input with Locale.ROOT before the lookup.
     */
    public static final Map<String, Integer> RESOURCES_BY_MODE = new HashMap<>();
    static {
        RESOURCES_BY_MODE.put("BUS", R.drawable.icon_bus);
        RESOURCES_BY_MODE.put("TRAM", R.drawable.icon_train);
        RESOURCES_BY_MODE.put("SUBWAY", R.drawable.icon_metro);
        RESOURCES_BY_MODE.put("FERRY", R.drawable.icon_ferry);
        RESOURCES_BY_MODE.put("WALK", R.drawable.icon_walk);
        RESOURCES_BY_MODE.put("CAB", R.drawable.icon_cab);
        RESOURCES_BY_MODE.put("RICKSHAW", R.drawable.icon_rick);
        RESOURCES_BY_MODE.put("CAR", R.drawable.icon_car);
    }

    /**
     * Filled variants. CAB, RICKSHAW and CAR reuse the same drawables as the outline table, so
     * isFill makes no visible difference for those modes.
     */
    public static final Map<String, Integer> FILLED_RESOURCES_BY_MODE = new HashMap<>();
    static {
        FILLED_RESOURCES_BY_MODE.put("BUS", R.drawable.icon_bus_filled);
        FILLED_RESOURCES_BY_MODE.put("TRAM", R.drawable.icon_train_filled);
        FILLED_RESOURCES_BY_MODE.put("SUBWAY", R.drawable.icon_metro_filled);
        FILLED_RESOURCES_BY_MODE.put("WALK", R.drawable.icon_walk_filled);
        FILLED_RESOURCES_BY_MODE.put("FERRY", R.drawable.icon_ferry_filled);
        FILLED_RESOURCES_BY_MODE.put("CAB", R.drawable.icon_cab);
        FILLED_RESOURCES_BY_MODE.put("RICKSHAW", R.drawable.icon_rick);
        FILLED_RESOURCES_BY_MODE.put("CAR", R.drawable.icon_car);
    }

    /**
     * Holds color resource ids, not resolved ARGB colors. The four non-transit modes share one
     * gray.
     */
    public static final Map<String, Integer> COLORS_BY_MODE = new HashMap<>();
    static {
        COLORS_BY_MODE.put("BUS", R.color.bus_color);
        COLORS_BY_MODE.put("TRAM", R.color.train_color);
        COLORS_BY_MODE.put("FERRY", R.color.ferry_color);
        COLORS_BY_MODE.put("SUBWAY", R.color.metro_color);
        COLORS_BY_MODE.put("WALK", R.color.dark_gray_secondary);
        COLORS_BY_MODE.put("CAB", R.color.dark_gray_secondary);
        COLORS_BY_MODE.put("RICKSHAW", R.color.dark_gray_secondary);
        COLORS_BY_MODE.put("CAR", R.color.dark_gray_secondary);
    }

    private Context context;

    public ModeIconView(Context context) {
        super(context);
        this.context = context;
    }

    public ModeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ModeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ModeIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Returns a color resource id, to be resolved through Resources. The key is matched exactly,
     * so "bus" finds nothing. A missing key gives null, and unboxing that null to int throws
     * NullPointerException.
     */
    public static int getModeColor(String mode) {
        return COLORS_BY_MODE.get(mode);
    }

    /**
     * A null mode leaves the current image untouched. Locale.ROOT keeps upper-casing stable
     * whatever the device locale, so "bus" becomes "BUS". A mode outside the table gives null,
     * which throws when it is unboxed for setImageResource.
     */
    public void setModeResource(String mode, boolean isFill) {
        if(mode != null) {
            if(isFill) {
                this.setImageResource(FILLED_RESOURCES_BY_MODE.get(mode.toUpperCase(Locale.ROOT)));
            } else {
                setImageResource(RESOURCES_BY_MODE.get(mode.toUpperCase(Locale.ROOT)));
            }
        }
    }

}
