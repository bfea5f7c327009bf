// Stand-in for Google Play services' com.google.android.gms.appindexing.Action: a user action on a
// page of the app (type, title, web URL and app URI) that AppIndex records.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final String name;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String name, Uri webUrl, Uri appUri) {
        this.type = type;
        this.name = name;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String actionType, String objectName, Uri objectUrl, Uri objectId) {
        return new Action(actionType, objectName, objectUrl, objectId);
    }

    @Override
    public String toString() {
        return type + " \"" + name + "\" " + webUrl + " " + appUri;
    }
}
