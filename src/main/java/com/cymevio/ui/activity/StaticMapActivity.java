/*
 * Picks the map image by looking up the current region's id in a fixed table of drawable
 * resources, and falls back to a message naming the region when the id has no entry. The toolbar
 * title joins the region name with the optional Mode extra. The screen name and a hit carrying the
 * mode and region name are logged once, in onCreate.
 */
package com.cymevio.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the network map of the current city as a bundled image. The "Mode" extra names the
 * network in the title (MainActivity passes "Train"). India has no city map, so a message is shown
 * there instead.
 */
public class StaticMapActivity extends CymevioActivityBase {

    public static final String SCREEN_NAME = "Static Map";

    /**
     * Keyed by region id and matched exactly, case included; any region id not listed here gets
     * the message instead of an image.
     */
    private static final Map<String, Integer> MAPS_BY_REGION = new HashMap<>();

    static {
        MAPS_BY_REGION.put("ahmedabad", R.drawable.static_map_ahmedabad);
        MAPS_BY_REGION.put("bellary", R.drawable.static_map_bellary);
        MAPS_BY_REGION.put("bengaluru", R.drawable.static_map_bengaluru);
        MAPS_BY_REGION.put("bhavnagar", R.drawable.static_map_bhavnagar);
        MAPS_BY_REGION.put("bhopal", R.drawable.static_map_bhopal);
        MAPS_BY_REGION.put("bhubaneshwar", R.drawable.static_map_bhubaneshwar);
        MAPS_BY_REGION.put("chandigarh", R.drawable.static_map_chandigarh);
        MAPS_BY_REGION.put("chennai", R.drawable.static_map_chennai);
        MAPS_BY_REGION.put("delhi", R.drawable.static_map_delhi);
        MAPS_BY_REGION.put("hyderabad", R.drawable.static_map_hyderabad);
        MAPS_BY_REGION.put("indore", R.drawable.static_map_indore);
        MAPS_BY_REGION.put("jaipur", R.drawable.static_map_jaipur);
        MAPS_BY_REGION.put("kanpur", R.drawable.static_map_kanpur);
        MAPS_BY_REGION.put("kolhapur", R.drawable.static_map_kolhapur);
        MAPS_BY_REGION.put("kolkata", R.drawable.static_map_kolkata);
        MAPS_BY_REGION.put("lucknow", R.drawable.static_map_lucknow);
        MAPS_BY_REGION.put("ludhiana", R.drawable.static_map_ludhiana);
        MAPS_BY_REGION.put("mumbai", R.drawable.static_map_mumbai);
        MAPS_BY_REGION.put("nagpur", R.drawable.static_map_nagpur);
        MAPS_BY_REGION.put("nashik", R.drawable.static_map_nashik);
        MAPS_BY_REGION.put("pune", R.drawable.static_map_pune);
        MAPS_BY_REGION.put("rajkot", R.drawable.static_map_rajkot);
        MAPS_BY_REGION.put("surat", R.drawable.static_map_surat);
        MAPS_BY_REGION.put("vadodara", R.drawable.static_map_vadodara);
        MAPS_BY_REGION.put("vijayawada", R.drawable.static_map_vijayawada);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_map);

        // The region is read once, so the image and title reflect the region current when the
        // screen opened.
        Region region = Region.getCurrRegion();
        String mode = getIntent().getStringExtra("Mode");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // For example, region "Pune" with Mode "Train" gives "Pune Train Map", and without the
            // extra it gives "Pune Map".
            getSupportActionBar().setTitle(mode != null ? region.name + " " + mode + " Map" : region.name + " Map");
        }

        ImageView staticMap = (ImageView) findViewById(R.id.static_map);
        TextView noMap = (TextView) findViewById(R.id.no_map);
        Integer mapResource = MAPS_BY_REGION.get(region.id);
        // HashMap.get returns null for an unlisted id, which picks the message branch; each branch
        // sets both views, so only one of the image and the message is shown.
        if (mapResource != null) {
            staticMap.setImageResource(mapResource);
            staticMap.setVisibility(View.VISIBLE);
            noMap.setVisibility(View.GONE);
        } else {
            staticMap.setVisibility(View.GONE);
            noMap.setText("No map is available for " + region.name + ". Choose a city to see its map.");
            noMap.setVisibility(View.VISIBLE);
        }
        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
        // mode goes into the hit as it is, and is null when the extra is absent.
        tracker.logHit(SCREEN_NAME, "Static Map", mode, region.name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen and returns to whatever started it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
