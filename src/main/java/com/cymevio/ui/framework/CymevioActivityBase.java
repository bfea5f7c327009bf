package com.cymevio.ui.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.cymevio.util.CymeVioTracker;

/**
 * Base of the app's activities. Fills context, tracker and bus right after super.onCreate, so a
 * subclass may use them without injecting itself. It does not register on the bus: each activity
 * with subscriber methods registers and unregisters itself.
 */
public class CymevioActivityBase extends AppCompatActivity {

    protected Context context;
    protected CymeVioTracker tracker;
    protected Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getComponent().inject(this);
    }
}
