package com.cymevio.util;

import android.util.Log;

/**
 * Log wrapper over android.util.Log under one tag. A message with arguments is formatted with
 * String.format; a Throwable given as the last argument is logged with its stack trace.
 */
public class Ln {
    private static final String TAG = "Cymevio";

    public static void d(Object message, Object... args) {
        Log.d(TAG, format(message, args), getThrowable(args));
    }

    public static void e(Object message, Object... args) {
        Log.e(TAG, format(message, args), getThrowable(args));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    /**
     * Without arguments the message is used as it is, so a '%' in a built-up message is kept.
     */
    private static String format(Object message, Object... args) {
        String text = String.valueOf(message);
        return args.length > 0 ? String.format(text, args) : text;
    }

    private static Throwable getThrowable(Object... args) {
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }
}
