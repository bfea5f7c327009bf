// Stand-in for Google Play services' com.google.android.gms.appinvite.AppInviteReferral: reads an
// invitation referral from the intent that opened the app. Without Play services nothing adds one, so
// an intent is a referral when it carries EXTRA_INVITATION_ID; the deep link is EXTRA_DEEP_LINK or
// else the intent's data, and EXTRA_OPENED_FROM_PLAY_STORE marks a first open after install.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {
    public static final String EXTRA_INVITATION_ID = "com.google.android.gms.appinvite.stand_in.INVITATION_ID";
    public static final String EXTRA_DEEP_LINK = "com.google.android.gms.appinvite.stand_in.DEEP_LINK";
    public static final String EXTRA_OPENED_FROM_PLAY_STORE =
            "com.google.android.gms.appinvite.stand_in.OPENED_FROM_PLAY_STORE";

    private AppInviteReferral() {
    }

    public static boolean hasReferral(Intent referralIntent) {
        return referralIntent != null && referralIntent.getStringExtra(EXTRA_INVITATION_ID) != null;
    }

    public static String getInvitationId(Intent referralIntent) {
        return referralIntent.getStringExtra(EXTRA_INVITATION_ID);
    }

    public static String getDeepLink(Intent referralIntent) {
        String deepLink = referralIntent.getStringExtra(EXTRA_DEEP_LINK);
        return deepLink != null ? deepLink : referralIntent.getDataString();
    }

    public static boolean isOpenedFromPlayStore(Intent referralIntent) {
        return referralIntent.getBooleanExtra(EXTRA_OPENED_FROM_PLAY_STORE, false);
    }
}
