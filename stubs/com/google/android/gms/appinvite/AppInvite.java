// Stand-in for Google Play services' com.google.android.gms.appinvite.AppInvite: the App Invites API.
package com.google.android.gms.appinvite;

public final class AppInvite {
    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {
    }
}
