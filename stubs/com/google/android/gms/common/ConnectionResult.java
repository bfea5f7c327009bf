// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (Play services is
// not on this host). The app only names it in onConnectionFailed, which the stand-in client never
// calls: connecting cannot fail here.
package com.google.android.gms.common;

public class ConnectionResult {
}
