package com.cymevio.ui.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;
import com.cymevio.util.CymeVioTracker;

/**
 * Base of the app's fragments. Fills context, tracker and bus in onCreate, and keeps the fragment
 * registered on the bus while it is resumed, so subscriber methods of a subclass receive events
 * without the subclass registering itself (a second register or unregister would throw).
 */
public class CymevioFragmentBase extends Fragment {

    protected Context context;
    protected CymeVioTracker tracker;
    protected Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }
}
