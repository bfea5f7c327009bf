/*
 * Lets the user pick a bus route or stop for a timetable lookup in a given mode. With a stop in
 * the intent it opens the route list for that stop at once, with request code 2, and waits for the
 * chosen route. Without a stop it shows the recent and favourites fragment for the mode. When a
 * route comes back it builds a timetable request from the mode and stop of its own intent plus the
 * returned route, and opens the result screen.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.cymevio.R;
import com.cymevio.pojo.Stop;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.fragment.TimetableRecentFavFragment;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.UIUtils;

public class TimetableBusRouteStopActivity extends CymevioActivityBase {


    public final static String SCREEN_NAME = "Select bus route or stop";

    @Override
    protected void onCreate(Bundle
                                    savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_bus_route_stop);

        // Both extras may be absent; mode is passed on as is, and a null stop selects the fragment
        // path below.
        String mode = getIntent().getStringExtra("mode");
        Stop stop = getIntent().getParcelableExtra("stop");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (stop != null) {
            Intent intent = new Intent(context, TimetableBusRouteListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mode", mode);
            bundle.putParcelable("stop", stop);
            // This flag is set to true only on the path that starts from a stop.
            bundle.putBoolean("isFromStopList", true);
            intent.putExtras(bundle);
            // Request code 2 is the one onActivityResult checks; any other code would leave this
            // screen open.
            startActivityForResult(intent, 2);

        } else {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();

            // The fade pair is given twice, for entering and exiting and for popping back.
            transaction.setCustomAnimations(R.anim.abc_fade_in,
                    R.anim.abc_fade_out, R.anim.abc_fade_in,
                    R.anim.abc_fade_out);
            // replace swaps out any fragment already in home_container instead of stacking a
            // second one when onCreate runs again.
            transaction.replace(R.id.home_container, TimetableRecentFavFragment.newInstance(mode)).commit();
        }

        tracker.logScreenName(SCREEN_NAME);
        UIUtils.setStatusBarInputColor(this , getResources().getColor(R.color.primary_dark));
    }

    /**
     * The route list started above for the given stop answers with resultCode 2 and the route: the
     * timetable of that route at the stop opens. This screen has nothing else to show, so it closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes only reach super and leave this screen open.
        if (requestCode == 2) {
            if (resultCode == 2 && data != null) {
                TimetableRequest request = new TimetableRequest();
                // Mode and stop are read again from this activity's intent; the result supplies
                // only the route.
                request.mode = getIntent().getStringExtra("mode");
                request.stop = getIntent().getParcelableExtra("stop");
                request.route = data.getParcelableExtra("route");
                Intent intent = new Intent(context, TimetableResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("request", request);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // This runs for any result code, so leaving the route list without a choice (a result
            // other than 2) also closes this screen, without opening a timetable.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The isFinishing check skips a second back press while the screen is already
                // closing.
                if (!isFinishing())
                    onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
