package com.cymevio.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs call() on a background thread and hands its result to onSuccess on the main thread. When
 * call() throws, the exception is logged and onSuccess is not called, so callers' handlers never
 * run for a failed task.
 */
public abstract class SafeAsyncTask<T> implements Callable<T> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs on the main thread with the value returned by call().
     */
    protected void onSuccess(T t) {
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = call();
                } catch (Exception e) {
                    Ln.e("Background task failed. ", e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(result);
                    }
                });
            }
        });
    }
}
