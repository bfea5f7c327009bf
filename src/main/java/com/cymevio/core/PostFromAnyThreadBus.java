package com.cymevio.core;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Otto bus that may be used from any thread. An event posted off the main thread is handed to
 * the main looper and delivered there, so subscribers always run on the main thread (download
 * progress, for example, is posted from an AsyncTask's background thread).
 */
public class PostFromAnyThreadBus extends Bus {

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public PostFromAnyThreadBus() {
        // Register and unregister are also called off the main thread (TimetableAsyncAdapter
        // unregisters in doInBackground), so the bus does not enforce a thread itself.
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    PostFromAnyThreadBus.super.post(event);
                }
            });
        }
    }
}
