// Stand-in for Google Play services' com.google.android.gms.analytics.ExceptionParser: turns an
// uncaught exception into the description an ExceptionReporter sends.
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
