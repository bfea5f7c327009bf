/*
 * Runs SafeAsyncTask under Robolectric and checks two things: call() runs off the main thread, and
 * its result reaches onSuccess on the main looper. A call that throws must not reach onSuccess at
 * all. The tests run work posted to the main looper by idling it from the test thread.
 */
package com.cymevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cymevio.AppState;
import org.robolectric.RobolectricTestRunner;

// A plain Application: the task needs only the main looper, not the app's start.
@RunWith(RobolectricTestRunner.class)
public class SafeAsyncTaskTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, pass or fail, so no test starts with AppState left over from
        // another.
        AppState.reset();
    }

    @Test
    public void resultIsDeliveredOnTheMainLooper() throws Exception {
        // Atomic holders let values set on other threads be read safely on the test thread.
        final AtomicReference<Thread> callThread = new AtomicReference<>();
        final AtomicReference<Looper> successLooper = new AtomicReference<>();
        final AtomicReference<String> result = new AtomicReference<>();
        new SafeAsyncTask<String>() {
            @Override
            public String call() {
                callThread.set(Thread.currentThread());
                return "stops";
            }

            @Override
            protected void onSuccess(String stops) {
                successLooper.set(Looper.myLooper());
                result.set(stops);
            }
        }.execute();

        // Polls at most 500 times, 10 ms apart, which is about five seconds. Each pass idles the
        // main looper so a posted onSuccess can run. The loop stops as soon as a result appears.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("stops", result.get());
        // onSuccess must have run on the main looper, while call() ran on some other thread.
        assertSame(Looper.getMainLooper(), successLooper.get());
        assertNotSame(Looper.getMainLooper().getThread(), callThread.get());
    }

    @Test
    public void failedCallDeliversNothing() throws Exception {
        final CountDownLatch called = new CountDownLatch(1);
        final AtomicBoolean delivered = new AtomicBoolean();
        new SafeAsyncTask<String>() {
            @Override
            public String call() throws Exception {
                called.countDown();
                throw new IllegalStateException("no database");
            }

            @Override
            protected void onSuccess(String stops) {
                delivered.set(true);
            }
        }.execute();

        // Waits until call() has really run, so the check below cannot pass just because the task
        // never started.
        assertTrue(called.await(5, TimeUnit.SECONDS));
        // Gives a wrongly posted onSuccess time to arrive before the main looper is run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was delivered even after the sleep and the idle, so the failure was swallowed
        // rather than passed to onSuccess.
        assertFalse(delivered.get());
    }
}
